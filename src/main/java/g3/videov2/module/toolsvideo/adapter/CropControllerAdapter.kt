/*
 * Renders each crop ratio as a text label with an icon above it, and tracks the selected index. On
 * a tap, it recolours the old and new rows, asks CenterLayoutManager to smooth-scroll to the new
 * one, and reports the index to onPick. The RecyclerView is captured on attach because
 * smoothScrollToPosition needs it.
 */
package g3.videov2.module.toolsvideo.adapter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import g3.videov2.module.toolsvideo.R
import g3.videov2.module.toolsvideo.customview.CenterLayoutManager
import g3.videov2.module.toolsvideo.entities.VideoRatio

/** The crop ratio row: the first entry is the free crop; a tap selects a ratio and centres it. */
class CropControllerAdapter(
    private val context: Context,
    private val list: ArrayList<VideoRatio>,
    private val layoutManager: CenterLayoutManager,
    private val onPick: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts at 0, the free-crop entry, so that entry is highlighted before any tap.
     */
    private var selected = 0
    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = TextView(context).apply {
            gravity = Gravity.CENTER
            setPadding(24, 12, 24, 12)
            compoundDrawablePadding = 8
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val ratio = list[position]
        (holder.itemView as TextView).apply {
            text = if (position == 0) context.getString(R.string.tools_video_crop_free) else "${ratio.width}:${ratio.height}"
            setTextColor(if (position == selected) Color.YELLOW else Color.WHITE)
            // The icon is the top compound drawable, so it sits above the label with 8 px between
            // them.
            setCompoundDrawablesWithIntrinsicBounds(0, ratio.drawableRes, 0, 0)
            setOnClickListener {
                val index = holder.adapterPosition
                val old = selected
                selected = index
                // Both rows are rebound so that only the new one is yellow. For example, tapping 3
                // while 1 is selected refreshes rows 1 and 3.
                notifyItemChanged(old)
                notifyItemChanged(index)
                // Scrolling is skipped if the adapter is not attached yet.
                recyclerView?.let { layoutManager.smoothScrollToPosition(it, null, index) }
                onPick(index)
            }
        }
    }

    override fun getItemCount() = list.size
}
