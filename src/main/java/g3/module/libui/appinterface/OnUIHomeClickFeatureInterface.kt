/*
 * Callback contract for taps on home-screen features: there is one method per feature, and each
 * receives the tapped feature's UIHomeFeatureModel. The caller picks the method that matches the
 * feature, and the implementer decides what to open for it.
 */
package g3.module.libui.appinterface

import g3.module.libui.entities.UIHomeFeatureModel

/**
 * No method has a default body, so every implementer must override all of them. Adding a method
 * here breaks each existing implementer until it adds a matching override.
 */
interface OnUIHomeClickFeatureInterface {
    fun onClickGifToVideo(featureModel: UIHomeFeatureModel)

    fun onClickVideoToGif(featureModel: UIHomeFeatureModel)

    fun onClickEditGif(featureModel: UIHomeFeatureModel)

    fun onClickSpiral(featureModel: UIHomeFeatureModel)

    fun onClickCamToGif(featureModel: UIHomeFeatureModel)

    fun onClickAutoChangeBg(featureModel: UIHomeFeatureModel)

    fun onClickAutoFilter(featureModel: UIHomeFeatureModel)

    fun onClickAutoDoubleExposure(featureModel: UIHomeFeatureModel)

    fun onClickPIPFrame(featureModel: UIHomeFeatureModel)

    fun onClickBGEmoji(featureModel: UIHomeFeatureModel)

    fun onClickBlurBg(featureModel: UIHomeFeatureModel)

    fun onClickGifToPic(featureModel: UIHomeFeatureModel)

    fun onClickPicToGif(featureModel: UIHomeFeatureModel)

    fun onClickBrush(featureModel: UIHomeFeatureModel)

    fun onClickSkyEditor(featureModel: UIHomeFeatureModel)

    fun onClickCollage(featureModel: UIHomeFeatureModel)

    fun onClickMotion(featureModel: UIHomeFeatureModel)

    fun onClickCrown(featureModel: UIHomeFeatureModel)

    fun onClickPortrait(featureModel: UIHomeFeatureModel)

    fun onClickDrip(featureModel: UIHomeFeatureModel)

    fun onClickMirror(featureModel: UIHomeFeatureModel)

    fun onClickTattoo(featureModel: UIHomeFeatureModel)

    fun onClickFrame(featureModel: UIHomeFeatureModel)

    fun onClickColorSplash(featureModel: UIHomeFeatureModel)

    fun onClickPhotoEditor(featureModel: UIHomeFeatureModel)
}
