/*
 * A click on the GIF photo button passes a GIF action to the activity's checkSizePhoto instead of
 * opening the screen itself.
 */
package g3.module.libmaingif.activity

import android.view.View

class MainGifPhotoGifClickListener(val activity: MainGifLibMainGifActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.checkSizePhoto(
            MainGifPhotoGifClickAction(
                this
            ))
    }
}
