/*
 * Final save step, run on a background thread. It renders output from the player view using the
 * current stickers and background settings, updates the dialog with progress, then hands the
 * result to startSaveGif.
 */
package g3.module.libmaingif.activity

import com.xiaopo.flying.sticker.StickerView

import g3.module.libmaingif.R
import g3.module.libmaingif.customview.G3GifModuleMainGifPlayerCustomView

class MainGifSaveWorkerRunnable(private val poster: MainGifPostDelayedSaveRunnable) : Runnable {
    override fun run() {
        val activity = poster.progress.action.listener.activity
        val playerView = activity.findViewById<G3GifModuleMainGifPlayerCustomView>(R.id.g3MainGifHomeViewGifPlayer)
        val stickerView = activity.findViewById<StickerView>(R.id.g3GifStickerView)
        val listSticker = stickerView.stickers
        // The !! throws if mUIHomeSettingModel is null, so it must be set before a save reaches
        // this step.
        val imageOutputSaved = playerView.createBitmap(
            listSticker,
            activity.mUIHomeSettingModel!!.mBackgroundSettings
        ) { currentPosition ->
            if (activity.mProcessDialog != null) {
                activity.mProcessDialog!!.updateTextProgress(currentPosition)
            }
        }
        activity.startSaveGif(imageOutputSaved)
    }
}
