/*
 * Shows a full-screen subscription offer dialog. onCreate binds the views and wires three actions:
 * the close button dismisses, the trial button calls launchBilling, and the privacy text opens
 * Const.LINK_POLICY through a confirmation popup. It then creates an InApp. That object's first
 * init callback fetches product details and fills the price text from the first pricing phase of
 * the first offer. Its second callback shows a message and dismisses, and its third only
 * dismisses. Every dismiss starts a fresh InApp whose third callback sets AdsManager premium, and
 * show logs an analytics event.
 */
package g3.videoeditor.popup

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import g3.moduleadsmanager.AdsManager
import g3.videoeditor.InApp
import g3.videoeditor.R
import g3.videov2.module.clickutils.LibClickAnimUtils
import g3.videov2.module.clickutils.OnCustomClickListener
import com.android.billingclient.api.ProductDetails
import lib.myfirebase.MyFirebase
import mylibsutil.util.T
import mylibsutil.util.UtilDialog

class PopupVip(context: Context, activity: Activity) :
    Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {

    /**
     * Kept because string lookups, the analytics event, billing setup and the browser intent all
     * go through this activity.
     */
    private val activity : Activity

    init {
        this.activity = activity
    }

    lateinit var mPopupVipBgTop: RelativeLayout
    lateinit var mBtnClosePopupVip: LinearLayout
    lateinit var mBtnTrialFree7Day: LinearLayout
    lateinit var mTxtPrivacy: TextView
    lateinit var mTxtPrice: TextView

    /**
     * Assigned near the end of onCreate; the safe calls below tolerate it being null.
     */
    var inApp: InApp? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UtilDialog.setBackGroundTras(this)
        setCancelable(true)
        setContentView(R.layout.popup_vip)

        mPopupVipBgTop = findViewById(R.id.popupVipBgTop)
        mBtnClosePopupVip = findViewById(R.id.btnClosePopupVip)
        mBtnTrialFree7Day = findViewById(R.id.btnTrialFree7Day)
        mTxtPrivacy = findViewById(R.id.txtPrivacy)
        mTxtPrice = findViewById(R.id.txtPrice)

        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(mBtnClosePopupVip, object : OnCustomClickListener {
            override fun onCustomClick(v: View?, event: MotionEvent?) {
                dismiss()
            }
        })
        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(mBtnTrialFree7Day, object : OnCustomClickListener {
            override fun onCustomClick(v: View?, event: MotionEvent?) {
                inApp?.launchBilling()
            }
        })

        mTxtPrivacy.setOnClickListener {
            // The browser intent is started inside the lambda handed to PopupConfirmGoOut, so it
            // runs only when that popup invokes it.
            PopupConfirmGoOut(activity) {
                activity.startActivity(Intent()
                    .setAction(Intent.ACTION_VIEW)
                    .addCategory(Intent.CATEGORY_BROWSABLE)
                    .setData(Uri.parse(Const.LINK_POLICY)))
            }.show()
        }

        inApp = InApp()
        inApp?.init(activity,
            {
                // Details are requested only inside the first init callback. The body is posted
                // with runOnUiThread because it writes to mTxtPrice.
                inApp?.querySkuDetailsAsync { details: ProductDetails ->
                    activity.runOnUiThread {
                        convertTextFreeTrialPeriod(
                            details.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].billingPeriod
                        )
                        // billingPeriod is an ISO 8601 duration, so "P1Y" becomes the year1
                        // string; any period not listed yields an empty string.
                        val convertTextSubscriptionPeriod = convertTextSubscriptionPeriod(
                            details.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].billingPeriod
                        )
                        // The !! and [0] lookups require at least one offer with at least one
                        // pricing phase, or an exception is thrown.
                        val formattedPrice = details.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].formattedPrice

                        // The format receives the price first and the period label second.
                        mTxtPrice.setText(
                            String.format(activity.getString(R.string.only_2_00_after_trial_for_year), formattedPrice, convertTextSubscriptionPeriod)
                        )
                    }
                }
            },
            {
                T.show(R.string.message_connect_inapp_fail)
                dismiss()
            },
            {
                dismiss()
            }
        )
    }

    override fun show() {
        super.show()

        // Sent after super.show, so the event is logged only once the dialog is displayed.
        MyFirebase.sendEvent(activity, "SHOW_POPUP_VIP")
    }

    private fun convertTextFreeTrialPeriod(freeTrialPeriod: String): String {
        // Only exact matches are mapped; for example "P14D" falls through and returns "".
        if (freeTrialPeriod == "P3D") {
            return activity.getString(R.string.day3)
        }
        if (freeTrialPeriod == "P7D") {
            return activity.getString(R.string.day7)
        }
        return ""
    }

    private fun convertTextSubscriptionPeriod(subscriptionPeriod: String): String {
        when (subscriptionPeriod) {
            "P1W" -> return activity.getString(R.string.week1)
            "P1M" -> return activity.getString(R.string.month1)
            "P3M" -> return activity.getString(R.string.month3)
            "P6M" -> return activity.getString(R.string.month6)
            "P1Y" -> return activity.getString(R.string.year1)
        }
        return ""
    }

    override fun dismiss() {
        // Premium is set only if the new InApp invokes this third callback; the other two
        // callbacks are empty.
        val onVip = { AdsManager.getInstance().setPremium(true) }
        InApp().init(
            activity,
            {

            },
            {

            },
            onVip
        )
        // super.dismiss runs as soon as init returns, without waiting for any callback.
        super.dismiss()
    }
   }
