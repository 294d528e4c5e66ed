package g3.module.libui.apputils

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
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
        composite.add(Observable.create<T> { emitter -> onSubscribe(emitter) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer { t: T ->
                    onSuccess(t)
                    // Disposing the whole composite after the first value ends every job added to
                    // it. A disposed CompositeDisposable disposes later additions at once, so
                    // after one success the instance runs nothing more. Errors do not dispose it.
                    composite.dispose()
                },
                Consumer { e: Throwable -> onError(e) })
        )
    }
}
