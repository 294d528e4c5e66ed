/*
 * Shows downloadable fonts as a two-column grid of thumbnail cards and reports taps through the
 * constructor callback. setData must supply the response model before any row is bound, because
 * each row builds its thumbnail URL from its start_link. Item size is computed in
 * onCreateViewHolder and shared through mWidthItem and mHeightItem with every holder's binding.
 * Each bound row shows either a progress bar or a download icon from the item's download flags,
 * and registers its progress bar in CustomTextLayoutFont.managerDownload under the thumbnail URL
 * while a download is running.
 */
package g3.version2.text.font

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dinuscxj.progressbar.CircleProgressBar

import g3.videoeditor.R
import g3.videoeditor.util.StickerAppUtils
import g3.videov2.module.clickutils.LibClickAnimUtils
import g3.videov2.module.clickutils.OnCustomClickListener

import kotlinx.android.extensions.LayoutContainer

class FontOnlineAdapter(private val mListFont: ArrayList<FontItemModel>, private val onClickFontOnline: (model: FontItemModel, position: Int, pbFont: CircleProgressBar, color: String) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var mWidthItem = 0
    var mHeightItem = 0

    private var positionSelect = -1

    /**
     * Set only by setData; binding dereferences it with !!, so it must be non-null before the
     * first row is bound.
     */
    private var fontResponseModel: FontResponseModel? = null

    fun setData(fontResponseModel: FontResponseModel) {
        this.fontResponseModel = fontResponseModel
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Two columns share the screen width minus 28dp, e.g. 1080px wide at density 3: (1080 -
        // 84) / 2 = 498px wide and 398px high.
        mWidthItem = ((StickerAppUtils().getDisplayMetrics().widthPixels - StickerAppUtils().dpToPx(28F, parent.context)) / 2F).toInt()
        mHeightItem = (mWidthItem.toFloat() * 0.8F).toInt()
        val viewItem = LayoutInflater.from(parent.context).inflate(R.layout.mg_text_on_font_item, parent, false)
        return FontViewHolder(viewItem)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as FontViewHolder).containerFont(position)
    }

    override fun getItemCount() = mListFont.size

    /**
     * Stores the new selection and redraws both the newly chosen and the previous row.
     */
    fun notify(positionNew: Int) {
        val positionOld = positionSelect
        positionSelect = positionNew
        try {
            notifyItemChanged(positionNew)
            notifyItemChanged(positionOld)
        } catch (e: IllegalStateException) {
        }
    }

    inner class FontViewHolder(itemView: View): RecyclerView.ViewHolder(itemView), LayoutContainer {

        override val containerView: View
            get() = itemView

        fun containerFont(position: Int) {
            val itemFontOnline: FontItemModel = mListFont[position]
            var pbFont: CircleProgressBar? = itemView.findViewById(R.id.progressDownloadFont)
            StickerAppUtils().resizeViewByPixel(containerView.findViewById<RelativeLayout>(R.id.toFontItemLayoutRoot), mWidthItem, mHeightItem)

            // The URL is start_link, then the language folder "en/" or, for a Vietnamese locale,
            // "vi/", then the thumbnail name and ".jpg".
            var fontOnlineDown: String = fontResponseModel?.start_link!! + "en/" + itemFontOnline.nameThumgFont + ".jpg"

            if (StickerAppUtils().isLocaleVn) {
                fontOnlineDown = fontResponseModel?.start_link!! + "vi/" + itemFontOnline.nameThumgFont + ".jpg"
            }

            LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(containerView.findViewById(R.id.toFontItemLayoutRoot), object : OnCustomClickListener {
                override fun onCustomClick(v: View?, event: MotionEvent?) {
                    // The thumbnail URL is passed as the callback's fourth argument, named color.
                    onClickFontOnline(itemFontOnline, position, pbFont!!, fontOnlineDown)
                }
            })

            // The two checks are not exclusive: an item with both isStartDownload and isDownloaded
            // set is still registered in managerDownload, but the second block then hides its
            // progress bar and shows the icon.
            run {
                if (itemFontOnline.isStartDownload) {
                    pbFont!!.visibility = View.VISIBLE
                    containerView.findViewById<View>(R.id.iconDownloadFont).visibility = View.GONE
                    CustomTextLayoutFont.managerDownload[fontOnlineDown] = pbFont
                }
                if (itemFontOnline.isDownloaded || !itemFontOnline.isStartDownload) {
                    pbFont!!.visibility = View.GONE
                    containerView.findViewById<View>(R.id.iconDownloadFont).visibility = View.VISIBLE
                }
            }

            Glide.with(itemView.context).load(fontOnlineDown).into(containerView.findViewById(R.id.toFontItemImgCover) as ImageView)
        }
    }

}
