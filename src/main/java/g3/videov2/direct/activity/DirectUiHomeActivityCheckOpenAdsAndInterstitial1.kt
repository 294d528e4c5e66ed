package g3.videov2.direct.activity

import g3.moduleadsmanager.AdsManager

internal object DirectUiHomeActivityCheckOpenAdsAndInterstitial1 : Function0<Unit> {
    /** Queries the interstitial state; the result is not used.  */
    override fun invoke() {
        // Requires AdsManager.getInstance() to be non-null, otherwise this throws.
        AdsManager.getInstance()!!.isInterstitialLoaded()
    }
}
