/*
 * Turns sticker folder data into GifIconStickerData items, from a Hawk cache or from the API, and
 * hands them to onLoadDataSuccess. checkCache is the entry point. If a cached response exists, it
 * bumps a SharedPreferences use counter and emits the cached data. It then reloads when that
 * counter is 0 or has reached LIMIT_TIME. loadData and the cache path both set the shared URL
 * fields before calling onDataBackground, which builds the items from those fields.
 */
package g3.crophoto.libsticker.data.remote.repository

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences

import com.example.apiimage.data.remote.api.TheBrushDBInterface
import com.orhanobut.hawk.Hawk

import g3.crophoto.libsticker.data.entities.DataStickerDetail
import g3.crophoto.libsticker.data.entities.DataStickerResponse
import g3.crophoto.libsticker.data.entities.GifIconStickerData
import g3.crophoto.libsticker.data.entities.IconImage
import g3.crophoto.libsticker.data.remote.api.BrushClient

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * cacheTimeFolder serves as both the preferences file name and the counter key, while
 * folderCacheName is the Hawk key.
 */
class GifLibStickerFactory(urlApi : String, private val parameterName : String, private val folderCacheName : String, private val cacheTimeFolder : String, private val context: Context, private val compositeDisposable: CompositeDisposable, private val onLoadDataSuccess: ((ArrayList<GifIconStickerData>) -> Unit)){
    private val apiService : TheBrushDBInterface = BrushClient.getClient(urlApi)
    private val listBackground = ArrayList<DataStickerDetail>()
    /**
     * The same list instance is cleared and refilled on each emission, so a list a caller received
     * earlier changes later.
     */
    private val listBackgroundData = ArrayList<GifIconStickerData>()
    private var endLink = ""
    private var startLink = ""
    private var folderData = ""
    private var prefix = ""
    private val listData: ArrayList<DataStickerResponse> = ArrayList()
    /**
     * Read only once, at construction, so a response cached later by loadData is not seen here.
     */
    private val listCache : ArrayList<DataStickerResponse> = Hawk.get(folderCacheName, ArrayList<DataStickerResponse>())

    fun checkCache(){
        if (listCache.size > 0){
            // The counter is incremented before the reload check below, so the cached data counts
            // as one use.
            setLoadCount(context, getLoadCount(context)!! + 1)
            listBackground.clear()
            listBackground.addAll(listCache[0].dataList)
            endLink = listCache[0].end_url
            startLink = listCache[0].start_url
            folderData = listCache[0].root_folder
            prefix = listCache[0].prefix_
            onDataBackground(listBackground)
        }
        // Reload from the API when the use counter is reset or reaches the limit
        when{
            // Example: cache present and counter at 9 gives 10, which triggers a reload. On a
            // first run the cache is empty and the counter is 0, which also loads. With an empty
            // cache and a counter from 1 to 9, nothing is emitted.
            getLoadCount(context)!! >= LIMIT_TIME || getLoadCount(context) == MIN_TIME -> loadData()
        }
    }

    private fun getLoadCount(context: Context) : Int?{
        val sharedPreferences : SharedPreferences = context.getSharedPreferences(cacheTimeFolder, MODE_PRIVATE)
        // Returns 0 when nothing is stored yet.
        return sharedPreferences.getInt(cacheTimeFolder, 0)
    }

    private fun setLoadCount(context: Context, time : Int){
        val sharedPreferences : SharedPreferences = context.getSharedPreferences(cacheTimeFolder, MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.putInt(cacheTimeFolder, time)
        editor.apply()
    }

    private fun loadData() {
        compositeDisposable.add(
            apiService.getPopular(parameterName).subscribeOn(Schedulers.io())
                .subscribe({
                    listData.clear()
                    endLink = it.end_url
                    startLink = it.start_url
                    folderData = it.root_folder
                    prefix = it.prefix_
                    listBackground.clear()
                    listBackground.addAll(it.dataList)
                    onDataBackground(listBackground)
                    listData.add(it)
                    // Resetting the counter starts a new count of cached uses.
                    setLoadCount(context, 0)
                    // listData holds only the latest response, so the cache keeps a single entry.
                    Hawk.put(folderCacheName, listData)
                }, {

                })
        )
    }

    private fun onDataBackground(listBg : ArrayList<DataStickerDetail>) {
        listBackgroundData.clear()
        for (i in listBg.indices){
            val listImage : ArrayList<IconImage> = ArrayList()
            // j = 0 is skipped, so images are numbered from 1 through totalImage. For example, 3
            // gives 1, 2, 3, and 0 gives none.
            for (j in 0..listBg[i].totalImage){
                if (j > 0){
                    val url = getLinkIconSticker(listBg[i].folder, "$j")
                    listImage.add(IconImage(url, listBg[i].locked, listBg[i].folder))
                }
            }

            listBackgroundData.add(
                GifIconStickerData(
                    icon = getLinkIconFolder(listBg[i].folder, listBg[i].icon),
                    title = listBg[i].folder,
                    nameEn = listBg[i].nameEn,
                    nameVi = listBg[i].nameVi,
                    locked = listBg[i].locked,
                    listImage = listImage
                )
            )
            // The callback fires once, after the last folder, and never for an empty list.
            if (i == listBg.size - 1) onLoadDataSuccess.invoke(listBackgroundData)
        }
    }

    /**
     * Example: folderData "gif", folder "cat", prefix "s_" and name "2" give startLink +
     * "gif%2Fcat%2Fs_2.png" + endLink.
     */
    private fun getLinkIconSticker(folder: String, name: String): String =
        startLink + folderData + "%2F" + folder + "%2F" + prefix + name + ".png" + endLink

    /**
     * The icon name is used as given, without the prefix or ".png".
     */
    private fun getLinkIconFolder(folder: String, name: String): String =
        startLink + folderData + "%2F" + folder + "%2F" + name + endLink

    companion object{
        const val LIMIT_TIME = 10
        const val MIN_TIME = 0
    }
}
