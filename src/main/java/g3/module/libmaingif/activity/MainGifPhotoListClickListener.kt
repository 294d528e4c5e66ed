/*
 * A click on the photo list button passes a photo list action to the activity's checkSizePhoto
 * instead of starting the image manager itself.
 */
package g3.module.libmaingif.activity

import android.view.View

class MainGifPhotoListClickListener(val activity: MainGifLibMainGifActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.checkSizePhoto(
            MainGifPhotoListClickAction(
                this
            ))
    }
}
