package g3.gifphoto.view.adapter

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
            notifyItemChanged(holder.adapterPosition)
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
}
