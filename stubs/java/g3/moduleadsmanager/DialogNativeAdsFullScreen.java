// Stand-in for the maker's full-screen native ad dialog (ad services are not here): with no ad to
// show it is not shown and is dismissed at once.
package g3.moduleadsmanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class DialogNativeAdsFullScreen extends Dialog {
    private final DialogInterface.OnDismissListener onDismiss;

    public DialogNativeAdsFullScreen(Activity activity, DialogInterface.OnDismissListener onDismiss) {
        super(activity);
        this.onDismiss = onDismiss;
    }

    public void setCallBackLoadHouseAds(Function1<? super View, Unit> callBackLoadHouseAds) {
    }

    @Override
    public void show() {
        onDismiss.onDismiss(this);
    }
}
