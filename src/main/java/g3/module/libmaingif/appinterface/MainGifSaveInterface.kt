package g3.module.libmaingif.appinterface

/**
 * Interface for call out and result-of saving gif
 */
interface MainGifSaveInterface {
    /**
     * path names the saved output, and isVideo tells which kind it is.
     */
    fun onClickSaveGif(isVideo: Boolean, path: String)
}
