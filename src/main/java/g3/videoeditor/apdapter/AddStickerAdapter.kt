/*
 * Binds the stickers of one StickerModel into fixed-size items, each showing an animated cover
 * loaded with Glide from a link built by APIFactory. The item also shows a short title and
 * overlays for download state and VIP status. A tap reports the item's position through the
 * onItemClick listener that BaseAdapter supplies. stickerModel.list must be non-null whenever
 * items are bound or counted.
 */
package g3.videoeditor.apdapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView

import g3.videoeditor.R
import g3.videoeditor.database.APIFactory
import g3.videoeditor.database.StickerModel

import lib.mylibutils.OnCustomClickListener
import lib.mylibutils.UtilLibAnimKotlin

class AddStickerAdapter(
    private val activity: Activity,
    private val stickerModel: StickerModel,
    private val widthItem: Int,
    private val heightView: Int
) : BaseAdapter() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_add_sticker, viewGroup, false)
        )
    }

    override fun onBindViewHolder(baseViewHolder: BaseViewHolder, position: Int) {
        val viewHolder = baseViewHolder as ViewHolder
        // Set on every bind, so recycled views keep the size the adapter was given.
        viewHolder.rootView.layoutParams.width = widthItem
        viewHolder.rootView.layoutParams.height = heightView
        UtilLibAnimKotlin.setOnCustomTouchViewScaleNotOther(
            viewHolder.rootView,
            object : OnCustomClickListener {
                override fun OnCustomClick(view: View?, motionEvent: MotionEvent?) {
                    // The position is captured when the view is bound.
                    onItemClick?.OnItemClick(position)
                }
            })

        // The title is the first two characters of the folder followed by the index: folder
        // "animal" with index 3 gives "an3"; for folders of two characters or fewer the title is
        // left as it was.
        val stt = stickerModel.list!![position].index
        val s = stickerModel.list!![position].folder.toString()
        if (s.length > 2)
            viewHolder.txtTitle.text = s.substring(0, 2) + stt


        val linkDownloadStickerCover = APIFactory.getLinkDownloadStickerCover(
            stickerModel,
            stickerModel.list!![position],
            stt
        )
        // Loaded as an animated GIF, with no_image shown until the cover arrives.
        Glide.with(activity)
            .asGif()
            .load(linkDownloadStickerCover)
            .fitCenter()
            .placeholder(R.drawable.no_image)
            .into(viewHolder.imageView)
        // nếu đã tải
        if (stickerModel.list!![position].isDownloaded) {
            // isDownloaded is checked before isStartDownload, so an item with both flags shows
            // neither the download icon nor the progress view.
            viewHolder.layoutIconDownload.visibility = View.GONE
            viewHolder.viewIsDownloading.visibility = View.GONE
        }
        // đang tải
        else if (stickerModel.list!![position].isStartDownload) {
            viewHolder.layoutIconDownload.visibility = View.GONE
            viewHolder.viewIsDownloading.visibility = View.VISIBLE
        }
        // chưa tải thì hiển thị nút tải
        else {
            viewHolder.layoutIconDownload.visibility = View.VISIBLE
            viewHolder.viewIsDownloading.visibility = View.GONE
        }
        // hiển thị lớp phủ
        if (!stickerModel.list!![position].isVip) {
            viewHolder.layoutIconVip.visibility = View.GONE
        } else {
            viewHolder.layoutIconVip.visibility = View.VISIBLE
        }
        // The selection overlay is hidden on every bind, so this adapter never shows a selected
        // item.
        viewHolder.viewSelect.visibility = View.GONE
    }

    override fun getItemCount(): Int {
        // The item count follows the model's list, which the !! requires to be non-null.
        return stickerModel.list!!.size
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        val txtTitle: TextView = view.findViewById(R.id.txtTitle)
        val rootView: FrameLayout = view.findViewById(R.id.rootView)
        val viewSelect: FrameLayout = view.findViewById(R.id.viewSelect)
        val layoutIconDownload: LinearLayout = view.findViewById(R.id.layoutIconDownload)
        val layoutIconVip: LinearLayout = view.findViewById(R.id.layoutIconVip)
        val viewIsDownloading: FrameLayout = view.findViewById(R.id.viewIsDownloading)

        val imageView: ShapeableImageView = view.findViewById(R.id.imageView)
        val iconDownload: ImageView = view.findViewById(R.id.iconDownload)

    }
}
