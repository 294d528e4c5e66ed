/*
 * PagerAdapter that builds a fresh ImageView for each page and removes it on destroy. The view
 * itself is the page key, so isViewFromObject only checks identity. renewItems replaces the
 * contents and notifies the pager.
 */
package g3.videov2.module.uihome.autoimageslider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide

/** Pages of pictures, one ImageView each, loaded from the items' paths. */
class SliderAdapterExample(private val context: Context) : PagerAdapter() {
    /**
     * Changing this list directly skips notifyDataSetChanged; renewItems keeps the pager in step.
     */
    val items = ArrayList<SliderItem>()

    fun renewItems(list: List<SliderItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getCount() = items.size

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        Glide.with(context).load(items[position].imageUrl).into(image)
        container.addView(image)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
