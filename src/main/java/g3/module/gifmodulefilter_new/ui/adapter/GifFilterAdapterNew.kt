/*
 * Binds a list of GifBgImageFilterSky entries into a RecyclerView. Position 0 is a fixed "none"
 * tile, and every later position is a filter tile with a thumbnail, a two-letter label and
 * overlays for locking and download state. Two string lists stored in Hawk drive those overlays:
 * image URIs already fetched (under folderDownloadImage) and folder names that can be applied
 * without ads (under folderCacheLocked). Tapping a tile whose name is missing from the second list
 * calls showAds and remembers the position. After the host saves the name and calls getListLocked,
 * the next bind of that position fetches the image; tapping any other tile fetches it at once, and
 * either way the bitmap reaches onFilterClick.
 */
package g3.module.gifmodulefilter_new.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.makeramen.roundedimageview.RoundedImageView
import com.orhanobut.hawk.Hawk

import g3.module.gifmodulefilter_new.R
import g3.module.gifmodulefilter_new.data.entities.filtersky.GifBgImageFilterSky

import kotlinx.android.extensions.LayoutContainer

/**
 * onFilterClick receives the tile position, the fully loaded bitmap, the item's mode and the item.
 * width is the pixel width that setPramImage and setPramImageDe divide into six tiles.
 */
