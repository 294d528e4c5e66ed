/*
 * A hidden overlay that setViewItem shows for a given view; a tap anywhere on it hides it again,
 * while viewItem keeps the last view.
 */
package g3.version2.tutorial

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/** The first-use hint over the editor: it marks a timeline item until tapped. */
class TutorialMainEditView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var viewItem: View? = null
        private set

    init {
        visibility = View.GONE
        setOnClickListener { visibility = View.GONE }
    }

    fun setViewItem(view: View) {
        viewItem = view
        visibility = View.VISIBLE
    }
}
