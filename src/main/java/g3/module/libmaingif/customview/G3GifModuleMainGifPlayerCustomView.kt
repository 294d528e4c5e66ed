/*
 * Previews and exports GIF frames by fitting each source bitmap into a crop area with its own
 * matrix, drawing it through a color-adjustment paint, then layering an optional filter bitmap,
 * brush and frame on top. Each layer appears only while the frame index is inside that layer's
 * [start, end) range. setBitmapOrigin builds the per-frame lists that onMeasure, onDraw and
 * createBitmap all index by frame position, so it has to run before frames can show. The preview
 * draws one frame chosen by setBitmapAtIndex and hands stickers to the callback. createBitmap
 * renders every trimmed frame offscreen, with stickers, into separate copies.
 */
package g3.module.libmaingif.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.View

import com.xiaopo.flying.sticker.Sticker

import g3.module.gifmodulefilter_new.utils.GifUtilsFilterNew
import g3.module.libmaingif.appinterface.IDrawSticker
import g3.module.libmaingif.entities.MainGifBitmapPhotoModel

import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin

class G3GifModuleMainGifPlayerCustomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : View(context, attrs) {

    /**
     * Called at the end of onDraw with the current frame index, after all other layers, so
     * stickers in the preview are drawn on top by the callback's owner.
     */
    private var mCallbackDrawSticker: IDrawSticker? = null
    /**
     * Trim range of frame indices: start is inclusive and end is exclusive, as both onDraw and the
     * until loop in createBitmap treat it.
     */
    private var mStartPositionTrimGif: Int = 0
    private var mEndPositionTrimGif: Int = 0
    /**
     * The next three lists run in parallel: index i in the matrix and scale lists belongs to frame
     * i of this list.
     */
    private var mListBmOrigin = arrayListOf<MainGifBitmapPhotoModel>()
    private var mListMatrixPhoto = arrayListOf<Matrix>()
    private var mListScalePhoto = arrayListOf<DataScale>()
    /**
     * Holds the ColorMatrixColorFilter from setAdjustmentFull and is used only for the source
     * frames, so overlays keep their own colors.
     */
    private var mPaintAdjustment = Paint()
    private var mCurrentBitmapPosition = 0
    /**
     * Only its size is read, in onMeasure, to center the brush and frame layers, which are drawn
     * at the original view size.
     */
    private lateinit var mBitmapCrop: Bitmap
    private var mMatrixCrop = Matrix()
    /**
     * Unscaled filter copy; the scaled bitmap below is the one actually drawn.
     */
    private var mBmFilter: Bitmap? = null
    private var mBmFrame: Bitmap? = null
    private var mBmBrush: Bitmap? = null
    /**
     * Each start/end pair below is a [start, end) frame range deciding on which frames the filter,
     * frame or brush layer shows.
     */
    private var mStartShowFilter: Int = 0
    private var mEndShowFilter: Int = 0
    private var mStartShowFrame: Int = 0
    private var mEndShowFrame: Int = 0
    private var mStartShowBrush: Int = 0
    private var mEndShowBrush: Int = 0
    private var mModeDraw: PorterDuff.Mode? = null
    private var mBmFilterScale: Bitmap? = null
    private var mHeightScreen: Int = 0
    private var mWidthScreen: Int = 0
    /**
     * Alpha for the filter layer on a 0..255 scale, converted from a 0..100 opacity.
     */
    private var mOpacityFilter: Int = 77
    private var mPaintDraw = Paint()
    private var mMatrixFilter = Matrix()
    private var mValueBrightness: Float = 50f
    private var mValueContrast: Float = 1f
    private var mValueHue: Int = 100
    private var mValueSaturation: Int = 100
    private var mValueExposure: Double = 0.0
    private var mListBmFilterCrop = arrayListOf<Bitmap?>()
    /**
     * Size of the crop area, used both as the view's measured size and as the export bitmap size;
     * both zero makes onMeasure fall back to default measuring.
     */
    private var mNewWidthCrop: Int = 0
    private var mNewHeightCrop: Int = 0

    /**
     * Per-frame x and y scale factors from getScale, kept so onMeasure can rebuild matrices
     * without recomputing the fit.
     */
    class DataScale(var mScaleW: Float, var mScaleH: Float)

    init {
        mMatrixCrop.setTranslate(0f, 0f)
    }

    fun setCallbackDrawSticker(callback: IDrawSticker?) {
        mCallbackDrawSticker = callback
    }

