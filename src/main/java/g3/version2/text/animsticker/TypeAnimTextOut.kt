/*
 * NONE_OUT is first, so ConfigDataText's out list starts with it.
 */
package g3.version2.text.animsticker

enum class TypeAnimTextOut { NONE_OUT, FADE_OUT, SLIDE_OUT, ZOOM_OUT }
