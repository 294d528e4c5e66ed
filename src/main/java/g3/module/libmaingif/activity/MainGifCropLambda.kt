/*
 * Invoking this function runs MainGifCropRunnable on the activity's UI thread.
 */
package g3.module.libmaingif.activity

internal class MainGifCropLambda(val activity: MainGifLibMainGifActivity) : Function0<Unit> {
    override fun invoke() = runOnUi()
    fun runOnUi() = activity.runOnUiThread(MainGifCropRunnable(this))
}
