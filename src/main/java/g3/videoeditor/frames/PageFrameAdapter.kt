/*
 * Shows one frame category as fixed-size thumbnails that Glide loads from a URL built from the
 * category and its parent FrameModel. A tap passes its position to the listener set through
 * setOnItemClick.
 */
package g3.videoeditor.frames

import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import g3.videoeditor.database.FrameModel
import g3.videoeditor.database.ItemFrameModel
import g3.videoeditor.myinterface.OnItemClickSticker

/** The frames of one category: <startUrl><rootFolder>/<folder>/<n>/thumb.png. */
class PageFrameAdapter(
    private val activity: FragmentActivity, private val itemFrameModel: ItemFrameModel, private val frameModel: FrameModel,
    private val wItem: Float, private val hItem: Float, private val page: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var onItemClick: OnItemClickSticker? = null

    fun setOnItemClick(onItemClick: OnItemClickSticker) {
        this.onItemClick = onItemClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(ImageView(activity).apply { layoutParams = ViewGroup.LayoutParams(wItem.toInt(), hItem.toInt()) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Folders on the server are numbered from 1, so position 0 loads folder 1's thumb.png.
        Glide.with(activity).load("${frameModel.startUrl}${frameModel.rootFolder}/${itemFrameModel.folder}/${position + 1}/thumb.png")
            .into(holder.itemView as ImageView)
        // adapterPosition is read when the tap happens, so the listener gets the row's current
        // index. With no listener set, a tap does nothing.
        holder.itemView.setOnClickListener { onItemClick?.OnItemClick(holder.adapterPosition) }
    }

    override fun getItemCount() = itemFrameModel.listTotalNumberOfItem?.size ?: 0
}
