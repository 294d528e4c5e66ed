/*
 * Every field has a default, so an empty instance is valid until it is filled.
 */
package g3.version2.saveproject.itemData

/** Saved settings of one photo on the timeline; a locked photo belongs to the template. */
class ItemPhotoData {
    var pathBitmap = ""
    var isLocked = false
    var duration = 0
    var widthBitmap = 0
    var heightBitmap = 0
}
