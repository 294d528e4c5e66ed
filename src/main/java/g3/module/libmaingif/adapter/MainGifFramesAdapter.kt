/*
 * Shows a strip of square frame thumbnails, one per string in the list, and passes taps on a
 * thumbnail's image to onClickThumb with that string and its index. Position 0 is a fixed "none"
 * tile drawn from a resource. Every other position loads its string as an image and gets the
 * selected frame background only when its index equals mPositionSelect. setSelectPosition only
 * stores the index, so the caller must trigger a rebind for the highlight to move.
 */
package g3.module.libmaingif.adapter

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import g3.module.libmaingif.R
import g3.module.libmaingif.apputils.MainGifAppUtil
import g3.module.libmaingif.apputils.MainGifImageUtil
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.g3_gif_module_maingif_layout_item_frame.view.*

class MainGifFramesAdapter(
    private var mListThumbFrame: ArrayList<String>,
    private var onClickThumb: (image: String, position: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Starts at 0, the "none" tile, which never draws the selected background because the
    // position-0 branch is checked first, so no image tile looks selected until this changes.
    private var mPositionSelect: Int = 0
    // Sends no change notification, so rows already on screen keep their old background until they
    // are rebound.
    fun setSelectPosition(position: Int) {
        mPositionSelect = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.g3_gif_module_maingif_layout_item_frame, parent, false)
        return ThumbFrameVH(view)
    }

    override fun getItemCount(): Int = mListThumbFrame.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ThumbFrameVH -> {
                val image = mListThumbFrame[position]
                holder.containerThumb(image, position)
            }
        }
    }

    inner class ThumbFrameVH(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun containerThumb(thumb: String, position: Int) {
            // Reset on every bind so the card stays transparent and flat whatever a recycled view
            // held before.
            containerView.g3ItemFrameCvLibMainGifItemFrame.setCardBackgroundColor(Color.TRANSPARENT)
            containerView.g3ItemFrameCvLibMainGifItemFrame.cardElevation = 0f

            val layoutParamsRoot = containerView.g3ItemFrameRlRoot.layoutParams
            // The side of the square is (screen width minus 20dp in pixels) / 5.5, so about five
            // and a half tiles span the screen; e.g. 1080 px wide with 60 px for 20dp gives 1020 /
            // 5.5 = 185.45, truncated to 185. The cast requires the context to be an Activity.
            layoutParamsRoot.width =
                ((MainGifAppUtil().getScreenWidth(itemView.context as Activity) - MainGifAppUtil().dpToPx(
                    20f,
                    itemView.context
                )
                        ) / 5.5f).toInt()
            layoutParamsRoot.height =
                ((MainGifAppUtil().getScreenWidth(itemView.context as Activity) - MainGifAppUtil().dpToPx(
                    20f,
                    itemView.context
                )
                        ) / 5.5f).toInt()


            // The string at index 0 is never loaded; that slot always shows the none icon.
            if (position == 0) {
                MainGifImageUtil().setImageFromResource(
                    itemView.context,
                    containerView.g3ItemFrameIvLibMainGifThumbFrame,
                    R.drawable.g3_gif_module_maingif_ic_none_nopick
                )
                containerView.g3ItemFrameRlLibMainGifItemFrame.setBackgroundResource(
                    R.drawable.g3_gif_module_maingif_item_frame
                )
            } else {
                MainGifImageUtil().setImageFromUrl(
                    containerView.g3ItemFrameIvLibMainGifThumbFrame,
                    thumb
                )
                if (position == mPositionSelect) {
                    containerView.g3ItemFrameRlLibMainGifItemFrame.setBackgroundResource(
                        R.drawable.g3_gif_module_maingif_item_frame_sellected
                    )
                } else {
                    containerView.g3ItemFrameRlLibMainGifItemFrame.setBackgroundResource(
                        R.drawable.g3_gif_module_maingif_item_frame
                    )
                }
            }
            // Set again on each bind, so the callback carries the string and index from the latest
            // bind.
            containerView.g3ItemFrameIvLibMainGifThumbFrame.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(view: View?) {
                    onClickThumb.invoke(thumb, position)
                }
            })
        }

    }

}
