/*
 * Asks the user to confirm leaving through a full-screen dialog with a close button and an apply
 * button. The caller supplies the leave action as a lambda, and the dialog runs it only when apply
 * is tapped. Both buttons send their taps to OnCustomClick, which chooses the action by view id.
 * Unlike the other popups, tapping around the card does not close it; back still does, because the
 * dialog is cancelable.
 */
package g3.videoeditor.popup

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import androidx.cardview.widget.CardView

import g3.videoeditor.R

import lib.mylibutils.OnCustomClickListener
import lib.mylibutils.UtilLibAnimKotlin

import mylibsutil.util.UtilDialog

class PopupConfirmGoOut(
    private val activity: Activity,
    private val onApply: () -> Unit
) : Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen), OnCustomClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UtilDialog.setBackGroundTras(this)
        setCancelable(true)
        setContentView(R.layout.popup_confirm_go_out)
        // Swallow clicks on the card itself
        this.findViewById<CardView>(R.id.layoutRootPopupConfirmGoOut)
            .setOnClickListener { }
        this.findViewById<ImageView>(R.id.btnClosePopupConfirmGoOut).apply {
            UtilLibAnimKotlin.setOnCustomTouchViewScaleNotOther(this, this@PopupConfirmGoOut)
        }
        this.findViewById<ImageView>(R.id.btnApplyPopupConfirmGoOut).apply {
            UtilLibAnimKotlin.setOnCustomTouchViewScaleNotOther(this, this@PopupConfirmGoOut)
        }
    }

    /**
     * Ids other than the two buttons fall through the when and do nothing.
     */
    override fun OnCustomClick(v: View?, event: MotionEvent?) {
        when (v!!.id) {
            R.id.btnClosePopupConfirmGoOut -> {
                this.dismiss()
            }
            R.id.btnApplyPopupConfirmGoOut -> {
                // onApply runs while the dialog is still showing, and the dialog closes only after
                // the callback returns.
                this.onApply()
                this.dismiss()
            }
        }
    }
}
