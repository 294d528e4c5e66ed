/*
 * Shows mList in a three-column grid through an inner adapter. A tap reports the file path, and a
 * long tap toggles isChoose and tells UiHomeActivity how many items are marked. deleteFileChoose
 * removes marked files from disk and from the list. fill only assigns fields, so it can run before
 * the fragment is attached. The empty label is refreshed after every list change.
 */
package g3.videov2.module.uihome.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import g3.videov2.module.uihome.R
import g3.videov2.module.uihome.activity.UiHomeActivity
import g3.videov2.module.uihome.appinterface.OnGalleryInterface
import g3.videov2.module.uihome.entities.GifModel
import java.io.File

/** One gallery tab: a grid of saved files; a tap opens one, a long tap marks it for deletion. */
open class GalleryBaseFragment : Fragment(R.layout.ui_home_fragment_gallery) {
    /**
     * Replaced whole by setDataAdapter or fill and changed in place by deleteFileChoose; the
     * adapter reads it live.
     */
    var mList = ArrayList<GifModel>()
    var mOnGalleryInterface: OnGalleryInterface? = null
    var mViewAds1: LinearLayout? = null
    var mViewAds2: LinearLayout? = null
    private val adapter = GalleryAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val rv = view.findViewById<RecyclerView>(R.id.galleryRv)
        rv.layoutManager = GridLayoutManager(context, 3)
        rv.adapter = adapter
        // Needed here because setDataAdapter may have run before the view existed, when showEmpty
        // had nothing to update.
        showEmpty()
    }

    fun setDataAdapter(list: ArrayList<GifModel>) {
        mList = list
        adapter.notifyDataSetChanged()
        showEmpty()
    }

    fun setViewAds(viewAds1: LinearLayout, viewAds2: LinearLayout) {
        mViewAds1 = viewAds1
        mViewAds2 = viewAds2
    }

    fun hideChooseDelete() {
        mList.forEach { it.isChoose = false }
        adapter.notifyDataSetChanged()
    }

    fun deleteFileChoose() {
        val chosen = mList.filter { it.isChoose }
        // With nothing marked, no file is touched and the activity is not called.
        if (chosen.isEmpty()) return
        // A failed delete is ignored, and the item still leaves the list.
        chosen.forEach { File(it.path).delete() }
        mList.removeAll(chosen)
        adapter.notifyDataSetChanged()
        showEmpty()
        (activity as? UiHomeActivity)?.hideLayoutDelete()
    }

    private fun showEmpty() {
        // view is null before onViewCreated and after onDestroyView, and the update is then
        // skipped.
        view?.findViewById<TextView>(R.id.galleryTvEmpty)?.visibility = if (mList.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun toggleChoose(item: GifModel) {
        item.isChoose = !item.isChoose
        adapter.notifyDataSetChanged()
        // Counts the whole list after the toggle: marking two and then unmarking one reports 1,
        // and reaching 0 calls hideLayoutDelete.
        val size = mList.count { it.isChoose }
        // Outside UiHomeActivity the mark still toggles but nothing is notified.
        val home = activity as? UiHomeActivity ?: return
        if (size > 0) home.visibleLayoutDelete(size) else home.hideLayoutDelete()
    }

    private inner class GalleryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.ui_home_item_gallery, parent, false)
        ) {}

        override fun getItemCount(): Int = mList.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = mList[position]
            val img = holder.itemView.findViewById<ImageView>(R.id.itemGalleryImg)
            Glide.with(img).load(item.path).into(img)
            holder.itemView.findViewById<TextView>(R.id.itemGalleryTvName).text = item.name
            // Set both ways so a recycled row never keeps a stale mark.
            holder.itemView.findViewById<View>(R.id.itemGalleryChoose).visibility = if (item.isChoose) View.VISIBLE else View.GONE
            holder.itemView.setOnClickListener { mOnGalleryInterface?.onClickItem(item.path) }
            holder.itemView.setOnLongClickListener {
                toggleChoose(item)
                // Returning true consumes the long press, so no click follows it.
                true
            }
        }
    }

    companion object {
        /**
         * Generic so a subclass comes back with its own type; it only assigns fields and does not
         * refresh the adapter.
         */
        fun <F : GalleryBaseFragment> fill(
            fragment: F, list: ArrayList<GifModel>, listener: OnGalleryInterface?,
            viewAds1: LinearLayout? = null, viewAds2: LinearLayout? = null
        ): F {
            fragment.mList = list
            fragment.mOnGalleryInterface = listener
            fragment.mViewAds1 = viewAds1
            fragment.mViewAds2 = viewAds2
            return fragment
        }
    }
}
