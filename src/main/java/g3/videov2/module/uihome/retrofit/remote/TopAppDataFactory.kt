/*
 * Loads the top-apps list over HTTP. getDataTopApp sends a Retrofit GET through RxJava2 and
 * delivers either the parsed response or the error on the main thread. The subscription joins the
 * caller's CompositeDisposable, so clearing or disposing it cancels a pending request.
 * readDataTopApp then unwraps the list from that response.
 */
package g3.videov2.module.uihome.retrofit.remote

import g3.videov2.module.uihome.entities.TopAppDataModel
import g3.videov2.module.uihome.entities.TopAppResponseModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Url

/** Fetches the top-apps list (JSON) from baseUrl + url. */
class TopAppDataFactory {
    private interface TopAppApi {
        @GET
        fun getDataTopApp(@Url url: String): Observable<TopAppResponseModel>
    }

    fun getDataTopApp(
        composite: CompositeDisposable,
        baseUrl: String,
        url: String,
        onSuccess: (TopAppResponseModel) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // A new client is built on every call. Retrofit rejects a baseUrl that does not end in
        // "/".
        val api = Retrofit.Builder().baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(TopAppApi::class.java)
        composite.add(api.getDataTopApp(url).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSuccess(it) }, { onError(it) }))
    }

    fun readDataTopApp(model: TopAppResponseModel, onRead: (ArrayList<TopAppDataModel>) -> Unit) {
        // A response with no list gives an empty list, so onRead never receives null.
        onRead(model.listTopApp ?: arrayListOf())
    }
}
