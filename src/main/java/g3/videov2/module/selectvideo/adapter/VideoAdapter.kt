/*
 * Shows picker videos as thumbnails with a duration label and sends the tapped position to
 * onClick. The list is held by reference, so the owner must notify the adapter after changing it.
 */
package g3.videov2.module.selectvideo.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import g3.videov2.module.medialoader.bean.VideoItem
import g3.videov2.module.selectvideo.R
import g3.videov2.module.toolsvideo.utils.ToolsVideoUtils

class VideoAdapter(private val list: ArrayList<VideoItem>, private val onClick: (Int) -> Unit) :
    RecyclerView.Adapter<VideoAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val img: ImageView = view.findViewById(R.id.itemPickVideoImg)
        val tv: TextView = view.findViewById(R.id.itemPickVideoTvDuration)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_pick_video, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        // Glide loads a still frame from the local video path. Passing the ImageView ties the
        // request to that view's lifecycle.
        Glide.with(holder.img).load(item.path).into(holder.img)
        // Duration is in milliseconds and is truncated to whole seconds; for example, 75,900 ms
        // becomes 75.
        holder.tv.text = ToolsVideoUtils.convertDurationFormat((item.duration / 1000).toInt())
        holder.itemView.setOnClickListener { onClick(holder.adapterPosition) }
    }

    override fun getItemCount() = list.size
}
