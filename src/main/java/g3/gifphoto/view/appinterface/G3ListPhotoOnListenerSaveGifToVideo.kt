package g3.gifphoto.view.appinterface

/**
 * Receives the path of a GIF saved as a video.
 */
interface G3ListPhotoOnListenerSaveGifToVideo {
    fun onSelectSaveDone(path: String)
}
