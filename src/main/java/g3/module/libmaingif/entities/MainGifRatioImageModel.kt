/*
 * Immutable record pairing a height and width ratio with id, title and integer resources.
 */
package g3.module.libmaingif.entities

data class MainGifRatioImageModel(
    val id : Int,
    val ratioHeight : Float,
    val ratioWidth : Float,
    val background : Int,
    val title : String,
    val image : Int,
    val backgroundSelect : Int
)
