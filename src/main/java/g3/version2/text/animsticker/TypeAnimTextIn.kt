/*
 * NONE_IN is first, so ConfigDataText's in list starts with it.
 */
package g3.version2.text.animsticker

enum class TypeAnimTextIn { NONE_IN, FADE_IN, SLIDE_IN, ZOOM_IN }
