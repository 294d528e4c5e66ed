/*
 * Lets music items take the auto-move-bottom callback through a setter, matching
 * CustomViewItemSticker's setOnRequestAutoMoveBottom.
 */
package g3.version2.other

import g3.version2.music.CustomViewItemMusic

/** The music item keeps its own onRequestAutoMoveBottom; the manager sets it with the setter form it uses for every item. */
fun CustomViewItemMusic.setOnRequestAutoMoveBottom(value: () -> Unit) {
    onRequestAutoMoveBottom = value
}
