/*
 * Callback contract for banner taps: each of the three methods receives the tapped banner's
 * UIHomeBannerIntroduceModel.
 */
package g3.module.libui.appinterface

import g3.module.libui.entities.UIHomeBannerIntroduceModel

interface OnUIHomeClickBannerInterface {
    fun onClickBannerPicToGif(bannerIntroduceModel: UIHomeBannerIntroduceModel)
    fun onClickBannerPhotoEditor(bannerIntroduceModel: UIHomeBannerIntroduceModel)
    fun onClickBannerChangeBackground(bannerIntroduceModel: UIHomeBannerIntroduceModel)
}
