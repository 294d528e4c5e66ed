package g3.version2.photos.transition.utils

import java.io.File
import java.util.zip.ZipInputStream

/** Unzips a zip into a folder; onSuccess gets the folder's path (nothing is called when the zip cannot be read). */
class ExtractFile(private val onSuccess: (String) -> Unit) {
    fun unzip(zipPath: String, outDir: String) {
        val target = File(outDir)
        try {
            ZipInputStream(File(zipPath).inputStream()).use { zip ->
                while (true) {
                    val entry = zip.nextEntry ?: break
                    val file = File(target, entry.name)
                    if (!file.canonicalPath.startsWith(target.canonicalPath)) continue
                    if (entry.isDirectory) file.mkdirs() else {
                        file.parentFile?.mkdirs()
                        file.outputStream().use { zip.copyTo(it) }
                    }
                }
            }
        } catch (e: Exception) {
            return
        }
        onSuccess(target.absolutePath)
    }
}
