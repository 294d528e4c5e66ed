/*
 * Picture-in-picture editor screen opened through the static startActivity, which puts the
 * background and foreground paths in the intent and stores the save-button key in a static field
 * that onCreate reads. Each of the five actions reported through G3PIPListener requests an
 * interstitial with the AdsManager wait time and then sends its own analytics event. A small
 * native ad is loaded into layoutAdsPIP, and Back is ignored while a video ad is loading.
 */
package taldatia.gifeditor.gifmaker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import g3.moduleadsmanager.AdsManager;
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds;
import g3.modulepip.activity.PipMainActivity;
import g3.modulepip.listener.G3PIPListener;

import taldatia.gifeditor.gifmaker.R;

import lib.admob.MyAdMob;
import lib.myfirebase.MyFirebase;

public class MainPIPActivity extends PipMainActivity {
    /**
     * Static, so one value is shared by all instances for the life of the process; startActivity
     * has to run first for it to hold a value.
     */
    private static String keyBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // keyBottom may be null here, for example when the activity is recreated.
        setButtonSave(keyBottom);

        setG3PIPListener(new G3PIPListener() {
            @Override
            public void onClickTab() {
                // Every callback pairs the same interstitial request with a distinct event name,
                // e.g. tapping a tab logs PIP_TAB.
                AdsManager.getInstance().showInterstitialWithTime(MainPIPActivity.this, null, AdsManager.getInstance().getTimeWaitForShowInterstitial90S());
                MyFirebase.sendEvent(MainPIPActivity.this, "PIP_TAB");

            }

            @Override
            public void onClickItemFilter() {
                AdsManager.getInstance().showInterstitialWithTime(MainPIPActivity.this, null, AdsManager.getInstance().getTimeWaitForShowInterstitial90S());
                MyFirebase.sendEvent(MainPIPActivity.this, "PIP_ITEM_FILTER");

            }

            @Override
            public void onClickItemPIP() {
                AdsManager.getInstance().showInterstitialWithTime(MainPIPActivity.this, null, AdsManager.getInstance().getTimeWaitForShowInterstitial90S());
                MyFirebase.sendEvent(MainPIPActivity.this, "PIP_ITEM_PIP");
            }

            @Override
            public void onAddSticker() {
                AdsManager.getInstance().showInterstitialWithTime(MainPIPActivity.this, null, AdsManager.getInstance().getTimeWaitForShowInterstitial90S());
                MyFirebase.sendEvent(MainPIPActivity.this, "PIP_ITEM_STICKER");
            }

            @Override
            public void onAddText() {
                AdsManager.getInstance().showInterstitialWithTime(MainPIPActivity.this, null, AdsManager.getInstance().getTimeWaitForShowInterstitial90S());
                MyFirebase.sendEvent(MainPIPActivity.this, "PIP_ITEM_ADD_TEXT");
            }
        });

        LinearLayout layoutAds = findViewById(R.id.layoutAdsPIP);
        InstanceConnectLibWithAds.loadAdsNative(layoutAds, InstanceConnectLibWithAds.nativeSmall);
    }

    /**
     * keyBottom is set before startActivityForResult, so it is already in place when the new
     * activity's onCreate reads it; the caller gets the result under request code 1112.
     */
    public static void startActivity(String pathBackground, String pathForeground, Activity activity, String keyHasB) {
        Intent intent = new Intent(activity, MainPIPActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("MPIP_PATH_INTENT_BACKGROUND", pathBackground);
        bundle.putString("MPIP_PATH_INTENT_FOREGROUND", pathForeground);
        keyBottom = keyHasB;
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 1112);
    }

    /**
     * The constant-first equals accepts a null key: null or any value other than
     * "START_PHOTO_EDIT" shows the save button, and only "START_PHOTO_EDIT" hides it.
     */
    private void setButtonSave(String key) {
        boolean isShow = !"START_PHOTO_EDIT".equals(key);
        setViewButtonSave(isShow);
    }

    @Override
    public void onBackPressed() {
        if (MyAdMob.isShowLoadingVideo()) return;
        super.onBackPressed();
    }

    /**
     * Empty override, so the base class's filter-ad hook does nothing here.
     */
    @Override
    public void onShowAdsFilter() {

    }
}
