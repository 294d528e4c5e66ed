package g3.bip.screenrecordermodule.utils

import android.util.DisplayMetrics

import com.orhanobut.hawk.Hawk

import kotlin.math.roundToInt

object ScreenRecordingUtils {

    fun <T> getValue(key: String, defaultValue: T): T {
        return Hawk.get(key, defaultValue)
    }

    /**
     * Height over width of the real display.
     */
    fun getAspectRatio(metrics: DisplayMetrics): Double {
        return metrics.heightPixels.toDouble() / metrics.widthPixels
    }

    /**
     * The height that keeps the screen's ratio for the given width, rounded to the nearest even number as the encoder
     * needs.
     */
    fun calculateClosestHeight(width: Int, aspectRatio: Double): Int {
        return (width * aspectRatio / 2).roundToInt() * 2
    }
}
