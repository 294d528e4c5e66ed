/*
 * When the view manager closes, the activity's image path list is replaced with the returned paths
 * and bitmaps are reloaded from them. The bitmap model list argument is not used.
 */
package g3.module.libmaingif.activity

import g3.module.libmaingif.appinterface.MainGifListenerCloseInterface
import g3.module.libmaingif.entities.MainGifBitmapPhotoModel

class MainGifLoadViewManagerCloseListener(private val action: MainGifLoadViewManagerRunnable) : MainGifListenerCloseInterface {
    override fun onClose(list: ArrayList<String>, listBitmap: ArrayList<MainGifBitmapPhotoModel>?) {
        // Clearing the list before adding the new paths keeps earlier paths from mixing with the
        // new ones.
        action.activity.mListPathImage.clear()
        action.activity.mListPathImage.addAll(list)
        action.activity.loadBitmapFromListPath()
    }
}
