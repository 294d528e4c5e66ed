/*
 * Binds GlFilterModel entries to fixed-size items, each showing a picture and a name, with one
 * entry marked as selected. Tapping a different item moves the isSelected flag in the shared list.
 * Both affected rows are then rebound and the new index is passed to onSelectedFilter. On each
 * bind, the item's flag decides which picture, label background and text colour it shows.
 */
package g3.videov2.module.toolsvideo.filtergpuv.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import g3.videov2.module.toolsvideo.R
import g3.videov2.module.toolsvideo.filtergpuv.entities.GlFilterModel
import g3.videov2.module.toolsvideo.utils.ToolsVideoUtils

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.tools_video_item_filter_gl_filter.view.*

internal class FilterGlFilterAdapter(
    private var mListData: ArrayList<GlFilterModel>,
    val mWidthItem: Int,
    val mHeightItem: Int,
    private val onSelectedFilter: (pos: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Index of the selected entry, starting at 0. It is used to find the row whose flag must be
    // cleared when another row is tapped.
    var mOldSelected = 0

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.tools_video_item_filter_gl_filter,
                parent,
                false
            )
        return VideoHolder(view)
    }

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
                // The item takes the passed width and height. The image below is made square at
                // mWidthItem on each side. For example, 200 by 260 gives a 200 by 200 image inside
                // a 200 by 260 item.
                ToolsVideoUtils.resizeViewByPixel(
                    toolsVideoItemFilterGlFilterLayout,
                    mWidthItem,
                    mHeightItem
                )

                ToolsVideoUtils.resizeViewByPixel(
                    toolsVideoItemFilterGlFilterImg,
                    mWidthItem,
                    mWidthItem
                )

                toolsVideoItemFilterGlFilterTv.text = item.name
                // A tap on the current selection is ignored. Otherwise the old row is cleared and
                // notified, the index moves, and the new row is set, notified and reported.
                itemView.setOnClickListener {
                    if (mOldSelected != position) {
                        mListData[mOldSelected].isSelected = false
                        notifyItemChanged(mOldSelected)

                        mOldSelected = position
                        mListData[mOldSelected].isSelected = true
                        notifyItemChanged(mOldSelected)

                        onSelectedFilter.invoke(position)
                    }
                }
                // A selected item shows resourceSelected with the selected label background and
                // white text. Any other item shows resourceDefault with the unselected background
                // and black text. Both branches set all three, so recycled views are fully reset.
                if (mListData[position].isSelected) {
                    toolsVideoItemFilterGlFilterImg.setImageResource(
                        item.resourceSelected
                    )
                    toolsVideoItemFilterGlFilterTv.background =
                        itemView.context.resources.getDrawable(R.drawable.tools_video_bg_filter_selected)
                    toolsVideoItemFilterGlFilterTv.setTextColor(
                        itemView.context.resources.getColor(R.color.white)
                    )

                } else {

                    toolsVideoItemFilterGlFilterImg.setImageResource(
                        item.resourceDefault
                    )
                    toolsVideoItemFilterGlFilterTv.background =
                        itemView.context.resources.getDrawable(R.drawable.tools_video_bg_filter_un_selected)
                    toolsVideoItemFilterGlFilterTv.setTextColor(
                        itemView.context.resources.getColor(R.color.black)
                    )
                }
            }
        }
    }
}
