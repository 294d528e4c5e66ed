/*
 * A panel lists the online fonts whose unzip folder does not yet exist on the device, downloads a
 * tapped font's zip, extracts it, and then drops it from the list. createView must run first,
 * because it sets the download and extract folder paths and the adapter that later steps use;
 * after that, further calls only show the panel again. The list is filled from a Hawk cache and,
 * depending on a load counter, also from the server. Progress bars are looked up in the
 * companion's managerDownload map by cover URL, and the list is updated on the UI thread.
 */
package g3.version2.text.font

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.dinuscxj.progressbar.CircleProgressBar
import com.orhanobut.hawk.Hawk

import g3.module.pickimage.utils.AppDoAsync
import g3.videoeditor.R
import g3.videoeditor.database.APIFactory
import g3.videoeditor.util.StickerAppUtils
import g3.videov2.module.clickutils.LibClickAnimUtils
import g3.videov2.module.clickutils.OnCustomClickListener

import io.reactivex.disposables.CompositeDisposable

import java.io.File

import mylibsutil.util.UtilLib
import taldatia.gifeditor.gifmaker.RemoteSettings

class CustomTextLayoutFont @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {
    val BASE_URL_FONT = RemoteSettings.url("font")
    var urlFont = "font.json"
    /**
     * Evaluated once at construction from urlFont's initial value, so changing urlFont later does
     * not change this URL.
     */
    val URL_FONT_ONLINE = APIFactory(context).getFullUrl(urlFont)
    val BASE_URL_FONT_ZIP = RemoteSettings.url("font.zip")
    /**
     * Appended after an item's nameZip to build its download link; for nameZip "abc" the link is
     * BASE_URL_FONT_ZIP + "abc.zip".
     */
    val URL_FONT_ONLINE_ZIP = ".zip"


    /**
     * Set from the cache or the server response before readDataFont runs in both paths, which
     * relies on it being non-null for the adapter.
     */
    private var fontResponseModel: FontResponseModel? = null

