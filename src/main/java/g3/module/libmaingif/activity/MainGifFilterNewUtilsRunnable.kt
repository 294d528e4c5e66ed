/*
 * Runs after the delay ends and calls setUnLogAds on the activity's filterNewUtils, which must be
 * non-null by then.
 */
package g3.module.libmaingif.activity

class MainGifFilterNewUtilsRunnable(private val delay: MainGifFilterNewUtilsDelay) :  Runnable{
    override fun run() {
        delay.activity.filterNewUtils!!.setUnLogAds()
    }
}
