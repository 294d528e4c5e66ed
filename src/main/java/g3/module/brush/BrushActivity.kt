/*
 * Opens for a result with the photo's path and shows the photo with a full-size BrushView layered
 * over it. It builds a row of buttons for each brush picture, the eraser, undo and redo. The seek
 * bar and the brush buttons share the stroke size, so changing brushes keeps the chosen size. On
 * save, the container with photo and strokes is drawn into one bitmap, cut down to the area the
 * photo occupies, written as a jpg and returned as the result; Back returns without a result.
 */
package g3.module.brush

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import g3.module.brush.ui.customview.BrushView
import lib.mylibutils.UtilLibKotlin
import taldatia.gifeditor.gifmaker.R
import java.io.File

/**
 * The brush screen: stamps the module's brush pictures on the photo with BrushView (brush, eraser, undo, redo,
 * size); save writes the photo with the strokes and answers its file Uri (read by UtilsViewBrush.getUri).
 */
class BrushActivity : AppCompatActivity() {
    companion object {
        const val REQUEST_CODE_BRUSH = 10101

        fun startActivity(path: String, activity: Activity) {
            val intent = Intent(activity, BrushActivity::class.java)
            // The key must match the one onCreate reads the path back with.
            intent.putExtra("KEY_PATH_BRUSH", path)
            activity.startActivityForResult(intent, REQUEST_CODE_BRUSH)
        }
    }

    private val brushes = intArrayOf(R.drawable.gif_brush_icon_1, R.drawable.gif_brush_icon_2, R.drawable.gif_brush_icon_3)
    private lateinit var image: ImageView
    private lateinit var brushView: BrushView
    private lateinit var container: FrameLayout
    /**
     * Starts at 100 and stays within 0..300, the seek bar's range.
     */
    private var size = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feature_photo)
        container = findViewById(R.id.featurePhotoContainer)
        image = findViewById(R.id.featurePhotoImage)
        image.setImageBitmap(BitmapFactory.decodeFile(intent.getStringExtra("KEY_PATH_BRUSH")))
        brushView = BrushView(this, null)
        // MATCH_PARENT on both sides, so the strokes cover the same area as the photo and
        // container.draw captures both.
        container.addView(brushView, FrameLayout.LayoutParams(-1, -1))
        brushView.setOnBrushListener(object : BrushView.BrushViewListener {
            override fun sizeImage(size: Int, stateView: String?) {}
            override fun undoSelected(select: Boolean) {}
            override fun redoSelect(undoSelect: Boolean) {}
            override fun onProgress(progress: Boolean) {}
            override fun onTouchView(touch: Boolean) {}
        })
        BrushView.stateView = "brush"
        loadBrush(0)
        val seekBar = findViewById<SeekBar>(R.id.featurePhotoSeekBar)
        seekBar.visibility = View.VISIBLE
        seekBar.max = 300
        seekBar.progress = size
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(s: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    size = progress
                    brushView.setStrokeWidth(progress)
                }
            }

            override fun onStartTrackingTouch(s: SeekBar?) {}
            override fun onStopTrackingTouch(s: SeekBar?) {}
        })
        val tools = findViewById<LinearLayout>(R.id.featurePhotoTools)
        // One button per brush, labelled from 1; each returns to brush mode before loading its
        // picture, so picking a brush also leaves the eraser.
        for (i in brushes.indices) addTool(tools, getString(R.string.txt_brush_number, i + 1)) { brushView.setStateView("brush"); loadBrush(i) }
        addTool(tools, getString(R.string.txt_brush_eraser)) { brushView.setStateView("easer") }
        addTool(tools, getString(R.string.txt_brush_undo)) { brushView.undoClick() }
        addTool(tools, getString(R.string.txt_brush_redo)) { brushView.redoClick() }
        findViewById<View>(R.id.featurePhotoBack).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.featurePhotoSave).setOnClickListener { save() }
    }

    private fun addTool(tools: LinearLayout, label: String, action: () -> Unit) {
        val button = Button(this)
        button.text = label
        button.setOnClickListener { action() }
        tools.addView(button)
    }

    private fun loadBrush(index: Int) {
        // The brush picture is passed as an android.resource Uri of its drawable id, together with
        // the current size.
        brushView.setBitmapIcon(arrayListOf("android.resource://$packageName/${brushes[index]}"), false, size)
    }

    private fun save() {
        val drawable = image.drawable ?: return
        // Zero size means the container hasn't been laid out; save then does nothing.
        if (container.width == 0 || container.height == 0) return
        val whole = Bitmap.createBitmap(container.width, container.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(whole)
        // Black fills whatever the photo and strokes leave transparent, since the jpg has no
        // alpha.
        canvas.drawColor(Color.BLACK)
        container.draw(canvas)
        val bounds = RectF(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
        // Maps the photo's own size through the image matrix to where it is drawn: a 1000x500
        // photo fit into a 500x500 view becomes 0,125..500,375.
        image.imageMatrix.mapRect(bounds)
        // Moves those bounds from ImageView coordinates to container coordinates, the frame the
        // whole bitmap uses.
        bounds.offset(image.left.toFloat(), image.top.toFloat())
        val left = bounds.left.toInt().coerceIn(0, whole.width - 1)
        val top = bounds.top.toInt().coerceIn(0, whole.height - 1)
        // Clamping keeps the crop inside the bitmap and at least 1 pixel wide and high.
        val photo = Bitmap.createBitmap(whole, left, top,
            bounds.width().toInt().coerceIn(1, whole.width - left), bounds.height().toInt().coerceIn(1, whole.height - top))
        val path = UtilLibKotlin.saveToInternalStorage(this, photo, "brush_${System.currentTimeMillis()}.jpg", true)
        // An empty path means nothing was written; the screen stays open.
        if (path.isEmpty()) return
        setResult(RESULT_OK, Intent().setData(Uri.fromFile(File(path))))
        finish()
    }
}
