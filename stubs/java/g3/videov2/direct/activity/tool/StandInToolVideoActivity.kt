// Stand-in for the video tool screens of the maker's absent tool modules (trim, merge, mp3, crop, filter, rotate, audio, adjust, speed, format, mute, reverse, snap): shows the input videos' paths and a save that runs the tool's one ffmpeg command with fixed plain settings (through the mobile-ffmpeg replacement) and hands the new file back as INTENT_SUCCESS_VIDEO_PATH; a failed command finishes without a result.
package g3.videov2.direct.activity.tool

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.FFmpeg
import g3.videoeditor.R
import java.io.File

/** [arguments] gives the ffmpeg arguments that follow the inputs' `-i`, for the number of inputs. */
open class StandInToolVideoActivity(private val extension: String, private val arguments: (Int) -> List<String>) : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inputs = intent.getStringArrayListExtra("INTENT_LIST_VIDEO_PATH")
            ?: listOfNotNull(intent.getStringExtra("INTENT_VIDEO_PATH"))
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        layout.addView(TextView(this).apply { text = inputs.joinToString("\n") })
        layout.addView(Button(this).apply {
            setText(R.string.editor_save)
            setOnClickListener { save(inputs) }
        })
        setContentView(layout)
    }

    fun save(inputs: List<String>) {
        if (inputs.isEmpty() || inputs.any { !File(it).exists() }) {
            finish()
            return
        }
        val dir = File(getExternalFilesDir(null) ?: filesDir, "ToolsVideo").apply { mkdirs() }
        val out = File(dir, "${javaClass.simpleName}_${System.currentTimeMillis()}.$extension")
        val command = inputs.flatMap { listOf("-i", it) } + arguments(inputs.size) + listOf("-y", out.absolutePath)
        FFmpeg.executeAsync(command.toTypedArray()) { _, returnCode ->
            if (returnCode == Config.RETURN_CODE_SUCCESS) {
                setResult(Activity.RESULT_OK, Intent().putExtra("INTENT_SUCCESS_VIDEO_PATH", out.absolutePath))
            }
            finish()
        }
    }
}

class DirectTrimmerActivity : StandInToolVideoActivity("mp4", { listOf("-t", "5") })
class DirectMergeVideoActivity : StandInToolVideoActivity("mp4", { count ->
    val scaled = (0 until count).joinToString("") { "[$it:v]scale=640:360:force_original_aspect_ratio=decrease,pad=640:360:-1:-1,setsar=1,fps=30[v$it];" }
    listOf("-filter_complex", scaled + (0 until count).joinToString("") { "[v$it]" } + "concat=n=$count:v=1:a=0", "-an")
})
class DirectConvertVideoToMp3Activity : StandInToolVideoActivity("mp3", { listOf("-vn") })
class DirectCropVideoActivity : StandInToolVideoActivity("mp4", { listOf("-vf", "crop='min(iw,ih)':'min(iw,ih)'") })
class DirectFilterVideoActivity : StandInToolVideoActivity("mp4", { listOf("-vf", "hue=s=0") })
class DirectRotateVideoActivity : StandInToolVideoActivity("mp4", { listOf("-vf", "transpose=1") })
class DirectReplaceAudioVideoActivity : StandInToolVideoActivity("mp4", {
    listOf("-f", "lavfi", "-i", "sine=frequency=440", "-map", "0:v", "-map", "1:a", "-c:v", "copy", "-shortest")
})
class DirectAdjustmentVideoActivity : StandInToolVideoActivity("mp4", { listOf("-vf", "eq=brightness=0.1:contrast=1.2") })
class DirectFASVideoActivity : StandInToolVideoActivity("mp4", { listOf("-vf", "setpts=0.5*PTS", "-af", "atempo=2") })
class DirectFormatVideoActivity : StandInToolVideoActivity("mkv", { listOf("-c", "copy") })
class DirectRemoveAudioVideoActivity : StandInToolVideoActivity("mp4", { listOf("-c:v", "copy", "-an") })
class DirectReverseVideoActivity : StandInToolVideoActivity("mp4", { listOf("-vf", "reverse", "-af", "areverse") })
class DirectSnapVideoActivity : StandInToolVideoActivity("mp4", { listOf("-vf", "scale=trunc(iw/4)*2:-2") })
