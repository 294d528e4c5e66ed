// Replacement for the public library me.ibrahimsn.lib (not served by Maven Central): a bottom bar with one tab per item of its menu (app:menu); a tap selects the tab and calls onItemSelected (onItemReselected on the selected tab).
package me.ibrahimsn.lib

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.MenuInflater
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import taldatia.gifeditor.gifmaker.R

class SmoothBottomBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var onItemSelected: (Int) -> Unit = {}
    var onItemReselected: (Int) -> Unit = {}
    private var selected = 0

    private val tabs = ArrayList<TextView>()

    init {
        orientation = HORIZONTAL
        // Only app:menu is read here, and the tabs are plain text views in fixed colours; the
        // public SmoothBottomBar draws its items on a canvas with an animated indicator and
        // styling attributes such as textColor, iconTint and indicatorColor.
        val a = context.obtainStyledAttributes(attrs, R.styleable.SmoothBottomBar, defStyleAttr, 0)
        val menuRes = a.getResourceId(R.styleable.SmoothBottomBar_menu, 0)
        a.recycle()
        if (menuRes != 0) {
            val menu = PopupMenu(context, this).menu
            MenuInflater(context).inflate(menuRes, menu)
            for (i in 0 until menu.size()) {
                val item = menu.getItem(i)
                val tab = TextView(context)
                tab.text = item.title
                tab.gravity = Gravity.CENTER
                tab.setCompoundDrawablesWithIntrinsicBounds(null, item.icon, null, null)
                tab.setOnClickListener { select(i) }
                addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
                tabs.add(tab)
            }
            // Tab 0 is always the first selected, where the library starts on the tab named by its
            // activeItem attribute.
            showSelected(0)
        }
    }

    private fun select(index: Int) {
        if (index == selected) return onItemReselected(index)
        selected = index
        showSelected(index)
        onItemSelected(index)
    }

    private fun showSelected(index: Int) {
        tabs.forEachIndexed { i, tab ->
            tab.setTextColor(if (i == index) Color.WHITE else Color.rgb(200, 190, 255))
            tab.setTypeface(null, if (i == index) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
            tab.compoundDrawables[1]?.alpha = if (i == index) 255 else 128
        }
    }
}
