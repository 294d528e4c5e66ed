/*
 * Builds and runs a filter-picking tab. It wires a horizontal folder strip and a horizontal filter
 * strip to RecyclerViews, loads folder data through GifFilterSkyFactory, and reports picks, seek
 * bar changes and ad unlocks through the three constructor callbacks. createTabFilter must run
 * first, because every other path reads the views it stores. Loaded data goes into listFolder,
 * listFilter and listBackgroundData, and locked folder names are kept in Hawk under
 * folderAdsFilter. Scrolling the filter strip moves the folder strip to the matching folder, and
 * tapping a folder scrolls the filter strip.
 */
package g3.module.gifmodulefilter_new.ui.view

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.view.Display
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.hawk.Hawk
import g3.module.gifmodulefilter_new.R
import g3.module.gifmodulefilter_new.data.entities.GifFilterSkyFactory
import g3.module.gifmodulefilter_new.data.entities.filtersky.GifBgImageFilterSky
import g3.module.gifmodulefilter_new.data.entities.filtersky.GifDetailFilterSky
import g3.module.gifmodulefilter_new.data.entities.filtersky.GifFolderNameHorizontal
import g3.module.gifmodulefilter_new.ui.adapter.GifFilterAdapterNew
import g3.module.gifmodulefilter_new.ui.adapter.GifFolderFilterAdapterHorizontalNew
import g3.module.gifmodulefilter_new.ui.dialog.GifVideoAdsDialog
import g3.module.gifmodulefilter_new.utils.GifBaseRx
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import taldatia.gifeditor.gifmaker.RemoteSettings

/**
 * context must be an Activity, because loading, sizing and scroll syncing all cast it to one.
 * onFilterClick receives the bitmap, display string, position, folder name and default alpha, in
 * that order.
 */
