// Stand-in for the maker's private library lib.mylibutils (not served): press animations (scale or fade) that report the click.
package lib.mylibutils

import android.view.View
import mylibsutil.util.TouchAnim

class UtilLibAnimKotlin {
    companion object {
        @JvmStatic
        fun setOnCustomTouchViewScaleNotOther(view: View?, listener: OnCustomClickListener) {
            if (view != null) TouchAnim.attach(view, true) { v, e -> listener.OnCustomClick(v, e) }
        }

        @JvmStatic
        fun setOnCustomTouchViewScale(view: View?, listener: OnCustomClickListener) {
            if (view != null) TouchAnim.attach(view, true) { v, e -> listener.OnCustomClick(v, e) }
        }

        @JvmStatic
        fun setOnCustomTouchViewAlphaNotOther(view: View?, listener: OnCustomClickListener) {
            if (view != null) TouchAnim.attach(view, false) { v, e -> listener.OnCustomClick(v, e) }
        }

        @JvmName("setOnCustomTouchViewScaleNotOtherExt")
        fun View.setOnCustomTouchViewScaleNotOther(listener: OnCustomClickListener) =
            setOnCustomTouchViewScaleNotOther(this, listener)
    }
}
