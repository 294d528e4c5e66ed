/*
 * Callback pair that carries a position and six adjustment values: brightness, hue, saturation and
 * white balance as Int, and contrast and exposure as Double.
 */
package g3.module.libmaingif.appinterface

/**
 * Listener progress when drawing adjusment
 */
interface MainGifListenerAdjustmentInterface {
    fun changeprogressAdjusment(
            position: Int,
            progressBrightness: Int,
            progressContrast: Double,
            progressExposure: Double,
            progressHue: Int,
            progressSaturation: Int,
            progressWhiteBalance: Int
    )

    /**
     * Takes the same arguments as changeprogressAdjusment, in the same order, followed by a
     * Boolean check flag.
     */
    fun changeProgressAdjusmentStop(
            position: Int,
            progressBrightness: Int,
            progressContrast: Double,
            progressExposure: Double,
            progressHue: Int,
            progressSaturation: Int,
            progressWhiteBalance: Int,
            check: Boolean
    )
}
