/*
 * Invoking this function runs MainGifBrushRunnable on the activity's UI thread.
 */
package g3.module.libmaingif.activity

internal class MainGifBrushLambda(val activity: MainGifLibMainGifActivity) : Function0<Unit> {
    override fun invoke() = runOnUi()
    fun runOnUi() = activity.runOnUiThread(MainGifBrushRunnable(this))
}
