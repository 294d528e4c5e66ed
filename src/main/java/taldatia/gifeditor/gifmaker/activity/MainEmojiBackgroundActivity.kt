/*
 * Opens the background changer on the emoji category for an image path. Unless "KEY_PAY_ADS" is
 * stored as true, it first gives the base activity a large and a small native ad view, before the
 * base onCreate runs. Video unlocks go through showVideo, and Back is ignored while a video ad is
 * loading.
 */
package taldatia.gifeditor.gifmaker.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.orhanobut.hawk.Hawk
import g3.module.backgroundchanger.callback.IBGChangeVideoCallBack
import g3.module.backgroundchanger.enumcate.BGChangeTypeCate
import g3.module.backgroundchanger.ui.BackgroundChangerActivity
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds
import taldatia.gifeditor.gifmaker.R

class MainEmojiBackgroundActivity : BackgroundChangerActivity() {
    private var isShowAdsEmoji = false

    companion object {
        const val REQUEST_IMAGE_BACKGROUND_CHANGE = 1999
        @JvmStatic
        fun startActivity(path: String, activity: Activity) {
            val intent = Intent(activity, MainEmojiBackgroundActivity::class.java)
            intent.putExtra("PATH", path)
            // The category is sent as the enum's ordinal, so reordering BGChangeTypeCate changes
            // which category opens.
            intent.putExtra("BGCHANGE_CATE_WILL_SHOW", BGChangeTypeCate.TYPE_EMOJI.ordinal)
            activity.startActivityForResult(intent, REQUEST_IMAGE_BACKGROUND_CHANGE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        isShowAdsEmoji = Hawk.get("KEY_PAY_ADS", false)
        if (isShowAdsEmoji) {
        } else {
            // Unlike the small container, the large one gets no placeholder view added to it. The
            // shimmer view is passed to setLayoutAds separately.
            val layoutAdsLager = View.inflate(this, R.layout.layout_l, null) as LinearLayout
            val shimerLayout =
                View.inflate(this, R.layout.ad_loading_ad_lager, null)

            InstanceConnectLibWithAds.loadAdsNative(layoutAdsLager, InstanceConnectLibWithAds.nativeLager)
            setLayoutAds(layoutAdsLager, shimerLayout)


            val layoutAdsSmall = View.inflate(this, R.layout.layout_l, null) as LinearLayout
            layoutAdsSmall.addView(
                View.inflate(
                    this,
                    R.layout.loading_ad_small_for_admob_facebook,
                    null
                )
            )
            InstanceConnectLibWithAds.loadAdsNative(layoutAdsSmall, InstanceConnectLibWithAds.nativeSmall)
            setLayoutAdsNativeSmall(layoutAdsSmall)
        }

        // Runs last, so both ad layouts are set before the base onCreate.
        super.onCreate(savedInstanceState)
    }

    override fun setCallBackWatchAds() {
        // Super is not called, so this is the only callback set here. The unlocked action runs
        // only when showVideo invokes its block.
        setCallBackWatchVideo(object : IBGChangeVideoCallBack {
            override fun onWatchVideoCateClick(funCallAfterFinishWatchVideoAds: () -> Unit) {
                InstanceConnectLibWithAds.showVideo { funCallAfterFinishWatchVideoAds() }
            }
        })
    }

    override fun onBackPressed() {
        if (InstanceConnectLibWithAds.isShowLoadingVideo()!!) return
        super.onBackPressed()
    }
}
