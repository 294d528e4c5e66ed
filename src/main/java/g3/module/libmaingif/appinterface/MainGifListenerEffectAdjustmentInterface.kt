/*
 * Callback that carries two effect values: an Int brightness and a Double contrast.
 */
package g3.module.libmaingif.appinterface

/**
 * Listener progress when drawing adjusment
 */
interface MainGifListenerEffectAdjustmentInterface {
    fun changeprogressAdjusmentEffct(
            progressBrightnessEffect: Int,
            progressContrastEffect: Double
    )
}
