/*
 * Connects a filter tab to the host screen. It keeps the current source bitmap and the seek bar,
 * size label and list views passed in, and hands the filter list to a GifViewTabFilterNew whose
 * events are forwarded to the constructor callbacks. Construction initialises Hawk storage and
 * fills the shared color list. createFilter must run next, because setBitmap, setUnLogAds and
 * scrollToPositionZero dereference what it stores with !!. Bitmap updates are posted through the
 * context cast to Activity, so the context has to be an Activity.
 */
package g3.module.gifmodulefilter_new.ui.view

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.orhanobut.hawk.Hawk

import g3.module.gifmodulefilter_new.R
import g3.module.gifmodulefilter_new.ui.customview.GifFilterView
import g3.module.gifmodulefilter_new.utils.GifBaseRx
import g3.module.gifmodulefilter_new.utils.GifUtilsFilterNew

/**
 * saveFilter receives the rendered canvas bitmap, and backFilter is called when the view has been
 * sized and on a back click.
 */
class GifFilterNewUtils(
    context: Context,
    ShowAdsFilterNew: () -> Unit,
    filterApp: (Bitmap?, String, Int) -> Unit,
    onProgressModeClick:(Int)-> Unit,

    private var saveFilter:(Bitmap)->Unit,
    private var backFilter:()->Unit
) {
    private var context: Context = context

    private var bitmapOrigin: Bitmap? = null

    private var seekBarFilter: SeekBar? = null
    private var filter: GifFilterView? = null
    private var rcApiFilter: RecyclerView? = null
    private var txtSizeFilter: TextView? = null
    private var rlPro: RelativeLayout? = null

    private var viewTabFilterSky: GifViewTabFilterNew? = null
    private var ShowAdsFilterNew: () -> Unit = ShowAdsFilterNew
    private var filterApp: (Bitmap?, String, Int) -> Unit = filterApp
    private val onProgressModeClick:(Int)-> Unit = onProgressModeClick

    /**
     * Each new instance initialises Hawk and rebuilds the shared GifUtilsFilterNew.listColorItem,
     * so every reader of that list sees the fresh one.
     */
    init {
        Hawk.init(context).build()

        addListColor()
    }

    fun createFilter(
        rcApiFilterParameter: RecyclerView,
        seekBarFilterParameter: SeekBar,
        bitmap: Bitmap?,
        txtSizeFilterParameter: TextView,
        rcApiFolderFilter:RecyclerView,
        layoutLoading:RelativeLayout
    ) {
        this.bitmapOrigin = bitmap
        this.rlPro = rlPro
        this.seekBarFilter = seekBarFilterParameter
        this.txtSizeFilter = txtSizeFilterParameter
        this.rcApiFilter = rcApiFilterParameter
        initViewApi(
            rcApiFilterParameter,
            seekBarFilterParameter,
            bitmap,
            txtSizeFilterParameter,
            rcApiFolderFilter,
            layoutLoading,

        )
    }

    fun setUnLogAds(){
        // Throws if createFilter has not run yet, because the tab is only created inside
        // initViewApi.
        viewTabFilterSky!!.unLockFilter()
    }

    private fun getMaxSize(rlDrawFilter: RelativeLayout) {
        val rlDrawFilterParameter = rlDrawFilter
        val vto: ViewTreeObserver = rlDrawFilterParameter.viewTreeObserver
        // Width and height are read in the global layout callback, where layout has run and the
        // sizes are set. They go to the filter view as floats before backFilter is called.
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val finalWidth: Int = rlDrawFilterParameter.width
                val finalHeight: Int = rlDrawFilterParameter.height
                this@GifFilterNewUtils.filter!!.setSizeView(
                    finalWidth.toFloat(),
                    finalHeight.toFloat()
                )
                this@GifFilterNewUtils.filter!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                backFilter()
            }
        })
    }

    fun setBitmap(bitmap: Bitmap?,isOnDoBackground: Boolean) {
        // A null bitmap is ignored, and the previous source stays in place.
        if (bitmap == null)
            return
        (context as Activity).runOnUiThread {
            this@GifFilterNewUtils.bitmapOrigin = bitmap
            // Resets the filter strength to 0 in both the seek bar and its label, so the new
            // source starts unfiltered. The adapter then takes the new bitmap and selects position
            // 0.
            seekBarFilter!!.progress = 0
            txtSizeFilter!!.text = 0.toString()
            viewTabFilterSky!!.adapterFilter!!.setBitmapDefaultFilter(bitmapOrigin!!)
            viewTabFilterSky!!.adapterFilter!!.checkBgPosition(0)
            // A foreground update also scrolls the list back to its first item, while a background
            // update leaves the scroll position alone.
            if (!isOnDoBackground) {
                rcApiFilter!!.scrollToPosition(0)
            }
        }
    }

    fun scrollToPositionZero(){
        rcApiFilter!!.scrollToPosition(0)
    }

    private fun initViewApi(
        rcApiFilter: RecyclerView,
        seekBarFilter: SeekBar,
        bitmap: Bitmap?,
        txtSizeFilter: TextView,
        rcApiFolderFilter: RecyclerView,
        layoutLoading: RelativeLayout
    ) {
        // Of the five values the tab reports, only the layer bitmap, the mode and the item id
        // reach filterApp. lastLayerSize and idCate are dropped.
        viewTabFilterSky = GifViewTabFilterNew(context, { binaryLayer, modeFilter, lastLayerSize, idCate, idItem ->
            filterApp.invoke(binaryLayer, modeFilter, idItem)
        },  {
            onProgressModeClick(it)
        }, {
            ShowAdsFilterNew()
        })
        viewTabFilterSky!!.createTabFilter(
            rcApiFilter,
            seekBarFilter,
            bitmap,
            txtSizeFilter,
            rcApiFolderFilter,
            layoutLoading

        )
    }

    private fun addListColor() {
       // Replaces any existing list with ten color resource ids, in order from item 1 to item 10.
       GifUtilsFilterNew.listColorItem = ArrayList()
        GifUtilsFilterNew.listColorItem!!.add(R.color.gif_color_item_1)
        GifUtilsFilterNew.listColorItem!!.add(R.color.gif_color_item_2)
        GifUtilsFilterNew.listColorItem!!.add(R.color.gif_color_item_3)
        GifUtilsFilterNew.listColorItem!!.add(R.color.gif_color_item_4)
        GifUtilsFilterNew.listColorItem!!.add(R.color.gif_color_item_5)
        GifUtilsFilterNew.listColorItem!!.add(R.color.gif_color_item_6)
        GifUtilsFilterNew.listColorItem!!.add(R.color.gif_color_item_7)
        GifUtilsFilterNew.listColorItem!!.add(R.color.gif_color_item_8)
        GifUtilsFilterNew.listColorItem!!.add(R.color.gif_color_item_9)
        GifUtilsFilterNew.listColorItem!!.add(R.color.gif_color_item_10)
    }

    private fun listener(imgBackPortrait: ImageView, btnSavePortrait: ImageView) {
        // the first click only installs the listener that goes back
        imgBackPortrait.setOnClickListener {
            imgBackPortrait.setOnClickListener {
                backFilter()
            }
        }

        // The progress layout is shown before rendering and hidden again on the UI thread once
        // saveFilter has received the result.
        btnSavePortrait.setOnClickListener {
            rlPro!!.visibility = View.VISIBLE
            saveFile()
        }
    }

    private fun saveFile() {
        val rx = GifBaseRx()
        rx.observableCreate<Bitmap>({
            // The filter view's canvas is rendered to a bitmap inside the observable and emitted
            // once as its only value.
            it.onNext(filter!!.saveCanvasToBitmap())
        }, { result ->
            (context as Activity).runOnUiThread {
                saveFilter(result)
                rlPro!!.visibility = View.GONE
            }
        }, {
            // errors are ignored
        })
    }
}
