/*
 * Shows one fixed-size image cell per bubble plus a leading "none" cell, loads each bubble's
 * background from the link APIFactory builds, and reports the tapped position.
 */
package g3.videoeditor.apdapter

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import g3.videoeditor.R
import g3.videoeditor.database.APIFactory
import g3.videoeditor.database.BubbleModel

/** Cell 0 is "no bubble", then each bubble's background from the server. */
class BubbleTextStickerAdapter(
    private val activity: Activity, private val bubbleModel: BubbleModel,
    private val widthItem: Int, private val heightItem: Int, private val onItemClick: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(ImageView(activity).apply { layoutParams = ViewGroup.LayoutParams(widthItem, heightItem) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val image = holder.itemView as ImageView
        // Position 0 is the "none" cell; bubble n sits at position n, so links use the numbers 1
        // to total.
        if (position == 0) image.setImageResource(R.drawable.bg_view_none)
        else Glide.with(activity).load(APIFactory.getLinkDownloadBgBubble(bubbleModel, position)).into(image)
        // adapterPosition is read at tap time, so the index is current even after rows shift; 0
        // means no bubble.
        image.setOnClickListener { onItemClick(holder.adapterPosition) }
    }

    /**
     * One more than the bubble count for the "none" cell; a total of 0 shows only that cell.
     */
    override fun getItemCount() = bubbleModel.total + 1
}
