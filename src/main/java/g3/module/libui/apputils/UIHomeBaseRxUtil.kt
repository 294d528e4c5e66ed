/*
 * Runs a caller's emitter body on the RxJava io scheduler and delivers its first value or its
 * error to callbacks on the Android main thread. Every subscription is added to composite, so
 * disposing composite stops all jobs started on this instance.
 */
package g3.module.libui.apputils

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class UIHomeBaseRxUtil {

    val composite = CompositeDisposable()

    fun <T> observableCreate(
        onSubscribe: (emitter: ObservableEmitter<T>) -> Unit,
        onSuccess: (value: T) -> Unit,
        onError: (e: Throwable) -> Unit
    ) {
        // If onSubscribe only completes or never emits, neither callback runs.
        composite.add(Observable.create<T> { emitter -> onSubscribe(emitter) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            // Only the first value is delivered, then this job alone ends. Other jobs on this
            // instance keep running.
            .take(1)
            .subscribe(
                Consumer { t: T -> onSuccess(t) },
                Consumer { e: Throwable -> onError(e) })
        )
    }
}
