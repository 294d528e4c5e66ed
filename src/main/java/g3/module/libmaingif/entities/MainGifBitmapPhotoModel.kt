/*
 * Pairs a bitmap, which may be null, with its integer position.
 */
package g3.module.libmaingif.entities

import android.graphics.Bitmap

class MainGifBitmapPhotoModel(val pos : Int, val bitmap: Bitmap?)
