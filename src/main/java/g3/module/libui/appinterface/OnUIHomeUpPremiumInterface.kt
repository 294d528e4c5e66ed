/*
 * Single no-argument callback for the premium upgrade action.
 */
package g3.module.libui.appinterface

interface OnUIHomeUpPremiumInterface {
    fun onClickPremium()
}
