/*
 * Adapter for the saved-project row. Each item is a third of the screen wide and shows name,
 * duration and thumbnail. An item carries a mark when its key is in selectedKeys. Taps always
 * reach onClick, while long taps are consumed only once onLongClick is set.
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
import g3.videov2.module.uihome.entities.HomeProject

/** Saved projects; an item with empty key and path is the "view all" tile. */
class HomeProjectAdapter(
    private val list: ArrayList<HomeProject>,
    private val widthScreen: Int,
    private val onClick: (HomeProject) -> Unit
) : RecyclerView.Adapter<HomeProjectAdapter.Holder>() {
    var onLongClick: ((HomeProject) -> Unit)? = null
    /**
     * Read only while binding, so after replacing it call notifyDataSetChanged or old marks stay.
     */
    var selectedKeys: Collection<String> = emptyList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val img: ImageView = view.findViewById(R.id.itemProjectImg)
        val name: TextView = view.findViewById(R.id.itemProjectTvName)
        val duration: TextView = view.findViewById(R.id.itemProjectTvDuration)
        val choose: View = view.findViewById(R.id.itemProjectChoose)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ui_home_item_project, parent, false)
        // Width is fixed when the holder is created: a widthScreen of 1080 gives 360 px.
        view.layoutParams.width = widthScreen / 3
        return Holder(view)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        val isViewAll = item.key.isEmpty() && item.path.isEmpty()
        holder.name.text = if (isViewAll) holder.itemView.context.getString(R.string.ui_home_view_all) else item.name
        holder.duration.text = item.duration
        holder.choose.visibility = if (item.key in selectedKeys) View.VISIBLE else View.GONE
        // Recycled holders may still show an earlier image, so the view-all tile clears it.
        if (!isViewAll) Glide.with(holder.img).load(item.path).into(holder.img)
        else Glide.with(holder.img).clear(holder.img)
        holder.itemView.setOnClickListener { onClick(item) }
        holder.itemView.setOnLongClickListener {
            onLongClick?.invoke(item)
            // Returning false when no handler is set lets normal long-press handling continue.
            onLongClick != null
        }
    }
}
