/*
 * Setting-screen callbacks; every method has an empty default, so implementers override only those
 * they handle.
 */
package g3.videov2.module.uihome.appinterface

interface OnSettingInterface {
    fun onClickBtnVip() {}
    fun onCallAds() {}
    fun onClickFeedBack() {}
    fun onClickShareApp() {}
    fun onClickPolicy() {}
    fun onClickCheckUpdate() {}
    fun onClickFollowFaceBook() {}
    fun onClickRestore() {}
    fun onPremiumClick() {}
}
