/*
 * Holds one process-wide list of picked mood names, shared by every instance of the activity.
 */
package g3.videoeditor.activity

import androidx.appcompat.app.AppCompatActivity

/** The music library; the moods picked in its filter popup. */
class LibraryMusicActivity : AppCompatActivity() {
    companion object {
        val listFilterMoodSelect = ArrayList<String>()
    }
}
