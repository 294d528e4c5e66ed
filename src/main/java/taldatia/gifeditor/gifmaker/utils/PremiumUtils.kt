/*
 * Reads the stored KEY_PAY_ADS flag from Hawk, false when it was never stored, and passes it to
 * onResult at once on the calling thread.
 */
package taldatia.gifeditor.gifmaker.utils

import com.orhanobut.hawk.Hawk

/**
 * Premium state of the app: the "KEY_PAY_ADS" flag that a purchase stores.
 */
object PremiumUtils {
    @JvmStatic
    fun checkShowAdsPayPremium(onResult: (Boolean) -> Unit) {
        onResult(Hawk.get("KEY_PAY_ADS", false))
    }
}
