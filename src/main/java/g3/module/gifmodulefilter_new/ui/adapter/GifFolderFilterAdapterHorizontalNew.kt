/*
 * Binds a list of folder entries into RecyclerView rows, showing the Vietnamese name when the
 * default locale's language is "vi" and the English name otherwise. One position is highlighted
 * with the selected text color and background, and checkFolderPosition moves that highlight by
 * refreshing the old and new rows. Each time the highlighted row is bound, the adapter calls
 * scrollPosition on the listener. A row click sets that row's selected background, stores the
 * entry title and calls folderClick. The host must register the listener with setOnFolderClick, or
 * clicks and scroll requests are dropped.
 */
package g3.module.gifmodulefilter_new.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import g3.module.gifmodulefilter_new.R
import g3.module.gifmodulefilter_new.data.entities.filtersky.GifFolderNameHorizontal

import java.util.Locale

import kotlinx.android.extensions.LayoutContainer

class GifFolderFilterAdapterHorizontalNew(
    private val listColor: ArrayList<GifFolderNameHorizontal>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Index of the highlighted row; it starts at 0, so the first entry is highlighted before any
     * call to checkFolderPosition.
     */
    private var checkColorPosition: Int = 0
    /**
     * Tracks the same position as checkColorPosition; checkFolderPosition reads it to refresh the
     * row that was highlighted before.
     */
    private var mItemPlayingPosition: Int = 0

    private var title = ""

    private var colorAdapterListener: FolderAdapterListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ColorHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.gif_item_folder_horizontal_module_filter_new_v1, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return listColor.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val horizontal = listColor[position]
        (holder as ColorHolder).containerColor(horizontal, position)
    }

    fun setOnFolderClick(callback: FolderAdapterListener) {
        this.colorAdapterListener = callback
    }

    interface FolderAdapterListener {
        fun folderClick(position: Int, item: String)
        fun scrollPosition(position: Int)
    }

    /**
     * Only stores the name and rebinds every row; the highlighted row does not change.
     */
    fun setItemPlayingPosition(name: String) {
        title = name
        notifyDataSetChanged()
    }

    /**
     * Example: the highlight is at 2 and the call passes 5. Row 2 is refreshed through both
     * fields, both fields become 5, and row 5 is refreshed, so row 2 repaints unselected and row 5
     * repaints selected. Passing -1 makes the next call skip refreshing the old row.
     */
    fun checkFolderPosition(position: Int) {
        val previous = mItemPlayingPosition
        mItemPlayingPosition = position
        if (previous != -1) {
            notifyItemChanged(previous)
        }
        if (checkColorPosition != -1) {
            notifyItemChanged(checkColorPosition)
        }
        checkColorPosition = position
        notifyItemChanged(mItemPlayingPosition)
    }

    inner class ColorHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        @SuppressLint("UseCompatLoadingForDrawables")
        fun containerColor(item: GifFolderNameHorizontal, position: Int) {
            val current = Locale.getDefault()
            if (current.language == LANGUAGE_VI) {
                containerView.findViewById<TextView>(R.id.txtFolder).text = item.nameVi
            } else {
                containerView.findViewById<TextView>(R.id.txtFolder).text = item.nameEn
            }

            // Because this runs inside bind, scrollPosition fires every time the highlighted row
            // is rebound, including after notifyDataSetChanged.
            if (position == checkColorPosition) {
                colorAdapterListener?.scrollPosition(position)
                containerView.findViewById<TextView>(R.id.txtFolder)
                    .setTextColor(itemView.context.resources.getColor(R.color.gif_color_sky_select))
                containerView.findViewById<ConstraintLayout>(R.id.ctView).background =
                    itemView.context.resources.getDrawable(R.drawable.gif_custom_bg_title_horizontal_sky)
            } else {
                containerView.findViewById<TextView>(R.id.txtFolder)
                    .setTextColor(itemView.context.resources.getColor(R.color.gif_color_white_new))
                containerView.findViewById<ConstraintLayout>(R.id.ctView).background =
                    itemView.context.resources.getDrawable(R.drawable.gif_custom_bg_title_un_horizontal_sky)
            }
            // The click listener is set again on every bind, so it captures this row's current
            // position and title.
            listener(position, item.title)
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        private fun listener(position: Int, item: String) {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Only this row's background changes here; the highlight index stays put until
                    // the host calls checkFolderPosition, so the previously highlighted row keeps
                    // its selected look.
                    containerView.findViewById<ConstraintLayout>(R.id.ctView).background =
                        itemView.context.resources.getDrawable(R.drawable.gif_custom_bg_title_horizontal_sky)
                    title = item
                    colorAdapterListener?.folderClick(position, item)
                }
            })
        }
    }

    companion object {
        const val LANGUAGE_VI = "vi"
    }
}
