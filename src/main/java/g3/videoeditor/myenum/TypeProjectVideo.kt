/*
 * Enumerates the project kinds, with NONE first as ordinal zero.
 */
package g3.videoeditor.myenum

enum class TypeProjectVideo { NONE, TEMPLATE }