    fun setBitmapOrigin(
        listBmOrigin: ArrayList<MainGifBitmapPhotoModel>, width: Int, height: Int, widthCrop: Int, heightCrop: Int
    ) {
        mBitmapCrop = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // Both crop sizes zero means no crop, so the full width and height become the crop area.
        if (widthCrop == 0 && heightCrop == 0) {
            mNewWidthCrop = width
            mNewHeightCrop = height
        } else {
            mNewWidthCrop = widthCrop
            mNewHeightCrop = heightCrop
        }
        mWidthScreen = width
        mHeightScreen = height
        mListBmOrigin.clear()
        mListBmOrigin.addAll(listBmOrigin)
        mListMatrixPhoto.clear()
        mListScalePhoto.clear()
        mListBmFilterCrop.clear()

        mListBmOrigin.forEach { item ->
            mListBmFilterCrop.add(null)
            // Every model must carry a non-null bitmap, or this throws.
            val bitmap = item.bitmap!!
            val (scaleW, scaleH) = getScale(mNewWidthCrop, mNewHeightCrop, bitmap.width * 1f, bitmap.height * 1f)
            val matrix = Matrix()
            matrix.setTranslate(0f, 0f)
            matrix.postScale(scaleW, scaleH)
            // Centers the fitted frame. For example a 1000x1000 crop and a 500x250 bitmap give
            // scale 2 on both axes, x = 0 and y = (1000 - 500) / 2 = 250.
            val x = (mNewWidthCrop - bitmap.width * scaleW) / 2
            val y = (mNewHeightCrop - bitmap.height * scaleH) / 2
            matrix.postTranslate(x, y)
            mListMatrixPhoto.add(matrix)
            mListScalePhoto.add(DataScale(scaleW, scaleH))
        }

        // A new frame list resets the trim to the whole list and rewinds playback to its first
        // frame.
        mStartPositionTrimGif = 0
        mEndPositionTrimGif = mListBmOrigin.size
        mCurrentBitmapPosition = mStartPositionTrimGif
        invalidate()
    }

    // Scale factors that fit the bitmap inside the given size while keeping its aspect ratio
    private fun getScale(
        widthScale: Int, heightScale: Int, bmWidth: Float, bmHeight: Float
    ): Pair<Float, Float> {
        var sizeWScale = widthScale.toFloat()
        val sizeHScale = heightScale.toFloat()

        // Tries fitting to the full width first; if the height that results is too tall, shrinks
        // the width by the same ratio. For a 1000x500 box and a 400x400 bitmap: height 1000 > 500,
        // so width becomes 500 and both scales are 1.25.
        var hAfterScale = bmHeight * sizeWScale / bmWidth
        if (hAfterScale > sizeHScale) {
            sizeWScale *= sizeHScale / hAfterScale
            hAfterScale = sizeHScale
        }

        val scaleWResult = sizeWScale / bmWidth
        val scaleHResult = hAfterScale / bmHeight
        return Pair(scaleWResult, scaleHResult)
    }

    /**
     * The index is not range-checked here; onDraw simply draws nothing outside the trim range.
     */
    fun setBitmapAtIndex(pos: Int) {
        mCurrentBitmapPosition = pos
        invalidate()
    }

    fun getCurrentBitmapPosition() = mCurrentBitmapPosition

    fun isFinishPreview(): Boolean {
        // The last frame shown is end - 1 because the trim end is exclusive.
        return mCurrentBitmapPosition == mEndPositionTrimGif - 1
    }

    fun resetCurrentPos() {
        mCurrentBitmapPosition = mStartPositionTrimGif
        // Goes through setBitmapAtIndex so the rewind also triggers a redraw.
        setBitmapAtIndex(mCurrentBitmapPosition)
    }

    private var isCrop = false

    /**
     * requestLayout makes onMeasure rebuild the frame matrices for the new crop size with the
     * existing scales, so frames are recentered but not refitted.
     */
    fun setSizeViewCrop(width: Int, height: Int) {
        isCrop = true
        mNewWidthCrop = width
        mNewHeightCrop = height

        if (mBmFilter != null) {
            // The filter is rescaled here to the original view size, not to the new crop size.
            mBmFilterScale = Bitmap.createScaledBitmap(mBmFilter!!, mWidthScreen, mHeightScreen, false)
        } else {
            mBmFilterScale = null
        }
        mListBmFilterCrop.clear()
        repeat(mListBmOrigin.size) {
            mListBmFilterCrop.add(null)
        }
        requestLayout()
    }

