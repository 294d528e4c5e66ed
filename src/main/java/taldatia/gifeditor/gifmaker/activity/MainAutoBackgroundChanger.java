/*
 * Background changer screen that, when the stored "KEY_PAY_ADS" flag is false, builds a large and
 * a small native ad layout and hands both to the base class. Watching a video ad is wired so the
 * function the base class supplies runs only after InstanceConnectLibWithAds.showVideo calls back.
 */
package taldatia.gifeditor.gifmaker.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.orhanobut.hawk.Hawk;

import g3.module.backgroundchanger.ui.BackgroundChangerActivity;
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds;

import taldatia.gifeditor.gifmaker.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class MainAutoBackgroundChanger extends BackgroundChangerActivity {

    private Boolean isShowAds = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Hawk returns the default false when nothing is stored, so the ad layouts are built
        // unless the flag was saved as true.
        isShowAds = Hawk.get("KEY_PAY_ADS", false);
        if (!isShowAds) {
            LinearLayout layout = (LinearLayout) View.inflate(MainAutoBackgroundChanger.this, R.layout.layout_l, null);
            View viewNotAds = View.inflate(MainAutoBackgroundChanger.this, R.layout.ad_loading_ad_lager, null);
            if (layout != null) {
                InstanceConnectLibWithAds.loadAdsNative(layout, InstanceConnectLibWithAds.nativeLager);
            }

            // Both layouts are handed over before super.onCreate below, so they are already set
            // when the base class's own onCreate runs.
            setLayoutAds(layout, viewNotAds);

            LinearLayout layout2 = (LinearLayout) View.inflate(MainAutoBackgroundChanger.this, R.layout.layout_l, null);
            View loadingAds = View.inflate(MainAutoBackgroundChanger.this, R.layout.loading_ad_small_for_admob_facebook, null);
            layout2.addView(loadingAds);

            InstanceConnectLibWithAds.loadAdsNative(layout2, InstanceConnectLibWithAds.nativeSmall);
            setLayoutAdsNativeSmall(layout2);

        }
        super.onCreate(savedInstanceState);

    }


    @Override
    public void setCallBackWatchAds() {
        // The function from the base class is not called right away but only inside the video
        // callback.
        setCallBackWatchVideo(function -> {
            InstanceConnectLibWithAds.showVideo(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    function.invoke();
                    return null;
                }
            });
        });
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the video loading indicator is showing.
        if (InstanceConnectLibWithAds.isShowLoadingVideo())return;
        super.onBackPressed();
    }
}
