/*
 * Receives a chosen video path for a plain use or a manager use.
 */
package g3.gifphoto.view.appinterface

interface G3GifModuleListPhotovideogifOnListenerVideoInterface {
    fun onVideoListener(path: String)
    fun onClickVideoManager(path: String)
}
