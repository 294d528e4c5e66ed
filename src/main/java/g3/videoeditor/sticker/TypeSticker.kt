/*
 * Two constants in fixed ordinal order: LIST_PHOTO, then LIST_FRAME.
 */
package g3.videoeditor.sticker

/** What a sticker item on the timeline holds: photos, or the video's frame. */
enum class TypeSticker {
    LIST_PHOTO, LIST_FRAME
}
