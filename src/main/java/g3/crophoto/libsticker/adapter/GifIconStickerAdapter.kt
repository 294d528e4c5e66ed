/*
 * Shows a list of IconImage stickers and hands the tapped sticker to iconStickerClick as a Bitmap.
 * A row's image is not loaded when it is bound but when it is attached to the window, and its
 * ImageView is tracked until it detaches so that clearImageSticker can cancel pending Glide loads.
 * Binding only stores the item in the holder and sets up the click. The names that are allowed to
 * reach the callback are read from Hawk under the key folderCacheLocked, once at construction and
 * again on each getListLocked call.
 */
package g3.crophoto.libsticker.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.orhanobut.hawk.Hawk
import g3.crophoto.libsticker.R
import g3.crophoto.libsticker.data.entities.IconImage
import kotlinx.android.extensions.LayoutContainer

class GifIconStickerAdapter(
    private val listIconSticker: ArrayList<IconImage>,
    private val folderCacheLocked:String,
    val iconStickerClick: (image:Bitmap) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Names read from Hawk; the click callback fires only for items whose name appears here.
     */
    private var listLocked: ArrayList<String> = arrayListOf()
    /**
     * ImageViews of the rows currently attached, added on attach and removed on detach.
     */
    private var listImageSticker: ArrayList<ImageView> = arrayListOf()

    init {
        listLocked = Hawk.get<ArrayList<String>>(folderCacheLocked, arrayListOf())
    }
    /**
     * Refills the same list from Hawk, using an empty list when nothing is stored, then rebinds
     * every row so the new names take effect.
     */
    fun getListLocked() {
        listLocked.clear()
        listLocked.addAll(Hawk.get<ArrayList<String>>(folderCacheLocked, arrayListOf()))
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LibStickerHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_icon_sticker, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return listIconSticker.size
    }

    /**
     * No image request starts here; the item is only recorded so the attach step and the click can
     * read itemBg.uri.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var item = listIconSticker[position]
        (holder as LibStickerHolder).apply {
            containerSticker(item)
        }
    }

    /**
     * Dropping the ImageView keeps clearImageSticker away from views that have left the window.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        listImageSticker.remove(holder.itemView.findViewById(R.id.imgLibSticker))
    }

    /**
     * The context must be an Activity or the cast throws; nothing is cleared once it is destroyed,
     * since Glide rejects a destroyed Activity.
     */
    fun clearImageSticker(context: Context){
        if(!(context as Activity).isDestroyed ){
            listImageSticker.forEach { imgV->
                Glide.with(context).clear(imgV)
            }
        }
    }
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        var viewHolderAsLibSticker=holder as LibStickerHolder
        // The tattoo placeholder text stays shown until the image arrives, when both texts are
        // hidden.
        holder.itemView.findViewById<TextView>(R.id.itemBgStickerV2ForTattoo).visibility = View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.itemBgStickerV2Default).visibility = View.GONE
        Glide.with(holder.itemView.context)
            .load(viewHolderAsLibSticker.itemBg?.uri)
            .priority(Priority.IMMEDIATE)
            .transition(GenericTransitionOptions.with(R.anim.show_image))
            .listener(object : RequestListener<Drawable> {
                // Returning true marks the result as handled, so Glide does not set it on the
                // target; the drawable is set by hand and show_image is started here.
                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    if (resource != null) {
                        holder.itemView.findViewById<TextView>(R.id.itemBgStickerV2ForTattoo).visibility = View.GONE
                        holder.itemView.findViewById<TextView>(R.id.itemBgStickerV2Default).visibility = View.GONE
                        holder.itemView.findViewById<ImageView>(R.id.imgLibSticker).setImageDrawable(resource)

                        val addImage = AnimationUtils.loadAnimation(
                            holder.itemView.context,
                            R.anim.show_image
                        )
                        holder.itemView.findViewById<ImageView>(R.id.imgLibSticker).startAnimation(addImage)
                    }
                    return true
                }

                // Returning true consumes the failure, so the placeholder text stays visible.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    return true
                }

            })
            .into(holder.itemView.findViewById(R.id.imgLibSticker))
        listImageSticker.add(holder.itemView.findViewById(R.id.imgLibSticker))
    }
    /**
     * Scans listLocked in order and stops at the first equal name; an empty list gives false.
     */
    internal fun isLocked(name:String):Boolean{
        var isLockedReturn = false
        for (i in 0 until listLocked.size) {
            if (name == listLocked[i]) {
                isLockedReturn = true
                break
            }
        }
        return isLockedReturn
    }
    inner class LibStickerHolder(itemView: View) : RecyclerView.ViewHolder(itemView), LayoutContainer {
        override val containerView: View get() = itemView
        var itemBg: IconImage? = null

        /**
         * Runs on every bind, so a recycled holder gets the new item and a listener that reads it.
         */
        fun containerSticker(itemSticker: IconImage) {
            itemBg = itemSticker
            listener()
        }
        private fun listener() {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    // Each tap loads a full Bitmap of the current item; the callback gets it only
                    // if isLocked is true for the item's name.
                    Glide.with(itemView.context).asBitmap().load(itemBg?.uri).into(
                        object : CustomTarget<Bitmap>(){
                            override fun onLoadCleared(placeholder: Drawable?) {

                            }
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                if (isLocked(itemBg!!.name)){
                                    iconStickerClick.invoke(resource)
                                }
                            }

                        }
                    )
                    // The press animation starts at once and does not wait for the bitmap.
                    scale()
                }
            })
        }

        /**
         * Shrinks the row to 85 percent over 100 ms, then restores it over another 100 ms, with
         * alpha held at 1.
         */
        internal fun scale() {
            itemView.animate().scaleX(.85f).scaleY(.85f).alpha(1f).setDuration(100).withEndAction {
                itemView.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(100).withEndAction {
                }
            }
        }
    }
}
