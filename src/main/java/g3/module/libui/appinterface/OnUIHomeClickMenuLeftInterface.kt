/*
 * Callbacks for the left menu's four actions, none passing an argument.
 */
package g3.module.libui.appinterface

interface OnUIHomeClickMenuLeftInterface {
    fun onClickRestoreVip()
    fun onClickPolicy()
    fun onClickFeedback()
    fun onClickRateUs()
}
