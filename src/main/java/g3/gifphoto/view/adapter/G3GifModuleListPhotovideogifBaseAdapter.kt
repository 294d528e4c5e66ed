/*
 * Shared row binding for the picker lists. Subclasses supply the thumbnail path, label and
 * selected state for each position, and the base inflates the common item layout, loads thumbnails
 * with Glide and sends taps to the constructor callback.
 */
package g3.gifphoto.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import g3.gifphoto.modulelistphotovideogif.R

/** One grid or list row of the pickers: a thumbnail and a name; a tap reports the row's position. */
abstract class G3GifModuleListPhotovideogifBaseAdapter(private val onClick: (Int) -> Unit) :
    RecyclerView.Adapter<G3GifModuleListPhotovideogifBaseAdapter.Holder>() {
    /**
     * Looks the views up once per holder, so binding only sets them.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val thumb: ImageView = view.findViewById(R.id.g3ItemMediaIvThumb)
        val name: TextView = view.findViewById(R.id.g3ItemMediaTvName)
    }

    abstract fun thumbOf(position: Int): String?
    abstract fun nameOf(position: Int): String?
    open fun isSelected(position: Int) = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.g3_gif_module_listphotovideogif_item_media, parent, false)
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.name.text = nameOf(position)
        // Sets the row's selected state for styling; it is false unless a subclass overrides
        // isSelected.
        holder.itemView.isSelected = isSelected(position)
        // A thumbnail is loaded only when the subclass gives a path.
        thumbOf(position)?.let { Glide.with(holder.thumb).load(it).into(holder.thumb) }
        // The position is read at tap time, so it matches the row after the list has changed.
        holder.itemView.setOnClickListener { onClick(holder.adapterPosition) }
    }
}
