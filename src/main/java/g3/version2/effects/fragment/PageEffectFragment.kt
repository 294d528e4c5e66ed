/*
 * Shows a grid of effects for one category and turns a tapped cell into an effect item on the
 * editor timeline. Bundled effects are created at once through the category's manager class.
 * Server effects are first downloaded, or reused if already saved, under the app's FOLDER_EFFECT
 * directory before the item is built. init must run before the view is created, or every entry
 * point returns early and the grid stays empty. Progress rings are looked up by link in a map
 * shared by all instances, filled during download and then driven by a timer once the file is
 * ready.
 */
package g3.version2.effects.fragment

import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dinuscxj.progressbar.CircleProgressBar

import g3.version2.effects.ControllerEffects
import g3.version2.effects.adapter.EffectDataAdapter
import g3.version2.effects.define.ItemVideoEffect
import g3.version2.effects.define.bodyeffects.body.ManagerItemCateBodyEffect
import g3.version2.effects.define.videoeffects.basic.ManagerItemBasicEffect
import g3.version2.effects.define.videoeffects.bling.ManagerItemBlingEffect
import g3.version2.effects.define.videoeffects.comic.ManagerItemComicEffect
import g3.version2.effects.define.videoeffects.dark.ManagerItemDarkEffect
import g3.version2.effects.define.videoeffects.glitch.ManagerItemGlitchEffect
import g3.version2.effects.define.videoeffects.party.ManagerItemPartyEffect
import g3.version2.effects.define.videoeffects.split.ManagerItemSplitEffect
import g3.version2.effects.define.videoeffects.variety.ManagerItemVarietyEffect
import g3.version2.effects.entities.EffectData
import g3.version2.effects.entities.ItemDataEffect
import g3.version2.other.ManagerCustomViewItemInTimeLine
import g3.version2.saveproject.itemData.ItemEffectData
import g3.version2.text.font.TextOnDownloadFile
import g3.videoeditor.R
import g3.videoeditor.activity.MainEditorActivity
import g3.videoeditor.customView.CustomViewMain
import g3.videoeditor.util.AppUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.io.File
import java.util.concurrent.TimeUnit

import mylibsutil.util.UtilLib

class PageEffectFragment : Fragment() {
    /**
     * Set only through init, like itemDataEffect and effectData below.
     */
    var mainEditorActivity: MainEditorActivity? = null
        private set
    private var controllerVideoEffects: ControllerEffects? = null
    var itemDataEffect: ItemDataEffect? = null
        private set
    private var effectData: EffectData? = null

    /**
     * Exposed as a plain field for Java callers; it stays null until onViewCreated runs with all
     * three init parameters present.
     */
    @JvmField
    var effectDataAdapter: EffectDataAdapter? = null
    private var managerCustomViewItemInTimeLine: ManagerCustomViewItemInTimeLine? = null

    /**
     * Positions whose server download is still in flight in this fragment, kept without
     * duplicates; a timeline item is created only when the last one finishes.
     */
    private val listStackPositionDownload = ArrayList<Int>()
    /**
     * Absolute path of FOLDER_EFFECT, set in onViewCreated; download paths are built on it, so it
     * must be set before any server click.
     */
    var mPathFolderDownload = ""
    /**
     * Holds the single interval subscription from loadTime; it is disposed when loadTime restarts
     * or when a download is finalised.
     */
    var disposable: Disposable? = null
    /**
     * Counter advanced by loadTime and pushed to the progress ring.
     */
    var progress = 0
    var countDownTimer: CountDownTimer? = null
    /**
     * Stays true while newItemLocal is building an item, so a download finishing meanwhile skips
     * item creation and only marks its cell done.
     */
    var isCreateItemEffect = false
    /**
     * Must be called before the fragment's view is created; null arguments are accepted, but
     * isParamNull then makes every later entry point return without effect.
     */
    fun init(
        mainEditorActivity: MainEditorActivity?,
        itemDataEffect: ItemDataEffect?,
        effectData: EffectData?
    ) {
        this.mainEditorActivity = mainEditorActivity
        this.itemDataEffect = itemDataEffect
        this.effectData = effectData
    }

