/*
 * Maps two whole-second times onto the view's width and draws them as a box with vertical edges. A
 * touch moves the nearer edge and the pair is reported when the finger lifts. setDuration resets
 * the window to the whole clip; until it is called the window spans 0..1.
 */
package g3.videov2.module.toolsvideo.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** Trim window over the thumbnail strip: two handles in whole seconds, dragged by touch. */
class CustomTimeLineImageTrimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    interface OnSetTimeOfStickerListener {
        fun setTimeOfSticker(timeStart: Int, timeEnd: Int)
    }

    /**
     * Never below 1, so the divisions in onDraw and onTouchEvent cannot divide by zero; both
     * handles stay within 0..duration with start never after end.
     */
    private var duration = 1
    private var timeStart = 0
    private var timeEnd = 1
    private var listener: OnSetTimeOfStickerListener? = null
    private val paint = Paint().apply { color = Color.YELLOW; strokeWidth = 6f }

    fun setDuration(seconds: Int) {
        duration = maxOf(1, seconds)
        timeStart = 0
        timeEnd = duration
        invalidate()
    }

    fun setOnSetTimeOfStickerListener(l: OnSetTimeOfStickerListener) {
        listener = l
    }

    override fun onDraw(canvas: Canvas) {
        val xs = width * timeStart / duration.toFloat()
        val xe = width * timeEnd / duration.toFloat()
        canvas.drawLine(xs, 0f, xs, height.toFloat(), paint)
        canvas.drawLine(xe, 0f, xe, height.toFloat(), paint)
        canvas.drawLine(xs, 0f, xe, 0f, paint)
        canvas.drawLine(xs, height.toFloat(), xe, height.toFloat(), paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (width == 0) return false
        // Turns x into the nearest whole second: width 600, duration 30 and x 410 give round(410 *
        // 30 / 600) = round(20.5) = 21, and on a tie in distance the start handle moves.
        val t = Math.round(event.x.coerceIn(0f, width.toFloat()) * duration / width)
        // the nearer handle follows the finger
        if (Math.abs(t - timeStart) <= Math.abs(t - timeEnd)) timeStart = minOf(t, timeEnd) else timeEnd = maxOf(t, timeStart)
        invalidate()
        // Only ACTION_UP reports, so down and move events just redraw.
        if (event.action == MotionEvent.ACTION_UP) listener?.setTimeOfSticker(timeStart, timeEnd)
        return true
    }
}
