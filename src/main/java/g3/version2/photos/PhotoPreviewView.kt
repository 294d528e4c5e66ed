/*
 * Passes a frame bitmap to CustomViewMain for drawing.
 */
package g3.version2.photos

import android.graphics.Bitmap
import g3.videoeditor.customView.CustomViewMain

/** The preview's frame pictures; the first one is drawn over the photos. */
class PhotoPreviewView(private val customViewMain: CustomViewMain) {
    val listBitmapFrame = ArrayList<Bitmap?>()

    fun setPhotoCurrentPlaying(listBitmapFrame: List<Bitmap?>) {
        // Reads the argument, not the field of the same name; an empty list sets the frame to
        // null.
        customViewMain.frame = listBitmapFrame.firstOrNull()
    }
}
