/*
 * Callbacks marking when a scrub gesture begins and when it ends.
 */
package g3.videov2.module.toolsvideo.appinterface

interface OnCustomScrubListener {
    fun onStart()
    fun onStop()
}
