package g3.gifphoto.view.appinterface

/**
 * Receives the paths of the frames saved as pictures, in pick order.
 */
interface G3ListPhotoOnListenerSaveGifToImage {
    fun onSelectSaveDone(path: ArrayList<String>)
}
