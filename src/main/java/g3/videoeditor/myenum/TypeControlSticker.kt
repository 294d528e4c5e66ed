/*
 * Enumerates the two sticker-control kinds, TEXT then STICKER.
 */
package g3.videoeditor.myenum

enum class TypeControlSticker { TEXT, STICKER }
