/*
 * Maps progress to a hue at full saturation and value. The listener reports the colour on every
 * progress change, whether the user or code made it.
 */
package g3.version2.customview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.SeekBar

/** A hue bar: the progress picks a colour. */
class CustomSeekBar(context: Context, attrs: AttributeSet?) : SeekBar(context, attrs) {
    interface OnColorChangeListener {
        fun onColorChangeListener(color: Int)
    }

    /**
     * Dividing by max + 1 keeps the top of the bar below 360, away from the red at 0: with max
     * 100, progress 50 gives a hue of about 178.
     */
    val color get() = Color.HSVToColor(floatArrayOf(progress * 360f / (max + 1), 1f, 1f))

    fun setOnColorChangeListener(listener: OnColorChangeListener) {
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) = listener.onColorChangeListener(color)
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }
}
