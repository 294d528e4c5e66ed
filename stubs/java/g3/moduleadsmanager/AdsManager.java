// Stand-in for the maker's ads manager module (ad services are not here): no ad loads or shows; an
// interstitial step continues at once, a full native ad reports no fill and hands its place to the
// house ads; the premium flag is only held.
package g3.moduleadsmanager;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import lib.admob.OnContinueListener;

public class AdsManager {
    public static final AdsManager instance = new AdsManager();
    private boolean premium;
    private String adsControl;
    private AdMobID adMobID;
    private FacebookID facebookID;

    public static AdsManager getInstance() {
        return instance;
    }

    public static AdsManager getInstance1() {
        return instance;
    }

    public static void resetStartTimer() {
    }

    public void init(Activity activity, AdMobID adMobID, FacebookID facebookID, boolean isTest) {
        this.adMobID = adMobID;
        this.facebookID = facebookID;
    }

    public void initInterstitial(Activity activity) {
    }

    public void startTimer() {
    }

    public long getTimeWaitForShowInterstitial30S() {
        return 30_000L;
    }

    public long getTimeWaitForShowInterstitial90S() {
        return 90_000L;
    }

    public void showInterstitialWithTime(Activity activity, OnContinueListener listener, long time) {
        if (listener != null) listener.onContinue();
    }

    public boolean isInterstitialLoaded() {
        return false;
    }

    public boolean isRequireSubmitRequestAdMob(Activity activity) {
        return false;
    }

    public void showNativeAdsFull(Activity activity, View layoutAds, Function0<Unit> onLoaded, Function0<Unit> onFailed,
                                  Function1<? super LinearLayout, Unit> loadHouseAds) {
        Log.i("AdsManager", "native ad: no fill");
        onFailed.invoke();
        if (layoutAds instanceof LinearLayout) loadHouseAds.invoke((LinearLayout) layoutAds);
    }

    public void setAdsControl(String adsControl) {
        this.adsControl = adsControl;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }
}
