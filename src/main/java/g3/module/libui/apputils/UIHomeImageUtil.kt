/*
 * Each call starts its own Glide request into the view. Requests built from the view follow the
 * view's lifecycle; those built from a context follow that context.
 */
package g3.module.libui.apputils

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide

/**
 * Loads pictures into image views with Glide.
 */
class UIHomeImageUtil {

    fun setGif(context: Context, imageView: ImageView, uri: Uri) {
        Glide.with(context).asGif().load(uri).into(imageView)
    }

    fun setImage(imageView: ImageView, uri: Uri) {
        Glide.with(imageView).load(uri).into(imageView)
    }

    fun setImage(context: Context, imageView: ImageView, @DrawableRes res: Int) {
        Glide.with(context).load(res).into(imageView)
    }

    /**
     * Thumbnail of a saved file: the first frame for a GIF or a video.
     */
    fun setImageMyGif(imageView: ImageView, uri: Uri) {
        // asBitmap decodes a still image even from a GIF, and centerCrop fills the view and cuts
        // off the overflow.
        Glide.with(imageView).asBitmap().load(uri).centerCrop().into(imageView)
    }
}
