/*
 * A bubble panel for the video editor: it fetches a bubble catalogue from the API, shows it as a
 * five-column grid of square thumbnails, and applies the chosen bubble to the text sticker.
 * onCreate creates the download and extract folders under the app's internal files directory, sets
 * up a retry loader, then starts the first fetch. The fetched model is kept in bubbleModel, which
 * initAdapter and onItemClick both read with !!, so neither may run before a fetch has succeeded.
 * A tap on item 0 clears the bubble. Any other tap reads that bubble's JSON, fetches and unzips
 * its font when it is not already extracted, and loads the background and mask bitmaps with Glide,
 * handing both to the sticker once both have arrived.
 */
package g3.version2.text

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import g3.module.pickimage.utils.AppDoAsync
import g3.version2.BaseUIFilter
import g3.version2.text.font.FontDataFactory
import g3.version2.text.font.TextOnDownloadFile
import g3.version2.text.font.TextOnExtractFile
import g3.videoeditor.activity.MainEditorActivity
import g3.videoeditor.activity.support.LoadingAndTryNow
import g3.videoeditor.apdapter.BubbleTextStickerAdapter
import g3.videoeditor.customView.CustomViewMain
import g3.videoeditor.database.APIFactory
import g3.videoeditor.database.BubbleModel
import g3.videoeditor.myinterface.OnItemClickSticker
import g3.videoeditor.util.AppUtil

import io.reactivex.disposables.CompositeDisposable

import java.io.File

import lib.mylibutils.OnCustomClickListener

import mylibsutil.util.UtilLib

/**
 * Besides the base panel, it implements a no-argument function type, OnItemClickSticker and
 * OnCustomClickListener, whose methods here have empty bodies; grid taps reach onItemClick through
 * the adapter's lambda instead.
 */
class PopupTextBubble(private val mainEditorActivity: MainEditorActivity?, layoutParent: FrameLayout?, idTitle: Int, idLayout: Int) : BaseUIFilter(mainEditorActivity, layoutParent, idTitle, idLayout), OnItemClickSticker, () -> Unit, OnCustomClickListener {

    /**
     * Assigned only in the success callback of fetchDataFromUrl; until then it is null and any !!
     * use of it throws.
     */
    private var bubbleModel: BubbleModel? = null
    /**
     * Shows the loading, done or failed state over the layout; its retry action reruns the fetch
     * and rebuilds the adapter.
     */
    var loadingAndTryNow: LoadingAndTryNow? = null
    private var recyclerViewListBubbleTextSticker: RecyclerView? = null
    private var bubbleTextStickerAdapter: BubbleTextStickerAdapter? = null

    val tag = "PopupTextColor"
    /**
     * Absolute paths filled in by onCreate; downloadFont builds its paths from these, so it
     * depends on onCreate having run first.
     */
    var mPathFolderExtract = ""
    var mPathFolderDownload = ""

    override fun onCreate() {
        btnApplyForAll?.visibility = View.INVISIBLE
        btnApply?.visibility = View.INVISIBLE
        recyclerViewListBubbleTextSticker = layout?.findViewById(g3.videoeditor.R.id.recyclerViewListBubbleTextSticker)

        mPathFolderDownload = createSaveFolderBubbleDownload(this.mainEditorActivity!!)
        mPathFolderExtract = createSaveFolderBubbleExtract(this.mainEditorActivity!!)

        // Must be created before the first fetchDataFromUrl call, because that method dereferences
        // loadingAndTryNow with !!.
        loadingAndTryNow = LoadingAndTryNow(this.mainEditorActivity!!, layout!!, null) {
            fetchDataFromUrl {
                initAdapter()
            }
        }
        fetchDataFromUrl { initAdapter() }
    }

    override fun show() {
        fillData()
        super.show()
    }

    /**
     * Invoking this object as a () -> Unit callback does nothing.
     */
    override fun invoke() {
    }

    override fun onApplyForAll() {
        super.onApplyForAll()
    }

    override fun OnItemClick(position: Int) {

    }

    internal fun initAdapter() {
        // Each thumbnail is a square of 55/360 of the screen width; for example, a 1080 px wide
        // screen gives 1080 × 55 / 360 = 165 px per side.
        val width = (AppUtil.getWidthScreen(this.mainEditorActivity!!) * (55f / 360)).toInt()
        val height = width

        bubbleTextStickerAdapter = BubbleTextStickerAdapter(this.mainEditorActivity!!, bubbleModel!!, width, height) { position ->
            onItemClick(position)
        }

        // Five columns of 165 px on a 1080 px screen use 825 px, leaving the rest for spacing.
        recyclerViewListBubbleTextSticker?.layoutManager = GridLayoutManager(this.mainEditorActivity!!, 5)
        recyclerViewListBubbleTextSticker?.adapter = bubbleTextStickerAdapter
    }

