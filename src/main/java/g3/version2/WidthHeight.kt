/*
 * Immutable integer width and height, with data-class equality and copy.
 */
package g3.version2

data class WidthHeight(val width: Int, val height: Int)
