/*
 * Turns the effect JSON into GifDetailFilterSky folders and hands them to onLoadDataSuccess, taken
 * from the Hawk cache and, when due, from the network. checkCacheSky is the only entry point. It
 * may deliver twice in one call: first the cached copy, and later the fresh one. Each folder is
 * expanded into totalImage pictures with addresses, flags and a colour cycled by folder order.
 */
package g3.module.gifmodulefilter_new.data.entities

import android.content.Context
import android.content.Context.MODE_PRIVATE
import com.orhanobut.hawk.Hawk
import g3.module.gifmodulefilter_new.R
import g3.module.gifmodulefilter_new.data.entities.filtersky.GifBgImageFilterSky
import g3.module.gifmodulefilter_new.data.entities.filtersky.GifDetailFilterSky
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Loads the effect JSON: the cached copy (Hawk cacheApiFolder) at once, and the remote one when
 * the use counter (SharedPreferences folderCacheTime) is 0 or reaches 10, as the sticker factory
 * does. Picture addresses are start_url + root_folder/folder/prefix_N.png + end_url (the thumb is
 * the picture). A locked folder's pictures need a video; a folder without mode or default_alpha
 * draws over the frames (SRC_OVER) at full strength.
 */
class GifFilterSkyFactory(
    urlApi: String,
    private val parameterApi: String,
    private val cacheApiFolder: String,
    private val folderCacheTime: String,
    private val context: Context,
    private val compositeDisposable: CompositeDisposable,
    private val onLoadDataSuccess: (ArrayList<GifDetailFilterSky>) -> Unit
) {
    data class FilterFolder(
        val folder: String, val totalImage: Int, val locked: Boolean, val nameEn: String,
        val nameVi: String, val mode: String?, val default_alpha: Int?
    )

    data class FilterResponse(
        val start_url: String, val end_url: String, val root_folder: String,
        val prefix_: String, val dataList: ArrayList<FilterFolder>
    )

    interface FilterApi {
        @GET
        fun getFilter(@Url name: String): Single<FilterResponse>
    }

    private val api: FilterApi = Retrofit.Builder()
        .client(OkHttpClient.Builder().connectTimeout(40, TimeUnit.SECONDS).readTimeout(40, TimeUnit.SECONDS).build())
        .baseUrl(urlApi)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build().create(FilterApi::class.java)

    fun checkCacheSky() {
        // The cache holds a one-element list; the empty default means nothing was ever saved.
        val cache: ArrayList<FilterResponse> = Hawk.get(cacheApiFolder, ArrayList<FilterResponse>())
        if (cache.size > 0) {
            // On the first run there is no cache and the counter is 0, so it fetches, and success
            // stores 0. Later calls raise the counter 1..9 without fetching, and the tenth call
            // reaches 10 and fetches again.
            setTime(getTime() + 1)
            onData(cache[0])
        }
        if (getTime() == 0 || getTime() >= 10) {
            // There is no observeOn, so onData and onLoadDataSuccess run on an io thread; UI work
            // in the callback must switch threads.
            compositeDisposable.add(api.getFilter(parameterApi).subscribeOn(Schedulers.io())
                .subscribe({
                    onData(it)
                    setTime(0)
                    Hawk.put(cacheApiFolder, arrayListOf(it))
                }, { it.printStackTrace() }))
        }
    }

    /**
     * The same name serves as both the preferences file and the key.
     */
    private fun getTime() = context.getSharedPreferences(folderCacheTime, MODE_PRIVATE).getInt(folderCacheTime, 0)

    private fun setTime(time: Int) =
        context.getSharedPreferences(folderCacheTime, MODE_PRIVATE).edit().putInt(folderCacheTime, time).apply()

    private fun onData(response: FilterResponse) {
        // Folder colours cycle through these ten by folder order: the 13th folder (index 12) gets
        // item_3.
        val colors = intArrayOf(
            R.color.gif_color_item_1, R.color.gif_color_item_2, R.color.gif_color_item_3,
            R.color.gif_color_item_4, R.color.gif_color_item_5, R.color.gif_color_item_6,
            R.color.gif_color_item_7, R.color.gif_color_item_8, R.color.gif_color_item_9,
            R.color.gif_color_item_10
        )
        // %2F is an encoded slash that joins root, folder and file into one path segment: start S,
        // root R, folder f, prefix p, picture 2 and end E give S + R%2Ff%2Fp2.png + E.
        val base = response.start_url + response.root_folder + "%2F"
        val list = ArrayList<GifDetailFilterSky>()
        for ((i, f) in response.dataList.withIndex()) {
            val images = ArrayList<GifBgImageFilterSky>()
            // A totalImage of 0 makes an empty range and a folder with no pictures.
            for (j in 1..f.totalImage) {
                val uri = base + f.folder + "%2F" + response.prefix_ + j + ".png" + response.end_url
                images.add(
                    GifBgImageFilterSky(
                        f.folder, uri, uri, f.mode ?: "SRC_OVER", j, j == 1, j == f.totalImage,
                        colors[i % colors.size], f.totalImage, f.locked, f.default_alpha ?: 100
                    )
                )
            }
            list.add(GifDetailFilterSky(f.folder, f.nameEn, f.nameVi, images))
        }
        onLoadDataSuccess(list)
    }
}
