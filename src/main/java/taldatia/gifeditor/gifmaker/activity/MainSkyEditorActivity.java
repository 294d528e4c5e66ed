/*
 * Sky editor screen, opened through the static startActivity, that runs full-screen, decides from
 * a key whether to show its save button and loads a small native ad into layoutAdsSky. The key is
 * kept in a static field set by startActivity and is also sent as an intent extra, which onCreate
 * reads when the static is null. Tab and item clicks reported through SkyAppClickListener each
 * request an interstitial with the AdsManager wait time, and all but save also log an analytics
 * event. The four show-ads callbacks play a video ad and unlock the matching content only when the
 * video calls back. Back is ignored while a video ad is loading.
 */
package taldatia.gifeditor.gifmaker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import g3.module.muduleskyhuawei.SkyAppClickListener;
import g3.module.muduleskyhuawei.ui.activity.SkyAppActivity;
import g3.moduleadsmanager.AdsManager;
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds;

import taldatia.gifeditor.gifmaker.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import lib.admob.MyAdMob;
import lib.myfirebase.MyFirebase;

public class MainSkyEditorActivity extends SkyAppActivity {

    /**
     * Written by startActivity before launch and shared by all instances; being static it is not
     * part of saved state, which is why onCreate can also read the key from the intent.
     */
    private static String keyBottom;
    private LinearLayout layoutAdsSky;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content view is set, so the no-title and
        // full-screen flags are applied ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);



        // The static value is used when present; the extra is read only when the static is null,
        // e.g. when a new process starts the activity without startActivity having run in it.
        if (keyBottom == null) keyBottom = getIntent().getStringExtra("KEY_CHECK_BUTTON_SAVE");
        setButtonSave(keyBottom);
        layoutAdsSky = findViewById(R.id.layoutAdsSky);
        InstanceConnectLibWithAds.loadAdsNative(layoutAdsSky, InstanceConnectLibWithAds.nativeSmall);

        String idVideo = getResources().getString(R.string.admob_id_video);

