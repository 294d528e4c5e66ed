/*
 * Drives a GIF sticker picker in which a horizontal folder strip (RecyclerView) and a ViewPager of
 * GifItemStickerFragment pages are kept in step by index. createLibSticker must be called first:
 * it stores the views, builds the folder adapter, then has GifLibStickerFactory check its cache,
 * and the callback refills the lists on the UI thread and builds one page per folder. Folder names
 * that hide the ads panel are persisted with Hawk under the key passed as cacheTimeLocked, and a
 * SharedPreferences flag records that pages have been built once. Folder clicks and showPage both
 * set the ViewPager's current item, and page selection then updates the ads panel and the
 * highlighted folder.
 */
package g3.crophoto.libsticker.ui.view

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.orhanobut.hawk.Hawk
import g3.crophoto.libsticker.adapter.GifFolderStickerAdapter
import g3.crophoto.libsticker.adapter.ViewPageAdapter
import g3.crophoto.libsticker.data.entities.GifFolderStickerName
import g3.crophoto.libsticker.data.entities.GifIconStickerData
import g3.crophoto.libsticker.data.entities.IconImage
import g3.crophoto.libsticker.data.remote.repository.GifLibStickerFactory
import g3.crophoto.libsticker.myobject.ContinueWith
import g3.crophoto.libsticker.ui.fragment.GifItemStickerFragment
import g3.crophoto.libsticker.ui.fragment.ItemStickerListener
import io.reactivex.disposables.CompositeDisposable

/**
 * The context is cast to Activity and to FragmentActivity, so it must be a FragmentActivity or
 * those casts throw.
 */
