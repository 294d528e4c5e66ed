package g3.gifphoto.view.appinterface

/**
 * Receives the path of the GIF made from a video.
 */
interface G3ListPhotoOnListenerSaveVideoToGif {
    fun onSelectSaveDone(path: String)
}
