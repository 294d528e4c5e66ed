/*
 * Keeps the ordered photo list and the current photo, and decodes only the current photo's bitmap;
 * drawing goes back to the owner through onRefreshDraw.
 */
package g3.version2.photos

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import g3.version2.saveproject.itemData.ItemEffectData

/** The photos of the video, the one being shown, and their durations. */
class ControllerPhotos(private val onRefreshDraw: () -> Unit) {
    val listItemPhoto = ArrayList<ItemPhoto>()
    var itemPhotoCurrent: ItemPhoto? = null
    private val bitmaps = HashMap<String, Bitmap?>()

    fun addPhotos(listPath: List<String>, duration: Int) {
        listPath.forEach { listItemPhoto.add(ItemPhoto(it, duration)) }
        // Only the first add sets a current photo; later adds leave it as it is.
        if (itemPhotoCurrent == null) itemPhotoCurrent = listItemPhoto.firstOrNull()
    }

    fun bitmapCurrent(): Bitmap? = itemPhotoCurrent?.let {
        // The cache holds one path at a time, so asking for a new photo drops every older bitmap
        // first.
        if (!bitmaps.containsKey(it.path)) bitmaps.clear()
        // getOrPut also recomputes when the stored value is null, so a file that decodeFile cannot
        // read is retried on every call.
        bitmaps.getOrPut(it.path) { BitmapFactory.decodeFile(it.path) }
    }

    fun applyDurationForAllItemPhoto(duration: Int) {
        listItemPhoto.forEach { it.duration = duration }
    }

    fun refreshDraw() = onRefreshDraw()

    /** A body effect covers the whole photo: the renderer has no body segmentation. */
    fun cutBody(itemEffectData: ItemEffectData, onDone: () -> Unit) {
        refreshDraw()
        onDone()
    }
}
