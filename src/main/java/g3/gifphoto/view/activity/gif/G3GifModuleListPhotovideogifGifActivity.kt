/*
 * Lists the device's GIF files by folder and sends a tapped GIF to an action chosen by the integer
 * extra "CONSTANT_VALUE_GIF". onCreate builds a permission helper whose grant callback runs
 * initData. initData creates both adapters and then calls loadDataGif, so the adapters exist only
 * after permission is granted. loadDataGif fills mListGif and mListFolderContainerGif, where index
 * 0 is an "all GIFs" entry, and tapping a folder calls replaceFolder to swap mListGif to that
 * folder's items. For modes other than 21, 22 and 3, a tapped GIF is split into PNG frames by
 * FFmpeg on a worker thread, and the frame folder path goes to mOnListenerGifInterface according
 * to the mode.
 */
package g3.gifphoto.view.activity.gif

import android.database.Cursor
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.loader.content.Loader
import androidx.recyclerview.widget.RecyclerView

import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.FFmpeg

import g3.gifphoto.modulelistphotovideogif.R
import g3.gifphoto.view.adapter.G3GifModuleListPhotovideogifFolderAllGifAdapter
import g3.gifphoto.view.adapter.G3GifModuleListPhotovideogifGifAdapter
import g3.gifphoto.view.appinterface.G3GifModuleListPhotovideogifOnListenerGifInterface
import g3.gifphoto.view.apputils.G3GifModuleListPhotovideogifAppFileUtils
import g3.gifphoto.view.apputils.G3GifModuleListPhotovideogifPermissionApp
import g3.gifphoto.view.dialog.G3GifModuleListPhotovideogifDiaLogSaveTrimVideo
import g3.gifphoto.view.entities.G3GifModuleListPhotovideogifMyFolderGifModel
import g3.gifphoto.view.entities.G3GifModuleListPhotovideogifMyGifModel
import g3.module.medialoader.MediaLoader
import g3.module.medialoader.bean.PhotoItem
import g3.module.medialoader.bean.PhotoResult
import g3.module.medialoader.callback.OnPhotoLoaderCallBack
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds

import java.io.File

import lib.mylibutils.UtilLibAnimKotlin

/**
 * Keeps the GIF lists, the folder list, the selected folder index and the mode as mutable activity
 * state, shared by the loader callback, the adapters' tap handlers and replaceFolder, all of which
 * run through the UI thread.
 */
open class G3GifModuleListPhotovideogifGifActivity : AppCompatActivity() {
    /**
     * Assigned only in initDataGif, so it must be initialised before any loadDataGif result
     * reaches setList.
     */
    private lateinit var mloadG3GifModuleListPhotovideogifGifAdapter: G3GifModuleListPhotovideogifGifAdapter
    private lateinit var mLoadAllG3GifModuleListPhotovideogifFolderGif: G3GifModuleListPhotovideogifFolderAllGifAdapter
    /**
     * GIFs currently shown in the grid: loadDataGif fills it with every GIF found, and
     * replaceFolder refills it with one folder's items.
     */
    private val mListGif: ArrayList<G3GifModuleListPhotovideogifMyGifModel> =
        ArrayList<G3GifModuleListPhotovideogifMyGifModel>()
    /**
     * Scratch list for the folder being scanned: it is cleared at the start of each folder and
     * copied into that folder's model when the folder's last item is reached.
     */
    private val mListGifCache: ArrayList<G3GifModuleListPhotovideogifMyGifModel> =
        ArrayList<G3GifModuleListPhotovideogifMyGifModel>()
    /**
     * Folder entries for the picker, with index 0 being the "all GIFs" entry built by loadDataGif;
     * entries are dereferenced with !! elsewhere, so null elements must not be added.
     */
    private val mListFolderContainerGif: ArrayList<G3GifModuleListPhotovideogifMyFolderGifModel?> =
        ArrayList<G3GifModuleListPhotovideogifMyFolderGifModel?>()
    /**
     * Directory paths read by checkGifFromFolder; each path that lists as a directory becomes one
     * folder entry.
     */
    var mListFolderDump: ArrayList<String> = ArrayList()
    /**
     * -1 means no folder has been picked yet, so the first replaceFolder call goes through for any
     * index, including 0.
     */
    var mPosFolderCurrent: Int = -1

