/*
 * Wires a host's brush views to a GifBrushView. It sets both preview images to the original
 * bitmap, maps the view's callbacks onto the toolbars, the size label and the undo/redo dimming,
 * and fills two horizontal swatch lists for brush pictures and colours. setUpBrushPanel must run
 * first, since initDraw and brush loading do nothing until the view is stored. Finished strokes,
 * undo and redo all report the current layer through onBrushBitmap, and initDraw reports null for
 * an empty one.
 */
package g3.module.brush

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import g3.module.brush.ui.customview.GifBrushView

/**
 * The brush panel: stamp brushes and colours to pick, stroke size, brush/eraser, undo/redo.
 * Each finished stroke hands the drawn layer on through onBrushBitmap; the first touch of a
 * stroke calls onFirstTouch.
 */
class GifBrushUtils(
    private val activity: Activity,
    private val onFirstTouch: () -> Unit,
    private val onBrushBitmap: (Bitmap?) -> Unit,
    private val onSave: () -> Unit,
    private val onBack: () -> Unit
) {
    private var brushView: GifBrushView? = null
    private var seekBar: SeekBar? = null
    private val brushes = arrayListOf(R.drawable.gif_brush_icon_1, R.drawable.gif_brush_icon_2, R.drawable.gif_brush_icon_3)
    private val colors = arrayListOf("#FFFFFF", "#F44336", "#FFEB3B", "#4CAF50", "#2196F3", "#9C27B0", "#000000")
    /**
     * Index into brushes chosen in the swatch list; initDraw sets it back to 0.
     */
    private var brushIndex = 0

    fun setUpBrushPanel(
        activity: Activity, brushView: GifBrushView, sbBrush: SeekBar, txtSize: TextView,
        rcIconBrush: RecyclerView, rcColor: RecyclerView, imgShowImageDefault: ImageView,
        txtBrush: TextView, txtEaser: TextView, imgUndo: ImageView, imgRedo: ImageView,
        rlIconBrush: RelativeLayout, rlUndoRedo: RelativeLayout, imgSize: ImageView, viewSize: View,
        imgSave: ImageView, rlDrawView: RelativeLayout, imgView: ImageView, bitmapOrigin: Bitmap,
        rlProgress: RelativeLayout, prLoadIcon: ProgressBar
    ) {
        this.brushView = brushView
        this.seekBar = sbBrush
        imgShowImageDefault.setImageBitmap(bitmapOrigin)
        imgView.setImageBitmap(bitmapOrigin)
        // Undo and redo start dimmed at 0.4 and go to full strength when the view says they are
        // available.
        imgUndo.alpha = 0.4f
        imgRedo.alpha = 0.4f
        brushView.setOnBrushListener(object : GifBrushView.BrushViewListener {
            override fun sizeImage(size: Int, stateView: String) {
                txtSize.text = size.toString()
                // The preview square follows the stroke size in pixels.
                viewSize.layoutParams?.let { it.width = size; it.height = size; viewSize.requestLayout() }
            }

            override fun onTouchUp(bitmapPreview: Bitmap?) = onBrushBitmap(bitmapPreview)

            override fun onTouchView(touching: Boolean) {
                // The toolbars hide while a finger is on the view and return when it lifts.
                val v = if (touching) View.GONE else View.VISIBLE
                rlIconBrush.visibility = v
                rlUndoRedo.visibility = v
                if (touching) onFirstTouch()
            }

            override fun undoSelected(select: Boolean) { imgUndo.alpha = if (select) 1f else 0.4f }

            override fun redoSelect(select: Boolean) { imgRedo.alpha = if (select) 1f else 0.4f }

            // Called with false when the brush pictures start loading and true when they are in.
            override fun onProgress(visible: Boolean) {
                rlProgress.visibility = if (visible) View.GONE else View.VISIBLE
                prLoadIcon.visibility = rlProgress.visibility
            }
        })
        sbBrush.max = 300
        // 100 matches the size loadBrush falls back to when no seek bar is stored.
        sbBrush.progress = 100
        sbBrush.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(s: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags change the stroke width; setting progress from code doesn't.
                if (fromUser) brushView.setStrokeWidth(progress)
            }

            // The size preview shows only while the thumb is being dragged.
            override fun onStartTrackingTouch(s: SeekBar?) { imgSize.visibility = View.VISIBLE }

            override fun onStopTrackingTouch(s: SeekBar?) { imgSize.visibility = View.GONE }
        })
        // The selection state keeps exactly one of brush and eraser highlighted; the mode strings
        // are passed as they stand.
        txtBrush.setOnClickListener { brushView.setStateView("brush"); txtBrush.isSelected = true; txtEaser.isSelected = false }
        txtEaser.setOnClickListener { brushView.setStateView("easer"); txtEaser.isSelected = true; txtBrush.isSelected = false }
        // Undo and redo hand on the redrawn layer the same way a finished stroke does.
        imgUndo.setOnClickListener { brushView.undoClick { onBrushBitmap(it) } }
        imgRedo.setOnClickListener { brushView.redoClick { onBrushBitmap(it) } }
        imgSave.setOnClickListener { onSave() }
        rlDrawView.visibility = View.VISIBLE
        rcIconBrush.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        // A brush click stores the index and reloads the picture at the current seek bar size.
        rcIconBrush.adapter = SwatchAdapter(brushes.size, { v, i -> (v as ImageView).setImageResource(brushes[i]) }) {
            brushIndex = it
            loadBrush()
        }
        rcColor.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        rcColor.adapter = SwatchAdapter(colors.size, { v, i -> v.setBackgroundColor(Color.parseColor(colors[i])) }) {
            // Colours are passed as "#RRGGBB" strings.
            brushView.setColor(colors[it])
        }
        // Setup ends with a clean canvas, so the host first gets null from onBrushBitmap.
        initDraw()
    }

    // Starts over: no strokes, the first brush, the brush (not eraser) mode.
    fun initDraw() {
        val view = brushView ?: return
        view.clearListDraw()
        view.setStateView("brush")
        brushIndex = 0
        loadBrush()
        onBrushBitmap(null)
    }

    private fun loadBrush() {
        val uri = "android.resource://" + activity.packageName + "/" + brushes[brushIndex]
        // Loads at the seek bar's current size, so a new brush keeps the chosen size.
        brushView?.setBitmapIcon(arrayListOf(uri), false, seekBar?.progress ?: 100)
    }

    private class SwatchAdapter(
        private val count: Int,
        private val bind: (View, Int) -> Unit,
        private val onClick: (Int) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Items are 40 dp square: at density 2.0 that is 80 pixels; the 8-pixel margins are
            // not scaled.
            val size = (parent.resources.displayMetrics.density * 40).toInt()
            val view = ImageView(parent.context)
            view.layoutParams = ViewGroup.MarginLayoutParams(size, size).apply { setMargins(8, 8, 8, 8) }
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bind(holder.itemView, position)
            // Reads adapterPosition when clicked, not the position the item was bound at.
            holder.itemView.setOnClickListener { onClick(holder.adapterPosition) }
        }

        /**
         * The item count is fixed when the adapter is built.
         */
        override fun getItemCount() = count
    }
}
