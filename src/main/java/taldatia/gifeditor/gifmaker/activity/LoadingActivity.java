/*
 * Start-up screen that sets up the ad manager from string resources and then either opens
 * GifMenuActivity at once or shows a large native ad and waits for the OpenAppActivity base to
 * report a user action through its listener. The listener sends save and finish events into
 * nextMenuActivity, the one way out to the menu; the save path first waits for an interstitial to
 * call back. Back presses are swallowed, so the screen can only be left through those paths.
 */
package taldatia.gifeditor.gifmaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import g3.module.libopentapp.ui.OnOpenAppListener;
import g3.module.libopentapp.ui.OpenAppActivity;
import g3.module.libopentapp.utils.UtilViewOpenApp;
import g3.moduleadsmanager.AdMobID;
import g3.moduleadsmanager.AdsManager;
import g3.moduleadsmanager.FacebookID;
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds;

import taldatia.gifeditor.gifmaker.AppConst;
import taldatia.gifeditor.gifmaker.R;
import taldatia.gifeditor.gifmaker.gif.GifMenuActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.SCREEN;
import mylibsutil.util.UtilActivity;

public class LoadingActivity extends OpenAppActivity {
    private LinearLayout llAds;
    private static final String TAG = "LoadingActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate LoadingActivity");

        UtilActivity.requestFullScreen(this);
        ButterKnife.bind(this);

        llAds = findViewById(R.id.llAds);

        // Each ad unit ID is read from string resources into the holders passed to AdsManager.init
        // below; interstitial setup and the timer come after init, so the manager is configured
        // before either is called.
        AdMobID adMobID = new AdMobID();
        adMobID.setAppID(getResources().getString(R.string.admob_app_id));
        adMobID.setIdNative(getResources().getString(R.string.admob_id_native));
        adMobID.setIdVideo(getResources().getString(R.string.admob_id_video));
        adMobID.setIdBanner(getResources().getString(R.string.admob_id_banner));
        adMobID.setIdInterstitial(getResources().getString(R.string.admob_id_interstitial));
        adMobID.setIdAppOpen(getResources().getString(R.string.admob_open_ads));

        FacebookID facebookID = new FacebookID();
        facebookID.setIdInterstitial(getResources().getString(R.string.facebook_interstitial));
        facebookID.setIdNative(getResources().getString(R.string.facebook_native));

        AdsManager.getInstance().init(this, adMobID, facebookID, true);
        AdsManager.getInstance().initInterstitial(this);
        AdsManager.getInstance().startTimer();

        SCREEN.init(this);
        initListener();

        // When isPolicyFolder1 holds, the native ad is never loaded and the menu opens at once,
        // although the listener registered above stays set; otherwise the large native ad is
        // loaded into llAds.
        if (UtilViewOpenApp.INSTANCE.isPolicyFolder1()){
            nextMenuActivity(false);
        }else {
            InstanceConnectLibWithAds.loadAdsNative(llAds,InstanceConnectLibWithAds.nativeLager);
        }
    }


    /**
     * Finishing here takes the loading screen off the back stack, so Back from the menu does not
     * return to it; every caller in this file passes false for the flag.
     */
    private void nextMenuActivity(boolean isShowFullDialogMyAds) {
        Intent intent = new Intent(LoadingActivity.this, GifMenuActivity.class);
        intent.putExtra("IS_SHOW_FULL_DIALOG_MY_ADS", isShowFullDialogMyAds);
        startActivity(intent);
        finish();
    }

    private void initListener() {
        setOnOpenAppListener(new OnOpenAppListener() {
            @Override
            public void onSaveClick(String folderSave, String creditText) {
                // An empty folder name keeps whatever save folder AppConst already holds.
                if (!folderSave.isEmpty()) {
                    AppConst.setFolderSave(folderSave);
                }
                // Navigation happens only inside this callback, so the menu opens once
                // showInterstitial invokes it; Java returns null where the Kotlin Function0<Unit>
                // expects a Unit.
                InstanceConnectLibWithAds.showInterstitial(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        nextMenuActivity(false);
                        return null;
                    }
                });
            }

            @Override
            public void onPolicy() {
                ExtraUtils.openBrowser(LoadingActivity.this, "https://policy.example/");
            }

            // Left empty, so the top-app action does nothing on this screen.
            @Override
            public void onTopApp() {
            }

            @Override
            public void onFinishActivity() {
                nextMenuActivity(false);
            }
        });
    }

    /**
     * Does not call super, so the Back key is ignored here.
     */
    @Override
    public void onBackPressed() {
    }
}
