/*
 * Runs a caller-supplied producer on the io scheduler and delivers its first result or error on
 * the Android main thread. Every subscription goes into one shared CompositeDisposable. When a
 * value arrives, the whole composite is cleared, which disposes every subscription still running
 * in it.
 */
package g3.module.libmaingif.apputils

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MainGifBaseRxUtil{

    val composite=CompositeDisposable()
    /**
     * onSubscribe must call onNext on the emitter for onSuccess to run. An error reaches onError
     * without clearing the composite.
     */
    fun <T> observableCreate(onSubscribe:(ObservableEmitter<T>)->Unit, onSuccess:(T)->Unit, onError:(Throwable)->Unit){
            composite.add(Observable.create(ObservableOnSubscribe<T> { onSubscribe(it) })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        onSuccess(it)
                        // Clearing the composite after the first item cancels every subscription
                        // in it. Anything added later still runs.
                        composite.clear()
                    },
                            {
                                onError(it)
                            }))
    }
}
