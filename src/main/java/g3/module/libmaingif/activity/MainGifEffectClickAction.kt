/*
 * Posts MainGifEffectRunnable, wrapping MainGifEffectLambda for the activity, to the UI thread
 * whenever it is invoked as a no-argument function.
 */
package g3.module.libmaingif.activity

/**
 * Runs the click work on the UI thread; runOnUiThread runs it at once if already there.
 */
internal class MainGifEffectClickAction(private val activity: MainGifLibMainGifActivity) : Function0<Unit> {
    override operator fun invoke() {
        activity.runOnUiThread(MainGifEffectRunnable(MainGifEffectLambda(activity)))
    }
}
