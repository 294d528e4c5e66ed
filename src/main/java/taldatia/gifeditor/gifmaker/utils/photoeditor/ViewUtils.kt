/*
 * Gives one tab a selected or unselected look. Both public helpers call mark, which sets the
 * background's selected state for a state-list drawable to react to, and tints the label and icon
 * with the same colour resource. textClick is global mutable state, shared by every caller of this
 * object.
 */
package taldatia.gifeditor.gifmaker.utils.photoeditor

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import taldatia.gifeditor.gifmaker.R

/**
 * Marks the photo editor's tabs as chosen or not.
 */
object ViewUtils {
    /** True when the editor should open on its add (sticker/text) tab. */
    @JvmStatic
    var textClick: Boolean = false

    @JvmStatic
    fun selectTab(background: View, context: Context, text: TextView, icon: ImageView) {
        mark(background, context, text, icon, true)
    }

    @JvmStatic
    fun unSelectTab(background: View, context: Context, text: TextView, icon: ImageView) {
        mark(background, context, text, icon, false)
    }

    private fun mark(background: View, context: Context, text: TextView, icon: ImageView, selected: Boolean) {
        val color = ContextCompat.getColor(context, if (selected) R.color.photo_editor_tab_selected else R.color.photo_editor_tab_normal)
        background.isSelected = selected
        text.setTextColor(color)
        icon.setColorFilter(color)
    }
}
