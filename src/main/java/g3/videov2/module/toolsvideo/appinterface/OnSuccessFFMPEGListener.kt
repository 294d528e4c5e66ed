/*
 * Callback that receives a folder path once photos are split.
 */
package g3.videov2.module.toolsvideo.appinterface

interface OnSuccessFFMPEGListener {
    fun onSuccessSplitPhoto(pathFolder: String)
}
