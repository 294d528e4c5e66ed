/*
 * Builds the premium module's dialog once, at construction, with the purchase callback. show only
 * displays it, so repeated calls reuse the same dialog.
 */
package taldatia.gifeditor.gifmaker.dialog

import android.app.Activity
import g3.module.modulepremium.ui.dialog.PremiumDialog

/**
 * The "remove ads" offer of the home's VIP button: the premium module's dialog, which buys through
 * billing and calls onPurchased after a purchase.
 */
class DialogPremium(activity: Activity, onPurchased: () -> Unit) {
    private val premiumDialog = PremiumDialog(activity, onPurchased)

    fun show() {
        premiumDialog.show()
    }
}
