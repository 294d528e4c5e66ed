package g3.module.libmaingif.activity

class MainGifSetDefaultToolRunnable(private val action: MainGifOnClickDefaultToolAction) : Runnable {
    override fun run() {
        // Runs on the UI thread, posted by the default-tool click action.
        action.activity.setFatherToolDefault()
    }
}
