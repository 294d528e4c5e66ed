/*
 * Fills each row with an image loaded from its string and sizes every item to the single width
 * passed in at construction, through MainGifAppUtil before the image is loaded.
 */
package g3.module.libmaingif.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import g3.module.libmaingif.R
import g3.module.libmaingif.apputils.MainGifAppUtil
import g3.module.libmaingif.apputils.MainGifImageUtil
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.g3_gif_module_maingif_item_photo_trim.view.*

class MainGifTrimListPhotoEditor(
    private var mListImage: ArrayList<String>,
    private var width: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.g3_gif_module_maingif_item_photo_trim, parent, false)
        return TrimListPhotoViewHolder(view)
    }

    override fun getItemCount(): Int = mListImage.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TrimListPhotoViewHolder -> {
                val image = mListImage[position]
                // Here containerView is the holder's bind method, not the containerView property
                // that shares its name.
                holder.containerView(image)
            }
        }
    }

    inner class TrimListPhotoViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun containerView(image: String) {

            // Applied on every bind so recycled views always get the constructor's width, and
            // nothing in the adapter changes that width afterwards.
            MainGifAppUtil().setWidthItemTrimPhoto(containerView.g3LayoutItemPhotoTrim, width)

            MainGifImageUtil().setImageFromUrl(containerView.g3ImgItemPhotoTrim, image)


        }
    }
}
