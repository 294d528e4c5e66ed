/*
 * Binds a list of GIF sticker folders into RecyclerView rows, each showing a localized name, an
 * icon loaded through Glide, and a highlight when its folder name equals the adapter's title. The
 * set of locked folder names is read from Hawk under the key passed in, once at construction and
 * again on each getListLocked call. Tapping a row sets the title and reports two things to the
 * listener registered through setOnFolderClick: first the folder, then whether it is locked.
 * Binding the highlighted row also reports its position for scrolling.
 */
package g3.crophoto.libsticker.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.orhanobut.hawk.Hawk

import g3.crophoto.libsticker.R
import g3.crophoto.libsticker.data.entities.GifFolderStickerName

import java.util.Locale

import kotlinx.android.extensions.LayoutContainer

class GifFolderStickerAdapter(
    private val mWidthItem: Int,
    private val listColor: ArrayList<GifFolderStickerName>,
    private val folderCacheLocked: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface FolderAdapterListener {
        fun folderClick(position: Int, item: String)
        fun scrollPosition(position: Int)
        fun isLocked(isLock: Boolean)
    }

    companion object {
        const val LANGUAGE_VI = "vi"
    }

    private var listLocked: ArrayList<String> = arrayListOf()
    private var colorAdapterListener: FolderAdapterListener? = null
    /**
     * Folder name of the highlighted row; set by setItemPlayingPosition or by a tap, and compared
     * with nameFolder on every bind.
     */
    var title: String = ""

    init {
        this.listLocked = Hawk.get(folderCacheLocked, arrayListOf())
    }

    /**
     * Refills the existing listLocked instance instead of replacing it, so isLocked in every
     * holder sees the new names; then rebinds all rows.
     */
    fun getListLocked() {
        val list: ArrayList<String> = Hawk.get(folderCacheLocked, arrayListOf())
        listLocked.clear()
        listLocked.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.gif_item_folder_sticcker, parent, false)
        return ColorHolder(view)
    }

    override fun getItemCount(): Int = listColor.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val name = listColor[position]
        (holder as ColorHolder).containerColor(name, position)
    }

    fun setOnFolderClick(callback: FolderAdapterListener) {
        colorAdapterListener = callback
    }

    /**
     * Rebinds every row, so the row whose nameFolder equals name gets the selected colours and
     * triggers scrollPosition.
     */
    fun setItemPlayingPosition(name: String) {
        this.title = name
        Log.d("setItemPlayingPosition", "name=$name,,,title=$title")
        notifyDataSetChanged()
    }

    inner class ColorHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun containerColor(item: GifFolderStickerName, position: Int) {
            // A default locale language of "vi" shows nameVi; any other language shows nameEn.
            if (Locale.getDefault().language == LANGUAGE_VI) {
                containerView.findViewById<TextView>(R.id.txtFolderSticker).text = item.nameVi
            } else {
                containerView.findViewById<TextView>(R.id.txtFolderSticker).text = item.nameEn
            }


            // Width is applied on every bind, so all rows take mWidthItem whatever the layout
            // declares.
            containerView.findViewById<RelativeLayout>(R.id.ctGifLayoutViewSticker).layoutParams.width =
                mWidthItem
            // Both branches set the text colour and background because holders are recycled;
            // otherwise a reused view would keep the previous row's highlight.
            if (item.nameFolder == title) {
                // Fires on every bind of the matching row, so notifyDataSetChanged or scrolling it
                // back into view calls scrollPosition again.
                colorAdapterListener?.scrollPosition(position)
                containerView.findViewById<TextView>(R.id.txtFolderSticker)
                    .setTextColor(itemView.context.resources.getColor(R.color.colorSaveFile_d_sticker))

                containerView.findViewById<RelativeLayout>(R.id.ctGifViewSticker).background =
                    itemView.context.resources.getDrawable(R.drawable.gif_custom_bg_title_sticker_selected)
            } else {
                containerView.findViewById<TextView>(R.id.txtFolderSticker)
                    .setTextColor(itemView.context.resources.getColor(R.color.color_sticker_while))

                containerView.findViewById<RelativeLayout>(R.id.ctGifViewSticker).background =
                    itemView.context.resources.getDrawable(R.drawable.custom_bg_item_sticker_default)
            }
            Glide.with(itemView.context).load(item.iconPath)
                .transition(GenericTransitionOptions.with(R.anim.show_image))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(containerView.findViewById<ImageView>(R.id.stickerImgFolderIcon))
            // The click handler is replaced on each bind so it captures this row's current
            // position and folder name.
            listener(position, item.nameFolder)

        }

        private fun listener(position: Int, item: String) {
            itemView.setOnClickListener {
                containerView.findViewById<RelativeLayout>(R.id.ctGifViewSticker).background =
                    itemView.context.resources.getDrawable(R.drawable.gif_custom_bg_title_sticker_selected)
                // Stored so later rebinds highlight this folder; the listener receives folderClick
                // before isLocked.
                this@GifFolderStickerAdapter.title = item
                colorAdapterListener?.folderClick(position, item)
                colorAdapterListener?.isLocked(isLocked(item))
            }
        }

        /**
         * Exact, case-sensitive match against listLocked; an empty list gives false. The labelled
         * return only ends the current lambda call, so iteration continues, but isLock stays true
         * once set.
         */
        fun isLocked(name: String): Boolean {
            var isLock = false
            listLocked.forEachIndexed { _, folder ->
                if (name == folder) {
                    isLock = true
                    return@forEachIndexed
                }
            }
            return isLock
        }

    }


}
