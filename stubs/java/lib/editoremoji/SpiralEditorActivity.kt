// Stand-in for the maker's absent module lib.editoremoji (not served): the spiral / colour splash editor; shows the picture (colour splash:
// in grey), save writes it and stores its path in the shared preference PUT_EXTRA_SAVE_SUCCESS (request 1010).
package lib.editoremoji

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import g3.featurescreen.FeatureScreenActivity
import lib.mylibutils.UtilLibSharePrefKotlin

class SpiralEditorActivity : FeatureScreenActivity() {
    companion object {
        val KEY_PATH_FILE_EMOJI_EDITOR = "KEY_PATH_FILE_EMOJI_EDITOR"
        val KEY_TAB = "KEY_TAB"
        val TAB_SPIRAL = "TAB_SPIRAL"
        val TAB_COLOR_SPLASH = "TAB_COLOR_SPLASH"
    }

    override fun inputPath(): String? = intent.getStringExtra(KEY_PATH_FILE_EMOJI_EDITOR)

    override fun makePicture(): Bitmap? {
        val source = super.makePicture() ?: return null
        if (intent.getStringExtra(KEY_TAB) != TAB_COLOR_SPLASH) return source
        val grey = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val paint = Paint()
        paint.colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
        Canvas(grey).drawBitmap(source, 0f, 0f, paint)
        return grey
    }

    override fun deliver(path: String) {
        UtilLibSharePrefKotlin.putString("PUT_EXTRA_SAVE_SUCCESS", path)
        setResult(RESULT_OK)
        finish()
    }
}
