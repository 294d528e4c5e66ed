/*
 * Streams every zip entry into a caller-named folder inside outDir, then reports the path of one
 * expected file; if opening or copying throws, onError is called instead.
 */
package g3.version2.text.font

import java.io.File
import java.util.zip.ZipInputStream

/** Unzips a downloaded zip into <outDir>/<folderName>/; onSuccess gets <outDir>/<folderName>/<fileName>. */
class TextOnExtractFile(private val onSuccess: (String) -> Unit, private val onError: () -> Unit) {
    fun unzip(zipPath: String, outDir: String, folderName: String, fileName: String) {
        val target = File(outDir, folderName)
        try {
            ZipInputStream(File(zipPath).inputStream()).use { zip ->
                while (true) {
                    val entry = zip.nextEntry ?: break
                    val file = File(target, entry.name)
                    // Entries whose resolved path falls outside the target folder are skipped, not
                    // written.
                    if (!file.canonicalPath.startsWith(target.canonicalPath)) continue
                    if (entry.isDirectory) file.mkdirs() else {
                        file.parentFile?.mkdirs()
                        file.outputStream().use { zip.copyTo(it) }
                    }
                }
            }
            // Reached after the last entry; the path is built whether or not the zip held
            // fileName.
            onSuccess(File(target, fileName).absolutePath)
        } catch (e: Exception) {
            onError()
        }
    }
}
