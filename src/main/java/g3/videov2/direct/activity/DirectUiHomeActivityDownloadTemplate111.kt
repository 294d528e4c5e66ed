package g3.videov2.direct.activity

import kotlin.jvm.internal.Ref

internal class DirectUiHomeActivityDownloadTemplate111(
    val onSuccess: Function1<String, Unit>,
    val pathFileUnZip: Ref.ObjectRef<String?>,
    val activity: DirectUiHomeActivity
) : Function1<String, Unit> {
    /** Passes the unzipped data folder to the success callback and hides the loading popup.  */
    override fun invoke(it: String) {
        // The ObjectRef is read when invoked, so "/x/t1" gives "/x/t1/data". The argument is
        // ignored.
        onSuccess.invoke("${pathFileUnZip.element}/data")
        activity.hideLoading()
    }
}
