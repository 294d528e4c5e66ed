/*
 * Pairs a path string with an integer position.
 */
package g3.module.libmaingif.entities

class MainGifLoadPathIndexModel(val path : String, val pos : Int)
