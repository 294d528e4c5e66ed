/*
 * Custom view that fills a dark track from the left with a purple bar, in proportion to a 0..100
 * percentage.
 */
package g3.videoeditor.popup.archiveprogressbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A bar filled to a percentage. */
class ProgressBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint().apply { color = Color.parseColor("#DF4EE9") }
    private var percentage = 0

    fun setPercentage(percentage: Int) {
        this.percentage = percentage.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(Color.parseColor("#4A2A5E"))
        // For example, 40 percent on a 200 px view ends the fill at x = 80. Input outside 0..100
        // has already been clamped by setPercentage.
        canvas.drawRect(0f, 0f, width * percentage / 100f, height.toFloat(), paint)
    }
}
