/*
 * Callback that DialogRender invokes when its back label is tapped.
 */
package g3.videov2.module.toolsvideo.appinterface

interface OnRenderListener {
    fun onBack()
}
