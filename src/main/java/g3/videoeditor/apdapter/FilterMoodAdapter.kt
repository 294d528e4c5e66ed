/*
 * Lists mood names as text rows and keeps this adapter's own list of chosen moods, separate from
 * LibraryMusicActivity's list of the same name. A tap toggles the mood, recolors that row and
 * tells the listener its position.
 */
package g3.videoeditor.apdapter

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import g3.videoeditor.myinterface.OnItemClickSticker

/** The music moods; a tap adds the mood to listFilterMoodSelect or takes it out. */
class FilterMoodAdapter(private val activity: Activity, private val listData: List<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val listFilterMoodSelect = ArrayList<String>()
    private var onItemClick: OnItemClickSticker? = null

    fun setOnItemClick(onItemClick: OnItemClickSticker) {
        this.onItemClick = onItemClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(activity).apply { setPadding(32, 24, 32, 24) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val text = holder.itemView as TextView
        text.text = listData[position]
        // Chosen moods are tinted and the rest white; membership is tested by string value.
        text.setTextColor(if (listData[position] in listFilterMoodSelect) Color.parseColor("#DF4EE9") else Color.WHITE)
        text.setOnClickListener {
            val mood = listData[holder.adapterPosition]
            // remove returns false when the mood was absent, so this one line either removes or
            // adds: tapping the same mood twice leaves it out.
            if (!listFilterMoodSelect.remove(mood)) listFilterMoodSelect.add(mood)
            notifyItemChanged(holder.adapterPosition)
            // Called after the toggle, so the listener sees the updated list.
            onItemClick?.OnItemClick(holder.adapterPosition)
        }
    }

    override fun getItemCount() = listData.size
}
