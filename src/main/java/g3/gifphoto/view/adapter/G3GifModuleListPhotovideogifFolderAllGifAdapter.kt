/*
 * Lists GIF folders, with each folder's first GIF as thumbnail and its name and GIF count as
 * label, such as Camera (3); a tap reports the folder's position.
 */
package g3.gifphoto.view.adapter

import g3.gifphoto.view.entities.G3GifModuleListPhotovideogifMyFolderGifModel

class G3GifModuleListPhotovideogifFolderAllGifAdapter(onFolder: (Int) -> Unit) :
    G3GifModuleListPhotovideogifBaseAdapter(onFolder) {
    private val list = ArrayList<G3GifModuleListPhotovideogifMyFolderGifModel?>()

    fun setList(items: ArrayList<G3GifModuleListPhotovideogifMyFolderGifModel?>) {
        list.clear()
        list.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * An empty folder or a null entry gives no thumbnail.
     */
    override fun thumbOf(position: Int) =
        list[position]?.listGifInFolderG3GifModuleListPhotovideogif?.firstOrNull()?.pathMyGif

    /**
     * A null entry gets no label.
     */
    override fun nameOf(position: Int) = list[position]?.let {
        "${it.nameFolderContainerGif} (${it.listGifInFolderG3GifModuleListPhotovideogif.size})"
    }

    override fun getItemCount() = list.size
}
