package g3.videov2.direct.activity

import g3.moduleadsmanager.AdsManager

internal class DirectUiHomeActivityOnCreate2CheckLoadOpenAdsAndInterOnInterShowDone1(val activity: DirectUiHomeActivity) :
    Function0<Unit> {
    /** On the UI thread, resets the ad timer unless an AdMob submit is required, then shows the intro.  */
    override fun invoke() {
        activity.runOnUiThread(Runnable {
            val isSubmitNormal = AdsManager.getInstance1().isRequireSubmitRequestAdMob(activity)
            // The timer resets only when no AdMob submit is required; the intro is shown in both
            // cases.
            if (!isSubmitNormal) AdsManager.resetStartTimer()
            activity.showIntro(AdsManager.getInstance()!!.isInterstitialLoaded(), false)
        })
    }
}
