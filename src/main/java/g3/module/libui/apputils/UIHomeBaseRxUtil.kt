package g3.module.libui.apputils

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Runs background work on the io scheduler and delivers results and errors on the Android main
 * thread.
 */
class UIHomeBaseRxUtil {

    val composite = CompositeDisposable()

    fun <T> observableCreate(
        onSubscribe: (emitter: ObservableEmitter<T>) -> Unit,
        onSuccess: (value: T) -> Unit,
        onError: (e: Throwable) -> Unit
    ) {
        // onSubscribe must drive the emitter itself. Nothing is delivered until it calls onNext or
        // onError.
        var disposable: Disposable? = null
        val subscription = Observable.create<T> { emitter -> onSubscribe(emitter) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer { t: T ->
                    onSuccess(t)
                    // Removing this job's subscription after the first value disposes only this
                    // job. Other jobs on this instance keep running. Errors do not dispose it.
                    disposable?.let { composite.remove(it) }
                },
                Consumer { e: Throwable -> onError(e) })
        disposable = subscription
        composite.add(subscription)
    }
}
