/*
 * Draws one fixed-size swatch per color string in AppUtil.listColor and shrinks the selected one.
 * Selection goes through setIndexSelected1, which either tells the listener (a tap) or only moves
 * the highlight (set from code).
 */
package g3.videoeditor.apdapter

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import g3.videoeditor.myinterface.OnItemClickSticker
import g3.videoeditor.util.AppUtil

/** Swatches of AppUtil.listColor; the selected one is drawn smaller. */
class ColorAdapter(private val activity: Activity, private val widthItem: Int, private val heightItem: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var onItemClick: OnItemClickSticker? = null
    /**
     * -1 means no swatch is shrunk.
     */
    private var indexSelected = -1

    fun setOnItemClick(onItemClick: OnItemClickSticker) {
        this.onItemClick = onItemClick
    }

    fun setIndexSelected1(index: Int, isClick: Boolean) {
        indexSelected = index
        // Every swatch is rebound, so the old selection grows back.
        notifyDataSetChanged()
        if (isClick) onItemClick?.OnItemClick(index)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(View(activity).apply { layoutParams = ViewGroup.LayoutParams(widthItem, heightItem) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Entries are hex without the '#': "FF0000" becomes #FF0000; an entry that does not parse
        // throws.
        holder.itemView.setBackgroundColor(Color.parseColor("#" + AppUtil.listColor[position]))
        holder.itemView.scaleX = if (position == indexSelected) 0.7f else 1f
        holder.itemView.scaleY = holder.itemView.scaleX
        // A tap selects and reports the position current at tap time.
        holder.itemView.setOnClickListener { setIndexSelected1(holder.adapterPosition, true) }
    }

    override fun getItemCount() = AppUtil.listColor.size
}
