/*
 * A bitmap callback whose invoke ignores the given bitmap and does nothing.
 */
package g3.module.libmaingif.activity

import android.graphics.Bitmap

object MainGifBrushSaveCallback : (Bitmap) -> Unit{
    override fun invoke(bitmapSave: Bitmap) {
    }
}
