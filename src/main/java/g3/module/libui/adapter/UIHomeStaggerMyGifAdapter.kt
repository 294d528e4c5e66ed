/*
 * Turns a list of staggered-grid models into grid cells, using one of three cell layouts chosen by
 * the string mType given at construction: "video", "gif", or anything else for images.
 * addViewHolder sets mHeightItem to half the screen width and inflates the matching layout.
 * bindView hands each model to its holder. The holder sizes the thumbnail by row position and
 * loads the file at the model's thumb path. On tap it plays a shrink-and-restore animation and
 * asks UIHomeAppUtil to open that path as a video, GIF or image. Every holder reads the shared
 * mHeightItem, so binding relies on a holder having been created first.
 */
package g3.module.libui.adapter

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.github.florent37.viewanimator.ViewAnimator

import g3.module.libui.R
import g3.module.libui.apputils.UIHomeAppUtil
import g3.module.libui.apputils.UIHomeImageUtil
import g3.module.libui.staggedrv.StaggedAdapter
import g3.module.libui.staggedrv.model.StaggedModel

import java.io.File

import kotlinx.android.extensions.LayoutContainer

class UIHomeStaggerMyGifAdapter<T : StaggedModel>(
    mContext: Context?,
    mType: String
) : StaggedAdapter<T>(mContext) {

    var mContext: Context? = null
    /**
     * Half the screen width in pixels, set on each holder creation. Every cell uses it as its
     * width and as the base of its height, and the holders dereference it with !!, so it must be
     * set before any bind.
     */
    var mHeightItem: Int? = null

    var mType: String

    init {
        this.mContext = mContext
        this.mType = mType
    }

    override fun addViewHolder(viewGroup: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val uiHomeAppUtil = UIHomeAppUtil()
        // The context must be an Activity because the cast throws otherwise. For example, a screen
        // 1080 pixels wide gives 540.
        mHeightItem = uiHomeAppUtil.getScreenWidth(mContext as Activity) / 2

        // mType is fixed for the adapter, so every holder it creates uses the same layout, and
        // viewType is not consulted.
        if (mType.equals("video")){
            val view: View = LayoutInflater.from(viewGroup!!.getContext())
                .inflate(R.layout.g3_gif_module_home_layout_item_videos, viewGroup, false)
            return MyVideoVH(view)
        }
        else if (mType.equals("gif")){
            val view: View = LayoutInflater.from(viewGroup!!.getContext())
                .inflate(R.layout.g3_gif_module_home_layout_item_gif, viewGroup, false)
            return MyGifVH(view)
        }
        else
        {
            // Any mType other than "video" or "gif" falls through to the image layout.
            val view: View = LayoutInflater.from(viewGroup!!.getContext())
                .inflate(R.layout.g3_gif_module_home_layout_item_image, viewGroup, false)
            return MyImageVH(view)
        }
    }

    override fun bindView(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        val data = datas[position]
        // The holders are inner classes of a generic type, so the checks use star projection. A
        // holder of none of the three types is left unbound.
        if (viewHolder is UIHomeStaggerMyGifAdapter<*>.MyGifVH) {
            viewHolder.containerGif(data, position)
        } else if (viewHolder is UIHomeStaggerMyGifAdapter<*>.MyImageVH) {
            viewHolder.containerImage(data, position)
        } else if (viewHolder is UIHomeStaggerMyGifAdapter<*>.MyVideoVH) {
            viewHolder.containerVideo(data, position)
        }
    }

    inner class MyVideoVH(itemView: View) :
        RecyclerView.ViewHolder(itemView),
        LayoutContainer {
        override val containerView: View
            get() = itemView

        fun containerVideo(myGifModel: StaggedModel, position: Int) {
            val layoutParams: ViewGroup.LayoutParams =
                itemView.findViewById<ImageView>(R.id.g3ItemVideoImgVideo).getLayoutParams()
            // Heights cycle over three sizes to give the grid its staggered look
            when (position % 3) {
                // With mHeightItem at 540, positions 0, 3, 6 get height 520, positions 1, 4 get
                // 270 and positions 2, 5 get 810. The width stays 540 for all of them.
                0 -> layoutParams.height = mHeightItem!! - 20
                1 -> layoutParams.height = mHeightItem!! / 2
                else -> layoutParams.height = mHeightItem!! * 3 / 2
            }
            layoutParams.width = mHeightItem!!
            val uiHomeImageUtil = UIHomeImageUtil()
            // The changed params only take effect once written back onto the view, which happens
            // before the image load.
            itemView.findViewById<ImageView>(R.id.g3ItemVideoImgVideo)
                .setLayoutParams(layoutParams)
            uiHomeImageUtil.setImageMyGif(
                itemView.findViewById<ImageView>(R.id.g3ItemVideoImgVideo),
                Uri.fromFile(File(myGifModel.thumb))
            )
            // The listener is set again at each bind, replacing the one from the cell's previous
            // position, and it captures this model's thumb path.
            itemView.findViewById<CardView>(R.id.g3ItemVideoCardView).setOnClickListener {
                ViewAnimator
                    .animate(itemView.findViewById<CardView>(R.id.g3ItemVideoCardView))
                    .scale(1f, 0.8f, 1f)
                    .accelerate()
                    .duration(300)
                    .start()
                // The animation runs regardless, and only the open call is skipped when no context
                // was given.
                if (mContext != null) {
                    val uiHomeAppUtil = UIHomeAppUtil()
                    // The same file path the thumbnail was loaded from is handed to the video
                    // opener.
                    uiHomeAppUtil.openVideo(mContext!!, myGifModel.thumb)
                }
            }
        }

    }

    inner class MyGifVH(itemView: View) :
        RecyclerView.ViewHolder(itemView),
        LayoutContainer {
        override val containerView: View
            get() = itemView

        fun containerGif(myGifModel: StaggedModel, position: Int) {
            val layoutParams1: ViewGroup.LayoutParams =
                itemView.findViewById<ImageView>(R.id.g3ItemGifImgGif).getLayoutParams()
            // Heights cycle over three sizes to give the grid its staggered look
            when (position % 3) {
                0 -> layoutParams1.height = mHeightItem!! - 20
                1 -> layoutParams1.height = mHeightItem!! / 2
                else -> layoutParams1.height = mHeightItem!! * 3 / 2
            }
            layoutParams1.width = mHeightItem!!

            itemView.findViewById<ImageView>(R.id.g3ItemGifImgGif)
                .setLayoutParams(layoutParams1)

            val uiHomeImageUtil = UIHomeImageUtil()
            uiHomeImageUtil.setImageMyGif(
                itemView.findViewById<ImageView>(R.id.g3ItemGifImgGif),
                Uri.fromFile(File(myGifModel.thumb))
            )
            itemView.findViewById<CardView>(R.id.g3ItemGifCardView).setOnClickListener {
                ViewAnimator
                    .animate(itemView.findViewById<CardView>(R.id.g3ItemGifCardView))
                    .scale(1f, 0.8f, 1f)
                    .accelerate()
                    .duration(300)
                    .start()
                Log.e("Dev", "containerVideo: " + Uri.fromFile(File(myGifModel.thumb)))
                if (mContext != null) {
                    val uiHomeAppUtil = UIHomeAppUtil()
                    // Same tap handling as the video cell, but the path goes to the GIF opener.
                    uiHomeAppUtil.openGif(mContext!!, myGifModel.thumb)
                }
            }

        }

    }

    inner class MyImageVH(itemView: View) :
        RecyclerView.ViewHolder(itemView),
        LayoutContainer {
        override val containerView: View
            get() = itemView

        fun containerImage(myGifModel: StaggedModel, position: Int) {
            val layoutParams: ViewGroup.LayoutParams =
                itemView.findViewById<ImageView>(R.id.g3ItemImageImg).getLayoutParams()
            // Heights cycle over three sizes to give the grid its staggered look
            when (position % 3) {
                0 -> layoutParams.height = mHeightItem!! - 20
                1 -> layoutParams.height = mHeightItem!! / 2
                else -> layoutParams.height = mHeightItem!! * 3 / 2
            }
            layoutParams.width = mHeightItem!!

            itemView.findViewById<ImageView>(R.id.g3ItemImageImg).setLayoutParams(layoutParams)
            val uiHomeImageUtil = UIHomeImageUtil()
            uiHomeImageUtil.setImageMyGif(
                itemView.findViewById<ImageView>(R.id.g3ItemImageImg),
                Uri.fromFile(File(myGifModel.thumb))
            )
            itemView.findViewById<CardView>(R.id.g3ItemImageCardView).setOnClickListener {
                ViewAnimator
                    .animate(itemView.findViewById<CardView>(R.id.g3ItemImageCardView))
                    .scale(1f, 0.8f, 1f)
                    .accelerate()
                    .duration(300)
                    .start()
                Log.e("Dev", "containerVideo: " + Uri.fromFile(File(myGifModel.thumb)))
                if (mContext != null) {
                    val uiHomeAppUtil = UIHomeAppUtil()
                    // Same tap handling again, with the path sent to the image opener.
                    uiHomeAppUtil.openImage(mContext!!, myGifModel.thumb)
                }
            }
        }

    }
}
