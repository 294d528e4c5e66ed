/*
 * Lists frame categories as tab titles and highlights the selected one. Each title shows nameVi
 * when ExtraUtils.isLocaleVn() is true and name otherwise. Selection works the same way as in
 * TitleAdjustmentAdapter: the click listener runs before the highlight moves, and only the
 * previous and new rows are rebound.
 */
package g3.videoeditor.frames

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import g3.videoeditor.R
import g3.videoeditor.database.ItemFrameModel
import g3.videoeditor.myinterface.OnItemClickSticker

import mylibsutil.util.ExtraUtils

class TitleLibraryFrameAdapter(
    private val activity: FragmentActivity,
    private val list:List<ItemFrameModel>
) :
    RecyclerView.Adapter<TitleLibraryFrameAdapter.ViewHolder>() {
    /**
     * Starts at 0, so the first category stays highlighted until a tap or a direct call to
     * setIndexSelected1 changes it.
     */
    var indexSelected = 0
    var onItemClick: OnItemClickSticker? = null
    var indexUnSelect = -1
    val tag = "TextStickerAdapter"
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val lineBottom: View =view.findViewById(R.id.lineBottom)
        val txtTitle:TextView = view.findViewById(R.id.txtTitle)
        val rootView:FrameLayout = view.findViewById(R.id.rootView)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_title_library_exposure, viewGroup, false)
        )
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        if (ExtraUtils.isLocaleVn()){
            viewHolder.txtTitle.text =list[position].nameVi
        }else{
            viewHolder.txtTitle.text =list[position].name
        }

        viewHolder.rootView.setOnClickListener {
            onItemClick?.OnItemClick(position)
            setIndexSelected1(position)
        }
        if (position==indexSelected){
            viewHolder.txtTitle.setTextColor(Color.parseColor("#FF38FF"))
        }else{
            viewHolder.txtTitle.setTextColor(Color.parseColor("#AF90C3"))
        }
    }

    override fun getItemCount() = list.size
    /**
     * Can also be called from outside to select a row without a tap, and onItemClick is not
     * notified then. indexUnSelect keeps the index that was highlighted before.
     */
    fun setIndexSelected1(indexSelected: Int) {
        indexUnSelect = this.indexSelected
        notifyItemChanged(indexUnSelect)
        this.indexSelected = indexSelected
        notifyItemChanged(indexSelected)
    }
}
