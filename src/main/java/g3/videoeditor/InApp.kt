/*
 * Wraps the premium module's purchase object for the single VIP product; product details it
 * reports go to whatever callback querySkuDetailsAsync last stored, and isVip reads a flag kept in
 * Hawk.
 */
package g3.videoeditor

import android.app.Activity
import com.android.billingclient.api.ProductDetails
import com.orhanobut.hawk.Hawk
import g3.module.modulepremium.data.billing.PayPremiumV2

/** The VIP subscription through the premium module's store; a restore that finds the purchase calls onVip. */
class InApp {
    private var payPremium: PayPremiumV2? = null
    private var onDetails: ((ProductDetails) -> Unit)? = null

    fun init(activity: Activity, onReady: () -> Unit, onFail: () -> Unit, onVip: () -> Unit) {
        // Details that arrive before querySkuDetailsAsync has been called are dropped, since
        // onDetails is still null.
        payPremium = PayPremiumV2(activity, arrayListOf(KEY_VIP), { details -> onDetails?.invoke(details) }, onVip)
        payPremium!!.getAllItemPurchase()
        onReady()
    }

    fun querySkuDetailsAsync(onDetails: (ProductDetails) -> Unit) {
        this.onDetails = onDetails
    }

    fun launchBilling() {
        payPremium?.getAllItemPurchase()
    }

    companion object {
        const val KEY_VIP = "vip"

        /**
         * False when the Hawk key was never written.
         */
        fun isVip(): Boolean = Hawk.get("KEY_PAY_ADS", false)
    }
}
