package g3.videov2.direct.activity

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import lib.mylibutils.MyLog

class DirectUiHomeActivityOnCreate2CheckLoadOpenAdsAndInter2(
    val activity: DirectUiHomeActivity,
    val onInterShowDone: Function0<Unit>
) : InterstitialAdLoadCallback() {
    override fun onAdLoaded(interstitialAdParam: InterstitialAd) {
        // The flag and ad are stored before the callback is attached; the callback goes on the
        // stored field.
        activity.isLoadInterstitial = true
        activity.interstitialAd = interstitialAdParam
        MyLog.d(activity.TAG, "loadInterstitial onAdLoaded")
        activity.interstitialAd
            ?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                // Dismissal and failure to show both call onInterShowDone, so the flow continues
                // either way.
                override fun onAdDismissedFullScreenContent() {
                    MyLog.d(
                        activity.TAG,
                        "loadInterstitial onAdDismissedFullScreenContent"
                    )
                    onInterShowDone.invoke()
                }
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    MyLog.e(
                        activity.TAG,
                        "loadInterstitial onAdFailedToShowFullScreenContent"
                    )
                    onInterShowDone.invoke()
                }
                // Only logs; continuing waits for dismissal.
                override fun onAdShowedFullScreenContent() {
                    MyLog.d(
                        activity.TAG,
                        "loadInterstitial onAdShowedFullScreenContent"
                    )
                }
            })

    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        MyLog.e(activity.TAG, "loadInterstitial onAdFailedToLoad")
        // A load failure sets isNextCheckOpen and leaves isLoadInterstitial unchanged.
        activity.isNextCheckOpen = true
    }
}
