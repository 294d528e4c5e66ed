/*
 * Holds one sticker folder ready for display, with its image entries.
 */
package g3.crophoto.libsticker.data.entities

import java.util.ArrayList

data class GifIconStickerData(val icon: String, val title: String, val nameEn: String, val nameVi: String, val locked: Boolean, val listImage: ArrayList<IconImage>)
