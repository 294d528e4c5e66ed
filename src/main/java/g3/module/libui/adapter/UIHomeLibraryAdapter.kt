/*
 * Shows library images where every row uses one layout: Glide loads each item's path into the row
 * image, and a tap reports the row position through onItemClick and then plays a short press
 * animation.
 */
package g3.module.libui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.bumptech.glide.Glide

import g3.module.libui.R
import g3.module.libui.apputils.UIHomeImageLibUtil

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.g3_gif_module_home_item_lib.view.*

class UIHomeLibraryAdapter(private val mListLib: ArrayList<UIHomeImageLibUtil>,
                           val onItemClick:(position:Int) ->Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater =  LayoutInflater.from(parent.context)
            .inflate(R.layout.g3_gif_module_home_item_lib, parent, false)
        return LibHolder(inflater)
    }

    override fun getItemCount(): Int {
        return mListLib.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever builds LibHolder.
        val item = mListLib[position]
        (holder as LibHolder).container(item,position)
    }

    inner class LibHolder(override val containerView: View) : ViewHolder(containerView),
        LayoutContainer {
        fun container(item: UIHomeImageLibUtil,position: Int) {
            Glide.with(itemView.context).load(item.path).into(containerView.g3ItemLibImgLib)
            // The listener captures the position at bind time, so it reports that index even if
            // the list shifts without a rebind.
            listener(position)
        }

        private fun listener(position: Int) {
            itemView.setOnClickListener {
                onItemClick.invoke(position)
                scale()
            }
        }

        fun scale(){
            // Shrinks to 90% over 100 ms, then the end action restores full size over another 100
            // ms; alpha stays at 1.
            itemView.animate().scaleX(0.9f).scaleY(0.9f).alpha(1f).setDuration(100).withEndAction {
                itemView.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(100).withEndAction {

                }
            }
        }

    }
}
