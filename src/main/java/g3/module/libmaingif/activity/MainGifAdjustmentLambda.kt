/*
 * Invoking this function runs MainGifAdjustmentRunnable on the activity's UI thread.
 */
package g3.module.libmaingif.activity

internal class MainGifAdjustmentLambda(val activity: MainGifLibMainGifActivity) : Function0<Unit> {
    override fun invoke() = runOnUi()
    fun runOnUi() = activity.runOnUiThread(MainGifAdjustmentRunnable(this))
}
