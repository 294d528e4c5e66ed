/*
 * Callbacks from the home screen to its host. Methods with bodies are optional no-ops, while the
 * remaining ones have none and must be implemented by every listener.
 */
package g3.videov2.module.uihome.appinterface

import g3.videov2.module.uihome.entities.HomeProject
import g3.videov2.module.uihome.entities.TopAppDataModel

interface OnHomeListener {
    /**
     * Empty default, like the next thirteen, so implementers override only those they use.
     */
    fun checkLoadOpenAdsAndInter(isFinish: Boolean, millisUntilFinished: Long) {}
    fun onClickTemplateUser(linkData: String, name: String) {}
    fun onGifToPhoto() {}
    fun onGifToVideo() {}
    fun onEditGif() {}
    fun onCompressGif() {}
    fun onRecorderGif() {}
    fun onCropGif() {}
    fun onPhotoToGif() {}
    fun onCameraGif() {}
    fun onClickViewAllProject() {}
    fun onClickVipTmp() {}
    fun onClickItemProject(item: HomeProject) {}
    fun onCheckInterstitialAds() {}
    /**
     * From here on there is no default body, so all twenty-two of these must be overridden.
     */
    fun onClickBtnSetting()
    fun onVideoToGif()
    fun onClickBtnVip()
    fun onClickBtnResizeVideo()
    fun onClickBtnTrimmer()
    fun onClickBtnJoiner()
    fun onClickBtnVideoMp3()
    fun onClickBtnCropVideo()
    fun onClickBtnFilterVideo()
    fun onClickBtnRotateVideo()
    fun onClickBtnAddAudio()
    fun onClickBtnAdjustVideo()
    fun onClickBtnFormatVideo()
    fun onClickBtnReverseVideo()
    fun onClickBtnVideoToGif()
    fun onClickBtnFastAndSlow()
    fun onClickBtnSnapVideo()
    fun onClickBtnRemoveAudioVideo()
    fun onClickBtnVideoMaker()
    fun onClickBtnRateUs()
    fun onClickTopApp(topApp: TopAppDataModel)
    fun onClickCreateNow()
}
