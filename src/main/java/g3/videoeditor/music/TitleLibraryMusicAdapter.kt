/*
 * Lists music genre titles from a LibraryMusicModel as tappable rows and highlights one selected
 * row. The init block fills listData once, from the Vietnamese or English genre list depending on
 * the device locale, and getItemCount reports that list's size. A tap on a row reports its
 * position through onItemClick and then moves the highlight with setIndexSelected1. That call
 * rebinds only the old and new rows, so their background and text colour swap.
 */
package g3.videoeditor.music

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import g3.videoeditor.R
import g3.videoeditor.database.LibraryMusicModel
import g3.videoeditor.myinterface.OnItemClickSticker
import mylibsutil.util.ExtraUtils

class TitleLibraryMusicAdapter(private val activity: FragmentActivity, private val libraryMusicModel: LibraryMusicModel) :
    RecyclerView.Adapter<TitleLibraryMusicAdapter.ViewHolder>() {

    var onItemClick: OnItemClickSticker? = null
    var indexSelected = 0
    /**
     * Saves the old selection in indexUnSelect and refreshes that row, then stores and refreshes
     * the new one. For example, moving from 0 to 3 calls notifyItemChanged(0) and then
     * notifyItemChanged(3), and onBindViewHolder repaints both by comparing position with
     * indexSelected. Passing the current index rebinds the same row twice.
     */
    fun setIndexSelected1(indexSelected: Int) {
        indexUnSelect = this.indexSelected
        notifyItemChanged(indexUnSelect)
        this.indexSelected = indexSelected
        notifyItemChanged(indexSelected)
    }

    var listData: ArrayList<String> = arrayListOf()
    var indexUnSelect = -1

    init {
        if(ExtraUtils.isLocaleVn()){
            // Both genre lists are asserted non-null with !!, so a model that lacks the list for
            // the active locale throws during construction.
            listData.addAll(libraryMusicModel.listGenreVi!!)
        }else{
            listData.addAll(libraryMusicModel.listGenreEn!!)
        }
        indexUnSelect = -1
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtTitle: TextView = view.findViewById(g3.module.pickimage.R.id.txtTitle)
        val rootView: FrameLayout = view.findViewById(g3.videov2.module.uihome.R.id.rootView)
    }

    val tag = "TextStickerAdapter"
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(
                R.layout.item_title_library_overlay, viewGroup, false
            )
        )
    }

    override fun onBindViewHolder(viewHolderI: ViewHolder, position: Int) {
        if(ExtraUtils.isLocaleVn()){
            viewHolderI.txtTitle.text = listData.get(position)
        }else{
            viewHolderI.txtTitle.text = listData.get(position)
        }

        // The lambda captures the position at bind time. The callback fires before the highlight
        // moves, so a listener that reads indexSelected still sees the old value.
        viewHolderI.rootView.setOnClickListener {
            onItemClick?.OnItemClick(position)
            setIndexSelected1(position)
        }
        // Only the row equal to indexSelected gets the selected drawable and colour; every other
        // row is reset, since recycled holders keep whatever styling they had before.
        if (position == indexSelected) {
            viewHolderI.txtTitle.setBackgroundResource(R.drawable.bg_view_select_text)
            viewHolderI.txtTitle.setTextColor(Color.parseColor("#DF4EE9"))
        } else {
            viewHolderI.txtTitle.setBackgroundResource(R.drawable.bg_view_un_select_text)
            viewHolderI.txtTitle.setTextColor(Color.parseColor("#AF90C3"))
        }
    }

    override fun getItemCount(): Int {
        return listData.size
    }

}
