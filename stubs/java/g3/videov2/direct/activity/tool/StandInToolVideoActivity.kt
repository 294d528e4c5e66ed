// Stand-in for the video tool screens of the maker's absent tool modules (trim, merge, mp3, crop, filter, rotate, audio, adjust, speed, format, mute, reverse, snap): shows the input video's path and a save that copies it to a new file, handed back as INTENT_SUCCESS_VIDEO_PATH.
package g3.videov2.direct.activity.tool

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import java.io.File

open class StandInToolVideoActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val input = intent.getStringExtra("INTENT_VIDEO_PATH")
            ?: intent.getStringArrayListExtra("INTENT_LIST_VIDEO_PATH")?.firstOrNull()
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        layout.addView(TextView(this).apply { text = input ?: "" })
        layout.addView(Button(this).apply {
            text = "Save"
            setOnClickListener { save(input) }
        })
        setContentView(layout)
    }

    fun save(input: String?) {
        if (input == null || !File(input).exists()) {
            finish()
            return
        }
        val dir = File(getExternalFilesDir(null) ?: filesDir, "ToolsVideo").apply { mkdirs() }
        val out = File(dir, "${javaClass.simpleName}_${System.currentTimeMillis()}.${File(input).extension}")
        File(input).copyTo(out, true)
        setResult(Activity.RESULT_OK, Intent().putExtra("INTENT_SUCCESS_VIDEO_PATH", out.absolutePath))
        finish()
    }
}

class DirectTrimmerActivity : StandInToolVideoActivity()
class DirectMergeVideoActivity : StandInToolVideoActivity()
class DirectConvertVideoToMp3Activity : StandInToolVideoActivity()
class DirectCropVideoActivity : StandInToolVideoActivity()
class DirectFilterVideoActivity : StandInToolVideoActivity()
class DirectRotateVideoActivity : StandInToolVideoActivity()
class DirectReplaceAudioVideoActivity : StandInToolVideoActivity()
class DirectAdjustmentVideoActivity : StandInToolVideoActivity()
class DirectFASVideoActivity : StandInToolVideoActivity()
class DirectFormatVideoActivity : StandInToolVideoActivity()
class DirectRemoveAudioVideoActivity : StandInToolVideoActivity()
class DirectReverseVideoActivity : StandInToolVideoActivity()
class DirectSnapVideoActivity : StandInToolVideoActivity()
