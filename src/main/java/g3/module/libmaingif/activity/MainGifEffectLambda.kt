/*
 * Invoking this function runs MainGifEffectRunnable on the activity's UI thread.
 */
package g3.module.libmaingif.activity

internal class MainGifEffectLambda(val activity: MainGifLibMainGifActivity) : Function0<Unit> {
    override fun invoke() = runOnUi()
    fun runOnUi() = activity.runOnUiThread(MainGifEffectRunnable(this))
}