    /**
     * Does not invalidate; the caller must request a redraw to see the new start frame.
     */
    fun setPositionTrimGif(start: Int, end: Int) {
        mCurrentBitmapPosition = start
        mStartPositionTrimGif = start
        mEndPositionTrimGif = end
    }

    fun setBitmapFilter(bitmap: Bitmap?, mode: String, opacity: Int) {
        if (bitmap != null) {
            // The blend mode name is resolved by GifUtilsFilterNew.getMode and later applied as
            // the filter paint's xfermode.
            mModeDraw = GifUtilsFilterNew.getMode(mode)
            mBmFilter = bitmap.copy(bitmap.config, true)
            // Scaled to the current crop size. The onDraw and createBitmap matrices then stretch
            // it to cover exactly the fitted frame rectangle.
            mBmFilterScale =
                Bitmap.createScaledBitmap(mBmFilter!!, mNewWidthCrop, mNewHeightCrop, false)
            mListBmFilterCrop.clear()
            repeat(mListBmOrigin.size) {
                mListBmFilterCrop.add(null)
            }
            // Opacity is a percentage: 100 gives 255 and 50 gives 127 after truncation.
            mOpacityFilter = (opacity * 2.55).toInt()
        } else {
            // A null bitmap removes the filter layer but keeps the last mode and opacity.
            mBmFilterScale = null
            mBmFilter = null
        }
        invalidate()
    }

    fun setFilterOpacity(opacity: Int) {
        mOpacityFilter = (opacity * 2.55).toInt()
        invalidate()
    }

    /**
     * Like the other range setters without a bitmap, this does not invalidate.
     */
    fun setStartEndShowFilter(start: Int, end: Int) {
        mStartShowFilter = start
        mEndShowFilter = end
    }

    fun setBitmapFrame(bitmap: Bitmap?, start: Int, end: Int) {
        this.mBmFrame = bitmap
        mStartShowFrame = start
        mEndShowFrame = end
        invalidate()
    }

    fun setBitmapBrush(bitmap: Bitmap?) {
        this.mBmBrush = bitmap
        invalidate()
    }

    fun setStartEndShowBrush(start: Int, end: Int) {
        mStartShowBrush = start
        mEndShowBrush = end
    }

    fun setAdjustmentFull(
        brightness: Float, contrast: Double, exposure: Double, hue: Int, saturation: Int
    ) {
        mValueContrast = contrast.toFloat()
        // Brightness 50 is neutral. 100 maps to an offset of +255 and 0 to -255, added to each
        // color channel.
        mValueBrightness = (brightness - 50) * 2.55f * 2
        mValueExposure = exposure
        mValueHue = hue
        mValueSaturation = saturation

        val matrix = ColorMatrix()

        val cMatrix = ColorMatrix()
        cMatrix.set(
            floatArrayOf(
                mValueContrast, 0f, 0f, 0f, mValueBrightness,
                0f, mValueContrast, 0f, 0f, mValueBrightness,
                0f, 0f, mValueContrast, 0f, mValueBrightness,
                0f, 0f, 0f, 1f, 0f
            )
        )

        // Exposure is in stops: 1 doubles every channel, -1 halves it, and 0 leaves it unchanged.
        val exposureValue = 2.0.pow(mValueExposure).toFloat()
        val eMatrix = ColorMatrix()
        eMatrix.set(
            floatArrayOf(
                exposureValue, 0f, 0f, 0f, 0f,
                0f, exposureValue, 0f, 0f, 0f,
                0f, 0f, exposureValue, 0f, 0f,
                0f, 0f, 0f, 1f, 0f
            )
        )

        // Hue 100 gives a full 2π turn, where cos is 1 and sin is 0, so the hue matrix becomes
        // identity. Hue 50 rotates by π.
        val radian = mValueHue * Math.PI / 50
        val cosVal = cos(radian).toFloat()
        val sinVal = sin(radian).toFloat()
        val lumR = 0.213f
        val lumG = 0.715f
        val lumB = 0.072f
        val hMatrix = ColorMatrix()
        hMatrix.set(
            floatArrayOf(
                lumR + cosVal * (1 - lumR) + sinVal * -lumR,
                lumG + cosVal * -lumG + sinVal * -lumG,
                lumB + cosVal * -lumB + sinVal * (1 - lumB),
                0f,
                0f,
                lumR + cosVal * -lumR + sinVal * 0.143f,
                lumG + cosVal * (1 - lumG) + sinVal * 0.140f,
                lumB + cosVal * -lumB + sinVal * -0.283f,
                0f,
                0f,
                lumR + cosVal * -lumR + sinVal * -(1 - lumR),
                lumG + cosVal * -lumG + sinVal * lumG,
                lumB + cosVal * (1 - lumB) + sinVal * lumB,
                0f,
                0f,
                0f,
                0f,
                0f,
                1f,
                0f,
                0f,
                0f,
                0f,
                0f,
                1f
            )
        )

        val sMatrix = ColorMatrix()
        // Saturation is a percentage: 100 keeps colors and 0 gives grayscale.
        sMatrix.setSaturation(mValueSaturation / 100f)
        // Starting from identity, each postConcat applies its matrix after the previous ones, so
        // the order is hue, then contrast and brightness, then exposure, then saturation.
        matrix.postConcat(hMatrix)
        matrix.postConcat(cMatrix)
        matrix.postConcat(eMatrix)
        matrix.postConcat(sMatrix)

        mPaintAdjustment.colorFilter = ColorMatrixColorFilter(matrix)
        invalidate()
    }

