/*
 * Click action that queues the default-tool runnable on the activity's UI thread.
 */
package g3.module.libmaingif.activity

class MainGifOnClickDefaultToolAction(val activity: MainGifLibMainGifActivity) : () -> Unit {
    override fun invoke() {
        activity.runOnUiThread(MainGifSetDefaultToolRunnable(this))
    }
}