    /**
     * Created in onCreate with initData as its callback, so the data load starts only through this
     * helper.
     */
    private var mG3GifModuleListPhotovideogifPermissionApp: G3GifModuleListPhotovideogifPermissionApp? =
        null
    /**
     * Read at tap time from the intent extra, whose default is 0. Trace of 0: it is not 21, 22 or
     * 3, so the GIF is split; after success it matches none of 4, 5, 106 or 105, so only the
     * progress dialog closes.
     */
    private var mGifPosition: Int? = null
    private lateinit var mLayoutFolderArrow: LinearLayout

    /**
     * Progress dialog for the FFmpeg split, created once in listener() and reused for every split.
     */
    private var mProcessDialog: G3GifModuleListPhotovideogifDiaLogSaveTrimVideo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView, or Android rejects the feature
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(R.layout.g3_gif_module_listphotovideogif_fragment_gif)

        // The lambda is the grant path: initData builds the adapters and loads GIFs only once the
        // helper reports permission.
        mG3GifModuleListPhotovideogifPermissionApp =
            G3GifModuleListPhotovideogifPermissionApp(this) { this.initData() }

        InstanceConnectLibWithAds.loadAdsNative(
            findViewById<LinearLayout>(R.id.g3GifLayoutAds),
            InstanceConnectLibWithAds.native180
        )

        // Runs before requestPermission so the views, the back button and mProcessDialog are ready
        // before any data or split can start.
        listener()

