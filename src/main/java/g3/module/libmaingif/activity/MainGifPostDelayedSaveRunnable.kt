/*
 * Starts the save worker on a fresh thread, keeping rendering off the UI thread.
 */
package g3.module.libmaingif.activity

class MainGifPostDelayedSaveRunnable(val progress: MainGifSaveProgressRunnable) : Runnable {
    override fun run() {
        Thread(
            MainGifSaveWorkerRunnable(this)
        ).start()
    }
}
