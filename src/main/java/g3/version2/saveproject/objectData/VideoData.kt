/*
 * The root of one saved project as ManagerData writes it to JSON, with photos nested under editor
 * and text items under sticker.
 */
package g3.version2.saveproject.objectData

import g3.version2.saveproject.itemData.ItemPhotoData
import g3.version2.saveproject.itemData.ItemStickerData

/** A saved project: its name, length (s), last save time and the items of each layer. */
class VideoData {
    var nameVideo = ""
    var durationVideo = 0
    var timeLastUpdate = 0L
    var editor = EditorData()
    var sticker = StickerData()

    class EditorData {
        var listItemPhotoData = ArrayList<ItemPhotoData>()
    }

    class StickerData {
        var listItemStickerData = ArrayList<ItemStickerData>()
    }
}
