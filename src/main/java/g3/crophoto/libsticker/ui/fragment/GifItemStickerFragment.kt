/*
 * Shows GIF sticker icons in a four-column grid and passes icon taps to the host view's sticker
 * listener. newInstance sets the host and the locked-cache folder before the view is built.
 * onActivityCreated then creates the adapter over the shared listIconTab. addListIconSticker
 * refills that same list in place, so the existing adapter only needs a refresh.
 */
package g3.crophoto.libsticker.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import g3.crophoto.libsticker.R
import g3.crophoto.libsticker.adapter.GifIconStickerAdapter
import g3.crophoto.libsticker.data.entities.IconImage
import g3.crophoto.libsticker.ui.view.GifStickerViewV2
import kotlinx.android.synthetic.main.layout_item_fragment.rcItemSticker

class GifItemStickerFragment : Fragment() {

    var mAct: GifStickerViewV2? = null
    /**
     * The adapter keeps this exact list object, so it is cleared and refilled, never reassigned.
     */
    private val listIconTab = arrayListOf<IconImage>()
    private var adapter: GifIconStickerAdapter? = null
    var folderCacheLocked = ""

    companion object {
        @JvmStatic
        fun newInstance(activity: GifStickerViewV2, folder: String): GifItemStickerFragment =
            GifItemStickerFragment().apply {
                this.mAct = activity
                this.folderCacheLocked = folder
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return layoutInflater.inflate(R.layout.layout_item_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        createIconAdapter()
    }

    fun setLisLocked() {
        adapter?.getListLocked()
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter?.clearImageSticker(context!!)
    }

    /**
     * If this runs before the adapter exists, the list is still filled and the adapter shows it
     * once created.
     */
    fun addListIconSticker(list: ArrayList<IconImage>) {
        listIconTab.clear()
        listIconTab.addAll(list)
        adapter?.let {
            it.notifyDataSetChanged()
        }
    }

    private fun createIconAdapter() {
        val gridLayoutManager = GridLayoutManager(context, 4)
        rcItemSticker.layoutManager = gridLayoutManager
        adapter = GifIconStickerAdapter(
            listIconTab,
            folderCacheLocked,
            {
                // A tap does nothing while mAct or its stickerListener is null.
                mAct?.stickerListener?.onStickerClick(it)
            }
        )
        rcItemSticker.adapter = adapter
    }
}
