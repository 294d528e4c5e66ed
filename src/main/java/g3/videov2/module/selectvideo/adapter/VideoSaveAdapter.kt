/*
 * Shows the chosen videos as thumbnails, each with a remove button that reports its current
 * position to onRemove. Removing the item is left to the callback.
 */
package g3.videov2.module.selectvideo.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import g3.videov2.module.medialoader.bean.VideoItem
import g3.videov2.module.selectvideo.R

class VideoSaveAdapter(private val list: ArrayList<VideoItem>, private val onRemove: (Int) -> Unit) :
    RecyclerView.Adapter<VideoSaveAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val img: ImageView = view.findViewById(R.id.itemPickVideoSaveImg)
        val remove: View = view.findViewById(R.id.itemPickVideoSaveRemove)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_pick_video_save, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        Glide.with(holder.img).load(list[position].path).into(holder.img)
        holder.remove.setOnClickListener {
            // The range check skips taps on a row already detached or being removed, whose
            // adapterPosition is -1. It also skips stale positions past the end of the list.
            if (holder.adapterPosition in list.indices) onRemove(holder.adapterPosition)
        }
    }

    override fun getItemCount() = list.size
}
