/*
 * Encodes the frames at pathCut into a GIF with FFmpeg, sized from the save view's resolution and
 * the player's aspect ratio and timed from mTimeDuration. While encoding, a statistics callback
 * updates the activity's progress dialog on the UI thread. On success, the GIF goes to
 * convertGifToVideo when saving as video, or is reported through saveGifSuccess otherwise. Any
 * other outcome, including an exception, dismisses the progress dialog.
 */
package g3.module.libmaingif.activity

import android.view.View

import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL
import com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS
import com.arthenica.mobileffmpeg.FFmpeg

import g3.module.libmaingif.R
import g3.module.libmaingif.customview.G3GifModuleMainGifPlayerCustomView
import g3.module.libmaingif.customview.MainGifSaveView
import g3.module.libui.apputils.UIHomeFileUtil

import java.io.File

/**
 * FFmpeg.execute blocks until encoding ends, so every UI update here is posted back with
 * runOnUiThread.
 */
internal class MainGifSaveGifFFMPEGRunnable(private val activity: MainGifLibMainGifActivity, private val pathCut: String) : Runnable {
    override fun run() {
        try {
            // Both sides start at the chosen resolution; the ratio then shrinks one of them.
            var resolution = (activity.findViewById<View>(R.id.g3MainGifLayoutSave) as MainGifSaveView).getResolution()
            var resolution1 = (activity.findViewById<View>(R.id.g3MainGifLayoutSave) as MainGifSaveView).getResolution()
            val ratio = (activity.findViewById<View>(R.id.g3MainGifHomeViewGifPlayer) as G3GifModuleMainGifPlayerCustomView).getRatio()
            var pathFile = ""
            if ((activity.findViewById(R.id.g3MainGifLayoutSave) as MainGifSaveView).isSaveVideo()) {
                // When saving as video, the GIF is an intermediate file and goes to temporary
                // storage.
                pathFile = activity.mFolderTemporaryGifStorage.absolutePath + File.separator +
                        System.currentTimeMillis().toString() + ".gif"
            } else {
                // A GIF saved as the final output goes to UIHomeFileUtil's folder; in both
                // branches the name is the current time in milliseconds.
                pathFile = UIHomeFileUtil().pathFolder + File.separator + System.currentTimeMillis().toString() + ".gif"
            }

            // Progress of this step is shown in the range 59..100
            val time = 100f
            // The callback is set on the library-wide Config, not on this one execution, so it
            // stays until it is replaced or cleared.
            Config.enableStatisticsCallback { newStatistics ->
                activity.runOnUiThread(Runnable {
                    val percent = newStatistics.time / time
                    var thisProgress = ((percent * 100).toInt() * 40f).toInt() + 59
                    // Keep the shown progress at or below 100.
                    if (thisProgress > 100) {
                        thisProgress = 100
                    }
                    // The dialog may be absent, so progress is shown only when it exists.
                    if (activity.mProcessDialog != null) {
                        activity.mProcessDialog!!.updateTextProgress(thisProgress)
                    }
                })
            }
            // Shrink one side of the output to match the player's aspect ratio
            if (ratio < 1) {
                // One side shrinks and the other keeps the full value: resolution 480 with ratio
                // 0.75 gives 360x480; ratio 1.5 gives 480x320.
                resolution = (resolution * ratio).toInt()
            } else if (ratio > 1) {
                resolution1 = (resolution1 / ratio).toInt()
            }
            // The 1.0f keeps the division in floating point: mTimeDuration 150 gives 6.6666665,
            // not 6; 100 gives 10.0.
            val result = FFmpeg.execute("-f image2 -framerate " + 1000 / (activity.mTimeDuration * 1.0f) +
                    " -i " + pathCut + " -vf scale=" + resolution + "x" + resolution1 + " " + pathFile)
            // Both success branches run on the UI thread, where the activity's follow-up steps are
            // called.
            if (result == RETURN_CODE_SUCCESS) {
                activity.runOnUiThread {
                    if ((activity.findViewById(R.id.g3MainGifLayoutSave) as MainGifSaveView).isSaveVideo()) {
                        // Clear this step's progress callback before the video conversion starts.
                        Config.enableStatisticsCallback(null)
                        activity.convertGifToVideo(pathFile)
                    } else {
                        activity.saveGifSuccess(false, pathFile)
                    }
                }

            } else if (result == RETURN_CODE_CANCEL) {
                // Cancel, failure and exceptions all dismiss the progress dialog so it never stays
                // open.
                activity.runOnUiThread { activity.dismissProgressDialog() }

            } else {
                activity.runOnUiThread { activity.dismissProgressDialog() }
            }
        } catch (e: java.lang.Exception) {
            // This also covers failures in the view lookups and casts before encoding starts.
            activity.runOnUiThread { activity.dismissProgressDialog() }
        }

    }
}
