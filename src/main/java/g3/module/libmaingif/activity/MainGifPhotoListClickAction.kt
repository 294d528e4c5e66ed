/*
 * The action that runs once the size check passes: it loads the view manager, sets
 * mClickedManagerPhoto, and starts the image manager activity with INTENT_KEY_SCREEN set to 201.
 */
package g3.module.libmaingif.activity

import android.content.Intent
import g3.gifphoto.view.activity.image.G3GifModuleListPGVImageManagerActivity

class MainGifPhotoListClickAction(private val listener: MainGifPhotoListClickListener) : () -> Unit{
    override fun invoke() {
        listener.activity.loadViewManager()
        listener.activity.mClickedManagerPhoto = true
        val intent = Intent(listener.activity, G3GifModuleListPGVImageManagerActivity::class.java)
        intent.putExtra("INTENT_KEY_SCREEN", 201)
        // Request code 1108 keeps this result apart from the GIF picker (1109) and the video
        // picker (1111) results in the activity.
        listener.activity.startActivityForResult(intent, 1108)
    }
}
