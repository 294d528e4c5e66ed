/*
 * A bitmap callback for filter output whose invoke does nothing.
 */
package g3.module.libmaingif.activity

import android.graphics.Bitmap

object MainGifFilterBitmapCallback : (Bitmap) -> Unit{
    override fun invoke(bitmap: Bitmap) {
    }
}
