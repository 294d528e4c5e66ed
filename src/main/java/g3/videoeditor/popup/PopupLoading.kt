/*
 * Full-screen dialog showing an optional message over a dark translucent or clear backdrop. Any
 * cancel, including back, runs onCancel.
 */
package g3.videoeditor.popup

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import g3.videoeditor.R

/** A full-screen loading popup with a message; back cancels it and calls onCancel. */
class PopupLoading(activity: Activity, private val onCancel: () -> Unit) :
    Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {

    private var txtMessage: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.popup_loading)
        txtMessage = findViewById(R.id.txtMessagePopupLoading)
        setOnCancelListener { onCancel() }
    }

    /**
     * super.show() runs onCreate on first use, which binds txtMessage, so updateMessage must come
     * after it to have a view to fill.
     */
    fun show(isTrans: Boolean, message: String) {
        super.show()
        window?.setBackgroundDrawable(ColorDrawable(if (isTrans) Color.TRANSPARENT else Color.parseColor("#99000000")))
        updateMessage(message)
    }

    fun updateMessage(message: String) {
        txtMessage?.text = message
        // An empty message collapses the text view instead of leaving a blank gap.
        txtMessage?.visibility = if (message.isEmpty()) View.GONE else View.VISIBLE
    }
}
