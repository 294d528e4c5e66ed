/*
 * Actions offered for a chosen GIF.
 */
package g3.gifphoto.view.appinterface

interface G3GifModuleListPhotovideogifOnListenerGifInterface {
    fun onClickGifToVideo(pathGif: String)
    fun onClickGifToImage(path: String)
    fun onClickEditGif(path: String)
    fun onClickEditGifManager(path: String)
    /**
     * The default empty bodies make compress and crop optional to implement.
     */
    fun onClickCompressGif(path: String) {}
    fun onClickCropGif(path: String) {}
}
