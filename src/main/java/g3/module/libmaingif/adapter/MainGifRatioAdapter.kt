/*
 * Lists ratio choices as tiles, each with an icon loaded by Glide and a title, and highlights the
 * tile at mCurrentPosition. Taps go to onItemClick with the tapped model and its current adapter
 * position. The adapter never moves the highlight on a tap by itself; the caller moves it by
 * calling setItemPlayingPosition, which redraws the previously highlighted row and then the new
 * one.
 */
package g3.module.libmaingif.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import g3.module.libmaingif.R
import g3.module.libmaingif.apputils.MainGifAppUtil
import g3.module.libmaingif.entities.MainGifRatioImageModel
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.g3_gif_module_maingif_layout_item_ratio_libborder.view.*

class MainGifRatioAdapter(
    val mListRatio: ArrayList<MainGifRatioImageModel>

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mSelectedItem = 0
    // Stays null until the owner sets it, and while it is null taps do nothing.
    var onItemClick: ((effect: MainGifRatioImageModel, position: Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.g3_gif_module_maingif_layout_item_ratio_libborder,
                parent,
                false
            )
        return RatioViewHolder(view)
    }

    override fun getItemCount(): Int = mListRatio.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = mListRatio[position]

        (holder as RatioViewHolder).apply {
            bind(data, position)
        }

    }

    // -1 means no row is highlighted, which is the state before the first setItemPlayingPosition
    // call.
    private var mItemPlayingPosition = -1
    private var mCurrentPosition = -1

    // Notifies the old row and then the new one, so only the new index is drawn highlighted. E.g.
    // moving from 2 to 4 notifies row 2 twice (once through each field, since both always hold the
    // same value) and then row 4.
    fun setItemPlayingPosition(position: Int) {
        val lastItemPlayingPosition = mItemPlayingPosition
        mItemPlayingPosition = position
        if (lastItemPlayingPosition != -1)
            notifyItemChanged(lastItemPlayingPosition)

        val lastCurrentPosition = mCurrentPosition
        if (lastCurrentPosition != -1)
            notifyItemChanged(lastCurrentPosition)
        mCurrentPosition = position
        notifyItemChanged(mItemPlayingPosition)
    }

    inner class RatioViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        init {
            // Attached once per holder and reads adapterPosition at tap time, so a recycled holder
            // reports the row it currently shows.
            itemView.setOnClickListener {
                this@MainGifRatioAdapter.onItemClick?.invoke(
                    mListRatio[adapterPosition],
                    adapterPosition
                )
            }
        }

        fun bind(item: MainGifRatioImageModel, position: Int) {
            // Tile width is screen width / 6.5, e.g. 1080 / 6.5 = 166.15, truncated to 166.
            containerView.g3MainGifItemCut.layoutParams.width =
                (MainGifAppUtil().getScreenWidth(itemView.context as Activity) / 6.5f).toInt()
            containerView.g3ItemRatioLibborderTvTitleLibBorder.text = item.title
            Glide.with(itemView.context).load(item.image)
                .into(containerView.g3ItemRatioLibborderIvRatio)
            // Both branches set the background, icon tint and title colour, so a recycled holder
            // never keeps the previous row's highlight.
            if (position == mCurrentPosition) {

                containerView.g3ItemRatioLibborderIvRatio.background =
                    itemView.context.getDrawable(item.backgroundSelect)
                containerView.g3ItemRatioLibborderIvRatio.setColorFilter(
                    itemView.context.resources.getColor(
                        R.color.color_3A0B51
                    )
                )
                containerView.g3ItemRatioLibborderTvTitleLibBorder.setTextColor(
                    itemView.context.resources.getColor(
                        R.color.color_3A0B51
                    )
                )
            } else {
                containerView.g3ItemRatioLibborderIvRatio.background =
                    itemView.context.getDrawable(item.background)
                containerView.g3ItemRatioLibborderIvRatio.setColorFilter(
                    itemView.context.resources.getColor(
                        R.color.color_tool_uncheck1
                    )
                )
                containerView.g3ItemRatioLibborderTvTitleLibBorder.setTextColor(
                    itemView.context.resources.getColor(
                        R.color.color_tool_uncheck1
                    )
                )
            }
        }
    }
}