        // Tab clicks log SKY_TAB_* events and adapter item clicks log SKY_ITEM_* events; in each
        // one the event call comes straight after the interstitial request rather than inside a
        // callback.
        setOnSkyClick(new SkyAppClickListener() {
            @Override
            public void onSkyAppClick() {

                AdsManager.getInstance().showInterstitialWithTime(MainSkyEditorActivity.this, null, AdsManager.getInstance().getTimeWaitForShowInterstitial90S());
                MyFirebase.sendEvent(MainSkyEditorActivity.this, "SKY_TAB_SKY");
            }

            @Override
            public void onOverlaySkyAppClick() {

                AdsManager.getInstance().showInterstitialWithTime(MainSkyEditorActivity.this, null, AdsManager.getInstance().getTimeWaitForShowInterstitial90S());
                MyFirebase.sendEvent(MainSkyEditorActivity.this, "SKY_TAB_OVERLAY");
            }

            @Override
            public void onElementSkyAppClick() {

                AdsManager.getInstance().showInterstitialWithTime(MainSkyEditorActivity.this, null, AdsManager.getInstance().getTimeWaitForShowInterstitial90S());
                MyFirebase.sendEvent(MainSkyEditorActivity.this, "SKY_TAB_ELEMENT");
            }

            @Override
            public void onTextSkyAppClick() {

                AdsManager.getInstance().showInterstitialWithTime(MainSkyEditorActivity.this, null, AdsManager.getInstance().getTimeWaitForShowInterstitial90S());
                MyFirebase.sendEvent(MainSkyEditorActivity.this, "SKY_TAB_TEXT");
            }

            @Override
            public void onFilterSkyAppClick() {

                AdsManager.getInstance().showInterstitialWithTime(MainSkyEditorActivity.this, null, AdsManager.getInstance().getTimeWaitForShowInterstitial90S());
                MyFirebase.sendEvent(MainSkyEditorActivity.this, "SKY_TAB_FILTER");
            }

            @Override
            public void onStickerSkyClick() {
                AdsManager.getInstance().showInterstitialWithTime(MainSkyEditorActivity.this, null, AdsManager.getInstance().getTimeWaitForShowInterstitial90S());
                MyFirebase.sendEvent(MainSkyEditorActivity.this, "SKY_TAB_STICKER");
            }

            // Save only requests an interstitial and logs no event, unlike the other clicks.
            @Override
            public void onSaveSkyAppClick() {
                AdsManager.getInstance().showInterstitialWithTime(MainSkyEditorActivity.this, null, AdsManager.getInstance().getTimeWaitForShowInterstitial90S());
            }

            @Override
            public void onItemAdapterSkyAppClick(int pos, String fileName) {

                AdsManager.getInstance().showInterstitialWithTime(MainSkyEditorActivity.this, null, AdsManager.getInstance().getTimeWaitForShowInterstitial90S());
                MyFirebase.sendEvent(MainSkyEditorActivity.this, "SKY_ITEM_SKY");
            }

            @Override
            public void onItemAdapterFilterAppClick(int pos, String fileName) {

                AdsManager.getInstance().showInterstitialWithTime(MainSkyEditorActivity.this, null, AdsManager.getInstance().getTimeWaitForShowInterstitial90S());
                MyFirebase.sendEvent(MainSkyEditorActivity.this, "SKY_ITEM_FILTER");
            }

            @Override
            public void onItemAdapterOverlayAppClick(int pos, String fileName) {

                AdsManager.getInstance().showInterstitialWithTime(MainSkyEditorActivity.this, null, AdsManager.getInstance().getTimeWaitForShowInterstitial90S());
                MyFirebase.sendEvent(MainSkyEditorActivity.this, "SKY_ITEM_OVERLAY");
            }

            @Override
            public void onItemAdapterElementAppClick(int pos, String fileName) {

                AdsManager.getInstance().showInterstitialWithTime(MainSkyEditorActivity.this, null, AdsManager.getInstance().getTimeWaitForShowInterstitial90S());
                MyFirebase.sendEvent(MainSkyEditorActivity.this, "SKY_ITEM_ELEMENT");
            }

            // Each of the four show-ads callbacks pairs a video ad with one unlock call, e.g.
            // onShowAdsOverlayAppSky runs unLockerAdsOverlay; the unlock runs only when showVideo
            // invokes the callback, so the content stays locked until then.
            @Override
            public void onShowAdsAppSky() {
                InstanceConnectLibWithAds.showVideo(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        unLockerAdsSky();
                        return null;
                    }
                });
            }

            @Override
            public void onShowAdsOverlayAppSky() {
                InstanceConnectLibWithAds.showVideo(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        unLockerAdsOverlay();
                        return null;
                    }
                });
            }

            @Override
            public void onShowAdsElementAppSky() {
                InstanceConnectLibWithAds.showVideo(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        unLockerAdsElement();
                        return null;
                    }
                });
            }

            @Override
            public void onShowAdsFilterAppSky() {
                InstanceConnectLibWithAds.showVideo(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        unLockerAdsFilter();
                        return null;
                    }
                });
            }
        });
    }

    private void setButtonSave(String key) {
        // A key of "START_PHOTO_EDIT" hides the save button, and any other key shows it.
        boolean isShow = !key.equals("START_PHOTO_EDIT");
        checkButtonSave(isShow);
    }

    /**
     * The same key goes into both the static field and the KEY_CHECK_BUTTON_SAVE extra, while the
     * image path is sent as KEY_DATA; the caller gets the result under request code 100.
     */
    public static void startActivity(String path, Activity activity, String keyHasB) {
        Intent intent = new Intent(activity, MainSkyEditorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_DATA", path);
        keyBottom = keyHasB;
        bundle.putString("KEY_CHECK_BUTTON_SAVE", keyHasB);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while MyAdMob reports a loading video, so Back cannot close the screen
        // while a video ad is loading.
        if (MyAdMob.isShowLoadingVideo()) return;
        super.onBackPressed();
    }
}
