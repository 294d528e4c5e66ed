/*
 * Presents a saved GIF through the StaggedModel interface and uses its path as the thumbnail.
 * Width and height stay 0 because nothing in this class sets them.
 */
package g3.module.libui.entities

import g3.module.libui.staggedrv.model.StaggedModel

class UIHomeMyGifModel(
) : StaggedModel {
    var mTypeMyGif: String? = null
    var mNameMyGif: String? = null
    var mPathMyGif: String? = null
    private var mWidth: Int = 0
    private var mHeight: Int = 0

    override fun getWidth(): Int {
        return mWidth
    }

    override fun getHeight(): Int {
        return mHeight
    }

    override fun getThumb(): String {
        // Throws NullPointerException if mPathMyGif has never been set.
        return mPathMyGif!!
    }

    override fun getTitle(): String {
        return ""
    }

    override fun getType(): String {
        return ""
    }

    override fun localResorce(): Int {
        return 0
    }
}
