/*
 * Runs a caller-supplied producer on the RxJava io scheduler and passes its first value or error
 * to callbacks on the Android main thread. Every subscription joins one CompositeDisposable, so
 * disposing it cancels all pending work together.
 */
package g3.module.gifmodulefilter_new.utils

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class GifBaseRx {
    val composite = CompositeDisposable()

    fun <T> observableCreate(
        onSubscribe: (emitter: ObservableEmitter<T>) -> Unit,
        onSuccess: (T) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        composite.add( Observable.create(ObservableOnSubscribe<T> { onSubscribe(it) })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .take(1)
            .subscribe(
                // Each subscription ends after its first result
                Consumer { onSuccess(it) },
                Consumer { onError(it) }
            ))
    }
}
