package g3.gifphoto.view.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import g3.gifphoto.modulelistphotovideogif.R
import java.io.File

/** Pictures to choose from; a tap adds or removes one, and `selected` keeps the order of the taps. */
class G3GifModuleListPhotovideogifSelectAdapter(private val onChange: () -> Unit) :
    G3GifModuleListPhotovideogifBaseAdapter({}) {
    val paths = ArrayList<String>()
    val selected = ArrayList<String>()

    fun setList(items: List<String>, selectAll: Boolean) {
        paths.clear()
        paths.addAll(items)
        selected.clear()
        if (selectAll) selected.addAll(items)
        notifyDataSetChanged()
        onChange()
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.setOnClickListener {
            val path = paths[holder.adapterPosition]
            if (!selected.remove(path)) selected.add(path)
            // Every chosen row shows its place in the order, which a removal moves for the later ones.
            notifyItemRangeChanged(0, itemCount)
            onChange()
        }
    }

    override fun thumbOf(position: Int) = paths[position]
    override fun nameOf(position: Int): String {
        val index = selected.indexOf(paths[position])
        return if (index < 0) File(paths[position]).name else "${index + 1}"
    }

    override fun isSelected(position: Int) = paths[position] in selected
    override fun getItemCount() = paths.size

    companion object {
        /** Shows the pick screen with its title and back button; its Done label counts the chosen pictures. */
        fun showPickScreen(activity: Activity, titleRes: Int): G3GifModuleListPhotovideogifSelectAdapter {
            activity.setContentView(R.layout.g3_gif_module_listphotovideogif_layout_activity_pick)
            activity.findViewById<TextView>(R.id.g3PickTvTitle).setText(titleRes)
            activity.findViewById<View>(R.id.g3PickBack).setOnClickListener { activity.finish() }
            lateinit var adapter: G3GifModuleListPhotovideogifSelectAdapter
            adapter = G3GifModuleListPhotovideogifSelectAdapter {
                activity.findViewById<TextView>(R.id.g3PickTvDone).text =
                    activity.getString(R.string.g3_gif_module_listphotovideogif_done, adapter.selected.size)
            }
            activity.findViewById<RecyclerView>(R.id.g3PickRcv).adapter = adapter
            return adapter
        }
    }
}
