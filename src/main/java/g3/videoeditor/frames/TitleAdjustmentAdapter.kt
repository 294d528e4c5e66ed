/*
 * Lists plain string titles and marks the selected one with its own text color. A tap first
 * notifies onItemClick with the row position and then moves the selection, so the listener still
 * sees the old indexSelected.
 */
package g3.videoeditor.frames

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import g3.videoeditor.R
import g3.videoeditor.myinterface.OnItemClickSticker

class TitleAdjustmentAdapter(
    private val list: ArrayList<String>,
    private val width: Int
) :
    RecyclerView.Adapter<TitleAdjustmentAdapter.ViewHolder>() {
    /**
     * Starts at 0, so the first title is highlighted before any tap.
     */
    var indexSelected = 0
    var onItemClick: OnItemClickSticker? = null
    var indexUnSelect = -1
    val tag = "TextStickerAdapter"
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtTitle: TextView = view.findViewById(R.id.txtTitle)
        val rootView: FrameLayout = view.findViewById(R.id.rootView)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_title_library_text_adj, viewGroup, false)
        )
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.txtTitle.text = list[position]
        viewHolder.rootView.setOnClickListener {
            onItemClick?.OnItemClick(position)
            setIndexSelected1(position)
        }
        if (position == indexSelected) {
            viewHolder.txtTitle.setTextColor(Color.parseColor("#DF4EE9"))
        } else {
            viewHolder.txtTitle.setTextColor(Color.parseColor("#AF90C3"))
        }
    }

    override fun getItemCount() = list.size
    /**
     * Rebinds only the old and the new rows. With 2 selected, tapping 5 sets indexUnSelect to 2
     * and refreshes rows 2 and 5; tapping the row that is already selected refreshes it twice.
     */
    fun setIndexSelected1(indexSelected: Int) {
        indexUnSelect = this.indexSelected
        notifyItemChanged(indexUnSelect)
        this.indexSelected = indexSelected
        notifyItemChanged(indexSelected)
    }
}
