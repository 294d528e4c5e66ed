/*
 * Shows a single-choice list of SettingScreenRecordModel rows, each with the item text and a
 * picked or unpicked icon chosen from its isSelected flag. A tap on the row or its icon runs
 * setSelectedItem, which clears every flag, marks the tapped item, reports it to the OnItemClicked
 * listener and redraws the whole list. The adapter changes the caller's list items in place, and a
 * listener must be set through setOnClick before the first tap.
 */
package g3.bip.screenrecordermodule.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import g3.bip.screenrecordermodule.R
import g3.bip.screenrecordermodule.model.SettingScreenRecordModel

class BaseStringAdapter(private val listData: ArrayList<SettingScreenRecordModel>) : RecyclerView.Adapter<BaseStringAdapter.SimpleViewHolder>() {

    private var onClick: OnItemClicked? = null

    class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: TextView = itemView.findViewById<TextView>(R.id.appName)
        var selectedApp: ImageView = itemView.findViewById<ImageView>(R.id.appChecked)
        var app: ViewGroup =  itemView.findViewById<ViewGroup>(R.id.app)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.content_list_setting_item_record_screen, parent, false)
        return SimpleViewHolder(view)
    }

    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        // Reads the item at the holder's current adapter position, not the bound position
        // argument.
        val element = listData[holder.adapterPosition]
        holder.textView.text = element.item
        val drawableRes = if (element.isSelected)
           R.drawable.ic_recording_pick else R.drawable.ic_recording_no_pick

        holder.selectedApp.setImageResource(drawableRes)
        // The position is read when the click happens, not when the row is bound.
        holder.app.setOnClickListener { _ ->
            setSelectedItem(holder.adapterPosition)
        }
        holder.selectedApp.setOnClickListener { _ ->
            setSelectedItem(holder.adapterPosition)
        }
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    fun setOnClick(onClick: OnItemClicked?) {
        this.onClick = onClick
    }

    private fun setSelectedItem(position: Int)
    {
        val element = listData[position]
        // Tapping the item that is already selected does nothing, so the listener is not called
        // again for it.
        if (element.isSelected) return
        resetSelected()
        element.isSelected = true
        // The non-null assertion throws here if setOnClick was never called or was given null.
        onClick!!.onItemClick(element)
        // A full refresh is needed because the previously selected row, wherever it is, must also
        // swap to the unpicked icon.
        notifyDataSetChanged()
    }

    private fun resetSelected() {
        for (item in listData) {
            item.isSelected = false
        }
    }

    interface OnItemClicked {
        fun onItemClick(item: SettingScreenRecordModel)
    }

}
