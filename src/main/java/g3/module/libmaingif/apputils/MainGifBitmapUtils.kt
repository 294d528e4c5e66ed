/*
 * Turns pictures and views into bitmaps. One method loads a file path through Glide and passes the
 * decoded bitmap to a callback. The other renders a view into a new bitmap, laying the view out
 * first if it has no size.
 */
package g3.module.libmaingif.apputils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class MainGifBitmapUtils {

    // Decodes the picture at path off the main thread and hands it on when it is ready.
    fun getBitmapFromPath(context: Context, path: String, onBitmap: (Bitmap) -> Unit) {
        // A CustomTarget needs no view; if the load fails, onBitmap is never called.
        Glide.with(context).asBitmap().load(path).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                onBitmap(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    fun saveViewToBitmap(view: View): Bitmap {
        if (view.width == 0 || view.height == 0) {
            view.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            // A view that was never laid out is measured to its content size and placed at the
            // origin, so it still draws.
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        // At least 1×1, because Bitmap.createBitmap rejects a zero width or height.
        val bitmap = Bitmap.createBitmap(
            Math.max(1, view.width), Math.max(1, view.height), Bitmap.Config.ARGB_8888
        )
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
