/*
 * Stateless helpers for locale, dp conversion, view fades and resizing; any instance behaves the
 * same.
 */
package g3.videoeditor.util

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import java.util.Locale

class StickerAppUtils {
    val isLocaleVn get() = Locale.getDefault().language == "vi"

    fun getDisplayMetrics() = Resources.getSystem().displayMetrics

    fun dpToPx(dp: Float, context: Context) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    fun fadeInView(view: View) {
        // Alpha is reset first, so the fade always starts from invisible, even on a view that is
        // already visible.
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).start()
    }

    fun fadeOutView(view: View) {
        // GONE is set only once the fade ends, so the view keeps its layout space while fading.
        view.animate().alpha(0f).withEndAction { view.visibility = View.GONE }.start()
    }

    fun resizeViewByPixel(view: View, width: Int, height: Int) {
        view.layoutParams.width = width
        view.layoutParams.height = height
        view.requestLayout()
    }
}
