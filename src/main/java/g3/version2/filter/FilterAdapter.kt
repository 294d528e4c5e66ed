/*
 * Binds a list of filter names to recycled item views, each resized to a fixed width and height,
 * labelled with its name and given an icon loaded with Glide from a remote base URL. Position 0 is
 * drawn as a separate "none" tile, and every other position as a filter tile. onBindViewHolder
 * passes each name and position to TabFilterHolder.container, which styles the tile as selected or
 * not and installs a touch listener that forwards the position to onItemClick. setSelectPosition
 * moves the highlight by rebinding only the old and new rows.
 */
package g3.version2.filter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import g3.videoeditor.R
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_edit_filter.view.*
import lib.mylibutils.OnCustomClickListener
import lib.mylibutils.UtilLibAnimKotlin
import mylibsutil.util.ExtraUtils
import taldatia.gifeditor.gifmaker.RemoteSettings

/**
 * widthItem and heightItem are pixel sizes applied to every row's root layout, and onItemClick
 * receives the adapter position of the touched tile.
 */
class FilterAdapter(
    private val widthItem: Int,
    private val heightItem: Int,
    private val listPhotoTab: List<String>,
    private val onItemClick: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Prefix for icon URLs, read once when the adapter is built from RemoteSettings under the key
     * "effecticons".
     */
    private val base_url =
        RemoteSettings.url("effecticons")
    /**
     * Index of the highlighted tile, starting at 0 so the none tile is selected first; only
     * setSelectPosition changes it.
     */
    private var positionSelect = 0

    inner class TabFilterHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        LayoutContainer {
        override val containerView: View?
            get() = itemView

        /**
         * Every state-dependent property is set again here because a recycled holder still carries
         * the look of the row it showed before.
         */
        fun container(item: String, position: Int) {
            resizeItem()
            // Position 0 shows btnViewNone and hides viewItemData, and every other position does
            // the reverse.
            if (position == 0) {
                containerView!!.txtNameFilter.text = item
                containerView!!.btnViewNone.visibility = View.VISIBLE
                containerView!!.viewItemData.visibility = View.GONE
            } else {
                containerView!!.txtNameFilter.text = item
                containerView!!.viewItemData.visibility = View.VISIBLE
                containerView!!.btnViewNone.visibility = View.GONE

            }
            // Spaces are stripped from the name, so "Old Film" loads base_url + "OldFilm.png".
            val icon_url = base_url + item.replace(" ", "") + ".png"
            Glide.with(itemView.context).load(icon_url).into(containerView!!.imgItem)
            // There are three cases: this row is selected, this is the none row while another row
            // is selected, or this is an unselected filter row. The none row styles
            // txtTitleFilter, while filter rows style txtNameFilter.
            if (positionSelect == position) {
                if (positionSelect == 0) {
                    containerView!!.btnViewNone.setBackgroundResource(R.drawable.bg_view_none_select)
                    containerView!!.imgNoneItem.setImageDrawable(
                        ExtraUtils.getDrawable(
                            itemView.context,
                            R.drawable.ic_none_origin_selected
                        )
                    )
                    containerView!!.txtTitleFilter.setBackgroundResource(R.drawable.border_text_item_none_selected)
                    containerView!!.txtTitleFilter.setTextColor(Color.parseColor("#DF4EE9"))

                } else {
                    containerView!!.btnViewNone.setBackgroundResource(R.drawable.bg_view_none)
                    containerView!!.txtNameFilter.setTextColor(Color.parseColor("#DF4EE9"))
                    if (containerView!!.txtNameFilter != null) {
                        containerView!!.txtNameFilter.setBackgroundResource(R.drawable.border_text_item_selected)
                    }
                }
            } else if (position == 0 && positionSelect != 0) {
                containerView!!.btnViewNone.setBackgroundResource(R.drawable.bg_view_none)
                containerView!!.imgNoneItem.setImageDrawable(
                    ExtraUtils.getDrawable(
                        itemView.context,
                        R.drawable.ic_none_origin_unselect
                    )
                )
                containerView!!.txtTitleFilter.setBackgroundResource(R.drawable.border_text_item_none)
                containerView!!.txtTitleFilter.setTextColor(Color.parseColor("#FFFFFF"))

            } else {
                containerView!!.btnViewNone.setBackgroundResource(R.drawable.bg_view_none)
                containerView!!.txtNameFilter.setTextColor(Color.parseColor("#FFFFFF"))
                if (containerView!!.txtNameFilter != null) {
                    containerView!!.txtNameFilter.setBackgroundResource(R.drawable.border_text_item_none)
                }
            }

            // The listener is replaced on every bind so that it reports this row's current
            // position.
            listener(position)
        }


        private fun listener(position: Int) {
            // A touch only reports the position to the caller and does not change positionSelect.
            UtilLibAnimKotlin.setOnCustomTouchViewScale(itemView,
                object : OnCustomClickListener {
                    override fun OnCustomClick(v: View?, event: android.view.MotionEvent?) {
                        onItemClick(position)
                    }
                })
        }

        private fun resizeItem() {
            // Overwrites the inflated size of the root layout with the constructor values on every
            // bind.
            containerView!!.findViewById<RelativeLayout>(R.id.rootView).layoutParams.width = widthItem
            containerView!!.findViewById<RelativeLayout>(R.id.rootView).layoutParams.height = heightItem
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_edit_filter, parent, false)

        return TabFilterHolder(view)
    }

    override fun getItemCount(): Int {
        return listPhotoTab.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = listPhotoTab[position]
        if (holder is TabFilterHolder) {
            holder.container(item, position)
        }
    }

    fun setSelectPosition(position: Int) {
        // Selecting the current index again is ignored, so no rows are rebound.
        if (position == this.positionSelect) {
            return
        }
        val oldSelect = this.positionSelect
        this.positionSelect = position
        // Only the two affected rows are rebound; for example, moving from 0 to 3 refreshes rows 0
        // and 3.
        notifyItemChanged(oldSelect)
        notifyItemChanged(this.positionSelect)
    }


}
