/*
 * The action that runs once the size check passes: it loads the view manager, sets
 * mClickedManagerPhoto, and opens DirectAddPhotoFromListVideo with CONSTANT_IMAGE_MANAGER set to
 * 1105.
 */
package g3.module.libmaingif.activity

import android.content.Intent

class MainGifVideoListClickAction(private val listener: MainGifVideoListClickListener) : () -> Unit{
    override fun invoke() {
        listener.activity.loadViewManager()
        listener.activity.mClickedManagerPhoto = true
        val intent = Intent(listener.activity, DirectAddPhotoFromListVideo::class.java)
        intent.putExtra("CONSTANT_IMAGE_MANAGER",
            1105)
        // The result comes back to the activity under request code 1111.
        listener.activity.startActivityForResult(intent, 1111)
    }
}
