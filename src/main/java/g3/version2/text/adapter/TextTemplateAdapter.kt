/*
 * Binds one thumbnail per template index and builds every link from that index's folder; the cell
 * whose JSON link equals linkSelect gets a coloured background.
 */
package g3.version2.text.adapter

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import g3.version2.text.entities.TextStyle

/** The templates of one category: <startUrl><nameFolder>/<n>/ holds thumb.png, texture.png and <nameJson>.json; the one at linkSelect is framed. */
class TextTemplateAdapter(
    private val activity: Activity, private val textStyle: TextStyle, private val item: TextStyle.Item,
    private val widthItem: Int, private val heightItem: Int, private val onItemClick: (String, String, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Changing it does not rebind; the caller must notify the adapter to move the highlight.
     */
    var linkSelect = ""

    /**
     * Indexes are 0-based and folders are 1-based, so position 0 uses folder 1.
     */
    private fun folder(index: Int) = "${textStyle.startUrl}${item.nameFolder}/${index + 1}/"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(ImageView(activity).apply { layoutParams = ViewGroup.LayoutParams(widthItem, heightItem) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val image = holder.itemView as ImageView
        val linkJson = folder(position) + item.nameJson + ".json"
        Glide.with(activity).load(folder(position) + "thumb.png").into(image)
        image.setBackgroundColor(if (linkJson == linkSelect) Color.parseColor("#DF4EE9") else Color.TRANSPARENT)
        // A click hands over the JSON link, the texture link and the position; the adapter does
        // not update linkSelect itself.
        image.setOnClickListener { onItemClick(linkJson, folder(position) + "texture.png", position) }
    }

    override fun getItemCount() = item.total
}
