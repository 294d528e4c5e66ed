package g3.videov2.direct.activity

import g3.moduleadsmanager.AdsManager

internal class DirectUiHomeActivityOnCreate2CheckLoadOpenAdsAndInter1(val activity: DirectUiHomeActivity) :
    Function0<Unit> {
    /** Shows the intro depending on whether an interstitial is loaded.  */
    override fun invoke() {
        // The interstitial state is read at invoke time, not at construction.
        activity.showIntro(AdsManager.getInstance()!!.isInterstitialLoaded(), false)
    }
}
