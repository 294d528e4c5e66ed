// Stand-in for the device's screen capture (MediaProjection, virtual display and MediaCodec encoder), which cannot
// run here: it holds the format and output file that RecorderService asks for between start and stop, and records no
// frames.
package g3.bip.screenrecordermodule.capture

import android.content.Intent

class ScreenCapture {

    private var outputPath: String? = null

    fun start(resultCode: Int, data: Intent?, width: Int, height: Int, fps: Int, bitRate: Int, outputPath: String) {
        this.outputPath = outputPath
    }

    /**
     * Returns the file that was being recorded, or null when nothing was started.
     */
    fun stop(): String? {
        val path = outputPath
        outputPath = null
        return path
    }
}
