/*
 * Shows a horizontal, scrollable strip of crop ratio choices and reports the chosen one to a host.
 * On construction it inflates its layout and fills the strip with the items from
 * MainGifRatioConfigUtil. It then highlights the first item. A tap highlights the tapped item
 * through the adapter and passes the item and its position to the listener. setItemPosition lets
 * the host move the highlight without a callback.
 */
package g3.module.libmaingif.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import g3.module.libmaingif.R
import g3.module.libmaingif.adapter.MainGifRatioAdapter
import g3.module.libmaingif.apputils.MainGifRatioConfigUtil
import g3.module.libmaingif.entities.MainGifRatioImageModel
import kotlinx.android.synthetic.main.g3_gif_main_edittor_module_custom_layout_crop_view.view.*

class MainGifCustomCropView : RelativeLayout {

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    var listener: ListenerCrop? = null
    private  lateinit  var ratioAdapter : MainGifRatioAdapter

    // The layout is inflated without a parent and then added as a child, so the synthetic
    // g3MainEditRcvCrop lookup in initAdapter works only because addView runs before it.
    private fun initView(context: Context) {
        val view = RelativeLayout.inflate(
            context,
            R.layout.g3_gif_main_edittor_module_custom_layout_crop_view,
            null
        )
        addView(view)
        initAdapter()
    }

    private fun initAdapter() {
        var listImage = MainGifRatioConfigUtil(context).listImage

        ratioAdapter = MainGifRatioAdapter(listImage)
        g3MainEditRcvCrop.adapter = ratioAdapter
        g3MainEditRcvCrop.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // Each tap first moves the highlight, then notifies the listener with the tapped item and
        // its index.
        ratioAdapter.onItemClick = { item: MainGifRatioImageModel, position: Int ->
            run {
                ratioAdapter.setItemPlayingPosition(position)
                setRatioFormat(item, position)
            }
        }
        // Highlights the first ratio at startup without calling the listener.
        ratioAdapter.setItemPlayingPosition(0)
    }

    // The listener must be assigned before the user taps an item, because a null listener throws
    // here.
    private fun setRatioFormat(item: MainGifRatioImageModel, position: Int) {
        listener!!.listenerCropGif(item, position)
    }

    // Moves only the highlight and never calls the listener, so the host can sync the selection
    // without an echo callback.
    fun setItemPosition(pos : Int) {
            ratioAdapter.setItemPlayingPosition(pos)
    }

    interface ListenerCrop {
        fun listenerCropGif(item: MainGifRatioImageModel, position: Int)
    }
}
