/*
 * Shows a strip of bitmaps, each in a fixed-width, full-height, centre-cropped ImageView. setData
 * swaps the whole list and redraws every row.
 */
package g3.videov2.module.toolsvideo.adapter

import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

class ImageForTrimAdapter(private var list: ArrayList<Bitmap>, private val widthItem: Int) :
    RecyclerView.Adapter<ImageForTrimAdapter.Holder>() {

    class Holder(val img: ImageView) : RecyclerView.ViewHolder(img)

    fun setData(data: ArrayList<Bitmap>) {
        /**
         * The list is replaced by reference, not copied, so later edits to data show up after the
         * next notify.
         */
        list = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val img = ImageView(parent.context)
        img.layoutParams = ViewGroup.LayoutParams(widthItem, ViewGroup.LayoutParams.MATCH_PARENT)
        img.scaleType = ImageView.ScaleType.CENTER_CROP
        return Holder(img)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.img.setImageBitmap(list[position])

    override fun getItemCount() = list.size
}
