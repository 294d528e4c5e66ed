/*
 * Draws an orange bar from the left edge whose width is the given share of the view's width.
 * setPercentage clamps the value to 0..100 and redraws, so at 40 on a 500px view the bar is 200px
 * wide.
 */
package g3.videov2.module.uihome.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A horizontal bar filled to a percentage (0..100). */
class ProgressBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint().apply { color = Color.rgb(255, 152, 0) }
    var percentage = 0f
        private set

    fun setPercentage(value: Float) {
        percentage = value.coerceIn(0f, 100f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(0f, 0f, width * percentage / 100f, height.toFloat(), paint)
    }
}