    /**
     * Resizes an item's root frame and requests a relayout, so the new size takes effect on the
     * next layout pass.
     */
    private fun updateWidthHeight(view: View, widthItem: Int, heightView: Int) {
        val frameLayoutRoot = view.findViewById<FrameLayout>(g3.videov2.module.uihome.R.id.rootView)
        frameLayoutRoot.layoutParams.width = widthItem
        frameLayoutRoot.layoutParams.height = heightView
        frameLayoutRoot.invalidate()
        frameLayoutRoot.requestLayout()
    }

    /**
     * Starts the loader, then on success stores the model and runs onFetchSuccess before marking
     * the load done. On failure it marks the load failed and leaves bubbleModel as it was.
     */
    private fun fetchDataFromUrl(onFetchSuccess: () -> Unit) {
        loadingAndTryNow!!.startLoad()
        mainEditorActivity?.apiFactory?.getBubble({ getBubble ->
            bubbleModel = getBubble
            onFetchSuccess()
            loadingAndTryNow!!.loadDone()
        }, {
            loadingAndTryNow!!.loadFail()
        })
    }

    /**
     * Creates the folder only when it is missing and returns its absolute path in both cases; zip
     * archives of fonts are saved here.
     */
    private fun createSaveFolderBubbleDownload(mAct: Activity): String {
        val dir = File(mAct.filesDir, "TEXT_BUBBLE")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath
    }

    /**
     * Same pattern for the folder that downloaded font archives are unzipped into, under one
     * subfolder per bubble position.
     */
    private fun createSaveFolderBubbleExtract(mAct: Activity): String {
        val dir = File(mAct.filesDir, "UN_ZIP_TEXT_BUBBLE")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath
    }

