/*
 * Fits a bitmap inside a frame without cropping by scaling it to the frame width or height and
 * centring it on a transparent canvas the size of the frame. resizedBitmap does the scaling with a
 * matrix. blurBitmap separately blurs a bitmap with RenderScript and falls back to the unblurred
 * input when any step throws.
 */
package g3.module.libmaingif.apputils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

class MainGifBitmapFrameUtils {

    //"origin" is image choose
    //full photo without cropping
    fun wholeBitmap(context: Context, bmOrigin: Bitmap, widthFrame: Float, heightFrame: Float): Bitmap {
        // needHeight is the image height once it is scaled to the frame width. Example: a 400x300
        // image in a 200x200 frame gives 150, which fits, so it becomes 200x150 and is drawn 25px
        // from the top. A 300x600 image gives 400, so it is scaled to 100x200 and drawn 50px from
        // the left.
        val needHeight = bmOrigin.height * widthFrame / bmOrigin.width


        val resized: Bitmap
        val scaleWidth: Float
        val scaleHeight: Float
        if (needHeight > heightFrame) {
            scaleHeight = heightFrame
            val temp = heightFrame / needHeight
            scaleWidth = temp * widthFrame
            resized = resizedBitmap(bmOrigin, scaleHeight, scaleWidth)
        } else {
            scaleWidth = widthFrame
            scaleHeight = needHeight
            resized = resizedBitmap(bmOrigin, scaleHeight, scaleWidth)
        }

        val newBitmap = Bitmap.createBitmap(widthFrame.toInt(), heightFrame.toInt(), Bitmap.Config.ARGB_8888)
        val rect = Rect(0, 0, widthFrame.toInt(), heightFrame.toInt())
        val paint = Paint()
        paint.color = Color.TRANSPARENT
        val canvas = Canvas(newBitmap)
        canvas.drawRect(rect, paint)
        canvas.drawBitmap(resized, (widthFrame - scaleWidth) / 2, (heightFrame - scaleHeight) / 2, Paint())
        return newBitmap
    }


    /**
     * The arguments come in height-then-width order. The scale factors come from dividing the
     * target size by the source size, and the final true turns on bilinear filtering.
     */
    fun resizedBitmap(bm: Bitmap, newHeight: Float, newWidth: Float): Bitmap {
        val width = bm.width
        val height = bm.height
        val scaleWidth = newWidth / width
        val scaleHeight = newHeight / height
        // CREATE A MATRIX FOR THE MANIPULATION
        val matrix = Matrix()
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight)

        // "RECREATE" THE NEW BITMAP
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true)
    }

    /**
     * The radius must lie between 0 (exclusive) and 25 for ScriptIntrinsicBlur, and the input must
     * suit the RGBA U8_4 element. If setup or the blur throws, the original input is returned
     * unchanged.
     */
    fun blurBitmap(mContext: Context?, input: Bitmap, radius: Int): Bitmap {

        return try {
            val rsContext = RenderScript.create(mContext)
            val inputAlloc = Allocation.createFromBitmap(rsContext, input)
            val blurEffect = ScriptIntrinsicBlur.create(rsContext, Element.U8_4(rsContext))
            blurEffect.setRadius(radius.toFloat())
            blurEffect.setInput(inputAlloc)
            val targetBitmap = Bitmap.createBitmap(input.width, input.height, Bitmap.Config.ARGB_8888)
            val outAlloc = Allocation.createFromBitmap(rsContext, targetBitmap)
            blurEffect.forEach(outAlloc)
            outAlloc.copyTo(targetBitmap)
            rsContext.destroy()
            targetBitmap
        } catch (ex: Exception) {
            input
        }
    }
}
