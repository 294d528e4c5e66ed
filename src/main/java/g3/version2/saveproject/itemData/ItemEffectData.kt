/*
 * Every field has a default, and each new instance draws a fresh keyInHasMap from
 * ItemViewData.newKey.
 */
package g3.version2.saveproject.itemData

/** Saved settings of one effect on the timeline: its category (or the downloaded video), its frames and key. */
class ItemEffectData {
    var positionInAdapter = 0
    var startIndexFrame = 0
    var endIndexFrame = 0
    var keyEffect = ""
    var name = ""
    var pathFile = ""
    var keyInHasMap = ItemViewData.newKey()
}
