/*
 * Maps blend-mode names given as text onto Android PorterDuff.Mode values, and also holds a
 * language code constant and a shared, nullable color list. getMode tests the name constants in a
 * fixed order and returns the first mode whose name appears anywhere in the input. Because of
 * this, a decorated or prefixed mode name still resolves.
 */
package g3.module.gifmodulefilter_new.utils

import android.graphics.PorterDuff

object GifUtilsFilterNew {
    private const val ADD = "ADD"
    private const val CLEAR = "CLEAR"
    private const val DARKEN = "DARKEN"
    private const val DST = "DST"
    private const val DST_ATOP = "DST_ATOP"
    private const val DST_IN = "DST_IN"
    private const val DST_OUT = "DST_OUT"
    private const val DST_OVER = "DST_OVER"
    private const val LIGHTEN = "LIGHTEN"
    private const val MULTIPLY = "MULTIPLY"
    private const val OVERLAY = "OVERLAY"
    private const val SCREEN = "SCREEN"
    private const val SRC = "SRC"
    private const val SRC_ATOP = "SRC_ATOP"
    private const val SRC_IN = "SRC_IN"
    private const val SRC_OUT = "SRC_OUT"
    private const val SRC_OVER = "SRC_OVER"
    private const val XOR = "XOR"

    // Longer names are matched before their prefixes (e.g. DST_IN before DST)
    fun getMode(mode: String): PorterDuff.Mode = when {
        // Matching is case-sensitive. For example, "SRC_IN" fails every test down to SRC_ATOP and
        // stops at SRC_IN, while "multiply" matches nothing and falls to XOR.
        mode.contains(ADD) -> PorterDuff.Mode.ADD
        mode.contains(CLEAR) -> PorterDuff.Mode.CLEAR
        mode.contains(DARKEN) -> PorterDuff.Mode.DARKEN
        mode.contains(DST_ATOP) -> PorterDuff.Mode.DST_ATOP
        mode.contains(DST_IN) -> PorterDuff.Mode.DST_IN
        mode.contains(DST_OUT) -> PorterDuff.Mode.DST_OUT
        mode.contains(DST_OVER) -> PorterDuff.Mode.DST_OVER
        mode.contains(DST) -> PorterDuff.Mode.DST
        mode.contains(LIGHTEN) -> PorterDuff.Mode.LIGHTEN
        mode.contains(MULTIPLY) -> PorterDuff.Mode.MULTIPLY
        mode.contains(OVERLAY) -> PorterDuff.Mode.OVERLAY
        mode.contains(OVERLAY) -> PorterDuff.Mode.OVERLAY
        mode.contains(SCREEN) -> PorterDuff.Mode.SCREEN
        mode.contains(SRC_ATOP) -> PorterDuff.Mode.SRC_ATOP
        mode.contains(SRC_IN) -> PorterDuff.Mode.SRC_IN
        mode.contains(SRC_OUT) -> PorterDuff.Mode.SRC_OUT
        mode.contains(SRC_OVER) -> PorterDuff.Mode.SRC_OVER
        mode.contains(SRC) -> PorterDuff.Mode.SRC
        else -> PorterDuff.Mode.XOR
    }

    const val LANGUAGE_VI = "vi"

    /**
     * This is process-wide mutable state on the singleton, and it stays null until some caller
     * assigns a list.
     */
    var listColorItem: ArrayList<Int>? = null
}
