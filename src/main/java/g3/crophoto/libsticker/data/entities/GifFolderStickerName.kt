/*
 * Holds the naming, icon path and lock flag for one sticker folder.
 */
package g3.crophoto.libsticker.data.entities

data class GifFolderStickerName(
    val iconPath: String,
    val nameFolder: String,
    val nameEn: String,
    val nameVi: String,
    val locked: Boolean
)
