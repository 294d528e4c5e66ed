/*
 * Loads into image views through Glide: a drawable resource bound to the given context, or a URL
 * bound to the view's own context.
 */
package g3.module.libmaingif.apputils

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide

class MainGifImageUtil {

    fun setImageFromResource(context: Context, imageView: ImageView, @DrawableRes res: Int) {
        Glide.with(context).load(res).into(imageView)
    }

    fun setImageFromUrl(imageView: ImageView, url: String) {
        Glide.with(imageView.context).load(url).into(imageView)
    }
}