        requestPermission()
        // The tap handlers read mGifPosition when a GIF is tapped, not when the adapter is built,
        // so setting it here still applies to every tap.
        mGifPosition = intent.getIntExtra("CONSTANT_VALUE_GIF", 0)
    }

    private fun initData() {
        initDataGif();
    }

    /**
     * Receives every chosen path; each call site uses !!, so setOnListener must be called before a
     * GIF is tapped or a split succeeds.
     */
    var mOnListenerGifInterface: G3GifModuleListPhotovideogifOnListenerGifInterface? =
        null

    fun setOnListener(callback: G3GifModuleListPhotovideogifOnListenerGifInterface) {
        this.mOnListenerGifInterface = callback
    }

    /**
     * Wires the header, the back button, the folder picker and try-again, and creates the progress
     * dialog.
     */
    private fun listener() {
        mLayoutFolderArrow =
            findViewById<View>(R.id.g3FragmentGifLayoutFolder) as LinearLayout
        mLayoutFolderArrow.setOnClickListener(View.OnClickListener {
            // A size of 1 or less means only the "all" entry, or nothing, exists, so the picker is
            // not opened.
            if (mListFolderContainerGif.size <= 1) {
                return@OnClickListener
            }
            mLayoutFolderArrow.startAnimation(
                AnimationUtils.loadAnimation(
                    this,
                    R.anim.g3_gif_module_listphotovideogif_animation
                )
            )
            val layoutFolder =
                findViewById<View>(R.id.g3FragmentGifFragmentAllFolderGif)
            // Toggles the picker: if it is visible, resetLayoutFolder hides it; otherwise it is
            // shown and the arrow is rotated 180 degrees to mark the open state.
            if (layoutFolder.visibility == View.VISIBLE) {
                resetLayoutFolder()
            } else {
                findViewById<View>(R.id.g3FragmentGifFragmentAllFolderGif)
                    .setVisibility(View.VISIBLE)
                findViewById<ImageView>(R.id.g3FragmentGifIvArrowGif)
                    .setRotation(180f)
            }
        })

        (findViewById<View>(R.id.g3FragmentVideoTvName) as TextView).text =
            getString(R.string.g3_gif_module_listphotovideogif_title_name_gif)


        // The picker starts hidden, so the first header tap opens it.
        findViewById<View>(R.id.g3FragmentGifFragmentAllFolderGif)
            .setVisibility(View.GONE)

        // The null check keeps a single dialog instance even if listener() runs again.
        if (mProcessDialog == null) {
            mProcessDialog = G3GifModuleListPhotovideogifDiaLogSaveTrimVideo(this)
        }
        findViewById<ImageView>(R.id.g3FragmentVideoBack).setOnClickListener(
            View.OnClickListener {
                findViewById<View>(R.id.g3FragmentVideoBack).startAnimation(
                    AnimationUtils.loadAnimation(this, R.anim.g3_gif_module_listphotovideogif_animation)
                )
                clickBack()
            })

        findViewById<View>(R.id.g3FragmentGifFragmentAllFolderGif)
            .setOnClickListener(View.OnClickListener {
                print(false)
            })

        // Try-again reruns loadDataGif, which rebuilds the GIF and folder lists from a fresh
        // loader result.
        UtilLibAnimKotlin.setOnCustomTouchViewScaleNotOther(
            (findViewById<View>(R.id.txtTryAgain) as TextView)
        ) { v: View?, event: MotionEvent? ->

            loadDataGif()
        }
    }

    /**
     * Results are forwarded to the helper so that its grant callback can fire initData.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)


        if (mG3GifModuleListPhotovideogifPermissionApp != null) {
            mG3GifModuleListPhotovideogifPermissionApp!!.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults,
                this
            )
        }
    }

    /**
     * Does nothing while the helper is null; it is set in onCreate before this call.
     */
    fun requestPermission() {


        if (mG3GifModuleListPhotovideogifPermissionApp != null) {
            mG3GifModuleListPhotovideogifPermissionApp!!.requestPermission(this)
        }
    }

    /**
     * Undoes the open state: hides the picker and turns the arrow back to 0 degrees.
     */
    private fun resetLayoutFolder() {
        findViewById<View>(R.id.g3FragmentGifFragmentAllFolderGif)
            .setVisibility(View.GONE)
        findViewById<ImageView>(R.id.g3FragmentGifIvArrowGif)
            .setRotation(0f)
    }

    /**
     * Both adapters must be set before loadDataGif, because its result handler calls setList on
     * each.
     */
    private fun initDataGif() {
        mloadG3GifModuleListPhotovideogifGifAdapter =
            G3GifModuleListPhotovideogifGifAdapter { myGifModel: G3GifModuleListPhotovideogifMyGifModel ->
                if (mGifPosition == null || mGifPosition != 21) {
                    if (mGifPosition == null || mGifPosition != 22) {
                        if (mGifPosition == null || mGifPosition != 3) {
                            // Size in whole MB by integer division, so truncation applies:
                            // 31,457,280 bytes gives 30 and splits at once, while 32,505,856 bytes
                            // gives 31 and raises the confirmation.
                            val fileSizeDB = (File(
                                myGifModel.pathMyGif
                            ).length() / 1024 / 1024).toString().toInt()
                            if (fileSizeDB > 30) {
                                // GIFs over 30 MB need confirmation before splitting
                                showSizeGifDialog()
                                // The size confirmation is made of views in this layout, not a
                                // Dialog; tapping the dim overlay closes it without splitting.
                                findViewById<View>(R.id.viewSize)
                                    .setOnClickListener { dismissSizeGifDialog() }
                                // The listeners are set again on every tap, replacing the earlier
                                // ones, so OK always splits the GIF tapped most recently.
                                if ((findViewById<Button>(R.id.g3DiaLogprocessingTvOk)) != null) {
                                    (findViewById<Button>(R.id.g3DiaLogprocessingTvOk)).setOnClickListener {
                                        dismissSizeGifDialog()
                                        splitImageFromGif(
                                            myGifModel.pathMyGif.toString()
                                        )
                                    }
                                }
                                if ((findViewById<Button>(R.id.g3DiaLogprocessingTvCancel)) != null) {
                                    (findViewById<Button>(R.id.g3DiaLogprocessingTvCancel)).setOnClickListener {
                                        dismissSizeGifDialog()
                                    }
                                }
                            } else {
                                splitImageFromGif(
                                    myGifModel.pathMyGif.toString()
                                )
                            }
                        } else {
                            mOnListenerGifInterface!!.onClickGifToVideo(
                                myGifModel.pathMyGif.toString()
                            )
                        }
                    } else {
                        mOnListenerGifInterface!!.onClickCompressGif(
                            myGifModel.pathMyGif.toString()
                        )
                    }
                } else {
                    mOnListenerGifInterface!!.onClickCropGif(
                        myGifModel.pathMyGif.toString()
                    )
                }
            }

        (findViewById<View>(R.id.g3FragmentGifRcvListGif) as RecyclerView).setAdapter(mloadG3GifModuleListPhotovideogifGifAdapter)

        // Picking a folder closes the picker first and then swaps the grid's contents.
        mLoadAllG3GifModuleListPhotovideogifFolderGif =
            G3GifModuleListPhotovideogifFolderAllGifAdapter { po: Int ->
                resetLayoutFolder()
                replaceFolder(po)
            }
        (findViewById<View>(R.id.g3BgAllFolderRcvAllFolderGif) as RecyclerView).setAdapter(mLoadAllG3GifModuleListPhotovideogifFolderGif)

        loadDataGif()
    }

    private fun loadDataGif() {
        // The loading view stays up until onResult runs hideLoading, whether or not a result
        // arrived.
        showLoading()

        MediaLoader.getLoader().loadPhotos(
            this,
            object : OnPhotoLoaderCallBack() {
                override fun onLoadFinish(loader: Loader<Cursor>, data: Cursor) {
                    super.onLoadFinish(loader, data)
                    // Only logs; the lists are built in onResult.
                    Log.d("LOC_VP_SIZE", "result=$data")
                }

                override fun onResult(result: PhotoResult?) {
                    Log.d("LOC_VP_SIZE", "result=" + result?.getFolders().toString())
                    mListGif.clear()
                    if (result != null) {

                        // The "all" entry has an empty path and sits at index 0; it gets every GIF
                        // once all folders are scanned.
                        val folderDefault: G3GifModuleListPhotovideogifMyFolderGifModel =
                            G3GifModuleListPhotovideogifMyFolderGifModel()
                        folderDefault.nameFolderContainerGif = getString(R.string.allgif)
                        folderDefault.pathFolderContainerGif = ""
                        mListFolderContainerGif.clear()
                        mListFolderContainerGif.add(folderDefault)

                        // For each folder, an item is kept only if its path contains ".gif" and
                        // the file exists with a non-zero length.
                        for (folder in result.getFolders()) {
                            val items =
                                folder.getItems()
                            val g = ArrayList<PhotoItem?>()
                            mListGifCache.clear()
                            // True until this folder's first kept GIF; it marks that no folder
                            // entry has been created yet, so a folder without kept GIFs adds no
                            // entry.
                            var isGif = true
                            for (i in items.indices) {
                                folder.getName() == "G3SaveGif"

                                val gif =
                                    items.get(i)
                                if (gif != null) {
                                    if (gif.getPath()
                                            .contains(".gif")
                                    ) {
                                        val file =
                                            File(gif.getPath())
                                        if (!file.exists() || file.length() == 0L) {
                                            // A skipped last item bypasses the copy at the end of
                                            // the loop via continue, so the cache is copied here
                                            // instead.
                                            if (i == (items.size) - 1 && !isGif) {
                                                // The last list element is this folder's model,
                                                // because it was appended on this folder's first
                                                // kept GIF.
                                                mListFolderContainerGif[mListFolderContainerGif.size - 1]?.listGifInFolderG3GifModuleListPhotovideogif?.addAll(
                                                    mListGifCache
                                                )
                                            }
                                            continue
                                        }
                                        g.add(gif)
                                        val myGifModel = G3GifModuleListPhotovideogifMyGifModel()
                                        myGifModel.nameMyGif = gif.getDisplayName()

                                        myGifModel.typeMyGif =
                                            G3GifModuleListPhotovideogifGifActivity.Companion.TYPE_GIF

                                        val path =
                                            gif.getPath()

                                        myGifModel.pathMyGif = path
                                        mListGif.add(myGifModel)
                                        mListGifCache.add(myGifModel)
                                        if (isGif) {
                                            isGif = false
                                            val pat =
                                                gif.getPath()
                                            val model =
                                                G3GifModuleListPhotovideogifMyFolderGifModel()
                                            // The folder path is the item path with the display
                                            // name removed, e.g. "/sdcard/Pictures/a.gif" with
                                            // name "a.gif" gives "/sdcard/Pictures/".
                                            model.nameFolderContainerGif = folder.getName()
                                            model.pathFolderContainerGif = pat.replace(
                                                gif.getDisplayName(),
                                                ""
                                            )
                                            mListFolderContainerGif.add(model)
                                        }
                                    }
                                }
                                // Copy on the last index only if this folder created a model;
                                // otherwise the last element belongs to an earlier folder or to
                                // the "all" entry.
                                if (i == (items.size) - 1) {
                                    if (!isGif) {
                                        mListFolderContainerGif[mListFolderContainerGif.size - 1]?.listGifInFolderG3GifModuleListPhotovideogif?.addAll(
                                            mListGifCache
                                        )
                                    }
                                }
                            }
                        }
                        mloadG3GifModuleListPhotovideogifGifAdapter.setList(mListGif)
                        // Index 0 gets the GIFs of every folder, so choosing it in replaceFolder
                        // brings back the full list.
                        mListFolderContainerGif[0]?.listGifInFolderG3GifModuleListPhotovideogif?.addAll(
                            mListGif
                        )
                        mLoadAllG3GifModuleListPhotovideogifFolderGif.setList(
                            mListFolderContainerGif
                        )
                        // Runs after the lists are rebuilt, so the empty state reflects the new
                        // mListGif.
                        showTextNoData()
                    }
                    hideLoading()
                }
            })
    }

    private fun hideLoading() {
        findViewById<RelativeLayout>(R.id.g3LayoutTRimGifProgeressBarLoadingView).setVisibility(View.GONE)
    }

    private fun showLoading() {
        findViewById<RelativeLayout>(R.id.g3LayoutTRimGifProgeressBarLoadingView).setVisibility(View.VISIBLE)
    }

    /**
     * Shows the "no GIF" view when mListGif is empty and hides it otherwise.
     */
    private fun showTextNoData() {
        if (mListGif.isEmpty()) {
            findViewById<LinearLayout>(R.id.llViewNoGif).setVisibility(View.VISIBLE)
        } else {
            findViewById<LinearLayout>(R.id.llViewNoGif).setVisibility(View.GONE)
        }
    }

    /**
     * Splits the GIF into PNG frames and hands the frame folder to the callback chosen by the
     * mode; the dialog is shown on the UI thread before the worker starts.
     */
    private fun splitImageFromGif(pathCut: String){
        showSaveTrimDialog()
        Thread {
            val outputImageFolder =
                File(
                    filesDir,
                    "Split"
                )
            // The Split folder is deleted and recreated on every run, so frames from an earlier
            // GIF do not mix with the new ones.
            G3GifModuleListPhotovideogifAppFileUtils.deleteFolder(
                outputImageFolder
            )

            if (!outputImageFolder.exists()) {
                outputImageFolder.mkdirs()
            } else {
                outputImageFolder.mkdirs()
            }
            // FFmpeg fills %09d with a nine-digit frame number, so files sort by name in frame
            // order.
            val out = outputImageFolder.absolutePath + File.separator + "img%09d.png";
            val file = File(pathCut)
            // The product with 1.0f makes the duration a Float, so the progress division below is
            // not integer division.
            val gifDurationSec = G3GifModuleListPhotovideogifAppFileUtils.getGifDuration(file) * 1.0f

            try {
                // progress in percent of the GIF duration, capped at 100
                Config.enableStatisticsCallback { statisticsNew ->
                    runOnUiThread {
                        // Example: time 1500 over a duration of 3000 gives 50. A duration of 0
                        // gives Infinity, which toInt turns into Int.MAX_VALUE, so the cap below
                        // shows 100.
                        val progressNew: Int = ((statisticsNew.time / gifDurationSec) * 100).toInt()
                        mProcessDialog?.updateTextProgress(if (progressNew > 100) 100 else progressNew)
                    }
                }
                // FFmpeg.execute blocks until FFmpeg ends, which is why it runs on this thread.
                // -vsync 0 passes frames through without duplicating or dropping them, so each GIF
                // frame yields one PNG.
                val rc = FFmpeg.execute(arrayOf("-i", pathCut, "-q:v", "2", "-vsync", "0", out))
                when (rc) {
                    Config.RETURN_CODE_SUCCESS -> {
                        runOnUiThread {
                            // The statistics callback is cleared before the handoff so that later
                            // FFmpeg runs do not update this dialog.
                            Config.enableStatisticsCallback(null)
                            dismissSaveTrimDialog()
                            // Success dispatch: 4 goes to onClickGifToImage, 5 to onClickEditGif,
                            // and 106 or 105 to onClickEditGifManager; any other mode only closes
                            // the dialog.
                            if ( mGifPosition == null || mGifPosition != 4) {
                                if ( mGifPosition == null || mGifPosition != 5) {
                                    if ( mGifPosition == null || mGifPosition != 106) {
                                        if (mGifPosition == 105) {
                                            mOnListenerGifInterface!!.onClickEditGifManager(
                                                outputImageFolder.absolutePath
                                            )
                                        }
                                    } else {
                                        mOnListenerGifInterface!!.onClickEditGifManager(
                                            outputImageFolder.absolutePath
                                        )
                                    }
                                } else {
                                    mOnListenerGifInterface!!.onClickEditGif(
                                        outputImageFolder.absolutePath
                                    )
                                }
                            } else {
                                mOnListenerGifInterface!!.onClickGifToImage(
                                    outputImageFolder.absolutePath
                                )
                            }
                        }
                    }
                    // Cancel and every other non-success code end in the same error toast.
                    Config.RETURN_CODE_CANCEL -> {
                        runOnUiThread {
                            errorCutOrSplitVideo()
                        }
                    }
                    else -> {
                        runOnUiThread {
                            errorCutOrSplitVideo()
                        }
                    }
                }
            } catch (e: Exception) {
                runOnUiThread {
                    errorCutOrSplitVideo()
                }
            }
        }.start()
    }

    /**
     * Keeps only the folders with a non-empty GIF list, then appends each kept folder's GIFs to
     * mListGif without clearing it first; the !! requires that no element is null.
     */
    private fun checkItemInArrayHasGif() {
        val temp = ArrayList<G3GifModuleListPhotovideogifMyFolderGifModel?>()
        temp.addAll(mListFolderContainerGif)
        mListFolderContainerGif.clear()
        var mItem: G3GifModuleListPhotovideogifMyFolderGifModel
        for (m in temp) {
            mItem = m!!
            if (!mItem.listGifInFolderG3GifModuleListPhotovideogif.isEmpty()) {
                mListFolderContainerGif.add(mItem)
            }
        }
        for (i in mListFolderContainerGif.indices) {
            mItem = mListFolderContainerGif[i]!!
            mListGif.addAll(mItem.listGifInFolderG3GifModuleListPhotovideogif)
        }
    }

    /**
     * Builds one folder entry per path in mListFolderDump; listFiles returns null for paths that
     * are not readable directories, and those paths are skipped.
     */
    private fun checkGifFromFolder() {
        for (pass in mListFolderDump) {
            val listModel: ArrayList<G3GifModuleListPhotovideogifMyGifModel> =
                ArrayList<G3GifModuleListPhotovideogifMyGifModel>()
            val itemFile = File(pass)
            val listGifFile = itemFile.listFiles()
            if (listGifFile != null) {
                val myFolderGifModel: G3GifModuleListPhotovideogifMyFolderGifModel =
                    G3GifModuleListPhotovideogifMyFolderGifModel()
                myFolderGifModel.nameFolderContainerGif = itemFile.name
                myFolderGifModel.pathFolderContainerGif = itemFile.absolutePath
                for (`is` in listGifFile) {
                    if (`is`.name.endsWith(".gif")) {
                        val gif: G3GifModuleListPhotovideogifMyGifModel =
                            G3GifModuleListPhotovideogifMyGifModel()
                        // replace removes every ".gif" in the name, not only the extension.
                        gif.nameMyGif = `is`.name.replace(".gif", "")
                        gif.typeMyGif = Companion.TYPE_GIF
                        gif.pathMyGif = `is`.absolutePath
                        listModel.add(gif)
                    }
                }
                myFolderGifModel.listGifInFolderG3GifModuleListPhotovideogif.addAll(listModel)
                // The entry is added even when the directory holds no GIFs.
                mListFolderContainerGif.add(myFolderGifModel)
            }
        }
    }

    /**
     * The same index twice does nothing. Only the upper bound is checked: with 3 folders, index 3
     * shows the toast and leaves mListGif empty.
     */
    private fun replaceFolder(po: Int) {
        if (mPosFolderCurrent != po) {
            mPosFolderCurrent = po
            mListGif.clear()
            if (mPosFolderCurrent <= mListFolderContainerGif.size - 1) {
                val model: G3GifModuleListPhotovideogifMyFolderGifModel =
                    mListFolderContainerGif[mPosFolderCurrent]!!
                mListGif.addAll(model.listGifInFolderG3GifModuleListPhotovideogif)
                (findViewById<View>(R.id.g3FragmentVideoTvName) as TextView).text =
                    mListFolderContainerGif[mPosFolderCurrent]!!.nameFolderContainerGif
                        .toString()
                mloadG3GifModuleListPhotovideogifGifAdapter.setList(mListGif)
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.txt_try_Exceeding),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Closes the progress dialog and shows the error toast; callers run it on the UI thread.
     */
    private fun errorCutOrSplitVideo() {
        dismissSaveTrimDialog()
        Toast.makeText(
            this,
            resources
                .getString(R.string.g3_gif_module_listphotovideogif_error_cut_or_split),
            Toast.LENGTH_SHORT
        ).show()
    }


    private fun showSaveTrimDialog() {
        mProcessDialog?.showDialog()
    }

    /**
     * Shows the size confirmation by making the overlay and its panel visible.
     */
    private fun showSizeGifDialog() {
        findViewById<View>(R.id.viewSize).visibility = View.VISIBLE
        findViewById<View>(R.id.dialogSizeGif).visibility = View.VISIBLE
    }

    private fun dismissSaveTrimDialog() {
        mProcessDialog?.dismiss()
    }

    private fun dismissSizeGifDialog() {
        findViewById<View>(R.id.viewSize).visibility = View.GONE
        findViewById<View>(R.id.dialogSizeGif).visibility = View.GONE

    }

    /**
     * Back first closes an open folder picker and only finishes the activity when the picker is
     * already hidden.
     */
    private fun clickBack() {
        val view =
            findViewById<View>(R.id.g3FragmentGifFragmentAllFolderGif)
        if (view.visibility == View.VISIBLE) {
            resetLayoutFolder()
        } else {
            finish()
        }
    }

    /**
     * Collects the absolute paths of regular files in the directory, skipping subdirectories;
     * listFiles gives no set order, and the path must list as a directory for files!! to hold.
     */
    private fun getListPathImageFromFile(path: String): ArrayList<String> {
        val list = ArrayList<String>()
        val files = File(path).listFiles()
        for (file in files!!) {
            if (file.isFile()) {
                list.add(file.absolutePath)
            }
        }
        return list
    }


    /**
     * Back is routed to clickBack without calling super, so an open picker closes instead of
     * leaving the screen.
     */
    override fun onBackPressed() {
        clickBack()
    }

    companion object {
        /**
         * Type tag set on every GIF model built by this activity.
         */
        const val TYPE_GIF: String = "gif"
        const val REQUEST_CODE_EDIT: String = "REQUEST_CODE_EDIT"
    }
}
