/*
 * Opens the picture from PATH, blurs the whole of it at the seek-bar level, and paints the sharp
 * original back inside a fixed central oval. Each change starts again from the original. Save
 * stores this composite and returns its path and a save click type under the BGCHANGE keys. Both
 * the seek bar and the first render start at LEVEL_3.
 */
package taldatia.gifeditor.gifmaker.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import lib.mylibutils.UtilLibKotlin
import taldatia.gifeditor.gifmaker.R
import taldatia.gifeditor.gifmaker.enums.BlurLevel

/**
 * Blur background: the picture blurred at the chosen level with the sharp subject (the middle oval) on top. The
 * result goes back like the background changer's (request 2020, BGCHANGE_PATH_SHARE), so the home saves it.
 */
class BlurBackgroundActivity : AppCompatActivity() {
    companion object {
        fun nextBlurBackground(activity: Activity, path: String) {
            val intent = Intent(activity, BlurBackgroundActivity::class.java)
            intent.putExtra("PATH", path)
            activity.startActivityForResult(intent, 2020)
        }
    }

    private var source: Bitmap? = null
    private var result: Bitmap? = null
    private lateinit var image: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feature_photo)
        image = findViewById(R.id.featurePhotoImage)
        source = BitmapFactory.decodeFile(intent.getStringExtra("PATH"))
        val seekBar = findViewById<SeekBar>(R.id.featurePhotoSeekBar)
        seekBar.visibility = View.VISIBLE
        seekBar.max = BlurLevel.values().size - 1
        // Set before the listener is attached, so it triggers no render; showLevel below draws the
        // first picture.
        seekBar.progress = BlurLevel.LEVEL_3.ordinal
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) =
                showLevel(BlurLevel.values()[progress])

            override fun onStartTrackingTouch(bar: SeekBar) {}
            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
        showLevel(BlurLevel.LEVEL_3)
        findViewById<View>(R.id.featurePhotoBack).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.featurePhotoSave).setOnClickListener { save() }
    }

    private fun showLevel(level: BlurLevel) {
        // Without a decoded picture nothing is drawn and result stays null, so save does nothing.
        val picture = source ?: return
        // Canvas needs a mutable bitmap to draw on, hence the mutable ARGB_8888 copy.
        val out = BlurActivity.blur(picture, level).copy(Bitmap.Config.ARGB_8888, true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // The output has the same size as the original, so the shader paints each original pixel
        // exactly over its blurred copy. CLAMP would only affect areas outside the bitmap's
        // bounds.
        paint.shader = BitmapShader(picture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val w = picture.width.toFloat()
        val h = picture.height.toFloat()
        // The oval spans 20–80% of the width and 15–85% of the height. On a 1000×800 picture that
        // is x 200..800 and y 120..680.
        Canvas(out).drawOval(RectF(w * 0.2f, h * 0.15f, w * 0.8f, h * 0.85f), paint)
        result = out
        image.setImageBitmap(out)
    }

    private fun save() {
        val picture = result ?: return
        val path = UtilLibKotlin.saveToInternalStorage(this, picture, "blur_background_${System.currentTimeMillis()}.jpg", true)
        // An empty path counts as a failed save: no result is set and the screen stays open.
        if (path.isEmpty()) return
        val data = Intent()
        data.putExtra("BGCHANGE_PATH_SHARE", path)
        data.putExtra("BGCHANGE_TYPE_CLICK", "BGCHANGE_TYPE_CLICK_SAVE")
        setResult(RESULT_OK, data)
        finish()
    }
}
