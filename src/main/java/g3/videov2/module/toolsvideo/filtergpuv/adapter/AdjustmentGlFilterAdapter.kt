/*
 * Binds a list of GlFilterModel entries to item views that each show an icon and a name, and keeps
 * one entry marked as selected. The model list is shared between click handling and drawing. A tap
 * changes the isSelected flags and asks RecyclerView to rebind the affected rows. Rebinding then
 * reads those flags to pick the icon and tint. The tapped index is reported through
 * onSelectedFilter.
 */
package g3.videov2.module.toolsvideo.filtergpuv.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import g3.videov2.module.toolsvideo.R
import g3.videov2.module.toolsvideo.filtergpuv.entities.GlFilterModel
import g3.videov2.module.toolsvideo.utils.ToolsVideoUtils

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.tools_video_item_adjustment_gl_filter.view.*

internal class AdjustmentGlFilterAdapter(
    private var mListData: ArrayList<GlFilterModel>,
    private val onSelectedFilter: (pos: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Index of the selected entry. It starts at 0, so on the first tap of another row, entry 0 is
    // the one that gets cleared.
    var mOldSelected = 0

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.tools_video_item_adjustment_gl_filter,
                parent,
                false
            )
        return VideoHolder(view)
    }

    // Only VideoHolder is ever created here, so the type check always passes for this adapter's
    // own holders.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = mListData[position]
        if (holder is VideoHolder) {
            holder.container(model, position)
        }
    }

    override fun getItemCount(): Int {
        return mListData.size
    }

    inner class VideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        LayoutContainer {
        override val containerView: View
            get() = itemView

        fun container(item: GlFilterModel, position: Int) {
            with(containerView) {
                // Each item is one seventh of the screen width, using integer division. For
                // example, a 1080 px screen gives 154 px.
                ToolsVideoUtils.resizeViewWidthByPixel(
                    toolsVideoItemGlFilterLayout,
                    ToolsVideoUtils.displayMetrics.widthPixels / 7
                )

                toolsVideoTextViewBrightness.text = item.name
                toolsVideoTextViewBrightness.isAllCaps = false
                // Tapping the row that is already selected does nothing, so onSelectedFilter fires
                // only when the selection changes. Both the old and the new row are notified so
                // each one rebinds with its new flag.
                itemView.setOnClickListener {
                    if (mOldSelected != position) {
                        mListData[mOldSelected].isSelected = false
                        notifyItemChanged(mOldSelected)

                        mOldSelected = position
                        mListData[position].isSelected = true
                        notifyItemChanged(position)

                        onSelectedFilter.invoke(position)
                    }
                }

                // Both branches set the image and the tint. This keeps a recycled view from
                // holding on to the other state's look.
                if (mListData[position].isSelected) {
                    toolsVideoItemGlFilterImg.setImageResource(
                        item.resourceSelected
                    )
                    toolsVideoItemGlFilterImg.setColorFilter(
                        Color.parseColor(
                            "#DF4EE9"
                        )
                    )
                } else {
                    toolsVideoItemGlFilterImg.setColorFilter(
                        Color.parseColor(
                            "#AF90C3"
                        )
                    )
                    toolsVideoItemGlFilterImg.setImageResource(
                        item.resourceDefault
                    )
                }
            }
        }
    }
}
