/*
 * Lists video folders, with the first video as thumbnail and a label such as Camera (4); a tap
 * reports the position.
 */
package g3.gifphoto.view.adapter

import g3.module.medialoader.bean.VideoFolder

class G3GifModuleListPhotovideogifFolderVideoAdapter(onFolder: (Int) -> Unit) :
    G3GifModuleListPhotovideogifBaseAdapter(onFolder) {
    private val list = ArrayList<VideoFolder>()

    fun submitList(items: ArrayList<VideoFolder>) {
        list.clear()
        list.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * An empty folder gives no thumbnail.
     */
    override fun thumbOf(position: Int): String? = list[position].items.firstOrNull()?.path
    override fun nameOf(position: Int) = "${list[position].name} (${list[position].items.size})"
    override fun getItemCount() = list.size
}
