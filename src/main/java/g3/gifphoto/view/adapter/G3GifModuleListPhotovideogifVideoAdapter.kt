/*
 * A video grid labelled with each video's duration, so 75000 ms shows 01:15; a tap reports the
 * position.
 */
package g3.gifphoto.view.adapter

import g3.gifphoto.view.apputils.G3GifModuleListPhotovideogifConvertDurationUtils
import g3.module.medialoader.bean.VideoItem

class G3GifModuleListPhotovideogifVideoAdapter(onVideo: (Int) -> Unit) :
    G3GifModuleListPhotovideogifBaseAdapter(onVideo) {
    private val list = ArrayList<VideoItem>()

    fun setList(items: ArrayList<VideoItem>) {
        // The adapter keeps its own list, so later changes to items show only after another
        // setList.
        val copy = ArrayList(items)
        list.clear()
        list.addAll(copy)
        notifyDataSetChanged()
    }

    override fun thumbOf(position: Int): String? = list[position].path
    override fun nameOf(position: Int) =
        G3GifModuleListPhotovideogifConvertDurationUtils.convertMillisecondFormat(list[position].duration)

    override fun getItemCount() = list.size
}
