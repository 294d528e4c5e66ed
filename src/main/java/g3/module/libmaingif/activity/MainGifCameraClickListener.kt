/*
 * A click on the camera button passes a camera action to the activity's checkSizePhoto instead of
 * acting on the click itself.
 */
package g3.module.libmaingif.activity

import android.view.View

class MainGifCameraClickListener(val activity: MainGifLibMainGifActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.checkSizePhoto(
            MainGifCameraClickAction(
                this
            ))
    }
}
