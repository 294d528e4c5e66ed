// Stand-in for the maker's premium module's offer dialog (billing services are not here): the
// purchase goes to the stand-in store, which answers unpaid unless a test set it.
package g3.module.modulepremium.ui.dialog;

import android.app.Activity;

import g3.module.modulepremium.data.billing.PayPremiumV2;

import java.util.ArrayList;
import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class PremiumDialog {
    private final PayPremiumV2 payPremium;

    public PremiumDialog(Activity activity, Function0<Unit> onPurchased) {
        payPremium = new PayPremiumV2(activity, new ArrayList<>(Collections.singletonList("remove_ads")), details -> Unit.INSTANCE, onPurchased);
    }

    public void show() {
        payPremium.getAllItemPurchase();
    }
}
