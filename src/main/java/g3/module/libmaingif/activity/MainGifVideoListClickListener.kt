/*
 * A click on the video list button passes a video action to the activity's checkSizePhoto instead
 * of opening the picker itself.
 */
package g3.module.libmaingif.activity

import android.view.View

class MainGifVideoListClickListener(val activity: MainGifLibMainGifActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.checkSizePhoto(
            MainGifVideoListClickAction(
                this
            )
        )
    }
}
