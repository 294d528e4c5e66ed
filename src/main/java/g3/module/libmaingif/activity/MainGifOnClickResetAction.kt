/*
 * Click action that queues the reset-tools runnable on the UI thread.
 */
package g3.module.libmaingif.activity

class MainGifOnClickResetAction(val activity: MainGifLibMainGifActivity) : () -> Unit {
    override fun invoke() {
        activity.runOnUiThread(MainGifResetToolsRunnable(this))
    }
}
