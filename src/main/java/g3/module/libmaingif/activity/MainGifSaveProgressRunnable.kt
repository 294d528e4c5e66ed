package g3.module.libmaingif.activity

import g3.module.libmaingif.R
import g3.module.libmaingif.customview.MainGifSaveView

/**
 * Shows the progress dialog, then schedules the save 100 ms later on the save view's queue.
 */
class MainGifSaveProgressRunnable(val action: MainGifOnSaveAction) : Runnable {
    override fun run() {
        action.listener.activity.showProgressDialog()

        // Give the progress dialog time to show before the heavy work starts
        action.listener.activity.findViewById<MainGifSaveView>(R.id.g3MainGifLayoutSave)
            .postDelayed(
                MainGifPostDelayedSaveRunnable(this),
                100
            )
    }
}
