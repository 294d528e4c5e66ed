/*
 * A thin wrapper over TextOnExtractFile that reports only success.
 */
package g3.version2.photos.transition.utils

import g3.version2.text.font.TextOnExtractFile

/** Unzips a zip into a folder; onSuccess gets the folder's path (nothing is called when the zip cannot be read). */
class ExtractFile(private val onSuccess: (String) -> Unit) {
    /**
     * The failure callback given to TextOnExtractFile does nothing.
     */
    fun unzip(zipPath: String, outDir: String) = TextOnExtractFile(onSuccess, {}).unzip(zipPath, outDir, "", "")
}
