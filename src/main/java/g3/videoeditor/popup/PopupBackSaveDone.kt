/*
 * Shows a full-screen, transparent-background confirmation dialog over DirectSaveDoneActivity with
 * home, yes and no buttons. onCreate wires the home button and the two text buttons so their taps
 * reach OnCustomClick, which picks an action by view id. Each button closes the dialog first: home
 * then notifies the optional listener, yes also finishes the owning activity, and no only closes.
 * Tapping the root layout closes the dialog as well.
 */
package g3.videoeditor.popup

import android.app.Dialog
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import g3.videoeditor.R
import g3.videoeditor.activity.DirectSaveDoneActivity

import lib.mylibutils.OnCustomClickListener
import lib.mylibutils.UtilLibAnimKotlin

import mylibsutil.util.UtilDialog

class PopupBackSaveDone(private val activity: DirectSaveDoneActivity) :
    Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen), OnCustomClickListener {

    /**
     * onClickHome has an empty default body, so an implementer that has no home action can leave
     * it out.
     */
    interface OnPopupBackSaveDoneListener {
        fun onClickHome() {}
    }

    var mOnPopupBackSaveDoneListener: OnPopupBackSaveDoneListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UtilDialog.setBackGroundTras(this)
        setCancelable(true)
        setContentView(R.layout.popup_back_save_done)
        // The root layout fills the screen, so a tap outside the buttons closes the dialog.
        this.findViewById<RelativeLayout>(R.id.rootPopupBackSaveDone).setOnClickListener { dismiss() }
        this.findViewById<ImageView>(R.id.btnHomePopupBackSaveDone).apply {
            // The dialog itself is passed as the listener, so a tap on this view arrives in
            // OnCustomClick with the view's id.
            UtilLibAnimKotlin.setOnCustomTouchViewScaleNotOther(this, this@PopupBackSaveDone)
        }
        this.findViewById<TextView>(R.id.btnNoPopupBackSaveDone).apply {
            UtilLibAnimKotlin.setOnCustomTouchViewAlphaNotOther(this, this@PopupBackSaveDone)
        }
        this.findViewById<TextView>(R.id.btnYesPopupBackSaveDone).apply {
            UtilLibAnimKotlin.setOnCustomTouchViewAlphaNotOther(this, this@PopupBackSaveDone)
        }
    }

    fun setOnPopupBackSaveDoneListener(callback: OnPopupBackSaveDoneListener) {
        this.mOnPopupBackSaveDoneListener = callback
    }

    /**
     * v is forced non-null, so a call with a null view throws instead of being ignored.
     */
    override fun OnCustomClick(v: View?, event: MotionEvent?) {
        when (v!!.id) {
            R.id.btnHomePopupBackSaveDone -> {
                this.dismiss()
                // If no listener was set, pressing home only closes the dialog.
                this.mOnPopupBackSaveDoneListener?.onClickHome()
            }
            R.id.btnYesPopupBackSaveDone -> {
                this.dismiss()
                // The dialog is dismissed before the activity finishes, so it is no longer showing
                // when the activity goes away.
                this.activity.finish()
            }
            R.id.btnNoPopupBackSaveDone -> {
                this.dismiss()
            }
        }
    }
}
