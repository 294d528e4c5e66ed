/*
 * NONE is first, so ConfigDataText's combo list starts with it.
 */
package g3.version2.text.animsticker

enum class TypeAnimTextCombo { NONE, BLINK, SHAKE, BOUNCE }
