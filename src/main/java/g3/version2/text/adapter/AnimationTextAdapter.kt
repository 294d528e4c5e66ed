/*
 * Lists animations as plain TextViews of a fixed size. A click stores the new selection, which
 * redraws every cell, and then reports the index and entry.
 */
package g3.version2.text.adapter

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import g3.version2.WidthHeight
import g3.version2.text.ConfigDataText.DataTextAnimation

/** One cell per text animation, named; the selected one is highlighted. */
class AnimationTextAdapter<T>(
    private val listData: List<DataTextAnimation<T>>,
    private val widthHeight: WidthHeight,
    private val onItemClickListener: (Int, DataTextAnimation<T>) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var positionSelect = 0
        set(value) {
            field = value
            // Rebinding every cell clears the old highlight as well as drawing the new one.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(widthHeight.width, widthHeight.height)
            gravity = Gravity.CENTER
            textSize = 10f
        }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).apply {
            text = listData[position].name
            // The selected cell and the others differ only in text colour.
            setTextColor(if (position == positionSelect) Color.parseColor("#DF4EE9") else Color.parseColor("#AF90C3"))
            setOnClickListener {
                // Uses the holder's position at click time, not the position captured at bind,
                // which can be stale after the list changes.
                positionSelect = holder.adapterPosition
                onItemClickListener(positionSelect, listData[positionSelect])
            }
        }
    }

    override fun getItemCount() = listData.size
}
