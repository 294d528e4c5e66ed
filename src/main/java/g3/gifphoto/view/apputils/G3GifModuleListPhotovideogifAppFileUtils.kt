/*
 * File and FFmpeg helpers for the GIF tools. Instances convert speed and size values, and the
 * companion holds static helpers that delete folders, read a GIF's length and cut media into
 * frames.
 */
package g3.gifphoto.view.apputils

import android.content.Context
import android.util.TypedValue
import com.arthenica.mobileffmpeg.FFmpeg
import pl.droidsonroids.gif.GifDrawable
import java.io.File

class G3GifModuleListPhotovideogifAppFileUtils {
    /** Speed bar (0..8, middle 4) to a factor: 4 gives 1x, each step halves or doubles by √2. */
    fun convertValueFps(progress: Int): Float = Math.pow(2.0, (progress - 4) / 2.0).toFloat()

    fun dpToPx(dp: Float, context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    companion object {
        // Callable from Java as a static method; it removes the folder together with everything
        // inside it.
        @JvmStatic
        fun deleteFolder(file: File) {
            file.deleteRecursively()
        }

        /** Duration of a GIF in milliseconds, 0 when it does not decode. */
        @JvmStatic
        fun getGifDuration(file: File): Int = try {
            GifDrawable(file.absolutePath).duration
        } catch (e: Exception) {
            0
        }

        /** Frames of a video or GIF into an emptied folder as img%09d.png; the sorted frame paths, or null on failure. */
        fun splitToFrames(input: String, folder: File, startMs: Int = 0, endMs: Int = 0): ArrayList<String>? {
            // Emptying the folder first keeps frames from an earlier run out of the result.
            deleteFolder(folder)
            folder.mkdirs()
            val args = ArrayList<String>()
            // Trims only when there is a real range; otherwise the whole input is cut.
            if (endMs > startMs) args.addAll(listOf("-ss", "${startMs / 1000f}", "-t", "${(endMs - startMs) / 1000f}"))
            // Ten frames per second, written as zero-padded numbered PNGs.
            args.addAll(listOf("-i", input, "-vf", "fps=10", "-q:v", "2", File(folder, "img%09d.png").absolutePath))
            if (FFmpeg.execute(args.toTypedArray()) != 0) return null
            // The folder holds only this run's frames, and the zero padding makes the string sort
            // match frame order.
            return ArrayList(folder.listFiles()!!.map { it.absolutePath }.sorted())
        }
    }
}
