/*
 * Receives the frame bitmap that Glide loads after a frame is chosen. It stores the bitmap on the
 * activity and draws it on the GIF player over the activity's current start and end frame range.
 * It then hides the loading animation that MainGifFrameSelectCallback showed before the load. A
 * failed or cleared load leaves the activity unchanged.
 */
package g3.module.libmaingif.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import g3.module.libmaingif.R
import g3.module.libmaingif.customview.G3GifModuleMainGifPlayerCustomView

class MainGifFrameBitmapTarget(private val callback: MainGifFrameSelectCallback) : CustomTarget<Bitmap?>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
        // The bitmap is stored on the activity first, so the player draws the same bitmap the
        // activity keeps.
        callback.activity.mFrameCurrentBitmap = resource
        // mStartShowFrame and mEndShowFrame were reset by the select callback before the load, so
        // a new frame covers the full range from 0 to the image count.
        callback.activity.findViewById<G3GifModuleMainGifPlayerCustomView>(R.id.g3MainGifHomeViewGifPlayer).setBitmapFrame(
            callback.activity.mFrameCurrentBitmap,
            callback.activity.mStartShowFrame,
            callback.activity.mEndShowFrame
        )
        callback.activity.findViewById<LottieAnimationView>(R.id.g3MainGifHomeViewLoading).visibility = View.GONE
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
    }
}
