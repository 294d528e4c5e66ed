/*
 * Streams the response on a new thread to <folder>/<name><extension>, posting progress and the
 * final result to the main thread.
 */
package g3.version2.text.font

import android.os.Handler
import android.os.Looper
import java.io.File
import java.net.URL

/** Downloads a file into a folder, reporting progress (0..100) on the main thread. */
object TextOnDownloadFile {
    /** onSuccess gets the saved path without its extension. */
    fun downloadFileFromServer(link: String, folder: String, name: String, extension: String, onSuccess: (String) -> Unit, onProgress: (Int) -> Unit, onError: () -> Unit) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            File(folder).mkdirs()
            val path = File(folder, name).absolutePath
            try {
                val connection = URL(link).openConnection()
                // This is -1 when the server sends no length, and then no partial progress is
                // posted.
                val total = connection.contentLengthLong
                connection.getInputStream().use { input ->
                    File(path + extension).outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var done = 0L
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            // One post per buffer read: 500 of 2000 bytes gives 25.
                            if (total > 0) (done * 100 / total).toInt().let { main.post { onProgress(it) } }
                        }
                    }
                }
                // 100 is always sent before success, even with no length; the path handed over
                // lacks the extension.
                main.post { onProgress(100); onSuccess(path) }
            } catch (e: Exception) {
                // Any failure, including a bad link or a write error, posts onError instead.
                main.post { onError() }
            }
        }.start()
    }
}
