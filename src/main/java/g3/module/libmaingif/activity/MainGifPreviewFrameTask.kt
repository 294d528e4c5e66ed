/*
 * Advances the GIF player by one frame each time its timer fires and keeps the seek bar and frame
 * label in step, so the timer's period sets the preview speed.
 */
package g3.module.libmaingif.activity

import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import g3.module.libmaingif.R
import g3.module.libmaingif.customview.G3GifModuleMainGifPlayerCustomView

import java.util.TimerTask

class MainGifPreviewFrameTask(private val activity: MainGifLibMainGifActivity) : TimerTask() {


    /**
     * TimerTask runs on the timer's thread, so all view access is posted to the UI thread.
     */
    override fun run() {
        activity.runOnUiThread {
            // The player is looked up on every tick, so the task holds only the activity.
            val player = (activity.findViewById(R.id.g3MainGifHomeViewGifPlayer) as G3GifModuleMainGifPlayerCustomView)
            // At the end of the preview the player wraps to the start; otherwise it advances one
            // frame.
            if (player.isFinishPreview()) {
                player.resetCurrentPos()
            } else {
                // Moves one frame at a time; wrapping is left to isFinishPreview.
                player.setBitmapAtIndex(player.getCurrentBitmapPosition() + 1)
            }
            val sbEditGif = activity.findViewById<View>(R.id.g3MainGifHomeSbEditGif) as SeekBar
            // The seek bar takes the 0-based frame index; the label shows it 1-based, so frame 0
            // reads "1".
            sbEditGif.progress = player.getCurrentBitmapPosition()
            (activity.findViewById<View>(R.id.g3MainGifHomeTvIndexNowPlay) as TextView).text = (player.getCurrentBitmapPosition() + 1).toString()
        }
    }
}
