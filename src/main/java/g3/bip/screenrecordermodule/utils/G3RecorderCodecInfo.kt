package g3.bip.screenrecordermodule.utils

import android.content.res.Configuration
import android.media.MediaCodecInfo
import android.media.MediaCodecList

/**
 * Asks the device's encoders whether a recording of the given format can be made.
 */
class G3RecorderCodecInfo {

    private fun videoCapabilities(mimeType: String): List<MediaCodecInfo.VideoCapabilities> {
        return MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos
            .filter { it.isEncoder && it.supportedTypes.any { t -> t.equals(mimeType, true) } }
            .mapNotNull { it.getCapabilitiesForType(mimeType).videoCapabilities }
    }

    fun isMimeTypeSupported(mimeType: String): Boolean {
        return videoCapabilities(mimeType).isNotEmpty()
    }

    fun isSizeSupported(width: Int, height: Int, mimeType: String): Boolean {
        return videoCapabilities(mimeType).any { it.isSizeSupported(width, height) }
    }

    /**
     * In landscape the width and height swap.
     */
    fun isSizeAndFramerateSupported(width: Int, height: Int, fps: Int, mimeType: String, orientation: Int): Boolean {
        val w = if (orientation == Configuration.ORIENTATION_LANDSCAPE) height else width
        val h = if (orientation == Configuration.ORIENTATION_LANDSCAPE) width else height
        return videoCapabilities(mimeType).any { it.areSizeAndRateSupported(w, h, fps.toDouble()) }
    }
}
