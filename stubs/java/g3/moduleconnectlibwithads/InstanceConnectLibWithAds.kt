// Stand-in for the maker's ads connector module (ad services are not here): native ads load nothing,
// interstitials continue at once, a rewarded video reports that no ad is ready.
package g3.moduleconnectlibwithads

import android.util.Log
import android.view.View

object InstanceConnectLibWithAds {
    const val nativeLager = 1
    const val nativeSmall = 2
    const val native180 = 3
    const val native50dp = 4
    const val time30s = 30_000L
    const val time90s = 90_000L

    @JvmStatic
    @JvmOverloads
    fun loadAdsNative(layoutAds: View?, adsKey: Int, isFacebookIsGoogle: Int = 0, isShowLoading: Boolean = true) {
        Log.i("InstanceConnectLibWithAds", "native ad $adsKey: no fill")
    }

    @JvmStatic
    fun loadAdsNative(layoutRes: Int, layoutAds: View?, adsKey: Int) = loadAdsNative(layoutAds, adsKey)

    @JvmStatic
    fun showInterstitial(onClosed: () -> Unit) = onClosed()

    @JvmStatic
    fun showInterstitialWithTime(time: Long) {
    }

    @JvmStatic
    fun showInterstitialWithTime(onClosed: () -> Unit, time: Long) = onClosed()

    @JvmStatic
    fun showVideo(onRewarded: () -> Unit) {
        Log.i("InstanceConnectLibWithAds", "rewarded video: no ad ready")
    }

    @JvmStatic
    fun showVideo(stageAdShow: StageAdShow) = stageAdShow.StageAdShowListener(StateAdShow.NOTREADY)

    @JvmStatic
    fun isShowLoadingVideo(): Boolean = false
}
