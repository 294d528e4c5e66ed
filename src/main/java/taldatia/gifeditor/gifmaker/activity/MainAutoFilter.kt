/*
 * Opens the dust-and-scratch filter screen for a path given by the caller. Unless the stored
 * "KEY_PAY_ADS" flag is true, it first builds a large and a small native ad view and hands both to
 * the base activity before the base onCreate runs. Video-ad unlocks are routed through
 * InstanceConnectLibWithAds.showVideo, and Back is ignored while MyAdMob reports a loading video.
 */
package taldatia.gifeditor.gifmaker.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.orhanobut.hawk.Hawk
import g3.dustscratchfilter.activity.DustScratchFilterMainActivity
import g3.dustscratchfilter.listener.IMsdfVideoAdsCallBack
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds
import taldatia.gifeditor.gifmaker.R
import lib.admob.MyAdMob

open class MainAutoFilter : DustScratchFilterMainActivity() {
    private var isShowAdsAuto: Boolean = false

    companion object {
        @JvmStatic
        fun startActivity(path: String, activity: Activity) {
            val intent = Intent(activity, MainAutoFilter::class.java)
            val bundle = Bundle()
            bundle.putString("MDSF_PATH_INTENT", path)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 1002)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Hawk returns the false default when the key was never stored, so ads are built unless
        // the flag has been saved as true.
        isShowAdsAuto = Hawk.get("KEY_PAY_ADS", false)
        if (isShowAdsAuto) {
        } else {
            val nativeAdContainerLarger =
                View.inflate(this, R.layout.ad_loading_ad_lager, null)
            val layoutAdsLager = View.inflate(this, R.layout.layout_l, null) as LinearLayout
            val shimerLayout =
                View.inflate(
                    this,
                    R.layout.ad_loading_ad_lager, null
                )
            // The loading placeholder goes inside the container that loadAdsNative fills, and a
            // separately inflated copy is passed to setLayoutAds as the shimmer view.
            layoutAdsLager.addView(nativeAdContainerLarger)
            InstanceConnectLibWithAds.loadAdsNative(
                layoutAdsLager,
                InstanceConnectLibWithAds.nativeLager
            )
            setLayoutAds(layoutAdsLager, shimerLayout)


            val layoutAdsSmall = View.inflate(this, R.layout.layout_l, null) as LinearLayout
            layoutAdsSmall.addView(
                View.inflate(
                    this,
                    R.layout.loading_ad_small_for_admob_facebook,
                    null
                )
            )
            InstanceConnectLibWithAds.loadAdsNative(
                layoutAdsSmall,
                InstanceConnectLibWithAds.nativeSmall
            )
            setLayoutAdsNativeSmall(layoutAdsSmall)
        }

        // Called last so both ad layouts are already registered when the base onCreate runs.
        super.onCreate(savedInstanceState)
    }

    override fun setCallBackWatchAds() {
        super.setCallBackWatchAds()
        // The base callback is set first by super and then replaced. The unlocked action is handed
        // to showVideo as its block, so it runs only when showVideo invokes it.
        setCallBackWatchVideo(object : IMsdfVideoAdsCallBack {
            override fun onWatchVideoCateClick(funCallAfterFinishWatchVideoAds: () -> Unit) {
                InstanceConnectLibWithAds.showVideo {
                    funCallAfterFinishWatchVideoAds()
                }
            }
        })
    }

    override fun onBackPressed() {
        if (MyAdMob.isShowLoadingVideo()) return
        super.onBackPressed()
    }
}
