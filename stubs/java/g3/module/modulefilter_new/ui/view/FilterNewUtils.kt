// Stand-in for the maker's filter module g3.module.modulefilter_new (not served; the GIF editor's
// GifFilterNewUtils takes other arguments and draws through views this editor has not): a list of colour
// filters over the photo, the slider sets how strongly the chosen one applies, save hands the filtered
// bitmap to saveFilter and back calls backFilter.
package g3.module.modulefilter_new.ui.view

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FilterNewUtils(
    private val activity: Activity,
    private val showAdsFilterNew: () -> Unit,
    private val saveFilter: (Bitmap) -> Unit,
    private val backFilter: () -> Unit
) {
    /** 4x5 colour matrices (rows r, g, b, a) of the filters. */
    private val filters = listOf(
        "None" to floatArrayOf(1f, 0f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 0f, 1f, 0f),
        "Mono" to floatArrayOf(.3f, .59f, .11f, 0f, 0f, .3f, .59f, .11f, 0f, 0f, .3f, .59f, .11f, 0f, 0f, 0f, 0f, 0f, 1f, 0f),
        "Sepia" to floatArrayOf(.393f, .769f, .189f, 0f, 0f, .349f, .686f, .168f, 0f, 0f, .272f, .534f, .131f, 0f, 0f, 0f, 0f, 0f, 1f, 0f),
        "Invert" to floatArrayOf(-1f, 0f, 0f, 0f, 255f, 0f, -1f, 0f, 0f, 255f, 0f, 0f, -1f, 0f, 255f, 0f, 0f, 0f, 1f, 0f),
        "Warm" to floatArrayOf(1.2f, 0f, 0f, 0f, 10f, 0f, 1.05f, 0f, 0f, 0f, 0f, 0f, .8f, 0f, 0f, 0f, 0f, 0f, 1f, 0f),
        "Cool" to floatArrayOf(.85f, 0f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 0f, 1.2f, 0f, 10f, 0f, 0f, 0f, 1f, 0f)
    )
    private var bitmapOrigin: Bitmap? = null
    private var position = 0
    private var intensity = 100
    private var rcApiFilter: RecyclerView? = null
    private var seekBar: SeekBar? = null
    private var txtSize: TextView? = null
    private var filterView: ImageView? = null

    fun createFilter(
        imgBack: View, btnSave: View, rlFilter: View, rcApiFilter: RecyclerView, seekBarFilter: SeekBar, viewMode: View?,
        txtSizeFilter: TextView, rcApiFolderFilter: RecyclerView, filterView: ImageView, rlDrawFilter: View, prProgress: View
    ) {
        this.rcApiFilter = rcApiFilter
        this.seekBar = seekBarFilter
        this.txtSize = txtSizeFilter
        this.filterView = filterView
        prProgress.visibility = View.GONE
        rcApiFolderFilter.visibility = View.GONE
        imgBack.setOnClickListener { backFilter() }
        btnSave.setOnClickListener { bitmapOrigin?.let { saveFilter(apply(it)) } }
        seekBarFilter.max = 100
        seekBarFilter.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(s: SeekBar, progress: Int, fromUser: Boolean) {
                intensity = progress
                txtSizeFilter.text = progress.toString()
                if (fromUser) preview()
            }

            override fun onStartTrackingTouch(s: SeekBar) {}
            override fun onStopTrackingTouch(s: SeekBar) {}
        })
        rcApiFilter.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        rcApiFilter.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(activity).apply {
                setPadding(30, 30, 30, 30)
                setTextColor(Color.WHITE)
            }) {}

            override fun getItemCount() = filters.size
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
                val text = holder.itemView as TextView
                text.text = filters[index].first
                text.setBackgroundColor(if (index == position) Color.rgb(63, 81, 181) else Color.DKGRAY)
                text.setOnClickListener { select(holder.bindingAdapterPosition) }
            }
        }
    }

    private fun select(index: Int) {
        if (index < 0) return
        position = index
        seekBar?.progress = 100
        rcApiFilter?.adapter?.notifyDataSetChanged()
        preview()
    }

    private fun preview() {
        bitmapOrigin?.let { filterView?.setImageBitmap(apply(it)) }
    }

    /** A null bitmap is ignored; may be called from a worker. */
    fun setBitmap(bitmap: Bitmap?, isOnDoBackground: Boolean) {
        if (bitmap == null) return
        activity.runOnUiThread {
            bitmapOrigin = bitmap
            position = 0
            rcApiFilter?.adapter?.notifyDataSetChanged()
            seekBar?.progress = 100
            filterView?.setImageBitmap(bitmap)
        }
    }

    fun scrollToPositionZero() {
        rcApiFilter?.scrollToPosition(0)
    }

    private fun apply(source: Bitmap): Bitmap {
        val m = filters[position].second
        val k = intensity / 100f
        val w = source.width
        val h = source.height
        val pixels = IntArray(w * h)
        source.getPixels(pixels, 0, w, 0, 0, w, h)
        for (i in pixels.indices) {
            val c = pixels[i]
            val a = c ushr 24 and 255
            val r = c shr 16 and 255
            val g = c shr 8 and 255
            val b = c and 255
            fun ch(row: Int, orig: Int): Int {
                val v = m[row] * r + m[row + 1] * g + m[row + 2] * b + m[row + 3] * a + m[row + 4]
                return (orig + (v - orig) * k).toInt().coerceIn(0, 255)
            }
            pixels[i] = (a shl 24) or (ch(0, r) shl 16) or (ch(5, g) shl 8) or ch(10, b)
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
    }
}
