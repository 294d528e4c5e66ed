/*
 * Callbacks for the save-done screen's navigation and share buttons, all without arguments.
 */
package g3.module.libui.appinterface

interface OnUIHomeSaveDoneInterface {
    fun onClickBack()

    fun onClickHome()

    fun onClickMore()

    fun onClickFacebook()

    fun onClickInstagram()

    fun onClickTwitter()

    fun onClickMessage()
}
