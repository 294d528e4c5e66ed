/*
 * A single border view is moved over the last selected item. onItemSelected stores the item and
 * lays out the border, notificationUpdate must run again whenever the item moves or resizes, and
 * hide clears the selection.
 */
package g3.version2.other

import android.view.View
import android.widget.FrameLayout
import g3.version2.CustomViewItem

/** The border over the selected timeline item; it follows the item until hidden. */
class ManagerViewBorderOfItemInTimeLine(private val viewBorder: View) {
    var itemSelected: CustomViewItem? = null
        private set
    private var onUpdate: (Float, Float) -> Unit = { _, _ -> }
    private var onTouchUp: () -> Unit = {}

    fun hide() {
        // Once itemSelected is null, later notificationUpdate calls return at once, so the border
        // stays hidden.
        itemSelected = null
        viewBorder.visibility = View.GONE
    }

    fun onItemSelected(manager: ManagerCustomViewItemInTimeLine, item: CustomViewItem, heightLayoutParent: Int) {
        itemSelected = item
        notificationUpdate()
    }

    fun setOnUpdate(value: (Float, Float) -> Unit) {
        onUpdate = value
    }

    fun setOnTouchUp(value: () -> Unit) {
        onTouchUp = value
    }

    /** Puts the border on the item's place and size again. */
    fun notificationUpdate() {
        val item = itemSelected ?: return
        // The width is copied from the item's root view, or 0 when it has no root or layout
        // params; the height is always CustomViewItem.heightItem.
        viewBorder.layoutParams = FrameLayout.LayoutParams(item.getViewRoot()?.layoutParams?.width ?: 0, CustomViewItem.heightItem)
        viewBorder.translationX = item.pointCurrent.x
        viewBorder.translationY = item.pointCurrent.y
        viewBorder.visibility = View.VISIBLE
        viewBorder.bringToFront()
        // Listeners get the same x and y the border was just moved to.
        onUpdate(item.pointCurrent.x, item.pointCurrent.y)
    }
}
