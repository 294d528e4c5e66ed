/*
 * Each edit builds an ffmpeg argument array that starts with -y, so an existing output file is
 * overwritten, and run starts the command without blocking the caller.
 */
package g3.version2.music.utils

import android.os.Handler
import android.os.Looper
import com.arthenica.mobileffmpeg.FFmpeg

/** Audio edits of a music item (speed, fade in, fade out), run by ffmpeg; the result comes back on the main thread. */
object FFMPEG {
    fun speedMp3(pathIn: String, pathOut: String, speed: Float, onSuccess: () -> Unit, onFail: () -> Unit) =
        run(arrayOf("-y", "-i", pathIn, "-filter:a", "atempo=$speed", pathOut), onSuccess, onFail)

    fun fadeInMp3(pathIn: String, pathOut: String, duration: Int, onSuccess: () -> Unit, onFail: () -> Unit) =
        run(arrayOf("-y", "-i", pathIn, "-af", "afade=t=in:st=0:d=$duration", pathOut), onSuccess, onFail)

    /**
     * start and duration are in seconds; with start 27 and duration 3 on a 30 s track, the last 3
     * s fade to silence.
     */
    fun fadeOutMp3(pathIn: String, pathOut: String, duration: Int, start: Int, onSuccess: () -> Unit, onFail: () -> Unit) =
        run(arrayOf("-y", "-i", pathIn, "-af", "afade=t=out:st=$start:d=$duration", pathOut), onSuccess, onFail)

    private fun run(command: Array<String>, onSuccess: () -> Unit, onFail: () -> Unit) {
        val main = Handler(Looper.getMainLooper())
        // The completion callback is posted to the main looper; return code 0 means success and
        // any other code goes to onFail.
        FFmpeg.executeAsync(command) { _, returnCode -> main.post { if (returnCode == 0) onSuccess() else onFail() } }
    }
}
