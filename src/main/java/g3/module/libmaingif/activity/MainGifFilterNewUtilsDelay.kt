/*
 * When invoked, posts a runnable that fires 2000 ms (two seconds) later and calls setUnLogAds on
 * the activity's filterNewUtils.
 */
package g3.module.libmaingif.activity

import android.os.Handler

class MainGifFilterNewUtilsDelay(val activity: MainGifLibMainGifActivity) : () -> Unit{
    override fun invoke() {
        val runnable = MainGifFilterNewUtilsRunnable(this)
        // The no-argument Handler binds to the calling thread's Looper, so invoke must run on a
        // thread that has one, such as the main thread.
        val handler = Handler()
        handler.postDelayed(runnable, 2000)
    }
}
