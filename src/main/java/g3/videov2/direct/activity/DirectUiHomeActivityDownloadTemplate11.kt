package g3.videov2.direct.activity

import g3.version2.photos.transition.utils.ExtractFile
import kotlin.jvm.internal.Ref

internal class DirectUiHomeActivityDownloadTemplate11(
    val pathFileUnZip: Ref.ObjectRef<String?>,
    val onSuccess: Function1<String, Unit>,
    val activity: DirectUiHomeActivity
) : Function1<String, Unit> {
    /** Unzips the downloaded template into the target folder.  */
    override fun invoke(pathDownload: String) {
        ExtractFile(
            DirectUiHomeActivityDownloadTemplate111(
                onSuccess,
                pathFileUnZip,
                activity
            )
        ).unzip(
            "$pathDownload.zip",
            "${pathFileUnZip.element}"
        )
    }
}
