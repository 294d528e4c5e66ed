/*
 * Saves its latest height in a companion field shared by all instances, so the last instance
 * resized sets it.
 */
package g3.version2

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/** The scroll view of the timeline tracks; its height sets how many rows a track starts with. */
class LockableScrollView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        heightView = h
    }

    companion object {
        var heightView = 0
    }
}
