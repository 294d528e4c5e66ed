/*
 * A single shared instance lists audio file paths from MediaStore. onCreate queries on a new
 * thread into a local list and swaps the result into listPathAudio on the UI thread; onDestroy
 * empties the list.
 */
package g3.version2.music

import android.app.Activity
import android.app.Application
import android.provider.MediaStore

/** The device's audio files (MediaStore paths), loaded off the main thread while the home screen lives. */
class FileAudioHandle private constructor() {
    val listPathAudio = ArrayList<String>()

    fun onCreate(activity: Activity, application: Application) {
        Thread {
            val paths = ArrayList<String>()
            application.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Audio.Media.DATA), null, null, null)?.use {
                while (it.moveToNext()) paths.add(it.getString(0))
            }
            // Only the UI thread changes listPathAudio here; a null cursor still replaces the list
            // with an empty one.
            activity.runOnUiThread { listPathAudio.clear(); listPathAudio.addAll(paths) }
        }.start()
    }

    fun onDestroy(application: Application) {
        listPathAudio.clear()
    }

    companion object {
        private val instance = FileAudioHandle()

        fun getInstance() = instance
    }
}
