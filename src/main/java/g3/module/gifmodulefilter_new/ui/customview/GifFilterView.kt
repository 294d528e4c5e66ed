/*
 * Draws a base bitmap and, on top of it, a filter bitmap blended with a PorterDuff mode at an
 * adjustable alpha, and can export what it draws as a new bitmap. When a ratio is set, onMeasure
 * fits the view inside the size given by setSizeView while keeping that width-to-height ratio. It
 * then scales the base bitmap once to the measured size and rescales the filter to a square.
 * setBitmapOrigin must run before setFilterBitmap is called with a non-null bitmap, because the
 * filter is sized from the base bitmap. The blend mode exists only after setFilterBitmap has run.
 */
package g3.module.gifmodulefilter_new.ui.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.util.Log
import android.view.View

import g3.module.gifmodulefilter_new.utils.GifUtilsFilterNew

import kotlin.math.roundToInt

class GifFilterView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var withView = 0f
    private var heightView = 0f
    private var ratio = 0f
    private var matrixOrigin = Matrix()
    private var matrixFilter = Matrix()
    private var paintDraw: Paint = Paint()
    private var bitmapOrigin: Bitmap? = null
    private var bitmapFilter: Bitmap? = null
    private lateinit var modeDraw: PorterDuff.Mode
    private var isReSize = false
    private var newWidth = 0
    private var newHeight = 0
    /**
     * Alpha for the filter layer in the 0–255 range, set from a 0–100 progress value.
     */
    private var progressFilter = 77

    init {
        matrixOrigin.setTranslate(0f, 0f)
    }

    fun setSizeView(with: Float, height: Float) {
        withView = with
        heightView = height
        requestLayout()
    }

    fun setRatio(ratio: Float) {
        this.ratio = ratio
        requestLayout()
    }

    fun setBitmapOrigin(bitmap: Bitmap) {
        isReSize = false
        bitmapOrigin = bitmap
        invalidate()
        requestLayout()
    }

    fun setOpacityFilterBitmap(progress: Int) {
        // Maps 0–100 to 0–255: 50 gives (127.5).toInt() = 127, and 100 gives 255.
        progressFilter = (progress * 2.55).toInt()
        invalidate()
    }

    fun setFilterBitmap(mode: String, bitmap: Bitmap?) {
        modeDraw = GifUtilsFilterNew.getMode(mode)

        if (bitmap != null) {
            // The filter is scaled to a square whose side is the base's longer side. For a 400×300
            // base, the filter is 400×400 and the translate is (0, -50), so it overhangs the short
            // side equally.
            val size = if (bitmapOrigin!!.width > bitmapOrigin!!.height)
                getResizedBitmap(bitmap, bitmapOrigin!!.width, bitmapOrigin!!.width)!!
            else
                getResizedBitmap(bitmap, bitmapOrigin!!.height, bitmapOrigin!!.height)!!
            bitmapFilter = size

            val moveX = (bitmapOrigin!!.width - bitmapFilter!!.width) / 2f
            val moveY = (bitmapOrigin!!.height - bitmapFilter!!.height) / 2f
            matrixFilter.setTranslate(moveX, moveY)
        } else {
            bitmapFilter = null
        }
        invalidate()
    }

    /**
     * Draws the background, if there is one, and then the view's own drawing into a new ARGB_8888
     * bitmap of the current view size. It must run after layout, because createBitmap rejects a
     * zero width or height.
     */
    fun saveCanvasToBitmap(): Bitmap {
        val b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(b)
        val bgDrawable = this.background
        if (bgDrawable != null) {
            bgDrawable.draw(canvas)
        } else {
            canvas.drawColor(Color.TRANSPARENT)
        }
        draw(canvas)
        return b
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (ratio != 0f) {
            // get the available inner width and height
            val withView = withView.toInt()
            val heightView = heightView.toInt()
            Log.e("onMeasureFilter", "ratio = $ratio")
            // if the original image is wider, keep its width and shrink its height
            if (withView / ratio < heightView) {
                newWidth = withView
                newHeight = (withView / ratio).roundToInt()
                // if not, keep its height and shrink its width
            } else {
                newHeight = heightView
                newWidth = (heightView * ratio).roundToInt()
            }

            super.onMeasure(
                MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY)
            )

            bitmapOrigin?.let {
                // onMeasure can run many times, so isReSize limits the scaling to once per
                // setBitmapOrigin; setBitmapOrigin resets the flag.
                if (!isReSize) {
                    bitmapOrigin = getResizedBitmap(it, newHeight, newWidth)
                    isReSize = true
                    // A filter set before this resize is rescaled to the new longer side and
                    // recentred, matching setFilterBitmap.
                    bitmapFilter?.let { filter ->
                        val origin = bitmapOrigin!!
                        val side = maxOf(origin.width, origin.height)
                        bitmapFilter = getResizedBitmap(filter, side, side)
                        matrixFilter.setTranslate((origin.width - side) / 2f, (origin.height - side) / 2f)
                    }
                    Log.e("onMeasureFilter", "isReSize = $isReSize")
                    Log.e("onMeasureFilter", "newWidth = $newWidth")
                    Log.e("onMeasureFilter", "newHeight = $newHeight")
                }
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        bitmapOrigin?.let {
            // The base is drawn with a fresh default Paint, so the filter's alpha and xfermode do
            // not touch it.
            canvas?.drawBitmap(it, matrixOrigin, Paint())
        }
        bitmapFilter?.let {
            paintDraw.alpha = progressFilter
            // The xfermode blends the filter pixels with the base already drawn on the canvas.
            paintDraw.xfermode = PorterDuffXfermode(modeDraw)
            canvas?.drawBitmap(
                it, matrixFilter, paintDraw
            )
        }
    }

    /**
     * Scales x and y by separate factors, so the aspect ratio is kept only when the targets match
     * it. A null input returns null, and a non-positive target returns the input unchanged. Note
     * that the parameters take height before width.
     */
    private fun getResizedBitmap(bm: Bitmap?, newHeight: Int, newWidth: Int): Bitmap? {
        if (bm == null) {
            return null
        }
        if (newHeight <= 0 || newWidth <= 0) {
            return bm
        }
        val width = bm.width
        val height = bm.height
        val matrix = Matrix()
        // RESIZE THE BIT MAP
        matrix.postScale(newWidth.toFloat() / width, newHeight.toFloat() / height)
        // "RECREATE" THE NEW BITMAP
        return Bitmap.createBitmap(
            bm, 0, 0, width, height, matrix, true
        )
    }
}
