/*
 * Bitmap helpers for the brush views: turning a Drawable into a Bitmap, scaling, finding a
 * vector's angle and tinting with a colour.
 */
package g3.module.brush.ui.customview

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

object BitmapUtils {

    fun drawableToBitmap(drawable: Drawable): Bitmap {
        // Returns the drawable's own bitmap, not a copy, so changes to it show in the drawable.
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        // Drawables with no intrinsic size, such as plain colours reporting -1, get a 1-pixel
        // side.
        val w = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
        val h = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, w, h)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Non-positive sizes give null instead of reaching createScaledBitmap.
     */
    fun getResizedBitmap(bitmap: Bitmap, newWidth: Int, newHeight: Int): Bitmap? =
        if (newWidth <= 0 || newHeight <= 0) null
        else Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)

    // Angle of the vector (x, y) in degrees, 0..360, counted anticlockwise from the x axis.
    fun computeAngle(x: Float, y: Float): Double {
        val angle = Math.toDegrees(Math.atan2(y.toDouble(), x.toDouble()))
        // atan2 gives -180..180, and negatives are shifted up: (0, -1) gives -90 and so 270.
        return if (angle < 0) angle + 360 else angle
    }

    // The bitmap tinted by the colour ("#RRGGBB"): white keeps it as it is; alpha is kept.
    fun changeBitmapColor(bitmap: Bitmap, color: String): Bitmap? {
        val result = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val paint = Paint()
        // MULTIPLY scales each channel: a grey of 128 tinted with "#FF0000" becomes 128, 0, 0.
        paint.colorFilter = PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY)
        Canvas(result).drawBitmap(bitmap, 0f, 0f, paint)
        return result
    }
}
