/*
 * A media grid whose taps pass the tapped model itself instead of a position, with the file name
 * as label.
 */
package g3.gifphoto.view.adapter

import g3.gifphoto.view.entities.G3GifModuleListPhotovideogifMyGifModel

class G3GifModuleListPhotovideogifGifAdapter(onGif: (G3GifModuleListPhotovideogifMyGifModel) -> Unit) :
    G3GifModuleListPhotovideogifBaseAdapter({}) {
    private val list = ArrayList<G3GifModuleListPhotovideogifMyGifModel>()
    private val onGifClick = onGif

    fun setList(items: ArrayList<G3GifModuleListPhotovideogifMyGifModel>) {
        list.clear()
        list.addAll(items)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The model is looked up at tap time, so the click matches the row's current position.
        holder.itemView.setOnClickListener { onGifClick(list[holder.adapterPosition]) }
    }

    override fun thumbOf(position: Int) = list[position].pathMyGif
    override fun nameOf(position: Int) = list[position].nameMyGif
    override fun getItemCount() = list.size
}
