/*
 * Builds a full-screen settings screen over UiHomeActivity, filling its labels from a SettingModel
 * kept in Hawk and routing each row's tap either to a sub-dialog or to the OnSettingInterface
 * callback. onCreate runs the whole setup: it reads the stored model, fills the labels, hides the
 * premium banner for VIP users, sets the language label, wires the click handlers, sizes the
 * banner and then asks the callback for ads. Because Dialog calls onCreate on the first show(),
 * the callback has to be set before show() or the ads request and every forwarded click are
 * skipped.
 */
package g3.videov2.module.uihome.dialog

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.orhanobut.hawk.Hawk
import com.zeugmasolutions.localehelper.currentLocale
import com.zeugmasolutions.localehelper.Locales

import g3.videov2.module.clickutils.LibClickAnimUtils
import g3.videov2.module.clickutils.OnCustomClickListener
import g3.videov2.module.uihome.R
import g3.videov2.module.uihome.activity.UiHomeActivity
import g3.videov2.module.uihome.appinterface.OnSettingInterface
import g3.videov2.module.uihome.entities.SettingModel
import g3.videov2.module.uihome.utils.UiHomeAppUtils
import g3.videov2.module.uihome.utils.UtilDialog

import java.util.Locale

import android.app.Dialog

class SettingDialog(
    private val mActivity: UiHomeActivity,
    private val mIsVip: Boolean
) : Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
    /**
     * Assigned in onCreate before onCallAds fires, so the callback can reach it; reading it before
     * the dialog is first shown throws UninitializedPropertyAccessException.
     */
    lateinit var mSettingLayoutAds: LinearLayout
    private var mSettingModel: SettingModel? = null
    var mOnSettingInterface: OnSettingInterface? = null

    fun setOnSettingInterface(callback: OnSettingInterface) {
        mOnSettingInterface = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UtilDialog.setBackGroundTras(this)
        setCancelable(true)
        setContentView(R.layout.setting_main_activity)
        mSettingLayoutAds = findViewById(R.id.uiSettingLayoutAds)
        // Hawk must be built before Hawk.get below can read storage.
        Hawk.init(mActivity).build()
        //get setting model from preference
        mSettingModel = Hawk.get("HAWK_SETTING", SettingModel(mActivity))
        val textEffect = findViewById<TextView>(R.id.uiSettingTvEffectSelect)
        textEffect.text = mSettingModel?.getMQualityText()
        val textSizeOfImage = findViewById<TextView>(R.id.uiSettingTvNumberOfImage)
        textSizeOfImage.text = String.format("%s", mSettingModel?.getMTotalImage())
        // With no saved path, the folder label keeps whatever text the layout gives it.
        if (mSettingModel?.getMPathSave() != null) {
            findViewById<TextView>(R.id.uiSettingTvSaveFolder).text =
                mSettingModel?.getMPathSave()
        }
        // Only the banner's visibility changes; resizeImageVip still sizes it.
        if (mIsVip) {
            val vip: RelativeLayout = findViewById(R.id.uiSettingLayoutGetPremium)
            vip.visibility = View.GONE
        }
        checkTextLanguage()
        onClick()
        resizeImageVip()
        // Runs last, after all views are found and sized.
        mOnSettingInterface?.onCallAds()
    }

    // Sizes the premium banner and its shadow relative to the screen width
    private fun resizeImageVip() {
        // Worked example on a 1080 px wide screen: width is 960.12 and height is 180.0225, so the
        // icon becomes 960 by 180.
        val width = UiHomeAppUtils().getScreenWidth(mActivity) * 0.889f
        val height = 0.1875f * width
        UiHomeAppUtils().resizeViewByPixel(
            findViewById<ImageView>(R.id.iv_setting_ic_vip),
            width.toInt(),
            height.toInt()
        )
        // 960.12 × 460 / 320 gives 1380, so the banner and its shadow are wider than the icon.
        val premiumWidth = (width * 460.0f / 320.0f).toInt()
        // Height is 130 / 60 of the icon height: 180.0225 gives 390.
        UiHomeAppUtils().resizeViewByPixel(
            findViewById<RelativeLayout>(R.id.uiSettingLayoutGetPremium),
            premiumWidth,
            (130.0f * height / 60.0f).toInt()
        )
        // Shadow height is twice the icon height: 180.0225 gives 360.
        UiHomeAppUtils().resizeViewByPixel(
            findViewById<ImageView>(R.id.iv_setting_ic_vip_shadow),
            premiumWidth,
            (height * 120.0f / 60.0f).toInt()
        )
    }

    private fun onClick() {
        findViewById<LinearLayout>(R.id.uiSettingLayoutLanguage).setOnClickListener {
            val languageDiaLog = LanguageDiaLog()
            // Each sub-dialog gets a listener wrapping this dialog, so its choice can be passed
            // back here.
            languageDiaLog.setCallbackLanguage(LanguageBottomSheetListener(this))
            languageDiaLog.show(mActivity.supportFragmentManager, "language")
        }
        findViewById<LinearLayout>(R.id.uiSettingLayoutSendFeedback).setOnClickListener {
            mOnSettingInterface?.onClickFeedBack()
        }
        findViewById<LinearLayout>(R.id.uiSettingLayoutShareApp).setOnClickListener {
            mOnSettingInterface?.onClickShareApp()
        }
        findViewById<LinearLayout>(R.id.uiSettingLayoutSaveLocation).setOnClickListener {
            val dialog = ListFolderSaveDialog(mActivity)
            // Unlike the other pickers, this is a plain Dialog on the activity, not shown through
            // the fragment manager.
            dialog.setCallbackListFolderSaveListener(FolderSaveListener(this))
            dialog.show()
        }
        findViewById<LinearLayout>(R.id.uiSettingPrivatePolicy).setOnClickListener {
            mOnSettingInterface?.onClickPolicy()
        }
        findViewById<LinearLayout>(R.id.uiSettingLayoutCheckForUpdate).setOnClickListener {
            mOnSettingInterface?.onClickCheckUpdate()
        }
        findViewById<LinearLayout>(R.id.uiSettingLayoutFollowFaceBoook).setOnClickListener {
            mOnSettingInterface?.onClickFollowFaceBook()
        }
        findViewById<LinearLayout>(R.id.uiSettingLayoutRestore).setOnClickListener {
            mOnSettingInterface?.onClickRestore()
        }
        findViewById<LinearLayout>(R.id.uiSettingLayoutQualityEffect).setOnClickListener {
            val qualityEffectDialog = QualityEffectDiaLog()
            qualityEffectDialog.setCallbackQualityEffect(QualityEffectListener(this))
            qualityEffectDialog.show(mActivity.supportFragmentManager, "qualityeffect")
        }
        findViewById<RelativeLayout>(R.id.uiSetingLayoutNumberOfImage).setOnClickListener {
            val numberOfImageSizeDiaLog = NumberOfImageSizeDiaLog()
            numberOfImageSizeDiaLog.setCallbackNumberOfImage(
                NumberOfImageListener(this)
            )
            numberOfImageSizeDiaLog.show(mActivity.supportFragmentManager, "numberofimage")
        }
        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById<ImageView>(R.id.uiSettingImgBack),
            object : OnCustomClickListener {
                override fun onCustomClick(view: View?, event: MotionEvent?) {
                    dismiss()
                }
            })
        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById<RelativeLayout>(R.id.uiSettingLayoutGetPremium),
            object : OnCustomClickListener {
                override fun onCustomClick(view: View?, event: MotionEvent?) {
                    // The callback fires at once; only the dismiss waits 200 ms on the main
                    // looper.
                    Handler(Looper.getMainLooper()).postDelayed({ dismiss() }, 200)
                    mOnSettingInterface?.onPremiumClick()
                }
            })
    }

    private fun checkTextLanguage() {
        setTextLanguage(mActivity.currentLocale)
    }

    /**
     * Only the Vietnamese locale gets its own label; every other locale shows the English one.
     */
    private fun setTextLanguage(local: Locale) {
        if (local == Locales.Vietnamese) {
            findViewById<TextView>(R.id.uiSettingTvLanguage).text =
                mActivity.getString(R.string.setting_string_vietnam)
        } else {
            findViewById<TextView>(R.id.uiSettingTvLanguage).text =
                mActivity.getString(R.string.setting_string_english)
        }
    }
}