    /**
     * Holds only fonts not yet extracted; its emptiness decides whether data is fetched and
     * whether the loading and no-data views show.
     */
    var mListFontOnline = ArrayList<FontItemModel>()
    var mPathFolderDownload = ""
    var mPathFolderExtract = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.mg_text_on_layout_font, this, true)
        // Hawk must be ready before getDataFromServerOrHawk reads the cache and the counter.
        Hawk.init(context).build()
    }

    fun createView(onCloseView: (String) -> Unit) {
        // Setup runs once per instance; the flag is set first so a repeated call takes the else
        // branch.
        if (!mIsViewCreated) {
            mIsViewCreated = true
            // The context is cast to Activity here and in the download path, so the view must be
            // inflated with an Activity context.
            mPathFolderDownload = createSaveFolderFontDownload(context as Activity)
            mPathFolderExtract = createSaveFolderFontExtract(context as Activity)

            findViewById<RelativeLayout>(R.id.toFontLayoutRoot).visibility = View.VISIBLE
            // An empty listener makes the root consume taps, so they do not reach views underneath
            // the panel.
            findViewById<RelativeLayout>(R.id.toFontLayoutRoot).setOnClickListener { }
            LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById<RelativeLayout>(R.id.toFontLayoutBtnBack), object : OnCustomClickListener {
                override fun onCustomClick(view: View?, event: MotionEvent) {
                    hideViewFont()
                    // The callback receives the unzip folder name constant rather than an absolute
                    // path.
                    onCloseView(INTERNAL_FONT_FOLDER_UNZIP)
                }
            }
            )
            initAdapter()
            checkGetData()
        } else {
            recallLayoutFontViewWhenInitSuccess()
        }
    }

    private fun recallLayoutFontViewWhenInitSuccess() {
        findViewById<RelativeLayout>(R.id.toFontLayoutRoot).visibility = View.VISIBLE
        checkGetData()
    }

    var isDownloadFile = false

    fun checkViewVisible() = findViewById<RelativeLayout>(R.id.toFontLayoutRoot).visibility == View.VISIBLE
    fun hideViewFont() {
        findViewById<RelativeLayout>(R.id.toFontLayoutRoot).visibility = View.GONE
    }

    private fun initAdapter() {
        // Each tap builds the zip URL from the item's nameZip and starts downloadFont with that
        // row's progress bar and cover URL.
        mFontOnlineAdapter = FontOnlineAdapter(mListFontOnline) { item, i, circleProgressBar, urlCover ->
            val linkDownloadFull =
                BASE_URL_FONT_ZIP + item.nameZip + URL_FONT_ONLINE_ZIP
            downloadFont(linkDownloadFull, item.nameZip, i, item, circleProgressBar, urlCover)
        }
        findViewById<RecyclerView>(R.id.toFontRv).adapter = mFontOnlineAdapter
    }

    var mFontOnlineAdapter: FontOnlineAdapter? = null

    private fun createSaveFolderFontDownload(mAct: Activity): String {
        val mFolder = File(mAct.filesDir, INTERNAL_FONT_FOLDER_ZIP)
        if (!mFolder.exists()) {
            mFolder.mkdirs()
        }
        return mFolder.absolutePath
    }

    private fun createSaveFolderFontExtract(mAct: Activity): String {
        val mFolder = File(mAct.filesDir, INTERNAL_FONT_FOLDER_UNZIP)
        if (!mFolder.exists()) {
            mFolder.mkdirs()
        }
        return mFolder.absolutePath
    }

    private fun checkFolderDownloaded(nameFolder: String): Boolean {
        // The folder name has leading and trailing slashes and is joined with nameFolder, so a
        // font counts as installed when filesDir/INTERNAL_FONT_FOLDER_UNZIP/<nameZip> exists.
        val path = File(context.filesDir, INTERNAL_FONT_FOLDER_UNZIP + nameFolder)
        return path.exists()
    }

    private fun checkGetData() {
        // A list that is already filled is kept when the panel is reopened, so no reload happens.
        if (mListFontOnline.isEmpty()) {
            getDataFromServerOrHawk()
        }
    }

    private fun getDataFromServerOrHawk() {
        val KEY_COUNT_LOAD_DATA = "HAWK_KEY_COUNT_LOAD_DATA_FONT"
        val mCountLoadData = Hawk.get(KEY_COUNT_LOAD_DATA, 0)
        //get data hawk first
        val mDataCache = Hawk.get<FontResponseModel?>("HAWK_CACHE_DATA_FONT", null)
        if (mDataCache != null) {
            fontResponseModel = mDataCache
            // Cached data is shown at once; a server fetch may still follow below.
            readDataFont(mDataCache)
        }

        // With a cache, the server is queried only when the counter is 0. The counter counts up to
        // 9, and the next open resets it to 0, so that following open fetches again. With no
        // cache, every call fetches.
        if (mCountLoadData == 0 || mDataCache == null) {
            UtilLib.getInstance().haveNetworkConnection(context)
            (context as Activity).runOnUiThread {
                getDataFromServer()
                Hawk.put(KEY_COUNT_LOAD_DATA, mCountLoadData + 1)
            }
        } else if (mCountLoadData + 1 == 10) {
            Hawk.put(KEY_COUNT_LOAD_DATA, 0)
        } else {
            Hawk.put(KEY_COUNT_LOAD_DATA, mCountLoadData + 1)
        }
    }

    private fun getDataFromServer() {
        // The loading overlay appears only when nothing is on screen yet.
        if (mListFontOnline.isEmpty()) {
            StickerAppUtils().fadeInView(findViewById<RelativeLayout>(R.id.toFontLayoutLoading))
        }
        FontDataFactory().getDataFont(
            CompositeDisposable(),
            BASE_URL_FONT,
            URL_FONT_ONLINE,
            { data ->
                fontResponseModel = data
                Log.d("LOC_VP", "urlCover=" + data.arrayFont)
                // The response is cached so later opens can show fonts before the network answers.
                Hawk.put("HAWK_CACHE_DATA_FONT", data)
                // If the cache already filled the list, the fresh data is only stored and shown on
                // a later empty load.
                if (mListFontOnline.isEmpty()) {
                    readDataFont(data)
                }
            },
            {
                Log.d("LOC_VP", "urlCover=" + it)
                // The overlay is hidden only when it was shown, that is, when the list is empty.
                if (mListFontOnline.isEmpty()) {
                    StickerAppUtils().fadeOutView(findViewById<RelativeLayout>(R.id.toFontLayoutLoading))
                }
            }
        )
    }

    private fun readDataFont(data: FontResponseModel) {
        FontDataFactory().readDataFont(data) {
            val listFont = arrayListOf<FontItemModel>()
            it.forEach { itemFont ->
                if (!checkFolderDownloaded(itemFont.nameZip)) {
                    listFont.add(itemFont)
                }
            }
            Log.d("LOC_VP", "urlCover=" + data.arrayFont)
            mListFontOnline.clear()
            mListFontOnline.addAll(listFont)
            // The whole response model is given to the adapter as well as the filtered list it
            // already holds.
            mFontOnlineAdapter?.setData(fontResponseModel!!)
            mFontOnlineAdapter?.notifyDataSetChanged()
            checkViewNoData()
            StickerAppUtils().fadeOutView(findViewById<RelativeLayout>(R.id.toFontLayoutLoading))
        }
    }

    private fun checkViewNoData() {
        if (mListFontOnline.isEmpty()) {
            findViewById<LinearLayout>(R.id.toFontLayoutNoData).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.toFontLayoutNoData).visibility = View.GONE
        }
    }

    private fun downloadFont(
        linkDownloadFull: String,
        nameFolder: String,
        position: Int,
        itemFont: FontItemModel,
        circleProgressBar: CircleProgressBar,
        urlCover: String
    ) {
        UtilLib.getInstance().haveNetworkConnection(context)
        (context as Activity).runOnUiThread {
            // The flag is set and the row refreshed before the request starts, so the adapter can
            // show the in-progress state.
            itemFont.startDownload = true
            mFontOnlineAdapter?.notify(position)
            TextOnDownloadFile.downloadFileFromServer(
                linkDownloadFull,
                mPathFolderDownload,
                nameFolder,
                ".zip",
                onSuccess = { pathDownload ->
                    AppDoAsync {
                        // The downloaded path gets ".zip" appended before it is passed to unzip,
                        // and the font is extracted into mPathFolderExtract under its nameZip.
                        TextOnExtractFile(onSuccess = { pathExtractSuccess ->
                            (context as Activity).runOnUiThread {
                                // The index is looked up again because the list may have changed
                                // during the download; -1 means the item is gone and nothing is
                                // removed.
                                val currentPosition = mListFontOnline.indexOf(itemFont)
                                if (currentPosition >= 0) {
                                    processWhenExtractFontSuccess(currentPosition)
                                }
                            }
                        }, onError = {
                            (context as Activity).runOnUiThread {
                                Toast.makeText(
                                    context,
                                    context.resources.getString(R.string.mg_to_text_load_data_error),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }).unzip(pathDownload + ".zip", mPathFolderExtract, nameFolder, nameFolder)
                    }
                },
                onProgress = {
                    if (managerDownload.size > 0 && managerDownload.containsKey(urlCover))
                        if (managerDownload[urlCover]!!.isAttachedToWindow)
                            managerDownload[urlCover]!!.setProgress(it)

                    if (it >= 100) {
                        // At 100 percent the item is marked downloaded and all rows are rebound,
                        // although extraction may still be running.
                        itemFont.downloaded = true
                        mFontOnlineAdapter?.notifyDataSetChanged()
                    }
                },
                onError = {
                    Toast.makeText(
                        context,
                        context.resources.getString(R.string.mg_to_text_load_data_error),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            )
        }
    }

    /**
     * Decides in createView whether full setup runs or the panel is only shown again.
     */
    var mIsViewCreated = false

    /** After a font is unzipped it leaves the online list (readDataFont lists only fonts not yet unzipped). */
    private fun processWhenExtractFontSuccess(position: Int) {
        // The position must be the item's current index; the caller finds it with indexOf just
        // before this call.
        mListFontOnline.removeAt(position)
        mFontOnlineAdapter?.notifyDataSetChanged()
        checkViewNoData()
    }

    companion object {
        /**
         * Shared by all instances and keyed by cover URL; progress updates only bars found here
         * that are still attached to a window.
         */
        val managerDownload = HashMap<String, CircleProgressBar>()
        val INTERNAL_FONT_FOLDER_ZIP = "/INTERNAL_FONT_FOLDER_ZIP/"
        val INTERNAL_FONT_FOLDER_UNZIP = "/INTERNAL_FONT_FOLDER_UNZIP/"
    }
}
