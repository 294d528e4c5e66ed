/*
 * Builds a full-screen, title-less Dialog that shows the given layout over a transparent window
 * background.
 */
package g3.module.libui.apputils

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window

class UIHomeDialogUtil
{
    fun setDialogCustomView(context: Context?, layout: Int, isCancelable: Boolean): Dialog {
        // The !! throws if context is null.
        val dialog: Dialog = Dialog(context!!, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setCancelable(isCancelable)
        dialog.window!!.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )
        // This must run before setContentView, because Android rejects window features requested
        // after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layout)
        return dialog
    }
}