    /**
     * True if any init argument is missing; checked first by each entry point.
     */
    fun isParamNull(): Boolean {
        return mainEditorActivity == null || itemDataEffect == null || effectData == null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container here, because the fragment manager adds the returned view
        // itself.
        return layoutInflater.inflate(R.layout.layout_effect_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Without init data, no controller, folder or adapter is set up.
        if (isParamNull()) return
        // The cast is to a nullable type, so a missing customViewMain leaves the controller null
        // instead of throwing here.
        this.controllerVideoEffects =
            mainEditorActivity?.findViewById<CustomViewMain>(R.id.customViewMain)?.controllerVideoEffects as ControllerEffects?

        this.managerCustomViewItemInTimeLine=mainEditorActivity?.managerEffects?.managerCustomViewItemInTimeLine!!


        // The folder path must exist before initAdapter wires clicks that build download paths
        // from it.
        mPathFolderDownload = createSaveFolderEffectDownload(mainEditorActivity!!)
        initAdapter(effectData!!)

    }

    /**
     * Resets itemSelect to -1 and redraws every cell, not just the one that was selected.
     */
    fun addNoty() {
        effectDataAdapter?.itemSelect = -1
        effectDataAdapter?.notifyDataSetChanged()
    }



    /**
     * Returns filesDir/FOLDER_EFFECT, creating it when absent; the result of mkdirs is not
     * checked.
     */
    private fun createSaveFolderEffectDownload(mAct: Activity): String {
        // Create folder save.
        val folderDownload = File(mAct.filesDir, "FOLDER_EFFECT")
        if (!folderDownload.exists()) {
            folderDownload.mkdirs()
        }
        return folderDownload.absolutePath
    }

    private fun initAdapter(effectData: EffectData) {
        if (isParamNull()) return
        val spanSize: Int
        // A cell takes about 15.3% of screen width; on a 1080 px screen, 1080 × 0.15277778 ≈ 165
        // px, so five columns fill about 825 px.
        val itemWidth = (AppUtil.getWidthScreen(mainEditorActivity!!) * 0.15277778f).toInt()
        // The span size passed to the adapter is the same value as the item width.
        spanSize = itemWidth
        // Server cells report position, link and item data, with the data argument ignored; local
        // cells report only their position.
        effectDataAdapter = EffectDataAdapter(
            effectData, itemDataEffect!!, itemWidth, spanSize,
            { position, link, itemDataEffect -> itemClickServer(link, position) }, { position ->
                itemClickLocal(position)
            })

        // Runs from onViewCreated, so the fragment's view is already available for the lookup.
        val rcViewDataEffect = view?.findViewById<RecyclerView>(R.id.rcViewDataEffect)
        rcViewDataEffect?.layoutManager = GridLayoutManager(context, 5)
        rcViewDataEffect?.adapter = effectDataAdapter
    }


    /**
     * Downloads or reuses a server effect. On success it starts the fake progress timer, and only
     * the last outstanding download creates the timeline item. The failure callback removes the
     * position from listStackPositionDownload only.
     */
    private fun itemClickServer(link: String?, position: Int) {
        if (isParamNull()) return
        // Repeated taps on the same cell keep a single entry in the stack.
        if (!listStackPositionDownload.contains(position))
            listStackPositionDownload.add(position)

        // Also recorded in itemDataEffect.listPositionDownload, which is shared with anyone else
        // holding that object.
        itemDataEffect?.listPositionDownload!!.add(position)

        downloadEffect(link!!, itemDataEffect?.folder.toString(), position, { pathFileEffect, pathFolderEffect ->

            loadTime({ addProgress(link, it) }, {})
            // Item creation needs both an empty stack and no creation already running; otherwise
            // the else branch only marks the cell finished.
            listStackPositionDownload.remove(position)
            if (listStackPositionDownload.size == 0 && !isCreateItemEffect) {
                isCreateItemEffect = true
                // The item is named from nameEn plus the position, for example "Glow 4", and
                // tagged with source "SERVER".
                ItemVideoEffect(mainEditorActivity!!, controllerVideoEffects!!).newItemLocal(
                    mainEditorActivity!!, controllerVideoEffects!!,
                    managerCustomViewItemInTimeLine!!,
                    pathFileEffect,
                    pathFolderEffect,
                    "${itemDataEffect?.nameEn} $position", "SERVER", position,
                    runAfterFinish = {
                            mainEditorActivity?.runOnUiThread {
                                // Runs on the UI thread after the item exists: it clears the
                                // download marker, selects and ticks the cell, fills the ring,
                                // stops the timer and releases the creation guard.
                                itemDataEffect?.listPositionDownload!!.remove(position)
                                countDownTimer?.cancel()
                                effectDataAdapter?.showTick = true
                                effectDataAdapter?.itemSelect = position
                                addProgress(link, 100)
                                disposable?.dispose()
                                isCreateItemEffect = false
                            }

                    })
            } else {
                // Marks the download finished without adding a timeline item, then refreshes just
                // this cell.
                itemDataEffect?.listPositionDownload?.remove(position)
                countDownTimer?.cancel()
                effectDataAdapter?.showTick = true
                addProgress(link, 100)
                effectDataAdapter?.notifyItemChanged(position)
                disposable?.dispose()
            }

        }, { listStackPositionDownload.remove(position) })
    }

    /**
     * Builds effect data holding the adapter position and the current frame index, then picks the
     * manager whose category matches itemDataEffect.folder. The item at that position in
     * getListObject() creates the timeline item. A folder name not listed here does nothing, and
     * the position must lie within that manager's list.
     */
    private fun itemClickLocal(position: Int) {
        if (isParamNull()) return
        val data = ItemEffectData()
        data.positionInAdapter = position
        data.startIndexFrame = mainEditorActivity!!.managerEffects!!.saveIndexFrameCurrentOfVideo
        when (itemDataEffect?.folder) {
            "Body" -> {
                val obj = ManagerItemCateBodyEffect(mainEditorActivity!!, controllerVideoEffects!!)
                data.keyEffect = "Body"
                obj.getListObject()[position].first.newItem(
                    mainEditorActivity!!, controllerVideoEffects!!,
                    managerCustomViewItemInTimeLine!!,
                    data,
                    {
                        // After the Body item is created, waits 12 ms on the main looper, pauses
                        // preview, then cuts the body only if the controller has an effect stored
                        // under data.keyInHasMap.
                        val handle = Handler(Looper.getMainLooper())
                        handle.postDelayed({
                            mainEditorActivity?.pausePreview()
                            val itemEffect =
                                controllerVideoEffects?.getItemEffectByKey(
                                    data.keyInHasMap
                                )
                            if (itemEffect?.itemEffectData != null) {
                                val controllerPhotos =
                                    mainEditorActivity!!.findViewById<CustomViewMain>(R.id.customViewMain).managerPhotos?.controllerPhotos
                                controllerPhotos?.cutBody(
                                    data,
                                    {}
                                )
                            }
                        }, 12)
                    })


            }
            "Dark" -> {
                // Each remaining category follows one pattern: keyEffect equals the folder name
                // and the creation callback is empty.
                val managerEffect = ManagerItemDarkEffect(mainEditorActivity!!, controllerVideoEffects!!)
                data.keyEffect = "Dark"
                managerEffect.getListObject()[position].first.newItem(
                    mainEditorActivity!!, controllerVideoEffects!!,
                    managerCustomViewItemInTimeLine!!,
                    data, {}
                )
            }
            "Basic" -> {
                val managerEffect = ManagerItemBasicEffect(mainEditorActivity!!, controllerVideoEffects!!)
                data.keyEffect = "Basic"
                managerEffect.getListObject()[position].first.newItem(
                    mainEditorActivity!!, controllerVideoEffects!!,
                    managerCustomViewItemInTimeLine!!,
                    data, {}
                )
            }
            "Bling" -> {
                val managerEffect = ManagerItemBlingEffect(mainEditorActivity!!, controllerVideoEffects!!)
                data.keyEffect = "Bling"
                managerEffect.getListObject()[position].first.newItem(
                    mainEditorActivity!!, controllerVideoEffects!!,
                    managerCustomViewItemInTimeLine!!,
                    data, {}
                )
            }
            "Comic" -> {
                val managerEffect = ManagerItemComicEffect(mainEditorActivity!!, controllerVideoEffects!!)
                data.keyEffect = "Comic"
                managerEffect.getListObject()[position].first.newItem(
                    mainEditorActivity!!, controllerVideoEffects!!,
                    managerCustomViewItemInTimeLine!!,
                    data, {}
                )
            }
            "Party" -> {
                val managerEffect = ManagerItemPartyEffect(mainEditorActivity!!, controllerVideoEffects!!)
                data.keyEffect = "Party"
                managerEffect.getListObject()[position].first.newItem(
                    mainEditorActivity!!, controllerVideoEffects!!,
                    managerCustomViewItemInTimeLine!!,
                    data, {}
                )
            }
            "Split" -> {
                val managerEffect = ManagerItemSplitEffect(mainEditorActivity!!, controllerVideoEffects!!)
                data.keyEffect = "Split"
                managerEffect.getListObject()[position].first.newItem(
                    mainEditorActivity!!, controllerVideoEffects!!,
                    managerCustomViewItemInTimeLine!!,
                    data, {}
                )
            }
            "Variety" -> {
                val managerEffect = ManagerItemVarietyEffect(mainEditorActivity!!, controllerVideoEffects!!)
                data.keyEffect = "Variety"
                managerEffect.getListObject()[position].first.newItem(
                    mainEditorActivity!!, controllerVideoEffects!!,
                    managerCustomViewItemInTimeLine!!,
                    data, {}
                )
            }
            "Glitch" -> {
                val managerEffect = ManagerItemGlitchEffect(mainEditorActivity!!, controllerVideoEffects!!)
                data.keyEffect = "Glitch"
                managerEffect.getListObject()[position].first.newItem(
                    mainEditorActivity!!, controllerVideoEffects!!,
                    managerCustomViewItemInTimeLine!!,
                    data, {}
                )
            }
        }
    }

    companion object {
        /**
         * Progress rings shared by every instance and keyed by download link; this file only reads
         * and updates entries, it never adds or removes them.
         */
        val managerDownload = HashMap<String, CircleProgressBar>()
    }

    /**
     * Updates a ring only if its link is in the map and the view is still attached, so rings of
     * recycled or detached cells are left alone.
     */
    fun addProgress(link: String?, pro: Int) {
        if (isParamNull()) return
        if (managerDownload.containsKey(link)) {
            if (managerDownload[link]!!.isAttachedToWindow) {

                managerDownload[link]!!.progress = pro

            }

        }
    }

    /**
     * Only one timer runs per fragment; starting a new download's timer cancels the previous one
     * and restarts the count at 0.
     */
    private fun loadTime(onTick: (Int) -> Unit, onFinish: () -> Unit) {
        if (isParamNull()) return
        progress = 0
        disposable?.dispose()
        // Advances the progress by 10 every 130 ms.
        disposable = Observable.interval(130, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Nothing caps the count here; it keeps rising until the subscription is disposed.
                progress += 10
                onTick(progress)

            }
    }


    /**
     * Files go to mPathFolderDownload/nameFolder/position/nameFolder.m4v. For folder "Bling" and
     * position 3 that is .../FOLDER_EFFECT/Bling/3/Bling.m4v. A file already there calls onSuccess
     * at once, with no network check.
     */
    private fun downloadEffect(
        linkDownloadFull: String,
        nameFolder: String,
        position: Int,
        onSuccess: (String, String) -> Unit,
        onFail: () -> Unit
    ) {
        val pPathFolderEffects = "$mPathFolderDownload/$nameFolder/$position"

        val pPathFileEffects = "$mPathFolderDownload/$nameFolder/$position/$nameFolder.m4v"
        if (File(pPathFileEffects).exists()) {
            onSuccess(pPathFileEffects, pPathFolderEffects)
        } else if (UtilLib.getInstance().haveNetworkConnection(mainEditorActivity)) {
            (mainEditorActivity as Activity).runOnUiThread {
                TextOnDownloadFile.downloadFileFromServer(
                    linkDownloadFull,
                    pPathFolderEffects, nameFolder, ".m4v",
                    {
                        onSuccess(pPathFileEffects, pPathFolderEffects)

                    }, {
                        if (managerDownload.size > 0) {
                            if (managerDownload.containsKey(linkDownloadFull)) {
                                if (managerDownload[linkDownloadFull]!!.isAttachedToWindow) {

                                    // During download the ring shows half the reported progress,
                                    // so 60 shows as 30.
                                    managerDownload[linkDownloadFull]!!.progress = it / 2
                                }

                            }

                        }
                    }, {
                        Toast.makeText(
                            mainEditorActivity,
                            mainEditorActivity?.resources?.getString(R.string.mg_to_text_load_data_error),
                            Toast.LENGTH_SHORT
                        ).show()

                        // itemClickServer's onFail drops a failed position from
                        // listStackPositionDownload only; it stays in listPositionDownload.
                        onFail()
                    }
                )
            }
        } else {
            // Without a network connection nothing is downloaded; the user gets a toast and onFail
            // runs immediately.
            Toast.makeText(
                mainEditorActivity, mainEditorActivity?.resources
                    ?.getString(R.string.message_network_not_available), Toast.LENGTH_SHORT
            ).show()
            onFail()
        }
    }


}