class GifFilterAdapterNew(
    private val listFilter: ArrayList<GifBgImageFilterSky>,
    private val onFilterClick: (position: Int, mBitmap: Bitmap, modeFilter: String, value: GifBgImageFilterSky) -> Unit,
    private val onFilterDefaultClick: (position: Int) -> Unit,
    private val folderDownloadImage: String,
    private val updateTitle:(name:String) -> Unit,
    private val width:Int,
    private val folderCacheLocked: String,
    private val showAds:(nameFolder:String,sizeCate:Int,uriThumb: String,position:Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    /**
     * The two view-type constants feed getItemViewType. ratioImage divides tile width to get tile
     * height and is also the Glide thumbnail override size.
     */
    companion object {
        const val ITEM_DATA_FILTER = 0
        const val ITEM_DEFAULT_FILTER = 1
        const val ratioImage = 1
    }
    /**
     * Position of the last tile whose tap called showAds, or -1 before any such tap.
     * containerFilter compares it with the bound position while isDownloadAds is set.
     */
    private var positionAds = -1
    /**
     * URIs whose full image has loaded. It is written back to Hawk after each successful load, so
     * isDownload keeps its answers across restarts.
     */
    private var listDataSave: ArrayList<String> = ArrayList()
    /**
     * Folder names read from Hawk. A name found here lets a tap load the image directly, and a
     * missing name routes the tap to showAds.
     */
    private var listLocked: ArrayList<String> = ArrayList()
    private var mItemPlayingPosition = -1
    /**
     * checkBgPosition sets this, and containerFilter shows the drip view only on this position.
     */
    private var checkColorPosition = -1
    private var bitmapDefault: Bitmap? = null
    private var bitmapMaskDefault: Bitmap? = null
    /**
     * getListLocked sets this, and the first bind of positionAds clears it after starting the
     * image load.
     */
    private var isDownloadAds = false

    /**
     * Hawk.get returns the supplied empty list when the key has no value, so both lists start
     * empty on first use.
     */
    init {
        listDataSave = Hawk.get(folderDownloadImage, ArrayList<String>())
        listLocked = Hawk.get(folderCacheLocked, ArrayList<String>())
    }

    @SuppressLint("NotifyDataSetChanged")
    fun getListAds() {
        val list:ArrayList<String> = Hawk.get(folderCacheLocked, ArrayList<String>())
        listLocked.clear()
        listLocked.addAll(list)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun getListLocked() {
        isDownloadAds = true
        val list:ArrayList<String> = Hawk.get(folderCacheLocked, ArrayList<String>())
        listLocked.clear()
        listLocked.addAll(list)
        notifyDataSetChanged()
    }



    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val itemView: View
        when (viewType) {
            ITEM_DATA_FILTER -> {
                itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.gif_item_filter_new_mode,
                    parent, false
                )
                return FilterHolderSky(itemView)
            }
            else -> {
                itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.gif_item_default_filter_new,
                    parent, false
                )
                return DefaultFilterHolder(itemView)
            }
        }
    }

    /**
     * Only position 0 gets the default layout, so listFilter[0] is bound only as a placeholder for
     * the "none" tile.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position > 0) ITEM_DATA_FILTER else ITEM_DEFAULT_FILTER
    }

    override fun getItemCount(): Int {
        return listFilter.size
    }

    /**
     * Scales by densityDpi / 160; for example, 10 dp at densityDpi 480 gives 10 * 480 / 160 = 30
     * px.
     */
    private fun convertDpToPixel(dp: Float, context: Context): Float {
        val resources: Resources = context.resources
        val metrics: DisplayMetrics = resources.displayMetrics
        val px: Float = dp * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
        return px
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The item is fetched for both holder types, so listFilter must have an entry at position
        // 0 as well.
        val value: GifBgImageFilterSky = listFilter[position]
        if (holder is DefaultFilterHolder) {
            val viewHolder = holder
            viewHolder.containerDefaultFilter(value,position)
        } else if (holder is FilterHolderSky) {
            val filterHolderSky = holder
            filterHolderSky.containerFilter(value,position)
        }
    }

    /**
     * Clears the pending or finished Glide request so a detached row stops loading into a view
     * that may be recycled.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is FilterHolderSky) {
            val view:RoundedImageView = holder.itemView.findViewById(R.id.imgDataApiFilterSky)
            Glide.with(holder.itemView.context).clear(view)
        }
    }

    /**
     * Restarts the thumbnail load on every attach. itemBg was set by containerFilter during bind,
     * which RecyclerView performs before attaching. The thumbnail request is overridden to 1 x 1
     * px, so it shows a tiny preview while the full thumbnail loads.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is FilterHolderSky) {
            val view:RoundedImageView = holder.itemView.findViewById(R.id.imgDataApiFilterSky)
            Glide.with(holder.itemView.context).load(holder.itemBg?.uriThumb)
                .transition(GenericTransitionOptions.with(R.anim.show_image))
                .thumbnail(Glide.with(holder.itemView.context).load(holder.itemBg?.uriThumb).apply(
                    RequestOptions().override(ratioImage)
                )).into(view)
        }
    }

    inner class FilterHolderSky(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * Both values are 10 dp converted to pixels once per holder. radius rounds the corners and
         * leftView becomes the drip view's right margin on end tiles.
         */
        private val radius = convertDpToPixel(10f, itemView.context)
        private val leftView = convertDpToPixel(10f, itemView.context)

        /**
         * Last item bound to this holder, read by onViewAttachedToWindow to reload the thumbnail.
         */
        var itemBg: GifBgImageFilterSky? = null

        fun containerFilter(item: GifBgImageFilterSky, position: Int) {
            // Shape, size and margins are set before the per-item overlays so that every overlay
            // sits on the final layout.
            checkStartEndView(item)
            itemBg = item

            // substring(0, 2) throws if nameFolder is shorter than two characters. For example,
            // nameFolder "Sky" with positionImage 3 shows the label "Sk3".
            val nameFolder = item.nameFolder.substring(0,2)
            // This runs on every bind of a data tile, so the host receives the folder name of
            // whichever tile was bound most recently.
            updateTitle.invoke(item.nameFolder)
            containerView.findViewById<TextView>(R.id.txtNameSkyFilterSky).text = (nameFolder + item.positionImage)

            // item.color is passed to getColor, so it must be a color resource id, not a packed
            // ARGB value.
            containerView.findViewById<ImageView>(R.id.imgBgSkyFilter).setColorFilter(itemView.context.resources.getColor(item.color))
            containerView.findViewById<ImageView>(R.id.imgBgIconVideo).setColorFilter(itemView.context.resources.getColor(item.color))

            // Holders are reused, so a non-selected tile must explicitly hide the drip view and
            // reset the translation it may have had.
            if (position == checkColorPosition) {
                startAni()
            } else {
                itemView.findViewById<View>(R.id.viewDripDataApiFilterSky).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(R.id.rlImageFilterSky).translationY = 0f
            }

            // The download overlay stays visible until the item's uriImage appears in
            // listDataSave.
            if (!isDownload(item.uriImage)) {
                containerView.findViewById<ImageView>(R.id.imgDownloadOverApiFilterSky).visibility = View.VISIBLE
            } else {
                containerView.findViewById<ImageView>(R.id.imgDownloadOverApiFilterSky).visibility = View.GONE
                containerView.findViewById<ImageView>(R.id.imgDownloadOverApiFilterSky).visibility = View.GONE
                containerView.findViewById<View>(R.id.viewBgDataApiFilterSky).visibility = View.GONE
            }

            // The watch-video badge appears exactly when a tap would go through showAds, because
            // both use isLocked on nameFolder.
            if (!isLocked(item.nameFolder)) {
                containerView.findViewById<RelativeLayout>(R.id.rlWatchVideo).visibility = View.VISIBLE
            } else {
                containerView.findViewById<RelativeLayout>(R.id.rlWatchVideo).visibility = View.GONE
            }

            // After an ad unlocked this item, load and apply it once
            if (isDownloadAds) {
                if (position == positionAds) {
                    setImageUnAds(positionAds,item)
                    isDownloadAds = false
                }
            }

            // The click listener is reinstalled on every bind so that it captures this bind's
            // position and item instead of those of an earlier item.
            listener(position, item)
        }

        /**
         * Per-holder time of the last ad-path tap. Only that path is throttled: taps within 500 ms
         * of it are ignored.
         */
        private var mLastClickTime: Long = 0
        /**
         * Shows the progress bar and the dimming view, then loads the full image at IMMEDIATE
         * priority. On success it hides both, records and persists the URI, and passes the bitmap
         * to onFilterClick.
         */
        private fun setImageUnAds(position: Int,item: GifBgImageFilterSky){
            containerView.findViewById<ProgressBar>(R.id.prLoadDataApiFilterSky).visibility = View.VISIBLE
            containerView.findViewById<View>(R.id.viewBgDataApiFilterSky).visibility = View.VISIBLE

            Glide.with(itemView.context).asBitmap().load(item.uriImage)
                .priority(Priority.IMMEDIATE)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap?>?
                    ) {
                        containerView.findViewById<View>(R.id.viewBgDataApiFilterSky).visibility = View.GONE
                        containerView.findViewById<ProgressBar>(R.id.prLoadDataApiFilterSky).visibility = View.GONE
                        listDataSave.add(item.uriImage)
                        Hawk.put(folderDownloadImage, listDataSave)

                        onFilterClick.invoke(position, resource, item.mode,item)
                    }

                    // The bitmap is only handed to onFilterClick and is never shown in a view
                    // here, so there is nothing to release.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }

        /**
         * A tile whose name is missing from listLocked goes to showAds. A tile whose name is
         * present loads its full image immediately and reports it through onFilterClick.
         */
        private fun listener(position: Int, item: GifBgImageFilterSky) {
            itemView.setOnClickListener {
                if (!isLocked(item.nameFolder)) {

                    if (SystemClock.elapsedRealtime() - mLastClickTime >= 500) {
                        mLastClickTime = SystemClock.elapsedRealtime()
                        // Stored before showAds so that a later getListLocked knows which tile
                        // should load once the ad succeeds.
                        positionAds = position
                        showAds.invoke(item.nameFolder,item.sizeCate,item.uriThumb,position)
                    }
                } else {
                    // Same load-and-report sequence as setImageUnAds, started directly by the tap.
                    containerView.findViewById<ProgressBar>(R.id.prLoadDataApiFilterSky).visibility = View.VISIBLE
                    containerView.findViewById<View>(R.id.viewBgDataApiFilterSky).visibility = View.VISIBLE

                    Glide.with(itemView.context).asBitmap().load(item.uriImage)
                        .priority(Priority.IMMEDIATE)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap?>?
                            ) {
                                containerView.findViewById<View>(R.id.viewBgDataApiFilterSky).visibility = View.GONE
                                containerView.findViewById<ProgressBar>(R.id.prLoadDataApiFilterSky).visibility = View.GONE
                                listDataSave.add(item.uriImage)
                                Hawk.put(folderDownloadImage, listDataSave)

                                onFilterClick.invoke(position, resource, item.mode,item)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                            }
                        })
                }
            }
        }


        /**
         * Linear scan by string equality; returns true if uriImage is found anywhere in
         * listDataSave.
         */
        private fun isDownload(name:String):Boolean{
            for (value in listDataSave.indices){
                if (name == listDataSave[value]){
                    return true
                }
            }
            return false
        }

        /**
         * Only reveals the drip view; containerFilter hides it again on any bind where the
         * position is not checkColorPosition.
         */
        private fun startAni() {
            itemView.findViewById<View>(R.id.viewDripDataApiFilterSky).visibility = View.VISIBLE
        }

        /**
         * startRadius wins when both flags are set. Start tiles round the top-left and bottom-left
         * corners, end tiles round the right-hand corners, and other tiles are square. Each branch
         * sets the same views' margins, sizes and drawables, so a reused holder keeps none of the
         * previous item's styling.
         */
        private fun checkStartEndView(item: GifBgImageFilterSky) {
            if (item.startRadius) {
                containerView.findViewById<RoundedImageView>(R.id.imgDataApiFilterSky).setCornerRadius(radius, 0f, radius, 0f)
                containerView.findViewById<TextView>(R.id.txtNameSkyFilterSky).setMarginExtensionFunction(0, 0, 0, 0)
                containerView.findViewById<ImageView>(R.id.imgBgSkyFilter).setMarginExtensionFunction(0, 0, 0, 0)
                itemView.context.setPramImage(containerView.findViewById<RelativeLayout>(R.id.rlImageFilterSky), false, containerView.findViewById(R.id.viewDripDataApiFilterSky))
                containerView.findViewById<RoundedImageView>(R.id.imgDataApiFilterSky).setMarginExtensionFunction(0, 0, 0, 0)
                containerView.findViewById<View>(R.id.viewDripDataApiFilterSky).setMarginExtensionFunction(0, 0, 0, 0)
                containerView.findViewById<ImageView>(R.id.imgEditDataFilterSky).setMarginExtensionFunction(0, 0, 0, 0)
                containerView.findViewById<ImageView>(R.id.imgDownloadOverApiFilterSky).setMarginExtensionFunction(0, 0, 0, 0)

                Glide.with(itemView.context).load(R.drawable.gif_ic_vid1)
                    .into(containerView.findViewById(R.id.imgBgIconVideo))

                containerView.findViewById<View>(R.id.viewDripDataApiFilterSky).setBackgroundDrawable(
                    itemView.context.resources.getDrawable(
                        R.drawable.gif_custom_item_horizontal_sky_left
                    )
                )

                containerView.findViewById<ImageView>(R.id.imgBgSkyFilter).setImageDrawable(
                    itemView.context.resources.getDrawable(
                        R.drawable.gif_custom_background_text_sky
                    )
                )

                containerView.findViewById<ImageView>(R.id.imgEditDataFilterSky)
                    .setBackgroundDrawable(
                        itemView.context.resources.getDrawable(
                            R.drawable.gif_custom_bg_sky_left
                        )
                    )


            } else if (item.endRadius) {
                Glide.with(itemView.context).load(R.drawable.gif_ic_vid_border)
                    .into(containerView.findViewById(R.id.imgBgIconVideo))
                containerView.findViewById<RoundedImageView>(R.id.imgDataApiFilterSky).setCornerRadius(0f, radius, 0f, radius)
                itemView.context.setPramImage(containerView.findViewById<RelativeLayout>(R.id.rlImageFilterSky), false,containerView.findViewById(R.id.viewDripDataApiFilterSky))
                // Only end tiles get this right margin (leftView, 10 dp), which pulls the drip
                // view in from the tile's right edge.
                containerView.findViewById<View>(R.id.viewDripDataApiFilterSky).setMarginExtensionFunction(0, 0, leftView.toInt(), 0)

                containerView.findViewById<View>(R.id.viewDripDataApiFilterSky).setBackgroundDrawable(
                    itemView.context.resources.getDrawable(
                        R.drawable.gif_custom_item_horizontal_sky_end
                    )
                )
                containerView.findViewById<ImageView>(R.id.imgBgSkyFilter).setMarginExtensionFunction(0, 0, 0, 0)
                containerView.findViewById<ImageView>(R.id.imgBgSkyFilter).setImageDrawable(
                    itemView.context.resources.getDrawable(
                        R.drawable.gif_custom_background_text_sky_end
                    )
                )
                containerView.findViewById<TextView>(R.id.txtNameSkyFilterSky).setMarginExtensionFunction(0, 0, 0, 0)
                containerView.findViewById<ImageView>(R.id.imgEditDataFilterSky).setBackgroundDrawable(
                    itemView.context.resources.getDrawable(R.drawable.gif_custom_bg_sky_end)
                )

                containerView.findViewById<RoundedImageView>(R.id.imgDataApiFilterSky).setMarginExtensionFunction(0, 0, 0, 0)
                containerView.findViewById<ImageView>(R.id.imgEditDataFilterSky).setMarginExtensionFunction(0, 0, 0, 0)
                containerView.findViewById<ImageView>(R.id.imgDownloadOverApiFilterSky).setMarginExtensionFunction(0, 0, 0, 0)
            } else {
                Glide.with(itemView.context).load(R.drawable.gif_ic_vid1).into(containerView.findViewById(R.id.imgBgIconVideo))
                containerView.findViewById<ImageView>(R.id.imgEditDataFilterSky).setMarginExtensionFunction(0, 0, 0, 0)
                containerView.findViewById<ImageView>(R.id.imgDownloadOverApiFilterSky).setMarginExtensionFunction(0, 0, 0, 0)
                itemView.context.setPramImage(containerView.findViewById<RelativeLayout>(R.id.rlImageFilterSky), false,containerView.findViewById(R.id.viewDripDataApiFilterSky))
                containerView.findViewById<ImageView>(R.id.imgBgSkyFilter).setImageDrawable(
                    itemView.context.resources.getDrawable(
                        R.drawable.gif_custom_background_text_sky_center
                    )
                )
                containerView.findViewById<RoundedImageView>(R.id.imgDataApiFilterSky).setMarginExtensionFunction(0, 0, 0, 0)
                containerView.findViewById<TextView>(R.id.txtNameSkyFilterSky).setMarginExtensionFunction(0, 0, 0, 0)
                containerView.findViewById<ImageView>(R.id.imgBgSkyFilter).setMarginExtensionFunction(0, 0, 0, 0)
                containerView.findViewById<RoundedImageView>(R.id.imgDataApiFilterSky).setCornerRadius(0f, 0f, 0f, 0f)
                containerView.findViewById<View>(R.id.viewDripDataApiFilterSky).setMarginExtensionFunction(0, 0, 0, 0)

                containerView.findViewById<View>(R.id.viewDripDataApiFilterSky).setBackgroundDrawable(
                    itemView.context.resources.getDrawable(
                        R.drawable.gif_custom_item_horizontal_sky
                    )
                )
                containerView.findViewById<ImageView>(R.id.imgEditDataFilterSky)
                    .setBackgroundDrawable(
                        itemView.context.resources.getDrawable(
                            R.drawable.gif_custom_bg_sky
                        )
                    )
            }
        }

    }

    /**
     * Tile side = (width - 40 dp) / 6, with height equal to width because ratioImage is 1. For
     * example, width 1080 at densityDpi 480: 40 dp = 120 px, so (1080 - 120) / 6 = 160, giving a
     * 160 x 160 tile. When b is true, only the tile (not viewEdit) gets an extra 10 dp of width.
     */
    private fun Context.setPramImage(view: View, b: Boolean, viewEdit: View) {
        val width = (width - convertDpToPixel(40f, this)) / 6
        val height = width / ratioImage
        val param = view.layoutParams

        if (b) {
            param.width = width.toInt() + convertDpToPixel(10f, this).toInt()
        } else {
            param.width = width.toInt()
        }
        param.height = height.toInt()
        view.layoutParams = param
        // viewEdit, the drip view in every call shown, always gets the base size without the extra
        // 10 dp.
        setParam(viewEdit, width, height.toDouble(), b)
    }

    private fun setParam(view: View, width: Float, height: Double, b: Boolean) {
        val param = view.layoutParams
        param.width = width.toInt()
        param.height = height.toInt()
        view.layoutParams = param
    }

    /**
     * The view's layoutParams must be MarginLayoutParams, or the cast throws ClassCastException.
     * Assigning them back makes the view request a new layout.
     */
    private fun View.setMarginExtensionFunction(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        val param = this.layoutParams as ViewGroup.MarginLayoutParams
        param.setMargins(left, top, right, bottom)
        this.layoutParams = param
    }

    /**
     * Rebinds the previously playing row and the previously colored row so they drop the drip
     * view, then moves both markers to position and rebinds it. For example, with markers at 2,
     * calling it with 5 refreshes row 2 and then row 5, which is now the only row showing the
     * drip.
     */
    fun checkBgPosition(position: Int) {
        val lastItemPlayingPosition = mItemPlayingPosition
        mItemPlayingPosition = position
        if (lastItemPlayingPosition != -1) {
            notifyItemChanged(lastItemPlayingPosition)
        }
        if (checkColorPosition != -1) {
            notifyItemChanged(checkColorPosition)
        }
        checkColorPosition = position
        notifyItemChanged(mItemPlayingPosition)
    }


    /**
     * The bound item is ignored; this holder always shows the same "none" drawable.
     */
    inner class DefaultFilterHolder(override val containerView: View) : RecyclerView.ViewHolder(
        containerView), LayoutContainer {
        fun containerDefaultFilter(item: GifBgImageFilterSky,position: Int) {
            containerView.findViewById<AppCompatImageView>(R.id.imgDefaultFilterSky).translationY = 0f
            itemView.context.setPramImageDe(
                containerView.findViewById<RelativeLayout>(R.id.rlDefaultFilter),
                false
            )
            Glide.with(itemView.context).load(R.drawable.g3_gif_module_maingif_ic_none_nopick)
                .into(containerView.findViewById<AppCompatImageView>(R.id.imgDefaultFilterSky))
            // The click reports the bound position, which is always 0 because only position 0 uses
            // this holder.
            itemView.setOnClickListener {
              onFilterDefaultClick.invoke(position)
            }
        }
    }


    /**
     * Same sizing as setPramImage, but with no drip view to resize. For example, width 1080 at
     * densityDpi 480 gives 160 x 160.
     */
    private fun Context.setPramImageDe(
        view: View, b: Boolean
    ) {
        val width = (width - convertDpToPixel(40f, this)) / 6
        val height = width / ratioImage
        val param = view.layoutParams

        if (b) {
            param.width = width.toInt() + convertDpToPixel(10f, this).toInt()
        } else {
            param.width = width.toInt()
        }
        param.height = height.toInt()
        view.layoutParams = param
    }


    @SuppressLint("NotifyDataSetChanged")
    fun setBitmapDefaultFilter(bitmap: Bitmap) {
        bitmapDefault = bitmap
        notifyDataSetChanged()
    }

    /**
     * Returns true when name exactly matches an entry in listLocked. The holder uses this to
     * choose between showAds and a direct image load.
     */
    fun isLocked(name: String):Boolean {
        for (value in listLocked.indices){
            if (name == listLocked[value]){
                return true
            }
        }
        return false
    }
}
