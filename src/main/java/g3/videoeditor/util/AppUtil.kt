/*
 * Stateless helpers for screen size, time and path formatting, and for converting between slider
 * percentages and value ranges.
 */
package g3.videoeditor.util

import android.app.Activity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

object AppUtil {
    /** The colour palette of the text panels (hex without '#'). */
    val listColor = arrayOf(
        "FFFFFF", "000000", "F44336", "E91E63", "9C27B0", "3F51B5", "2196F3", "00BCD4",
        "4CAF50", "8BC34A", "FFEB3B", "FF9800", "795548", "9E9E9E"
    )

    /**
     * Sizes are in pixels, read from the activity's display metrics.
     */
    fun getWidthScreen(activity: Activity) = activity.resources.displayMetrics.widthPixels

    fun getHeightScreen(activity: Activity) = activity.resources.displayMetrics.heightPixels

    /** 75 gives "01:15". */
    fun formatSeconds(seconds: Int) = String.format("%02d:%02d", seconds / 60, seconds % 60)

    fun getData_yyyy_MM_dd_hh_mm_ss(time: Long): String = SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault()).format(Date(time))

    /** A template's file named relative to its folder. */
    fun getFullPath(pathFolder: String, path: String) = "$pathFolder/$path"

    /**
     * For example, 0.4 in -0.2..1 gives 50. Results are clamped to 0..100, and min must differ
     * from max.
     */
    fun valueToPercentageInRange(value: Float, min: Float, max: Float): Int =
        ((value - min) * 100f / (max - min)).roundToInt().coerceIn(0, 100)

    /** round: whole values only. */
    fun percentageToValueInRange(percent: Int, min: Float, max: Float, round: Boolean): Float {
        // Percent is not clamped. For example, 50 in 0..25 gives 12.5, or 13 when rounded.
        val value = min + (max - min) * percent / 100f
        return if (round) value.roundToInt().toFloat() else value
    }
}
