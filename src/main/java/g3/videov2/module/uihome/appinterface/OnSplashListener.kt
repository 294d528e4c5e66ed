/*
 * Two splash-screen callbacks without defaults; both must be implemented.
 */
package g3.videov2.module.uihome.appinterface

interface OnSplashListener {
    fun onNextActivity(isShowOpenAds: Boolean)
    fun onRateNow()
}
