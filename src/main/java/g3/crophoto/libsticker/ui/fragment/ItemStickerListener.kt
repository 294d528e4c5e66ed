/*
 * Callback that hands the bitmap of a tapped sticker to its owner.
 */
package g3.crophoto.libsticker.ui.fragment

import android.graphics.Bitmap

interface ItemStickerListener {
    fun onStickerClick(bitmap: Bitmap)
}
