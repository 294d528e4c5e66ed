// Stand-in for the maker's premium module (billing services are not here): the store answers that
// nothing is bought; only a test's own setPurchasedForTest call makes the items owned, and a restore
// then stores the "KEY_PAY_ADS" flag the app reads and reports the purchase.
package g3.module.modulepremium.data.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.ProductDetails;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class PayPremiumV2 {
    private static boolean purchased;
    private final Function0<Unit> onPurchased;

    public PayPremiumV2(Activity activity, ArrayList<String> productKeys,
                        Function1<? super ProductDetails, Unit> onProductDetails, Function0<Unit> onPurchased) {
        this.onPurchased = onPurchased;
    }

    /** For tests only: what the store answers about the items. */
    public static void setPurchasedForTest(boolean isPurchased) {
        purchased = isPurchased;
    }

    public void getAllItemPurchase() {
        if (!purchased) {
            Log.i("PayPremiumV2", "no item purchased");
            return;
        }
        Hawk.put("KEY_PAY_ADS", true);
        onPurchased.invoke();
    }
}
