/*
 * Shows local plus online cells for one category. Positions below local are local effects; the
 * rest are server videos whose link is built from the position. Local taps move the single tick
 * and pass the position back. Server taps pass the position, link and category to the caller.
 */
package g3.version2.effects.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dinuscxj.progressbar.CircleProgressBar
import g3.version2.effects.entities.EffectData
import g3.version2.effects.entities.ItemDataEffect
import g3.version2.effects.fragment.PageEffectFragment
import g3.videoeditor.R

/** The grid of one category: its local effects, then its videos on the server (with a download ring each). */
class EffectDataAdapter(
    private val effectData: EffectData, private val itemDataEffect: ItemDataEffect, private val itemWidth: Int, spanSize: Int,
    private val onItemClickServer: (Int, String, ItemDataEffect) -> Unit, private val onItemClickLocal: (Int) -> Unit
) : RecyclerView.Adapter<EffectDataAdapter.ViewHolder>() {
    /**
     * -1 means no cell is ticked; showTick stays false until a local cell is tapped.
     */
    var itemSelect = -1
    var showTick = false

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtName: TextView = view.findViewById(R.id.txtNameEffect)
        val progress: CircleProgressBar = view.findViewById(R.id.progressDownloadEffect)
        val viewTick: View = view.findViewById(R.id.viewTickEffect)
    }

    /**
     * Cell height is forced to itemWidth.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_effect_data, parent, false).apply { layoutParams.height = itemWidth })

    override fun getItemCount() = itemDataEffect.local + itemDataEffect.online

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.txtName.text = "${itemDataEffect.nameEn} ${position + 1}"
        // Set on every bind, because a recycled holder may carry another row's tick.
        holder.viewTick.visibility = if (showTick && position == itemSelect) View.VISIBLE else View.GONE
        if (position < itemDataEffect.local) {
            holder.progress.visibility = View.GONE
            holder.itemView.setOnClickListener {
                showTick = true
                itemSelect = position
                // Rebinding every row hides the previously ticked cell.
                notifyDataSetChanged()
                onItemClickLocal(position)
            }
        } else {
            // The position is absolute: with local 5, cell 7 links to startLink + folder + '/7/' +
            // folder + '.m4v'.
            val link = "${effectData.startLink}${itemDataEffect.folder}/$position/${itemDataEffect.folder}.m4v"
            holder.progress.visibility = View.VISIBLE
            holder.progress.progress = 0
            // Keyed by link, so each bind replaces the bar stored for that link with this holder's
            // bar, reset to 0.
            PageEffectFragment.managerDownload[link] = holder.progress
            holder.itemView.setOnClickListener { onItemClickServer(position, link, itemDataEffect) }
        }
    }
}
