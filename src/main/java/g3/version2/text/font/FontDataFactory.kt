/*
 * Every request goes through read, which downloads a JSON document and parses it with Gson into
 * the requested type. getDataFont, readBubble and readTextTemplate only build the full link by
 * joining a base and a path.
 */
package g3.version2.text.font

import com.google.gson.Gson
import g3.version2.text.entities.TextJson
import g3.version2.text.entities.TextTemplate
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.URL

/** Reads the text JSON files (font list, bubbles, templates) from the server. */
class FontDataFactory {
    private fun <T> read(disposable: CompositeDisposable, link: String, type: Class<T>, onSuccess: (T) -> Unit, onFail: (Throwable) -> Unit) {
        // The download and parse run on the io scheduler, and results arrive on the main thread.
        // Any exception, whether from the network or the parse, goes to onFail. Clearing the
        // disposable stops the callbacks of pending requests.
        disposable.add(Single.fromCallable { Gson().fromJson(URL(link).readText(), type) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSuccess(it) }, { onFail(it) }))
    }

    fun getDataFont(disposable: CompositeDisposable, baseUrl: String, url: String, onSuccess: (FontResponseModel) -> Unit, onFail: (Throwable) -> Unit) =
        read(disposable, baseUrl + url, FontResponseModel::class.java, onSuccess, onFail)

    /**
     * Runs at once on the caller's thread; a null arrayFont gives an empty list.
     */
    fun readDataFont(data: FontResponseModel, onRead: (List<FontItemModel>) -> Unit) = onRead(data.arrayFont ?: arrayListOf())

    fun readBubble(disposable: CompositeDisposable, startLink: String, pathJson: String, onSuccess: (TextJson) -> Unit, onFail: () -> Unit) =
        read(disposable, startLink + pathJson, TextJson::class.java, onSuccess) { onFail() }

    fun readTextTemplate(disposable: CompositeDisposable, startUrl: String, link: String, onSuccess: (TextTemplate) -> Unit, onFail: () -> Unit) =
        read(disposable, startUrl + link, TextTemplate::class.java, onSuccess) { onFail() }
}
