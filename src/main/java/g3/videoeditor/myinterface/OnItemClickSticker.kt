/*
 * Callback receiving the adapter position of a tapped item, as PageFrameAdapter sends it.
 */
package g3.videoeditor.myinterface

interface OnItemClickSticker {
    fun OnItemClick(position: Int)
}
