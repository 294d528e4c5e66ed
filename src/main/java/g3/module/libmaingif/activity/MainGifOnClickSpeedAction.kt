/*
 * Click action that queues the speed-tool runnable on the UI thread.
 */
package g3.module.libmaingif.activity

class MainGifOnClickSpeedAction(val activity: MainGifLibMainGifActivity) : () -> Unit {
    override fun invoke() {
        activity.runOnUiThread(MainGifSpeedToolRunnable(this))
    }
}
