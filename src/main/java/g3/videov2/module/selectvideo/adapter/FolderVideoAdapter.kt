/*
 * Lists video folders as text rows showing the name and video count, for example "Camera (12)",
 * and reports the tapped row's position to onClick.
 */
package g3.videov2.module.selectvideo.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import g3.videov2.module.medialoader.bean.VideoFolder
import g3.videov2.module.selectvideo.R

class FolderVideoAdapter(private val list: ArrayList<VideoFolder>, private val onClick: (Int) -> Unit) :
    RecyclerView.Adapter<FolderVideoAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val tv: TextView = view.findViewById(R.id.itemPickVideoFolderTvName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_pick_video_folder, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val folder = list[position]
        holder.tv.text = "${folder.name} (${folder.items.size})"
        // adapterPosition is read at tap time, so the callback gets the row's current index. It
        // can be -1 while the row is being removed.
        holder.itemView.setOnClickListener { onClick(holder.adapterPosition) }
    }

    override fun getItemCount() = list.size
}
