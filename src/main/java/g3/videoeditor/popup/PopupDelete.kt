/*
 * Confirms a delete through a full-screen dialog and runs the caller's delete lambda only when the
 * delete button is tapped. Both buttons send their taps to OnCustomClick, which chooses the action
 * by view id. Tapping the root frame closes the dialog without deleting.
 */
package g3.videoeditor.popup

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import g3.videoeditor.R

import lib.mylibutils.OnCustomClickListener
import lib.mylibutils.UtilLibAnimKotlin

import mylibsutil.util.UtilDialog

class PopupDelete(
    context: Context,
    private val activity: Activity,
    private val popupDeleteDeleteListener: () -> Unit
) : Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen), OnCustomClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UtilDialog.setBackGroundTras(this)
        setCancelable(true)
        setContentView(R.layout.popup_delete)
        findViewById<FrameLayout>(R.id.rootPopupDelete)
            .setOnClickListener { dismiss() }
        this.findViewById<LinearLayout>(R.id.btnDeletePopupDelete).apply {
            UtilLibAnimKotlin.setOnCustomTouchViewScaleNotOther(this, this@PopupDelete)
        }
        // The safe call lets a layout without a cancel view load without throwing; the delete
        // button, by contrast, must exist.
        this.findViewById<View>(R.id.btnCancelPopupDelete)?.apply {
            UtilLibAnimKotlin.setOnCustomTouchViewScaleNotOther(this, this@PopupDelete)
        }
    }

    override fun OnCustomClick(v: View?, event: MotionEvent?) {
        when (v!!.id) {
            R.id.btnDeletePopupDelete -> {
                // The delete callback runs before dismiss, so any exception it throws leaves the
                // dialog open.
                this.popupDeleteDeleteListener.invoke()
                this.dismiss()
            }
            R.id.btnCancelPopupDelete -> {
                this.dismiss()
            }
        }
    }
}
