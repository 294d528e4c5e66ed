/*
 * Calls unLockSticker on the activity's mStickerViewV2, which must be non-null when the callback
 * runs.
 */
package g3.module.libmaingif.activity

class MainGifStickerUnlockCallback(private val showAd: MainGifStickerShowAdCallback) : () -> Unit{
    override fun invoke() {
        showAd.activity.mStickerViewV2!!.unLockSticker()
    }
}
