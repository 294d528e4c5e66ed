/*
 * Immutable value record holding an image link, Vietnamese and English names and a filter name.
 */
package g3.module.libmaingif.entities

data class MainGifEffectDetailModel(val linkImage : String,
                                    val nameVi : String,
                                    val nameEn : String,
                                    val nameFilter : String)
