/*
 * Holds dialog settings in mutable properties, which must be set before build reads them once to
 * make a platform AlertDialog. Each button first dismisses the dialog and then calls the matching
 * IAction2 method; if action is left null, the buttons only dismiss. Button labels are string
 * resource ids that default to yes and no, and title or content left null shows nothing.
 */
package taldatia.gifeditor.gifmaker.widget

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import taldatia.gifeditor.gifmaker.R

/**
 * Builds the app's yes/no dialog; with showIconBottom a third (home) choice calls onIconClick.
 */
class AppDialog {
    var title: String? = null
    var content: String? = null
    var showIconBottom: Boolean = false
    var negativeButtonText: Int = R.string.text_button_no
    var positiveButtonText: Int = R.string.text_button_yes
    var action: IAction2? = null

    interface IAction2 {
        fun onPositive()
        fun onIconClick()
        fun onNegative()
    }

    fun build(context: Context): Dialog {
        val builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(content)
            .setPositiveButton(positiveButtonText) { d, _ -> d.dismiss(); action?.onPositive() }
            .setNegativeButton(negativeButtonText) { d, _ -> d.dismiss(); action?.onNegative() }
        if (showIconBottom) {
            builder.setNeutralButton(R.string.text_button_home_sticker) { d, _ -> d.dismiss(); action?.onIconClick() }
        }
        return builder.create()
    }
}
