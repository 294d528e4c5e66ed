/*
 * Draws a horizontal track with a highlighted range and two handles, and lets a drag move either
 * handle in whole steps of 0..duration. setDuration resets the range to the whole track, and
 * setTimeGif sets it directly. Both clamp so that 0 <= start <= end <= duration always holds. A
 * touch picks which handle to move on ACTION_DOWN; every touch event after that moves that handle
 * and notifies both listeners.
 */
package g3.gifphoto.view.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A time line of `duration` steps with a start and an end handle. Dragging a handle reports the
 * new start or end to OnSetTimeOfStickerListener and the range to OnTrimTimeLineListener.
 */
class G3GifModuleListPhotovideogifCustomTimeLineTrimView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {
    interface OnSetTimeOfStickerListener {
        fun onChangeStart(seconds: Float)
        fun onChangeEnd(seconds: Float)
    }

    interface OnTrimTimeLineListener {
        fun onTrimTimeLine(start: Int, end: Int)
    }

    private var duration = 1
    var start = 0
        private set
    var end = 1
        private set
    private var dragStart = true
    private var timeListener: OnSetTimeOfStickerListener? = null
    private var trimListener: OnTrimTimeLineListener? = null
    private val paintLine = Paint().apply { color = Color.GRAY }
    private val paintRange = Paint().apply { color = Color.parseColor("#31D8FF") }
    private val paintHandle = Paint().apply { color = Color.WHITE }

    fun setDuration(value: Int) {
        duration = value.coerceAtLeast(1)
        setTimeGif(0, duration)
    }

    fun setTimeGif(startValue: Int, endValue: Int) {
        start = startValue.coerceIn(0, duration)
        end = endValue.coerceIn(start, duration)
        invalidate()
    }

    fun setOnSetTimeOfStickerListener(listener: OnSetTimeOfStickerListener) {
        timeListener = listener
    }

    fun setOnTrimListener(listener: OnTrimTimeLineListener) {
        trimListener = listener
    }

    /**
     * Maps a step to a pixel inside the padding: with width 200, no padding and duration 10, step
     * 5 gives x 100.
     */
    private fun xOf(value: Int) = paddingLeft + (width - paddingLeft - paddingRight) * value / duration.toFloat()

    override fun onDraw(canvas: Canvas) {
        val h = height.toFloat()
        canvas.drawRect(xOf(0), h / 3, xOf(duration), h * 2 / 3, paintLine)
        canvas.drawRect(xOf(start), h / 3, xOf(end), h * 2 / 3, paintRange)
        canvas.drawRect(xOf(start) - 6, 0f, xOf(start) + 6, h, paintHandle)
        canvas.drawRect(xOf(end) - 6, 0f, xOf(end) + 6, h, paintHandle)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val inner = (width - paddingLeft - paddingRight).coerceAtLeast(1)
        // Rounds to the nearest step: with the same sizes, x 57 gives 2.85 and so step 3; touches
        // past either end clamp to 0 or duration.
        val value = Math.round((event.x - paddingLeft) * duration / inner).coerceIn(0, duration)
        if (event.action == MotionEvent.ACTION_DOWN) {
            // The nearer handle is taken, ties go to start, and a touch right of end always takes
            // end: with start 2 and end 5, a touch at 3 takes start.
            dragStart = Math.abs(value - start) <= Math.abs(value - end) && value <= end
        }
        if (dragStart) {
            setTimeGif(value.coerceAtMost(end), end)
            timeListener?.onChangeStart(start.toFloat())
        } else {
            setTimeGif(start, value)
            timeListener?.onChangeEnd(end.toFloat())
        }
        trimListener?.onTrimTimeLine(start, end)
        // Consuming every event keeps the move and up events of the gesture coming to this view.
        return true
    }
}