    fun invalidateView() {
        invalidate()
    }

    /**
     * Returns one bitmap per trimmed frame at crop size, or an empty list when no frames are
     * loaded. process receives progress from 0 to 20.
     */
    fun createBitmap(
        stickers: List<Sticker>, colorBg: String, process: (Int) -> Unit
    ): ArrayList<Bitmap> {

        val listBitmapCrop = arrayListOf<Bitmap>()
        // A single work bitmap is reused for all frames; each result is a mutable copy of it.
        val bitmap = Bitmap.createBitmap(mNewWidthCrop, mNewHeightCrop, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        if (mListBmOrigin.size > 0) {
            for (i in mStartPositionTrimGif until mEndPositionTrimGif) {
                System.gc()
                // colorBg is parsed on every frame, and Color.parseColor throws
                // IllegalArgumentException for a string it cannot read.
                canvas.drawColor(Color.parseColor(colorBg))
                val image = mListBmOrigin[i].bitmap!!
                canvas.drawBitmap(image, mListMatrixPhoto[i], mPaintAdjustment)

                if (mStartShowFilter <= i && mEndShowFilter > i && mBmFilterScale != null) {
                    // Scales the filter so it covers the same rectangle as the fitted frame. For a
                    // frame shown at 1000x500 in a 1000x1000 crop with a 1000x1000 filter, the
                    // scales are 1 and 0.5 and y = 250.
                    val scaleW =
                        mListBmOrigin[i].bitmap!!.width * mListScalePhoto[i].mScaleW / (mBmFilterScale!!.width * 1f)
                    val scaleH =
                        mListBmOrigin[i].bitmap!!.height * mListScalePhoto[i].mScaleH / (mBmFilterScale!!.height * 1f)
                    val matrix = Matrix()
                    matrix.setTranslate(0f, 0f)
                    matrix.postScale(scaleW, scaleH)
                    val x = (mNewWidthCrop * 1f - mBmFilterScale!!.width * scaleW) / 2
                    val y = (mNewHeightCrop * 1f - mBmFilterScale!!.height * scaleH) / 2
                    matrix.postTranslate(x, y)
                    mPaintDraw.alpha = mOpacityFilter
                    mPaintDraw.xfermode = PorterDuffXfermode(mModeDraw)
                    canvas.drawBitmap(mBmFilterScale!!, matrix, mPaintDraw)
                }

                if (stickers.isNotEmpty()) {
                    stickers.forEach {
                        // Unlike the preview, stickers are drawn here directly with their own
                        // matrices. Each sticker's drawable must be a BitmapDrawable or the cast
                        // throws ClassCastException.
                        if (it.gifStartShowSticker <= i && it.gifEndShowSticker > i) {
                            canvas.drawBitmap(
                                (it.drawable as BitmapDrawable).bitmap, it.matrix, Paint()
                            )
                        }
                    }
                }

                if (mStartShowBrush <= i && mEndShowBrush > i && mBmBrush != null) {
                    canvas.drawBitmap(mBmBrush!!, mMatrixCrop, Paint())
                }

                if (mStartShowFrame <= i && mEndShowFrame > i && mBmFrame != null) {
                    canvas.drawBitmap(mBmFrame!!, mMatrixCrop, Paint())
                }

                listBitmapCrop.add(bitmap.copy(bitmap.config, true))
                // Clearing after the copy makes each frame start from a transparent canvas before
                // its background color.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

                if (mEndPositionTrimGif - mStartPositionTrimGif > 0) {
                    // Progress is the fraction of frames done times 20. For example, 5 of 10
                    // frames done reports 10.
                    process.invoke(
                        (((listBitmapCrop.size / (mEndPositionTrimGif - mStartPositionTrimGif)
                                .toFloat()) * 1f) * 20).toInt()
                    )
                }
            }
        }
        return listBitmapCrop
    }

    fun getRatio(): Float {
        // Float division, so a zero height yields Infinity, or NaN when both sizes are zero.
        return (mNewWidthCrop.toFloat()) / (mNewHeightCrop)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (mNewWidthCrop == 0 && mNewHeightCrop == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {

            // Centers the original-size brush and frame layers in the crop area. For example an
            // 800x600 crop and a 1000x1000 base give a translation of (-100, -200).
            mMatrixCrop.setTranslate(
                (mNewWidthCrop - mBitmapCrop.width) / 2f,
                (mNewHeightCrop - mBitmapCrop.height) / 2f
            )

            // Rebuilds each frame matrix from its stored scale so frames stay centered after
            // setSizeViewCrop changes the crop size.
            repeat(mListBmOrigin.size) { i ->
                val bitmap = mListBmOrigin[i].bitmap!!
                val x = (mNewWidthCrop - bitmap.width * mListScalePhoto[i].mScaleW) / 2
                val y = (mNewHeightCrop - bitmap.height * mListScalePhoto[i].mScaleH) / 2
                val matrix = Matrix()
                matrix.setTranslate(0f, 0f)
                matrix.postScale(
                    mListScalePhoto[i].mScaleW, mListScalePhoto[i].mScaleH
                )
                matrix.postTranslate(x, y)
                mListMatrixPhoto[i] = matrix
            }

            // Forces the view to exactly the crop size, ignoring the parent's constraints.
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(mNewWidthCrop, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mNewHeightCrop, MeasureSpec.EXACTLY),
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        System.gc()

        if (mListBmOrigin.size > 0) {
            if (mStartPositionTrimGif <= mCurrentBitmapPosition && mEndPositionTrimGif >= mCurrentBitmapPosition) {
                Log.e("TAG", "mCurrentBitmapPosition $mCurrentBitmapPosition")
            }
            // Draws only inside the trim range. Layers go base frame, filter, brush and frame in
            // that order, then the sticker callback.
            if (mStartPositionTrimGif <= mCurrentBitmapPosition && mEndPositionTrimGif > mCurrentBitmapPosition) {
                val image = mListBmOrigin[mCurrentBitmapPosition].bitmap!!
                canvas.drawBitmap(image, mListMatrixPhoto[mCurrentBitmapPosition], mPaintAdjustment)

                if (mStartShowFilter <= mCurrentBitmapPosition && mEndShowFilter > mCurrentBitmapPosition && mBmFilterScale != null) {
                    val scaleW =
                        mListBmOrigin[mCurrentBitmapPosition].bitmap!!.width * mListScalePhoto[mCurrentBitmapPosition].mScaleW / (mBmFilterScale!!.width * 1f)
                    val scaleH =
                        mListBmOrigin[mCurrentBitmapPosition].bitmap!!.height * mListScalePhoto[mCurrentBitmapPosition].mScaleH / (mBmFilterScale!!.height * 1f)
                    val matrix = Matrix()
                    matrix.setTranslate(0f, 0f)
                    matrix.postScale(scaleW, scaleH)
                    val x = (mNewWidthCrop * 1f - mBmFilterScale!!.width * scaleW) / 2
                    val y = (mNewHeightCrop * 1f - mBmFilterScale!!.height * scaleH) / 2
                    matrix.postTranslate(x, y)
                    // The paint is shared, so alpha and xfermode are reset before every filter
                    // draw.
                    mPaintDraw.alpha = mOpacityFilter
                    mPaintDraw.xfermode = PorterDuffXfermode(mModeDraw)
                    canvas.drawBitmap(mBmFilterScale!!, matrix, mPaintDraw)
                }

                if (mStartShowBrush <= mCurrentBitmapPosition && mEndShowBrush > mCurrentBitmapPosition && mBmBrush != null) {
                    canvas.drawBitmap(mBmBrush!!, mMatrixCrop, Paint())
                }

                if (mStartShowFrame <= mCurrentBitmapPosition && mEndShowFrame > mCurrentBitmapPosition && mBmFrame != null) {
                    canvas.drawBitmap(mBmFrame!!, mMatrixCrop, Paint())
                }
                mCallbackDrawSticker?.onDraw(mCurrentBitmapPosition)
            }
        }
    }
}
