package g3.videov2.module.uihome.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import g3.videov2.module.uihome.R
import g3.videov2.module.uihome.entities.TemplateModel

/** The template tab's grid: thumbnail and name; a tap hands the template on. */
class TemplateAdapter(
    private val list: List<TemplateModel>,
    private val baseUrl: String,
    private val onClick: (TemplateModel) -> Unit
) : RecyclerView.Adapter<TemplateAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val img: ImageView = view.findViewById(R.id.itemTopAppImg)
        val name: TextView = view.findViewById(R.id.itemTopAppTvName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.ui_home_item_top_app, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.name.text = item.name
        Glide.with(holder.img).load(baseUrl + item.thumb).into(holder.img)
        holder.itemView.setOnClickListener { onClick(item) }
    }
}
