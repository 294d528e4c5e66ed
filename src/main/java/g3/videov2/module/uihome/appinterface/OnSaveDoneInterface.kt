/*
 * Save-done screen callbacks, all empty by default; each share callback receives a path to share.
 */
package g3.videov2.module.uihome.appinterface

interface OnSaveDoneInterface {
    fun onClickBtnVip() {}
    fun onClickBtnRateUs() {}
    fun onClickHome() {}
    fun onClickShareFb(path: String) {}
    fun onClickShareInstagram(path: String) {}
    fun onClickShareTwitter(path: String) {}
    fun onClickSharePinterest(path: String) {}
    fun onClickShareMessage(path: String) {}
    fun onClickShareMore(path: String) {}
    fun onShowPopupBackSave() {}
}
