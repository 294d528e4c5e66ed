/*
 * Runs network requests through RxJava: each request runs on the io scheduler, results arrive on
 * the Android main thread, and each subscription is added to the caller's CompositeDisposable. The
 * generic method parses the response with Gson into the caller's type. The frame method builds
 * thumb and icon URL lists for every frame model. The thumb method passes its string straight
 * through. On success, each method disposes the whole CompositeDisposable passed in. That cancels
 * any other subscriptions it holds, and anything added to it later is disposed at once, so callers
 * need a fresh one per request. Errors only reach onDataError.
 */
package g3.module.libmaingif.retrofit.remote

import android.annotation.SuppressLint
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import g3.module.libmaingif.entities.MainGifFrameOnlineModel
import g3.module.libmaingif.retrofit.api.DataClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

@SuppressLint("CheckResult")
class DataFactory {

    /**
     * Kept for the life of this instance. Each call appends to it, and only the entries from that
     * call get their thumb and icon lists filled.
     */
    private var mListFrameOnline : ArrayList<MainGifFrameOnlineModel> = ArrayList()

    /**
     * The function must be inline with a reified T so that the TypeToken below captures the real
     * type argument. The callbacks are crossinline because they run inside the subscribe lambdas,
     * not directly in this body.
     */
    inline fun <reified T> getDataApi(compositeDisposable: CompositeDisposable,
                      urlApi: String,
                      parameterName: String,
                      crossinline onDataSuccess: (T) -> Unit,
                      crossinline onDataError: (Throwable) -> Unit) {

        compositeDisposable.add(
            DataClient.getClient(urlApi).getApiData(parameterName)
                .map { Gson().fromJson<T>(it, object : TypeToken<T>() {}.type) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onDataSuccess(it)
                    // Disposing here also ends any other work sharing this composite.
                    compositeDisposable.dispose()
                }, {
                    onDataError(it)
                })
        )

    }

    /**
     * Fetches a FrameResponse and expands each frame model into URL lists before reporting the
     * accumulated frame list.
     */
    fun getDataApiFrameResponse(compositeDisposable: CompositeDisposable,
                       urlApi: String,
                       parameterName: String,
                       onDataSuccess: (ArrayList<MainGifFrameOnlineModel>) -> Unit,
                       onDataError: (Throwable) -> Unit) {

        compositeDisposable.add(
            DataClient.getClient(urlApi).getApiDataFrame(parameterName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                        // The entries are appended before the size check. Because the list
                        // persists between calls, an empty response still passes the check if
                        // earlier calls added frames. If the list stays empty, neither callback
                        // runs.
                        mListFrameOnline.addAll(it.listPhotoFrames)
                        if (mListFrameOnline.size > 0)
                        {
                            for (mainGifFrameOnlineModel in it.listPhotoFrames)
                            {
                                // index 0 is an empty placeholder entry, frames are numbered from 1
                                for (index in 0..mainGifFrameOnlineModel.total_frames!!)
                                {
                                    if (index == 0)
                                    {
                                        // Both lists must already exist; entries are appended, so
                                        // any existing items stay in front.
                                        mainGifFrameOnlineModel.listThumb!!.add(
                                            ""
                                        )
                                        mainGifFrameOnlineModel.listIcon!!.add(
                                            ""
                                        )
                                    }
                                    else
                                    {
                                        // For example, with start_link S, folder F, frame folder
                                        // G, pre_name_icon P, end_name_icon E, end_link L and
                                        // index 2, this gives "SF%2FG%2Fthumb%2FP2EL". Here %2F is
                                        // an encoded slash inside a single object path.
                                        val thumb : String = "${it.start_link}${it.folder}%2F${mainGifFrameOnlineModel.folder}%2Fthumb%2F${it.pre_name_icon}${index}${it.end_name_icon}${it.end_link}"
                                        // This is the same path without the thumb segment, and it
                                        // is stored in listIcon.
                                        val frames : String = "${it.start_link}${it.folder}%2F${mainGifFrameOnlineModel.folder}%2F${it.pre_name_icon}${index}${it.end_name_icon}${it.end_link}"

                                        mainGifFrameOnlineModel.listThumb!!.add(
                                            thumb
                                        )
                                        mainGifFrameOnlineModel.listIcon!!.add(
                                            frames
                                        )
                                    }

                                }
                            }


                            // The callback receives every accumulated entry, including those from
                            // earlier calls.
                            onDataSuccess(mListFrameOnline)
                            compositeDisposable.dispose()
                        }
                }, {
                    onDataError(it)
                })
        )

    }

    /**
     * This follows the same pattern as the other calls, but the response string goes straight to
     * onDataSuccess without parsing.
     */
    fun getDataApiFrameThumb(compositeDisposable: CompositeDisposable,
                                urlApi: String,
                                parameterName: String,
                                onDataSuccess: (String) -> Unit,
                                onDataError: (Throwable) -> Unit) {

        compositeDisposable.add(
            DataClient.getClient(urlApi).getApiDataFrameThumb(parameterName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onDataSuccess(it)
                    compositeDisposable.dispose()
                }, {
                    onDataError(it)
                })
        )

    }

}
