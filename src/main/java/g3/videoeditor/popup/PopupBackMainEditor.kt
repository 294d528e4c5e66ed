/*
 * A cancelable full-screen dialog shown when leaving the main editor, with save, discard and
 * cancel choices. All three buttons send their clicks to this dialog's OnCustomClick, which
 * dismisses first and then runs saveVideoListener or noVideoListener. The ad view from setAds is
 * moved into the ad container on each show and returned through onViewAds on each dismiss.
 */
package g3.videoeditor.popup

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import g3.videoeditor.R
import lib.mylibutils.OnCustomClickListener
import lib.mylibutils.UtilLibAnimKotlin
import mylibsutil.util.UtilDialog

class PopupBackMainEditor(
    private val activity: Activity,
    private val saveVideoListener: () -> Unit,
    private val noVideoListener: () -> Unit,
    private val onViewAds: (View) -> Unit
) :
    Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen),
    OnCustomClickListener {
    val tag = "PopupBackMainEditor"
    private var viewAds: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UtilDialog.setBackGroundTras(this)
        setCancelable(true)
        setContentView(R.layout.popup_back_main_editor)
        // Tapping the full-screen backdrop closes the dialog the same way Cancel does, without
        // calling either listener.
        findViewById<RelativeLayout>(R.id.rootPopupBackMainEditor).setOnClickListener {
            dismiss()
        }
        val btnSave: TextView = findViewById(R.id.btnSavePopupBackMainEditor)
        val btnNo: TextView = findViewById(R.id.btnNoPopupBackMainEditor)
        val cancelTxt: TextView = findViewById(R.id.btnCancelPopupBackMainEditor)
        // The scale-on-touch helper sends the final click to OnCustomClick below, where buttons
        // are matched by view id.
        UtilLibAnimKotlin.setOnCustomTouchViewScale(cancelTxt,this@PopupBackMainEditor)
        UtilLibAnimKotlin.setOnCustomTouchViewScale(btnNo,this@PopupBackMainEditor)
        UtilLibAnimKotlin.setOnCustomTouchViewScale(btnSave,this@PopupBackMainEditor)


    }

    fun setAds(llAds: View) {
        viewAds = llAds
    }

    override fun show() {
        super.show()
        // The ad view is detached from its previous parent before being added, because addView
        // rejects a view that already has a parent. Any old child is cleared first.
        if (viewAds != null) {
            if (findViewById<LinearLayout>(R.id.llAdsBack).childCount > 0) {
                findViewById<LinearLayout>(R.id.llAdsBack).removeAllViews()
            }
            if (viewAds?.parent != null) {
                val parent = viewAds!!.parent as ViewGroup
                parent.removeView(viewAds)
            }
            findViewById<LinearLayout>(R.id.llAdsBack).addView(viewAds)
            findViewById<LinearLayout>(R.id.llAdsBack).visibility = View.VISIBLE
        }
    }

    override fun OnCustomClick(v: View?, event: MotionEvent?) {
        when (v!!.id) {
            R.id.btnCancelPopupBackMainEditor -> dismiss()
            // Dismissing first hands the ad view back through onViewAds before the save flow
            // starts.
            R.id.btnSavePopupBackMainEditor -> {
                dismiss()
                saveVideoListener.invoke()
            }
            R.id.btnNoPopupBackMainEditor -> {
                dismiss()
                noVideoListener.invoke()
            }
        }
    }

    /**
     * Every dismiss path, including the backdrop tap, returns the ad view to the caller once it
     * has been set.
     */
    override fun dismiss() {
        super.dismiss()
        if (viewAds != null) {
            findViewById<LinearLayout>(R.id.llAdsBack)?.removeAllViews()
            onViewAds(viewAds!!)
        }
    }

}
