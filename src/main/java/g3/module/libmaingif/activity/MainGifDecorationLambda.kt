/*
 * Invoking this function runs MainGifDecorationRunnable on the activity's UI thread.
 */
package g3.module.libmaingif.activity

internal class MainGifDecorationLambda(val activity: MainGifLibMainGifActivity) : Function0<Unit> {
    override fun invoke() = runOnUi()
    fun runOnUi() = activity.runOnUiThread(MainGifDecorationRunnable(this))
}
