/*
 * Holds four transparent ARGB_8888 drawing layers sized to Video.widthHeightVideo, each with a
 * Canvas that draws into it, and one shared Paint. Construction only sets up the Paint. initCanvas
 * allocates new bitmaps for the current video size on each call.
 */
package g3.videoeditor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.Log

import g3.videoeditor.activity.MainEditorActivity

class ManagerCanvas(private val mainEditorActivity: MainEditorActivity) {
    val tag = "ManagerCanvas"
    /**
     * A canvas is set only when initCanvas got a bitmap for it; otherwise it keeps its earlier
     * value, null at first.
     */
    var bitmapEffect: Bitmap? = null
    var canvasEffect: Canvas? = null

    var bitmapStickerAndText: Bitmap? = null
    var canvasStickerAndText: Canvas? = null

    var bitmapDraw: Bitmap? = null
    var canvasDraw: Canvas? = null

    var bitmapFinal: Bitmap? = null
    var canvasFinal: Canvas? = null
    /**
     * One Paint for all layers; initPaint resets it and turns on anti-aliasing, bitmap filtering
     * and dithering.
     */
    var paint = Paint()

    var matrixStickerAndText = Matrix()
    var matrixBitmapDraw = Matrix()

    fun initCanvas() {
        initPaint()

        // ARGB_8888 uses 4 bytes per pixel, so at 1080×1920 each layer takes about 8.3 MB and the
        // four take about 33 MB.
        bitmapStickerAndText =
            createBitmapTran(Video.widthHeightVideo.width, Video.widthHeightVideo.height)
        bitmapStickerAndText?.let {
            canvasStickerAndText = Canvas(it)
        }

        bitmapDraw = createBitmapTran(Video.widthHeightVideo.width, Video.widthHeightVideo.height)
        bitmapDraw?.let {
            canvasDraw = Canvas(it)
        }

        bitmapEffect =
            createBitmapTran(Video.widthHeightVideo.width, Video.widthHeightVideo.height)
        bitmapEffect?.let {
            canvasEffect = Canvas(it)
        }

        bitmapFinal =
           createBitmapTran(Video.widthHeightVideo.width, Video.widthHeightVideo.height)
        bitmapFinal?.let {
            canvasFinal = Canvas(it)
        }

        Log.d(tag, "Video.width = ${Video.widthHeightVideo.width} \t Video.height = ${Video.widthHeightVideo.height}")
    }

    init {
        initPaint()
    }

    fun initPaint() {
        paint.reset()
        paint.isAntiAlias = true
        paint.isFilterBitmap = true
        paint.isDither = true
    }

    private fun createBitmapTran(
        widthBitmapOrigin: Int,
        heightBitmapOrigin: Int
    ): Bitmap? {
        // Each side must be in 1..3000. Outside that range null is returned and the caller's ?.let
        // skips making a canvas.
        if (widthBitmapOrigin <= 0 || heightBitmapOrigin <= 0 || widthBitmapOrigin > 3000 || heightBitmapOrigin > 3000) {
            return null
        }
        return Bitmap.createBitmap(
            widthBitmapOrigin,
            heightBitmapOrigin,
            Bitmap.Config.ARGB_8888
        )
    }

}
