/*
 * Binds each PhotoTabItem to an icon and a title, colours the title of the item at selected
 * differently, and routes taps through click. click drops taps from holders that are no longer
 * bound. While the photo is in frame mode without a frame bitmap, it calls onNoBitmap instead of
 * selecting. The host must keep isFrame and hasBitmapFrame current through checkTypePhoto and
 * checkBitmapFrame, since neither is read from the items.
 */
package taldatia.gifeditor.gifmaker.utils.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import taldatia.gifeditor.gifmaker.R
import taldatia.gifeditor.gifmaker.utils.entities.PhotoTabItem

/**
 * The tools of the chosen editor tab. In frame mode a tool works only once a frame picture is
 * loaded; before that onNoBitmap is called.
 */
class TabPhotoEditorAdapter(
    private val items: ArrayList<PhotoTabItem>,
    private val onItemClick: (PhotoTabItem, Int) -> Unit,
    private val onNoBitmap: () -> Unit
) : RecyclerView.Adapter<TabPhotoEditorAdapter.Holder>() {
    private var isFrame = false
    private var hasBitmapFrame = false
    /**
     * -1 means no item is marked, because it matches no position.
     */
    private var selected = -1

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.imgTabItem)
        val title: TextView = view.findViewById(R.id.txtTabItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_tab_photo_editor, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.icon.setImageResource(item.iconRes)
        holder.title.text = item.title
        val color = ContextCompat.getColor(holder.itemView.context,
            if (position == selected) R.color.photo_editor_tab_selected else R.color.photo_editor_tab_normal)
        holder.title.setTextColor(color)
        // The position is read at tap time rather than bind time, so it stays right after items
        // move. A tap from an unbound holder gives -1, which click ignores.
        holder.itemView.setOnClickListener { click(holder.bindingAdapterPosition) }
    }

    private fun click(position: Int) {
        if (position < 0) return
        if (isFrame && !hasBitmapFrame) {
            onNoBitmap()
            return
        }
        selectItemColor(position)
        onItemClick(items[position], position)
    }

    fun checkBitmapFrame(hasBitmap: Boolean) {
        hasBitmapFrame = hasBitmap
    }

    fun checkTypePhoto(isFrame: Boolean) {
        this.isFrame = isFrame
    }

    fun setDefaultPosition() {
        selectItemColor(-1)
    }

    /**
     * Clears the mark without notifying, so rows already drawn keep their colour until the next
     * rebind; setDefaultPosition also redraws.
     */
    fun setDefaultPositionItem() {
        selected = -1
    }

    fun selectItemColor(position: Int) {
        selected = position
        // Redraws every row because both the old and the new selected rows change colour.
        notifyDataSetChanged()
    }

    /** Opens the first tool (the collage layouts) as if it had been tapped. */
    fun setOnClickCollage() {
        // Goes through click, so in frame mode without a bitmap it calls onNoBitmap instead of
        // opening the first tool.
        if (items.isNotEmpty()) click(0)
    }
}
