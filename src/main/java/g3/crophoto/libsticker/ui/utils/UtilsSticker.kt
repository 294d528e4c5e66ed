/*
 * A Java-callable static helper for fading views out.
 */
package g3.crophoto.libsticker.ui.utils

import android.view.View

/**
 * View helpers of the sticker library.
 */
object UtilsSticker {
    /** Fades the view out, then removes it from the layout. */
    @JvmStatic
    fun hideViewAlpha(view: View?) {
        // A null view makes the whole chain do nothing, and GONE is set only once the 200 ms fade
        // has ended.
        view?.animate()?.alpha(0f)?.setDuration(200)?.withEndAction { view.visibility = View.GONE }?.start()
    }
}
