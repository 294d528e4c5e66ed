/*
 * Watches every layout pass of the content view and calls the listener only when the keyboard
 * state flips. Repeated layouts in the same state stay silent.
 */
package g3.videov2.module.uihome.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View

/** Reports when the soft keyboard opens or closes over the activity's content. */
class KeyboardView(activity: Activity, listener: SoftKeyboardToggleListener) {
    private var isVisible = false

    init {
        val root = activity.findViewById<View>(android.R.id.content)
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            root.getWindowVisibleDisplayFrame(r)
            // The keyboard counts as open when the visible frame is more than a quarter of the
            // root height shorter than the root. On a 2000px root, a 600px gap means open and a
            // 400px gap means closed.
            val visible = root.rootView.height - r.height() > root.rootView.height / 4
            if (visible != isVisible) {
                isVisible = visible
                listener.onToggleSoftKeyboard(visible)
            }
        }
    }

    interface SoftKeyboardToggleListener {
        fun onToggleSoftKeyboard(isVisible: Boolean)
    }
}