class GifViewTabFilterNew(
    private val context: Context,
    private val onFilterClick: (Bitmap?, String, Int, String, Int) -> Unit,
    private val onProgressModeClick: (Int) -> Unit,
    private val callBackAds: () -> Unit
) : GifFolderFilterAdapterHorizontalNew.FolderAdapterListener {
    var adapterFilter: GifFilterAdapterNew? = null
    private var rcApiSkyView: RecyclerView? = null
    private var rcSeekBarView: RelativeLayout? = null
    private var seekBarFilterView: SeekBar? = null
    private var txtSizeFilterView: TextView? = null
    private var rcApiFolderFilterView: RecyclerView? = null
    private var layoutLoading: RelativeLayout? = null
    private var bitmapDefault: Bitmap? = null
    /**
     * Index into listFilter of the item whose lock was last tapped; unLockFilter reads it later.
     */
    private var positionSkyUpdateAds = 0

    private var folderAdapter: GifFolderFilterAdapterHorizontalNew? = null
    private var listFilter = ArrayList<GifBgImageFilterSky>()
    private val compositeDisposable = CompositeDisposable()
    private var listBackgroundData = ArrayList<GifDetailFilterSky>()
    private var listFolder = ArrayList<GifFolderNameHorizontal>()
    /**
     * Turns true on any scroll of the filter strip and false on a folder tap. The title callback
     * moves the folder strip only while it is true.
     */
    private var isScrollFolder = false

    companion object {
        const val folderFilterSky = "folderFilterModuleFilterNew"
        const val cacheApiFolderFilter = "FolderCacheGIFFilterModuleFilterNew"
        const val folderCacheTimeFilter = "FolderCacheGIFFilterTimeModuleFilterNew"
        val urlApiFilter = RemoteSettings.url("giffilter")
        const val parameterApiFilter = "o/API%2FSky%2Ffilter.json?alt=media&token=YOUR_DOWNLOAD_TOKEN"
    }

    /**
     * The views are stored before the adapters and the seek bar are set up, because those steps
     * read the fields with !! or ?.
     */
    fun createTabFilter(
        rcApiFilter: RecyclerView,
        seekBarFilter: SeekBar,
        bitmap: Bitmap?,
        txtSizeFilter: TextView,
        rcApiFolderFilter: RecyclerView,
        layoutLoading: RelativeLayout
    ) {
        rcApiSkyView = rcApiFilter
        txtSizeFilterView = txtSizeFilter
        rcApiFolderFilterView = rcApiFolderFilter
        this.bitmapDefault = bitmap
        seekBarFilterView = seekBarFilter
        this.layoutLoading = layoutLoading
        createAdapterFolder()
        createAdapter(rcApiFilter, bitmap)
        setSeekBar(txtSizeFilter)
        // Stays visible until the first data delivery hides it.
        layoutLoading.visibility = View.VISIBLE

        loadDataJSon(
            urlApiFilter,
            parameterApiFilter, cacheApiFolderFilter, folderCacheTimeFilter
        )
    }

    private fun loadDataJSon(
        urlApi: String,
        parameterApi: String,
        cacheApiFolder: String,
        folderCacheTime: String
    ) {
        val skyFactory =
            GifFilterSkyFactory(
                urlApi,
                parameterApi,
                cacheApiFolder,
                folderCacheTime,
                context,
                compositeDisposable,
                { listSky ->
                    (context as Activity).runOnUiThread {
                        layoutLoading!!.visibility = View.GONE
                        // All three lists are cleared and refilled in place, so a repeated
                        // delivery replaces the data instead of appending to it.
                        listFolder.clear()
                        listFilter.clear()
                        listBackgroundData.clear()
                        listBackgroundData.addAll(listSky)
                        // listFilter becomes every folder's listImage joined in order, and each
                        // folder adds one folder entry. For example, two folders of 3 and 4 images
                        // give 8 filter entries once the extra item below is added. An empty
                        // listSky never enters the loop, so nothing is inserted and the folder
                        // adapter is not notified.
                        for (i in listSky.indices) {
                            listFilter.addAll(listSky[i].listImage)
                            listFolder.add(
                                GifFolderNameHorizontal(
                                    listSky[i].title,
                                    listSky[i].nameEn,
                                    listSky[i].nameVi
                                )
                            )
                            // Runs once, after the last folder has been added, so the item at
                            // index 0 is inserted only once per delivery.
                            if (i == listSky.size - 1) {
                                listFilter.add(
                                    0,
                                    GifBgImageFilterSky(
                                        "",
                                        "",
                                        "",
                                        "",
                                        -1,
                                        false,
                                        false,
                                        g3.module.gifmodulefilter_new.R.color.gif_color_item_1,
                                        0,
                                        false,
                                        0
                                    )
                                )
                                addLoker()
                                folderAdapter?.notifyDataSetChanged()
                            }
                        }
                    }
                })

        skyFactory.checkCacheSky()
    }

    private val folderAdsFilter = "folderAdsFilterNew"
    private var lisFolderLocked = ArrayList<String>();

    /**
     * Rebuilds the locked-name list from what Hawk holds, adds the nameFolder of every filter
     * whose watch_video is false, and writes the list back. Names are added without a duplicate
     * check, so each load appends those names again.
     */
    private fun addLoker() {
        lisFolderLocked.clear();
        lisFolderLocked.addAll(Hawk.get(folderAdsFilter, ArrayList<String>()))

        for (i in listFilter.indices) {

            if (!listFilter[i].watch_video) {
                lisFolderLocked.add(listFilter[i].nameFolder);
            }
            // The list is saved and the adapter refreshed once, on the last index, after every
            // name has been added.
            if (i == listFilter.size - 1) {
                Hawk.put(folderAdsFilter, lisFolderLocked)
                adapterFilter!!.getListAds()
            }
        }
    }

    private fun createAdapterFolder() {
        folderAdapter =
            GifFolderFilterAdapterHorizontalNew(
                listFolder
            )

        val rcFolderBottom = LinearLayoutManager(context)
        rcFolderBottom.orientation = LinearLayoutManager.HORIZONTAL
        rcApiFolderFilterView?.layoutManager = rcFolderBottom
        rcApiFolderFilterView?.adapter = folderAdapter
        folderAdapter!!.setOnFolderClick(this)
    }


    private fun createAdapter(rcFilter: RecyclerView, bitmapDefault: Bitmap?) {
        // The screen width in pixels is passed to the filter adapter.
        val display: Display = (context as Activity).getWindowManager().getDefaultDisplay()
        val size = Point()
        display.getSize(size)
        val width: Int = size.x


        adapterFilter = GifFilterAdapterNew(listFilter,
            { position, filterBitmap, display, item ->
                rcFilter.post {
                    adapterFilter?.checkBgPosition(position)
                }
                onFilterClick(
                    filterBitmap,
                    display,
                    position,
                    item.nameFolder,
                    item.default_alpha
                )
                // Setting progress fires the seek bar listener, so onProgressModeClick also
                // receives the item's default_alpha and the label shows it.
                seekBarFilterView!!.progress = item.default_alpha
                txtSizeFilterView!!.text = item.default_alpha.toString()
            },
            { selectDefault ->
                rcFilter.post {
                    adapterFilter?.checkBgPosition(selectDefault)
                }
                // Choosing the default reports a null bitmap, position 0, an empty folder name and
                // alpha 100.
                onFilterClick(null, "mode", 0, "", 100)
            },
            folderFilterSky,
            { title ->
                if (isScrollFolder) {
                    val baseRx = GifBaseRx()
                    baseRx.observableCreate(
                        { emitter: ObservableEmitter<Int> ->
                            for (i in listFolder.indices) {
                                if (listFolder[i].title == title) {
                                    emitter.onNext(i)
                                }
                            }
                        },
                        { position: Int ->
                            (context as Activity).runOnUiThread {
                                // The folder highlight changes only when the title differs from
                                // the last one seen, but the folder strip scrolls on every
                                // emission.
                                if (titleDefault != title) {
                                    folderAdapter?.checkFolderPosition(position)
                                }
                                titleDefault = title
                                rcApiFolderFilterView?.scrollToPosition(position)
                            }
                        },
                        {}
                    )
                }
            },
            width,
            folderAdsFilter,
            { nameFolder, coin, urlIcon, position ->
                positionSkyUpdateAds = position
                // The dialog shows the localized folder name. Its callback hands control back
                // through callBackAds, and the caller is expected to follow with unLockFilter.
                GifVideoAdsDialog(context
                ) {
                    callBackAds()
                }
                    .containerAdsVideo(
                        isNameFolder(nameFolder),
                        coin,
                        urlIcon,
                        context.getResources().getString(R.string.str_filter_module_filter_with_mode)
                    ).show()

            })


        // The adapter gets a default bitmap only when one was passed to createTabFilter.
        if (this.bitmapDefault != null) {
            adapterFilter?.apply {
                setBitmapDefaultFilter(bitmapDefault!!)
            }
        }

        val rcFilterBottom = LinearLayoutManager(context)
        rcFilterBottom.orientation = LinearLayoutManager.HORIZONTAL
        rcFilter.layoutManager = rcFilterBottom
        rcFilter.adapter = adapterFilter

        adapterFilter?.notifyDataSetChanged()
        scrollBackground()
    }

    /**
     * The language is read once, when the object is built, so a later locale change is not picked
     * up.
     */
    private val la: String = Locale.getDefault().language
    private var titleDefault = "";

    /**
     * Returns the Vietnamese name when the language is "vi" and the English name otherwise. A
     * title with no match is returned unchanged.
     */
    private fun isNameFolder(nameb: String): String {
        for (j in listBackgroundData.indices) {
            if (nameb == listBackgroundData[j].title) {
                return if (la == "vi") listBackgroundData[j].nameVi else listBackgroundData[j].nameEn
            }
        }
        return nameb
    }

    /**
     * Requires positionSkyUpdateAds to be a valid index into listFilter, which the lock callback
     * sets. It adds that item's folder name to the stored locked list and asks the adapter to
     * reload it.
     */
    fun unLockFilter() {
        lisFolderLocked.clear();
        lisFolderLocked.addAll(Hawk.get(folderAdsFilter, ArrayList<String>()))
        lisFolderLocked.add(listFilter[positionSkyUpdateAds].nameFolder);
        Hawk.put(folderAdsFilter, lisFolderLocked)
        adapterFilter?.getListLocked()
    }


    /**
     * Only flips isScrollFolder; any scroll, in either direction, counts.
     */
    private fun scrollBackground() {
        rcApiSkyView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                isScrollFolder = true
            }
        })
    }


    private fun setSeekBar(txtSizeFilter: TextView) {
        // Starts the bar at 30 before the listener is attached, so this first value is not
        // reported.
        seekBarFilterView!!.progress = 30
        seekBarFilterView!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                onProgressModeClick(progress)
                txtSizeFilter.text = progress.toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }

        })
    }

    /**
     * Left empty; folder strip scrolling is driven from the title callback instead.
     */
    override fun scrollPosition(position: Int) {

    }

    /**
     * Finds the first filter whose nameFolder equals the tapped folder and scrolls the filter
     * strip there. Position 0 goes to the top; otherwise the target is the match index plus 3, so
     * a first match at index 5 scrolls to 8. With no match, nothing is highlighted or scrolled.
     */
    override fun folderClick(position: Int, item: String) {
        isScrollFolder = false
        for (i in listFilter.indices) {
            if (listFilter[i].nameFolder == item) {
                folderAdapter?.checkFolderPosition(position)
                if (position == 0) {
                    rcApiSkyView?.scrollToPosition(0)
                } else {
                    rcApiSkyView?.scrollToPosition(i + 3)
                }
                break
            }
        }
    }
}
