/*
 * Adapter listing TopAppDataModel entries with their name and a Glide-loaded icon. A tap hands
 * onClick the entry's link string, not the entry itself. The list is held by reference, so callers
 * changing it must notify the adapter.
 */
package g3.videov2.module.uihome.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import g3.videov2.module.uihome.R
import g3.videov2.module.uihome.entities.TopAppDataModel

class TopAppAdapter(
    private val list: ArrayList<TopAppDataModel>,
    private val onClick: (String) -> Unit
) : RecyclerView.Adapter<TopAppAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val img: ImageView = view.findViewById(R.id.itemTopAppImg)
        val name: TextView = view.findViewById(R.id.itemTopAppTvName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.ui_home_item_top_app, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.name.text = item.topAppName
        Glide.with(holder.img).load(item.topAppIcon).into(holder.img)
        // Each bind sets a new listener for this item, so a recycled holder never reports its
        // previous one.
        holder.itemView.setOnClickListener { onClick(item.topAppLink) }
    }
}
