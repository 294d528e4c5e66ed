/*
 * Each project is one Gson-serialized VideoData file named by its key, and the key list is rebuilt
 * from the folder on every read.
 */
package g3.version2.saveproject

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import g3.version2.saveproject.objectData.VideoData
import java.io.File

/** Saved projects, one JSON file per key under filesDir/SaveProject, oldest first. */
class ManagerData(context: Context) {
    private val folder = File(context.filesDir, "SaveProject")

    class ManagerListKeyProject(val listKeyProject: ArrayList<String>)

    /**
     * A missing folder yields an empty list; names come back oldest-modified first, without the
     * .json suffix.
     */
    val managerListKeyProjectFromCache: ManagerListKeyProject
        get() = ManagerListKeyProject(ArrayList(folder.listFiles { f -> f.name.endsWith(".json") }.orEmpty()
            .sortedBy { it.lastModified() }.map { it.nameWithoutExtension }))

    fun getVideoData(key: String): VideoData? = try {
        buildGson().fromJson(File(folder, "$key.json").readText(), VideoData::class.java)
    } catch (e: Exception) {
        null
    }

    fun saveVideoData(key: String, videoData: VideoData) {
        folder.mkdirs()
        // Saving under an existing key overwrites its file, which moves that key to the end of the
        // key list.
        File(folder, "$key.json").writeText(buildGson().toJson(videoData))
    }

    fun removeItem(key: String, onDone: () -> Unit) {
        // onDone runs whether or not the file existed or was deleted.
        File(folder, "$key.json").delete()
        onDone()
    }

    companion object {
        fun buildGson(): Gson = GsonBuilder().create()
    }
}
