/*
 * When invoked, asks InstanceConnectLibWithAds to show a video and passes it a callback that
 * unlocks the sticker on the activity's sticker view.
 */
package g3.module.libmaingif.activity

import g3.moduleconnectlibwithads.InstanceConnectLibWithAds

class MainGifStickerShowAdCallback(val activity: MainGifLibMainGifActivity) : () -> Unit{
    override fun invoke() {
        InstanceConnectLibWithAds.showVideo(
            MainGifStickerUnlockCallback(
                this
            ))
    }
}
