/*
 * Shows a list of image paths or URLs as rows, each loaded with Glide into an image view and
 * paired with a delete button. Each bind reads the string at its position, and the delete click
 * passes that position and string to removeItem. The adapter never changes mListPath itself, so
 * the caller must remove the entry and notify the adapter.
 */
package g3.module.libmaingif.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import g3.module.libmaingif.R

import kotlinx.android.extensions.LayoutContainer

class MainGifAddRemoveImageAdapter(
    private var mListPath: ArrayList<String>,
    val removeItem: (pos: Int, url: String) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.g3_gif_main_editor_module_item_image, parent, false)
        return AddRemoveImageHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mListPath[position]
        if (holder is AddRemoveImageHolder) {
            holder.container(item, position)
        }
    }

    override fun getItemCount(): Int {
        return mListPath.size
    }

    inner class AddRemoveImageHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        private val mImageDelete: ImageView = itemView.findViewById(R.id.g3MainEditItemImageImgDelete)
        fun container(item: String, position: Int) {
            // DiskCacheStrategy.ALL keeps both the original and the transformed image on disk, so
            // a rebind after scrolling can be served from cache.
            Glide.with(itemView.context)
                .load(item)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(containerView.findViewById<ImageView>(R.id.g3MainEditItemImageImgLoading))
            // The listener is set again on every bind, so a reused holder reports the position and
            // path of its current item rather than an earlier one.
            mImageDelete.setOnClickListener {
                removeItem.invoke(position, item)
            }

        }

    }
}
