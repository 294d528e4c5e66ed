// Stand-in for the maker's private module g3.videov2.module.clickutils (not served): a press (scale) animation that reports the click.
package g3.videov2.module.clickutils

import android.view.View
import mylibsutil.util.TouchAnim

class LibClickAnimUtils {
    companion object {
        @JvmStatic
        fun setOnCustomTouchViewScaleNotOther(view: View?, listener: OnCustomClickListener) {
            if (view != null) TouchAnim.attach(view, true) { v, e -> listener.onCustomClick(v, e) }
        }

        @JvmName("setOnCustomTouchViewScaleNotOtherExt")
        fun View.setOnCustomTouchViewScaleNotOther(listener: OnCustomClickListener) =
            setOnCustomTouchViewScaleNotOther(this, listener)
    }
}