    fun onItemClick(position: Int) {
        // Position 0 is the no-bubble entry: it removes the bubble from the text sticker and
        // redraws without any network work.
        if (position == 0) {
            val customViewMain = mainEditorActivity!!.findViewById<CustomViewMain>(g3.videoeditor.R.id.customViewMain)!!
            customViewMain.controllerTextSticker.noneBubble()

            mainEditorActivity.refreshDraw()
        } else {

            // The loader shown here is hidden by whichever path ends the work: both bitmaps
            // arriving, a Glide failure, a font download failure or a JSON read failure.
            mainEditorActivity?.showLoading(true)
            val linkDownloadBgBubble = APIFactory.getLinkDownloadBgBubble(bubbleModel!!, position)
            val linkDownloadMaskBubble = APIFactory.getLinkDownloadMaskBubble(bubbleModel!!, position)

            // Each Glide target fills one of these, and both are captured by the readiness check
            // below.
            var bitmapBubble: Bitmap? = null
            var bitmapMask: Bitmap? = null

            val disposable = CompositeDisposable()

            // With folderFrame "frames/", position 3 and nameJson "data.json", this gives
            // "frames/3/data.json", read relative to start_link.
            val pathJson = bubbleModel!!.folderFrame + "$position/" + bubbleModel!!.nameJson
            FontDataFactory().readBubble(disposable, bubbleModel!!.start_link.toString(), pathJson, {
                mainEditorActivity?.findViewById<CustomViewMain>(g3.videoeditor.R.id.customViewMain)?.controllerTextSticker?.setTextJson(it)
                // Only the text before the first dot is used as the font key and folder name, so
                // "Roboto.ttf" becomes "Roboto".
                val arrOfStr = it.font!!.split(".")
                val linkDownloadLinkFont = APIFactory.getLinkDownloadLinkFont(bubbleModel!!, arrOfStr[0])

                // The font fetch runs alongside the bitmap loads. Its success only triggers a
                // redraw, and only its failure hides the loader.
                downloadFont(linkDownloadLinkFont, arrOfStr[0], position, { _ ->
                    mainEditorActivity?.refreshDraw()
                }, {
                    mainEditorActivity?.hideLoading()
                })

                // Both Glide requests are started from the UI thread, which is also where the
                // readiness check and the sticker update run.
                mainEditorActivity?.runOnUiThread {

                    // Runs after each bitmap arrives; acts once both are loaded
                    val onResourceReadyCallback = { _: String, _: String ->
                        if (bitmapBubble != null && bitmapMask != null) {
                            // Whichever target finishes second finds both bitmaps set, so the
                            // bubble and the mask are always handed to the sticker together.
                            mainEditorActivity.findViewById<CustomViewMain>(g3.videoeditor.R.id.customViewMain).controllerTextSticker.setBubble(bitmapBubble, bitmapMask)
                            mainEditorActivity.hideLoading()
                            mainEditorActivity.refreshDraw()
                        }
                    }

                    // The downloaded data is cached on disk, but the memory cache is skipped, so
                    // every tap decodes a fresh bitmap.
                    Glide.with(this.mainEditorActivity!!)
                            .asBitmap().load(linkDownloadBgBubble).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true)
                            .into(object : CustomTarget<Bitmap>() {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    bitmapBubble = resource
                                    onResourceReadyCallback(linkDownloadBgBubble, linkDownloadMaskBubble)
                                }

                                // A failure of either image hides the loader and leaves the
                                // sticker's bubble as it was, because the readiness check never
                                // sees both bitmaps.
                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    mainEditorActivity?.hideLoading()
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {
                                }
                            })


                    Glide.with(this.mainEditorActivity!!)
                            .asBitmap().load(linkDownloadMaskBubble).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true)
                            // The mask is drawn on the bubble's software canvas, which takes no hardware bitmap.
                            .disallowHardwareConfig()
                            .into(object : CustomTarget<Bitmap>() {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    bitmapMask = resource
                                    onResourceReadyCallback(linkDownloadBgBubble, linkDownloadMaskBubble)
                                }

                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    mainEditorActivity?.hideLoading()
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {
                                }
                            })
                }
            }, {
                // If the bubble JSON cannot be read, no font or bitmap is requested.
                mainEditorActivity?.hideLoading()
            })
        }
    }

    override fun OnCustomClick(v: View?, event: MotionEvent?) {
    }

    override fun fillData() {
    }

    /**
     * It first looks for an already extracted font at <extract>/<position>/<name>/<name>, for
     * example ".../UN_ZIP_TEXT_BUBBLE/3/Roboto/Roboto". If that path exists, onSuccess gets it at
     * once with no network use.
     */
    private fun downloadFont(linkDownloadFull: String, nameFolder: String, position: Int, onSuccess: (String) -> Unit, onFail: () -> Unit) {

        var pathEx = this.mPathFolderExtract + "/" + position + "/" + nameFolder + "/" + nameFolder
        Log.d("LOC_VP", "linkDownloadFull =" + linkDownloadFull)
        Log.d("LOC_VP", "pathEx =" + pathEx)
        if (File(pathEx).exists()) {
            onSuccess(pathEx)
        } else {

            Log.d("LOC_VP", "continue")
            // The same variable now holds the position folder that the archive is unzipped into.
            pathEx = this.mPathFolderExtract + "/" + position + "/"
            // Without a connection, a toast is shown and onFail runs, so the caller can hide its
            // loader.
            if (UtilLib.getInstance().haveNetworkConnection(this.mainEditorActivity)) {
                this.mainEditorActivity!!.runOnUiThread {
                    // The archive is saved in mPathFolderDownload under nameFolder; the success
                    // callback's path is used with ".zip" appended to locate it.
                    TextOnDownloadFile.downloadFileFromServer(
                            linkDownloadFull,
                            mPathFolderDownload,
                            nameFolder,
                            ".zip",
                            { pathDownload ->
                                AppDoAsync {
                                    // Unzipping runs on AppDoAsync's background work, and both its
                                    // outcomes are posted back to the UI thread. An extraction
                                    // failure shows a toast and does not call onFail or onSuccess.
                                    TextOnExtractFile({ pathExtractSuccess ->
                                        this.mainEditorActivity!!.runOnUiThread {
                                            onSuccess(pathExtractSuccess)
                                        }
                                    }, {
                                        this.mainEditorActivity!!.runOnUiThread {
                                            Toast.makeText(
                                                    this.mainEditorActivity,
                                                    mainEditorActivity!!.resources.getString(g3.videoeditor.R.string.mg_to_text_load_data_error),
                                                    Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }).unzip(pathDownload + ".zip", pathEx, nameFolder, nameFolder)
                                }
                            },
                            {
                            },
                            {
                                // A download failure shows the error toast and then calls onFail,
                                // which hides the loader in onItemClick.
                                Toast.makeText(
                                        this.mainEditorActivity,
                                        mainEditorActivity!!.resources.getString(g3.videoeditor.R.string.mg_to_text_load_data_error),
                                        Toast.LENGTH_SHORT
                                ).show()
                                onFail()
                            })
                }
            } else {
                Toast.makeText(this.mainEditorActivity, this.mainEditorActivity?.resources?.getString(g3.videoeditor.R.string.message_network_not_available), Toast.LENGTH_SHORT).show()
                onFail()
            }
        }
    }

}