class GifStickerViewV2(
    internal val context: Context,
    private val onClickHideView: () -> Unit,
    private val onShowAllStickerDone: () -> Unit,
    private val onButtonAds: () -> Unit,
) : GifFolderStickerAdapter.FolderAdapterListener {

    var stickerListener: ItemStickerListener? = null

    private val compositeDisposable = CompositeDisposable()
    /**
     * listFolder, listBackground and the pager's pages share indices, so entry i of each describes
     * the same folder; listImageBackground holds every folder's images flattened into one list.
     */
    internal var listFolder = arrayListOf<GifFolderStickerName>()
    internal var listBackground = arrayListOf<GifIconStickerData>()
    internal var listImageBackground = arrayListOf<IconImage>()

    internal var folderAdapter: GifFolderStickerAdapter? = null
    /**
     * Used as the Hawk key for the name list; it is empty until createLibSticker assigns it.
     */
    internal var folderLocked = ""
    /**
     * A folder whose name is in this list makes checkLocked hide rlShowAdsView, and a folder whose
     * name is absent shows it.
     */
    internal var lisFolderLocked = arrayListOf<String>()

    private var folderAddSticker = "folderAddSticker"
    private var viewpager: ViewPager? = null
    private var myViewPageStateAdapter: ViewPageAdapter? = null
    /**
     * Index of the current page, updated last in onPageSelected; unLockSticker and checkPageTattoo
     * read it.
     */
    private var positionDefault = 0
    private var rcTitleView: RecyclerView? = null
    private var rlShowAdsView: RelativeLayout? = null

    init {
        // Hawk has to be built before the Hawk.get and Hawk.put calls made later in this class.
        Hawk.init(context).build()
    }

    fun setOnSetStickerListener(callback: ItemStickerListener) {
        stickerListener = callback
    }

    fun createLibSticker(
        baseUrl: String,
        parameter: String,
        folderCacheName: String,
        cacheTimeFolder: String,
        cacheTimeLocked: String,
        icLibSticker: RecyclerView,
        viewpagerSticker: ViewPager,
        rlShowAds: RelativeLayout,
        btnAds: View,
        rlHideView: View,
        rlTitleSticker: View
    ) {
        // Assigned before createFolder because the folder adapter receives this key when it is
        // constructed.
        folderLocked = cacheTimeLocked
        rlShowAdsView = rlShowAds
        viewpager = viewpagerSticker
        // rcTitleView must be set before createFolder, which attaches the layout manager and
        // adapter to it.
        rcTitleView = icLibSticker

        // Swallows clicks so they don't reach the views underneath
        rlTitleSticker.setOnClickListener { }
        createFolder()

        // Runs after createFolder so that folderAdapter already exists when the load callback
        // refreshes it.
        loadDataSticker(baseUrl, parameter, folderCacheName, cacheTimeFolder)


        listener(btnAds, rlHideView)
    }

    private fun listener(btnAds: View, rlHideView: View) {
        btnAds.setOnClickListener {
            onButtonAds()
        }
        rlHideView.setOnClickListener {
            onClickHideView()
        }
    }


    /**
     * Needs pages to have been built, because myViewPageStateAdapter is dereferenced; it adds the
     * current folder to the list, persists it, hides the ads panel and refreshes both the adapter
     * and the current fragment.
     */
    fun unLockSticker() {
        lisFolderLocked.add(listFolder[positionDefault].nameFolder)
        Hawk.put(folderLocked, lisFolderLocked)
        checkLocked(listFolder[positionDefault].nameFolder)
        folderAdapter?.getListLocked()
        val fragment: GifItemStickerFragment =
            myViewPageStateAdapter!!.getItem(positionDefault) as GifItemStickerFragment
        fragment.setLisLocked()
    }

    private fun loadDataSticker(
        baseUrl: String,
        parameter: String,
        folderCacheName: String,
        cacheTimeFolder: String
    ) {
        // The result lambda touches lists and views, so its body is posted to the UI thread.
        GifLibStickerFactory(
            baseUrl,
            parameter,
            folderCacheName,
            cacheTimeFolder,
            context,
            compositeDisposable
        ) { icon ->
            (context as Activity).runOnUiThread {
                listFolder.clear()
                listBackground.clear()
                listImageBackground.clear()
                listBackground.addAll(icon)

                lisFolderLocked.clear()
                // Replaces the list with the persisted one, or an empty list when nothing is
                // stored under the key.
                lisFolderLocked = Hawk.get(folderLocked, arrayListOf())


                for (it in icon) {

                    this.listImageBackground.addAll(it.listImage)

                    // Free folders count as unlocked until stickers have been added once
                    if (!it.locked) {
                        // The flag is false only before the first addItemSticker. For example, on
                        // a first run with a free folder A and a locked folder B, only A is added,
                        // so A hides the ads panel; on later runs only the persisted names apply.
                        if (!isAddSticker()!!)
                            lisFolderLocked.add(it.title)

                    }
                    listFolder.add(
                        GifFolderStickerName(
                            it.icon,
                            it.title,
                            it.nameEn,
                            it.nameVi,
                            it.locked
                        )
                    )


                    folderAdapter?.notifyDataSetChanged()
                }

                // Persisted before the pages are built, so fragments created next see the current
                // list.
                Hawk.put(folderLocked, lisFolderLocked)
                folderAdapter?.getListLocked()
                addItemSticker()
            }
        }.checkCache()
    }

    /**
     * Returns false when the flag has never been written.
     */
    internal fun isAddSticker(): Boolean? {
        return context.getSharedPreferences(folderAddSticker, Context.MODE_PRIVATE)
            .getBoolean(folderAddSticker, false)
    }

    private fun setAddSticker() {
        val prefs = context.getSharedPreferences(folderAddSticker, Context.MODE_PRIVATE).edit()
        prefs.putBoolean(folderAddSticker, true)
        prefs.apply()
    }


    internal fun addItemSticker() {
        // Keeps three pages on each side of the current one alive.
        viewpager!!.offscreenPageLimit = 3
        myViewPageStateAdapter =
            ViewPageAdapter((context as FragmentActivity).supportFragmentManager)

        // One fragment per folder, titled with that folder's title, so pager index i matches
        // listBackground[i] and listFolder[i].
        for (i in listBackground.indices) {
            myViewPageStateAdapter!!.addFragment(
                GifItemStickerFragment.newInstance(this, folderLocked),
                listBackground[i].title
            )

        }
        viewpager!!.adapter = myViewPageStateAdapter

        (myViewPageStateAdapter!!.getItem(0) as GifItemStickerFragment).addListIconSticker(
            listBackground[0].listImage
        )

        // Marks the first build as done, so later loads stop adding free folders to the list
        // automatically. Index 0 is read here and just above, so at least one folder is expected.
        setAddSticker()
        checkLocked(listFolder[0].nameFolder)

        scrollViewpager()

    }

    /**
     * The ads panel is visible when the name is not in lisFolderLocked and gone when it is.
     */
    private fun checkLocked(title: String) {
        if (!isLocked(title)) {
            rlShowAdsView?.visibility = View.VISIBLE

        } else {
            rlShowAdsView?.visibility = View.GONE
        }

    }


    private fun scrollViewpager() {
        viewpager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {
            }


            override fun onPageSelected(i: Int) {

                // At this point positionDefault still holds the previous page, so onDestroy is
                // called on the old fragment before the new page is filled; positionDefault is
                // updated only at the end.
                checkLocked(listFolder[i].nameFolder)
                (myViewPageStateAdapter!!.getItem(positionDefault) as GifItemStickerFragment).onDestroy()
                (myViewPageStateAdapter!!.getItem(i) as GifItemStickerFragment).addListIconSticker(
                    listBackground[i].listImage
                )

                folderAdapter?.setItemPlayingPosition(myViewPageStateAdapter!!.getTitleItem(i))
                rcTitleView!!.scrollToPosition(i)
                positionDefault = i
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Signals that the pages are built and the page listener is attached.
        onShowAllStickerDone()
    }

    fun dpToPx(dp: Float, context: Context): Float {
        // Converts using the screen density; for example, 60 dp at density 2.0 gives 120 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
    }

    private fun createFolder() {


        val displayMetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        val screenWidth = displayMetrics.widthPixels
        // The item width fits about 5.5 folders after a 60 dp margin; for example, 1080 px wide at
        // density 3.0 gives (1080 − 180) / 5.5 ≈ 163 px.
        folderAdapter = GifFolderStickerAdapter(
            ((screenWidth - dpToPx(60f, context)) / 5.5f).toInt(),
            listFolder,
            folderLocked
        )
        rcTitleView?.layoutManager =
            LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
        rcTitleView?.adapter = folderAdapter
        folderAdapter!!.setOnFolderClick(this)
    }


    /**
     * Changing currentItem fires onPageSelected when the page actually changes, and that loads the
     * page's icons and updates the ads panel.
     */
    override fun folderClick(position: Int, nameFolder: String) {
        viewpager!!.currentItem = position

        folderAdapter?.setItemPlayingPosition(nameFolder)
    }

    override fun scrollPosition(position: Int) {
    }

    /**
     * Called by the folder adapter; it applies the same visibility rule as checkLocked, but from a
     * boolean.
     */
    override fun isLocked(locked: Boolean) {
        if (!locked) {
            rlShowAdsView?.visibility = View.VISIBLE

        } else {
            rlShowAdsView?.visibility = View.GONE
        }
    }

    /**
     * A linear, case-sensitive exact match against the persisted names.
     */
    private fun isLocked(name: String): Boolean {

        for (i in lisFolderLocked.indices) {
            if (name == lisFolderLocked[i]) {
                return true
            }
        }
        return false
    }


    fun showPage(typeContinue: Int) {
        if (viewpager != null) {
            var keyword = listFolder[0].nameFolder
            // Maps a ContinueWith value to a search keyword; any other value keeps the first
            // folder's name.
            keyword = if (typeContinue == ContinueWith.STICKER.getValue()) {
                "emoji"
            } else if (typeContinue == ContinueWith.TATTOO.getValue()) {
                "tattoo"
            } else if (typeContinue == ContinueWith.CROWN.getValue()) {
                "crown"
            } else if (typeContinue == ContinueWith.HALLOWEEN.getValue()) {
                "halloween"
            } else if (typeContinue == ContinueWith.HAIR_STYLE.getValue()) {
                "hair"
            } else if (typeContinue == ContinueWith.CAT.getValue()) {
                "catface"
            } else if (typeContinue == ContinueWith.DOG_FACE.getValue()) {
                "dogface"
            } else {
                keyword
            }

            if (keyword.isNotBlank())
                showPageWithNameFolder(keyword)
        }
    }

    private fun showPageWithNameFolder(nameFolderParameter: String) {

        var nameFolderParameter:String = nameFolderParameter
        nameFolderParameter = nameFolderParameter.uppercase()
        // Matching is a case-insensitive substring test, and the first hit wins; for example,
        // "emoji" matches a folder named "Emoji_pack". If no folder matches, the index stays at 0
        // and the first page is shown.
        var indexItem = 0
        for (i in listFolder.indices) {
            if (listFolder[i].nameFolder.uppercase().contains(nameFolderParameter)) {
                indexItem = i
                break
            }
        }

        folderAdapter?.setItemPlayingPosition(listFolder[indexItem].nameFolder)
        viewpager?.currentItem = indexItem
    }




    /**
     * True only when the current folder name equals "tattoo" ignoring case; a name that merely
     * contains it, as showPage would accept, returns false.
     */
    fun checkPageTattoo(): Boolean {
        Log.e("TAG", "checkPageTattoo = ${listFolder[positionDefault].nameFolder.uppercase().equals("tattoo".uppercase(), ignoreCase = true)}")
        return listFolder[positionDefault].nameFolder.uppercase().equals("tattoo".uppercase(), ignoreCase = true)
    }


}
