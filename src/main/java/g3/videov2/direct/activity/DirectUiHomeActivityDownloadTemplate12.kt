package g3.videov2.direct.activity

internal class DirectUiHomeActivityDownloadTemplate12(val activity: DirectUiHomeActivity) : Function1<Int, Unit> {
    /** Shows the download progress in the loading popup.  */
    override fun invoke(progress: Int) {
        // For example, 42 is shown as "42 %".
        activity.updateMessagePopupLoading("$progress %")
    }
}
