/*
 * The action that runs once the size check passes: it loads the view manager, sets
 * mClickedManagerPhoto, and opens DirectAddPhotoFromListGif with CONSTANT_VALUE_GIF set to 105.
 */
package g3.module.libmaingif.activity

import android.content.Intent

class MainGifPhotoGifClickAction(private val listener: MainGifPhotoGifClickListener) : () -> Unit{
    override fun invoke() {
        listener.activity.loadViewManager()
        listener.activity.mClickedManagerPhoto = true
        val intent = Intent(listener.activity, DirectAddPhotoFromListGif::class.java)
        intent.putExtra("CONSTANT_VALUE_GIF", 105)
        // The result comes back to the activity's onActivityResult under request code 1109.
        listener.activity.startActivityForResult(intent, 1109)
    }
}
