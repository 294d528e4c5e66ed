/*
 * Shows a list of saved media files, where one type string fixed at construction picks the row
 * layout and view holder for every row. onCreateViewHolder ignores viewType and maps mType to a
 * holder, and onBindViewHolder then dispatches on that holder's class to load the item's
 * mPathMyGif file as a Uri. The list is read directly, so any change to it must be followed by a
 * notify call from the caller.
 */
package g3.module.libui.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.github.florent37.viewanimator.ViewAnimator

import g3.module.libui.R
import g3.module.libui.apputils.UIHomeImageUtil
import g3.module.libui.entities.UIHomeMyGifModel

import java.io.File

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.g3_gif_module_home_layout_item_gallery.view.*
import kotlinx.android.synthetic.main.g3_gif_module_home_layout_item_gif.view.*
import kotlinx.android.synthetic.main.g3_gif_module_home_layout_item_videos.view.*

class UIHomeGifFragmentAdapter(
    private val mListMyGif: ArrayList<UIHomeMyGifModel>,
    private val mType: String,
    private val onClickItemGalleyry: (UIHomeMyGifModel) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Example: mType "video" inflates the videos layout and builds MyVideoVH; any string other
        // than the three listed, including a different case such as "GIF", falls to the gallery
        // layout.
        return when (mType) {
            "gif" -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.g3_gif_module_home_layout_item_gif, parent, false)
                MyGifVH(v)
            }
            "image" -> {
                // Image and video rows share the videos layout, so both holders draw into
                // g3ItemVideoImgVideo and differ only in class.
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.g3_gif_module_home_layout_item_videos, parent, false)
                MyImageVH(v)
            }
            "video" -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.g3_gif_module_home_layout_item_videos, parent, false)
                MyVideoVH(v)
            }
            else -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.g3_gif_module_home_layout_item_gallery, parent, false)
                MyGalleryVH(v)

            }
        }
    }

    override fun getItemCount(): Int {
        return mListMyGif.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mListMyGif[position]
        // The holder class decides the binding; since every holder comes from the same mType, one
        // branch runs for every row.
        when (holder) {
            is MyGifVH -> {
                holder.containerGif(item)
            }
            is MyImageVH -> {
                holder.containerImage(item)
            }

            is MyVideoVH -> {
                holder.containerVideo(item)
            }
            is MyGalleryVH -> {
                holder.containerGallery(item)
            }
        }
    }

    class MyGifVH(override val containerView: View) : ViewHolder(containerView),
        LayoutContainer {
        fun containerGif(item: UIHomeMyGifModel) {
            // Unlike the other holders, the GIF holder passes a context to setGif and targets
            // g3ItemGifImgGif.
            UIHomeImageUtil().setGif(
                itemView.context, containerView.g3ItemGifImgGif, Uri.fromFile(
                    File(
                        item.mPathMyGif
                    )
                )
            )
        }
    }

    class MyImageVH(override val containerView: View) : ViewHolder(containerView),
        LayoutContainer {
        fun containerImage(item: UIHomeMyGifModel) {
            UIHomeImageUtil().setImage(
                containerView.g3ItemVideoImgVideo,
                Uri.fromFile(File(item.mPathMyGif))
            )
        }
    }

    class MyVideoVH(override val containerView: View) : ViewHolder(containerView),
        LayoutContainer {
        fun containerVideo(item: UIHomeMyGifModel) {
            UIHomeImageUtil().setImage(
                containerView.g3ItemVideoImgVideo,
                Uri.fromFile(File(item.mPathMyGif))
            )
        }
    }

    class MyGalleryVH(override val containerView: View) : ViewHolder(containerView),
        LayoutContainer {
        fun containerGallery(item: UIHomeMyGifModel) {
            UIHomeImageUtil().setImage(
                containerView.g3ItemGalleryImgGallery,
                Uri.fromFile(File(item.mPathMyGif))
            )
            // Set on each bind, replacing the listener from the holder's previous item; a tap only
            // plays a 300 ms accelerated press, scaling 1.0 to 0.8 and back.
            containerView.g3ItemGalleryCardView.setOnClickListener {
                ViewAnimator.animate(containerView.g3ItemGalleryCardView)
                    .scale(1.0f, 0.8f, 1.0f).accelerate().duration(300)
                    .start()
            }

        }
    }



}
