/*
 * Dialog that shows a fixed add-image layout on a transparent window and that the user cannot
 * dismiss.
 */
package g3.module.libmaingif.apputils

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle

import g3.module.libmaingif.R

class MainGifAddImageDiaLog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.g3_gif_module_maingif_dialog_add_image)
        // A transparent window background leaves only the layout's own drawables visible around
        // the content.
        this.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and touches outside do not close it, so the owner must call dismiss.
        setCancelable(false)
    }
}
