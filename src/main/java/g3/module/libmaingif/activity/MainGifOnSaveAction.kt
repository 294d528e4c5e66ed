/*
 * Save step that moves onto the UI thread, where the progress-dialog runnable shows the dialog
 * before rendering begins.
 */
package g3.module.libmaingif.activity

class MainGifOnSaveAction(val listener: MainGifOnClickSaveListener) : () -> Unit {
    override fun invoke() {
        listener.activity.runOnUiThread(
            MainGifSaveProgressRunnable(this)
        )
    }
}
