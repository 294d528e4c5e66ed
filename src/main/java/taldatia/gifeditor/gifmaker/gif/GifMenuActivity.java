/*
 * Home screen that sends the user from feature buttons to photo, GIF and video tools, and also
 * runs the startup loading layer, the ads and a promoted-apps list. Most photo features take three
 * steps that share the fields callFrom and actionPicPhoto. A click opens an intro screen, the
 * intro's OK result opens the image picker with request code 110, and the picked path or paths go
 * to that feature's activity, usually behind a time-spaced interstitial. Feature activities reply
 * through onActivityResult, which passes a finished file path to nextSavePhoto and then to
 * SavedPhotoActivity. initConfig may run at once or after a delay, so the fields it creates can
 * still be null early in the activity's life.
 */
package taldatia.gifeditor.gifmaker.gif;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.github.ybq.android.spinkit.SpinKitView;
import com.orhanobut.hawk.Hawk;
import com.piclistphotofromgallery.activity.PickImageExtendsActivity;

import g3.crophoto.libsticker.myobject.ContinueWith;
import g3.gifphoto.view.apputils.G3GifModuleListPhotovideogifFileUtils;
import g3.module.backgroundchanger.enumcate.BGChangeTypeCate;
import g3.module.brush.BrushActivity;
import g3.module.brush.utils.UtilsViewBrush;
import g3.module.dripphoto.ui.DripActivity;
import g3.module.dripphoto.utils.UtilViewDrip;
import g3.module.exposure.utils.ExposureUtils;
import g3.module.libopentapp.utils.UtilViewOpenApp;
import g3.module.libpotrait.ui.activity.PortraitActivity;
import g3.module.libui.activity.UIHomeMainUIActivity;
import g3.module.libui.appinterface.OnUIHomeClickBannerInterface;
import g3.module.libui.appinterface.OnUIHomeClickFeatureInterface;
import g3.module.libui.appinterface.OnUIHomeClickInLayoutMyPhoto;
import g3.module.libui.appinterface.OnUIHomeClickMenuLeftInterface;
import g3.module.libui.appinterface.OnUIHomeSettingInterface;
import g3.module.libui.apputils.UIHomeAppUtil;
import g3.module.libui.entities.UIHomeBannerIntroduceModel;
import g3.module.libui.entities.UIHomeFeatureModel;
import g3.module.libui.entities.UIHomeSettingModel;
import g3.module.modulepremium.data.billing.PayPremiumV2;
import g3.module.muduleskyhuawei.ui.activity.SkyAppActivity;
import g3.module.pichmanwithhuawei.ui.CutBackgroundHuaweiActivity;
import g3.moduleadsmanager.AdsManager;
import g3.moduleadsmanager.DialogNativeAdsFullScreen;
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds;
import g3.modulefastdoubleexposure.ui.G3FastDoubleExposure;

import taldatia.gifeditor.gifmaker.AppConst;
import taldatia.gifeditor.gifmaker.AppOpenManager;
import taldatia.gifeditor.gifmaker.ControlMoreApp;
import taldatia.gifeditor.gifmaker.GlobalApplication;
import taldatia.gifeditor.gifmaker.R;
import taldatia.gifeditor.gifmaker.activity.AdsSettingActivity;
import taldatia.gifeditor.gifmaker.activity.BlurBackgroundActivity;
import taldatia.gifeditor.gifmaker.activity.CropActivity;
import taldatia.gifeditor.gifmaker.activity.IntroActivity;
import taldatia.gifeditor.gifmaker.activity.MainAutoBackgroundChanger;
import taldatia.gifeditor.gifmaker.activity.MainAutoFilter;
import taldatia.gifeditor.gifmaker.activity.MainBlenderActivity;
import taldatia.gifeditor.gifmaker.activity.MainEmojiBackgroundActivity;
import taldatia.gifeditor.gifmaker.activity.MainMirrorActivity;
import taldatia.gifeditor.gifmaker.activity.MainMotionActivity;
import taldatia.gifeditor.gifmaker.activity.MainPIPActivity;
import taldatia.gifeditor.gifmaker.activity.MainPortraitActivity;
import taldatia.gifeditor.gifmaker.activity.MainSkyEditorActivity;
import taldatia.gifeditor.gifmaker.activity.PhotoEditorActivity;
import taldatia.gifeditor.gifmaker.activity.PhotoFrameActivity;
import taldatia.gifeditor.gifmaker.activity.PhotoGalleryActivity;
import taldatia.gifeditor.gifmaker.activity.SavedPhotoActivity;
import taldatia.gifeditor.gifmaker.adapter.MoreAppAdapter;
import taldatia.gifeditor.gifmaker.dialog.DialogConfirmExitApp;
import taldatia.gifeditor.gifmaker.dialog.DialogConfirmSure;
import taldatia.gifeditor.gifmaker.dialog.DialogPremium;
import taldatia.gifeditor.gifmaker.enums.SortTabIcon;
import taldatia.gifeditor.gifmaker.enums.TypePhotoEditor;
import taldatia.gifeditor.gifmaker.interfaces.OnListFeatures;
import taldatia.gifeditor.gifmaker.notification.LocalNotification;
import taldatia.gifeditor.gifmaker.obj.ListFeatures;
import taldatia.gifeditor.gifmaker.obj.ListMoreApp;
import taldatia.gifeditor.gifmaker.utils.PremiumUtils;
import taldatia.gifeditor.gifmaker.utils.photoeditor.FileUtilsEditor;
import taldatia.gifeditor.gifmaker.utils.photoeditor.LoadDataBitmap;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import lib.admob.OnContinueListener;
import lib.editoremoji.SpiralEditorActivity;
import lib.managerstorage.ManagerStorage;
import lib.managerstorage.OnGetStringFromUrlListener;
import lib.myfirebase.MyFirebase;
import lib.myfirebase.OnFetch;
import lib.mylibutils.MyLog;
import lib.mylibutils.UtilLibKotlin;
import lib.mylibutils.UtilLibSharePrefKotlin;
import lib.mylibutils.model.PhotoFrames;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.SCREEN;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

/**
 * Methods such as the setOnUIHome* hooks, setPathRoot, delayTime, gifRequestPermissions and
 * backPressUiHome have no definition in this class and are reached through inheritance. The
 * layout's views can be looked up right after super.onCreate, so the parent has set up the content
 * by then.
 */
public class GifMenuActivity extends UIHomeMainUIActivity implements OnCustomClickListener {
    private static final String TAG = "MenuActivity";

    RecyclerView listMoreAppsRecyclerView;
    SpinKitView loadingTopAppsMenu;

    RelativeLayout layoutLoading;

    protected LocalNotification localNotification;
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private int timeDelay = 24 * 60 * 60 * 1000;
    /**
     * Computed once when the activity object is built, so the reminder that onDestroy schedules
     * falls one day after this instance was created. It reads timeDelay, which must be declared
     * above it because field initializers run in source order.
     */
    private long timeStart = Calendar.getInstance().getTimeInMillis() + timeDelay;

    /**
     * pathFile holds the single picked or captured image. pathFileFrame holds the frame path
     * returned on request code 106. The editor launchers read both fields later rather than taking
     * them as arguments.
     */
    private String pathFile, pathFileFrame;
    /**
     * Paths from a multi-image pick, filled on result 110 with action 0. The collage, PIP, blender
     * and auto double exposure routes read it afterwards.
     */
    private ArrayList<String> pathList;
    /**
     * Sent to the editor as IS_SORT_TAB. Collage, frame and two-image picks reset it to false.
     */
    private boolean mIsSortTab = false;
    /**
     * The feature that the next picker or editor result belongs to, stored as a ContinueWith
     * value. A click or an intro result sets it, and handlePicImage, handlePicListImage,
     * nextEmojiEditorWithPath and nextSavePhoto read it later. A new click therefore overwrites
     * any pending route.
     */
    private int callFrom = ContinueWith.NONE.getValue();
    private PhotoFrames mPhotoCategorySelected;
    /**
     * Sent to the editor as BUNDLE_KEY_FIRST_TAB_NAME. Every call to nextPicImageForPhotoEditor in
     * this class overwrites it with NONE, so TATTOO holds only until the first such call.
     */
    private SortTabIcon mTabFirst = SortTabIcon.TATTOO;
    private boolean isShowSplashNative = true;
    private String FACEBOOK_ADS = "FACEBOOK";
    private String ADMOB_ADS = "ADMOB";
    private String typeAds = ADMOB_ADS;

    private PayPremiumV2 payPremium;

    /**
     * Request codes for the intro screens opened through IntroActivity.startActivityForIntro. On
     * an OK result, onActivityResult turns each code into the picker call for that feature.
     */
    private static final int REQUEST_CODE_INTRO_DRIP = 1011;
    private static final int REQUEST_CODE_INTRO_MOTION = 2021;
    private static final int REQUEST_CODE_INTRO_AUTO_FILTER = 2023;
    private static final int REQUEST_CODE_INTRO_PIP = 2022;
    private static final int REQUEST_CODE_INTRO_SKY = 2025;
    /**
     * Request code of the mirror editor started by nextMirror. Its result is handled as a finished
     * image to save.
     */
    private static final int REQUEST_CODE_MIRROR = 1811;
    private static final int REQUEST_CODE_INTRO_MIRROR = 1611;
    private static final int REQUEST_CODE_INTRO_AUTO_BACKGROUND_CHANGER = 1411;
    private static final int REQUEST_CODE_INTRO_PORTRAIT = 1911;
    private static final int REQUEST_CODE_INTRO_EMOJI_BACKGROUND = 1998;
    private static final int REQUEST_CODE_INTRO_BLUR_BACKGROUND = 1311;
    private static final int REQUEST_CODE_INTRO_COLOR_SPLASH = 1511;
    private static final int REQUEST_CODE_INTRO_DOUBLE_EXPOSURE = 1711;
    /**
     * Request code used by nextAutoBackgroundChanger. The reply carries BGCHANGE_PATH_SHARE and
     * BGCHANGE_TYPE_CLICK.
     */
    private static final int REQUEST_CODE_BACKGROUND_CHANGE = 2020;
    private static final int REQUEST_CODE_INTRO_SPIRAL = 1211;

    /**
     * Subfolder of the app's private files directory that holds camera captures. pickCamera and
     * the camera result branch each build the same image.jpg path under it.
     */
    public String PATH_FILE_SAVE_TEMP = "Temp";
    /**
     * FileProvider authority, set in onCreate to the package name plus .fileprovider.
     * getUriForFile only succeeds when this matches a provider declared for the app.
     */
    private String CAPTURE_IMAGE_FILE_PROVIDER;
    /**
     * Serves both as the permission request code and as the request code of the camera activity.
     */
    private final int REQUEST_CODE_CAMERA = 101;

    /**
     * Set once the loading layer has faded, or at once on the fast start path. The delayed ad
     * runnable checks it so it skips the native full-screen dialog.
     */
    public boolean isHideLoading = false;
    /**
     * True after hideLoading has sent the user to AdsSettingActivity. onResume then finishes the
     * fade and the data load. onCreate clears it for each new instance.
     */
    public boolean isReSettingFolder = false;
    /**
     * Created in initConfig. Supplies the save folder on Android Q and later and performs external
     * saves in nextSavePhoto.
     */
    private FileUtilsEditor fileUtilsEditor;
    /**
     * Billing helper created in initPremium. The restore-purchase menu item calls it.
     */
    private PayPremiumV2 mPayPremiumV2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature must run before any content view is set, so these window calls come
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        isReSettingFolder = false;
        // Authority for camera capture URIs. initConfig later writes the same value into AppConst.
        CAPTURE_IMAGE_FILE_PROVIDER = getPackageName() + ".fileprovider";

        listMoreAppsRecyclerView = findViewById(R.id.listMoreAppsRecyclerView);
        loadingTopAppsMenu = findViewById(R.id.loadingTopAppsMenu);

        // The splash layer is shown only when the first policy flag is already set. This check
        // runs before pushDataPolicy, so it sees the state left by earlier launches.
        layoutLoading = findViewById(R.id.g3SplashLayoutSplash);
        if (UtilViewOpenApp.INSTANCE.isPolicyFolder1()) {
            layoutLoading.setVisibility(View.VISIBLE);
        } else {
            layoutLoading.setVisibility(View.GONE);

        }
        pushDataPolicy();

        // Fast path: when Hawk holds folder1 but not folder2, setup runs now and the loading flag
        // is set at once. Any other state delays setup by 1500 ms. Hawk.get with a default returns
        // false for a key that was never stored.
        if (Hawk.get("folder1", false) && !Hawk.get("folder2", false)) {
            initConfig();
            isHideLoading = true;
        } else {
            // delayTime takes a Kotlin-style callback, so the lambda returns null in place of
            // Unit.
            delayTime(() -> {
                initConfig();
                return null;
            }, 1500);
        }
    }

    /**
     * Pushes at most one flag per call: the first of folder1, folder2 and folder3 whose
     * isPolicyFolder check is false. When all three checks pass, it does nothing.
     */
    private void pushDataPolicy() {
        if (!UtilViewOpenApp.INSTANCE.isPolicyFolder1()) {
            UtilViewOpenApp.INSTANCE.pushFolder(true, "folder1");
        } else if (!UtilViewOpenApp.INSTANCE.isPolicyFolder2()) {
            UtilViewOpenApp.INSTANCE.pushFolder(true, "folder2");
        } else if (!UtilViewOpenApp.INSTANCE.isPolicyFolder3()) {
            UtilViewOpenApp.INSTANCE.pushFolder(true, "folder3");
        }
    }

    /**
     * Builds the billing helper for the single product key remove_ads. Both callbacks only return
     * null for Kotlin Unit, so purchase events reported to them change nothing on screen by
     * themselves.
     */
    private void initPremium() {
        ArrayList<String> arrProductKey = new ArrayList<>();
        arrProductKey.add("remove_ads");
        mPayPremiumV2 = new PayPremiumV2(this, arrProductKey, productDetails -> null, () -> null);
    }

    private void initConfig() {

        // Cancels the reminder while the app is open. onDestroy schedules it again.
        localNotification = new LocalNotification(this);
        localNotification.cancelAlarm();
        // Must run before hideLoadingAndGetData, which reads fileUtilsEditor on Android Q and
        // later.
        initFileUtils();
        ButterKnife.bind(this);

        initPremium();

        // Makes sure the temp and share folders and their marker files exist before any feature
        // writes into them.
        createHideFile(AppConst.TEMP_PHOTO, AppConst.HIDE_FOLDER_TEMP_PHOTO);
        createHideFile(AppConst.PATH_FILE_SAVE_SHARE_PHOTO, AppConst.HIDE_FOLDER_SHARE);
        AppConst.CAPTURE_IMAGE_FILE_PROVIDER = getPackageName() + ".fileprovider";
        // The rate-us item registered further down uses this dialog.
        dialogConfirmSure = new DialogConfirmSure(this);

        // Remote config starts from the XML defaults. On success the fetched string is cached
        // under KEY_SAVE_DATA_REMOTE_CONFIG, and a failure leaves whatever was cached before.
        MyFirebase.initFirebaseRemote(this, R.xml.remote_config_defaults, true, new OnFetch() {
            @Override
            public void OnSuccess(String s) {
                Log.d("MyFirebase", "Data = " + s);
                SharePrefUtils.putString("KEY_SAVE_DATA_REMOTE_CONFIG", s);
            }

            @Override
            public void OnFail() {

            }
        });
        // Fetches ad control data asynchronously. The startup ad logic below does not wait for it.
        requestControlAds();
        // Runs once after the delay. It shows the app-open ad when one is loaded; otherwise it
        // shows a native full-screen dialog unless loading was already hidden. Every branch ends
        // in hideLoading, either directly or from the ad's completion or the dialog's close
        // callback.
        Runnable handleRunnable = new Runnable() {
            @Override
            public void run() {
                if (AppOpenManager.Instance != null) {
                    if (AppOpenManager.Instance.isAdAvailable()) {
                        AppOpenManager.Instance.showAdIfAvailable(new AppOpenManager.OnShowAdCompleteListener() {
                            @Override
                            public void onShowAdComplete() {
                                hideLoading();
                            }
                        });
                    } else if (!isHideLoading) {
                        DialogNativeAdsFullScreen dialog = new DialogNativeAdsFullScreen(GifMenuActivity.this, dialog1 -> {
                            hideLoading();
                        });
                        // When the dialog needs fallback content, ControlMoreApp.loadNative fills
                        // the view it hands over.
                        dialog.setCallBackLoadHouseAds(viewAds -> {
                            ControlMoreApp.loadNative(GifMenuActivity.this, viewAds, 4);
                            return null;
                        });
                        dialog.show();

                    } else {
                        hideLoading();
                    }
                } else {
                    hideLoading();
                }
            }
        };
        // The runnable is posted only under the second policy flag, after 2500 ms; otherwise
        // loading is hidden at once. handler and handleRunnable stay in scope so the continue-with
        // block at the end of this method can cancel the post.
        Handler handler = new Handler();
        if (UtilViewOpenApp.INSTANCE.isPolicyFolder2()) {
            handler.postDelayed(handleRunnable, 2500);
        } else {
            hideLoading();
        }
        // Only emailDeveloper is used later, by the feedback item.
        String nameDeveloper = getResources().getString(R.string.name_developer);
        String pageFacebookDeveloper = getResources().getString(R.string.id_page_developer);
        String emailDeveloper = getResources().getString(R.string.email_developer);


        // AppConst.FOLDER_SAVE_PHOTO is also the folder that external saves target in
        // nextSavePhoto.
        setPathRoot(AppConst.FOLDER_SAVE_PHOTO);
        // Feature tiles fall into three groups. Features with an intro screen go through an intro*
        // helper or IntroActivity. Tattoo, crown, photo editor, collage and brush set callFrom and
        // open the picker directly, and the GIF tools start their screens with no result. Every
        // image pick returns on request code 110.
        setOnUIHomeClickFeatureInterface(new OnUIHomeClickFeatureInterface() {
            @Override
            public void onClickTattoo(UIHomeFeatureModel model) {
                MyFirebase.sendEvent(GifMenuActivity.this, "MENU_TATTOO");
                // callFrom must be set before the picker opens, because handlePicImage reads it
                // when the result arrives.
                callFrom = ContinueWith.TATTOO.getValue();
                nextPicImageForPhotoEditor(false, SortTabIcon.NONE);
            }

            @Override
            public void onClickSpiral(UIHomeFeatureModel model) {
                MyFirebase.sendEvent(GifMenuActivity.this, "MENU_SPIRAL");
                IntroActivity.startActivityForIntro(GifMenuActivity.this, "intro_spiral", REQUEST_CODE_INTRO_SPIRAL);
            }

            @Override
            public void onClickPortrait(UIHomeFeatureModel model) {
                introPortrait();

            }

            @Override
            public void onClickPhotoEditor(UIHomeFeatureModel model) {
                MyFirebase.sendEvent(GifMenuActivity.this, "MENU_PHOTO_EDITOR");

                callFrom = ContinueWith.PHOTO_EDITOR.getValue();
                nextPicImageForPhotoEditor(false, SortTabIcon.NONE);
            }

            @Override
            public void onClickMotion(UIHomeFeatureModel model) {
                introMotion();
            }

            @Override
            public void onClickMirror(UIHomeFeatureModel model) {

                introMirror();
            }

            @Override
            public void onClickFrame(UIHomeFeatureModel model) {
                MyFirebase.sendEvent(GifMenuActivity.this, "MENU_PHOTO_FRAME");

                Intent intent10 = new Intent(GifMenuActivity.this, PhotoFrameActivity.class);
                // The frame screen replies on request code 106. There the chosen frame is read and
                // the editor opens in frame mode.
                startActivityForResult(intent10, 106);
            }

            @Override
            public void onClickDrip(UIHomeFeatureModel model) {
                introDrip();

            }

            @Override
            public void onClickCrown(UIHomeFeatureModel model) {
                MyFirebase.sendEvent(GifMenuActivity.this, "MENU_CROWN");
                callFrom = ContinueWith.CROWN.getValue();
                nextPicImageForPhotoEditor(false, SortTabIcon.NONE);
            }

            @Override
            public void onClickColorSplash(UIHomeFeatureModel model) {
                MyFirebase.sendEvent(GifMenuActivity.this, "MENU_COLOR_SPLASH");
                IntroActivity.startActivityForIntro(GifMenuActivity.this, "intro_color_splash", REQUEST_CODE_INTRO_COLOR_SPLASH);
            }

            @Override
            public void onClickCollage(UIHomeFeatureModel model) {
                MyFirebase.sendEvent(GifMenuActivity.this, "MENU_PHOTO_COLLAGE");
                nextPicListImageForPhotoCollage();
            }

            @Override
            public void onClickAutoChangeBg(UIHomeFeatureModel model) {
                introAutoBackgroundChanger();

            }

            @Override
            public void onClickBrush(UIHomeFeatureModel model) {
                MyFirebase.sendEvent(GifMenuActivity.this, "MENU_BRUSH");
                // Brush has no intro and goes straight to the single-image picker.
                picPhotoForBrush();

            }

            @Override
            public void onClickBlurBg(UIHomeFeatureModel model) {
                MyFirebase.sendEvent(GifMenuActivity.this, "MENU_BLUR");
                IntroActivity.startActivityForIntro(GifMenuActivity.this, "intro_blur_background", REQUEST_CODE_INTRO_BLUR_BACKGROUND);
            }

            @Override
            public void onClickBGEmoji(UIHomeFeatureModel model) {
                introEmojiBackground();

            }

            @Override
            public void onClickPIPFrame(UIHomeFeatureModel model) {
                introPIP();

            }

            @Override
            public void onClickAutoDoubleExposure(UIHomeFeatureModel model) {
                pickAutoDoubleExposure();

            }

            @Override
            public void onClickAutoFilter(UIHomeFeatureModel model) {
                introAutoFilter();

            }

            @Override
            public void onClickSkyEditor(UIHomeFeatureModel model) {
                introSky();

            }

            @Override
            public void onClickEditGif(UIHomeFeatureModel model) {
                // The GIF tools share one chooser and differ only in the CONSTANT_VALUE_GIF extra.
                // These launches use startActivity, so no result comes back here.
                Intent intent1 = new Intent(GifMenuActivity.this, DirectChooseG3GifModuleListPhotovideogifGifActivity.class);
                intent1.putExtra("CONSTANT_VALUE_FRAG", 2);
                intent1.putExtra("CONSTANT_VALUE_GIF", 5);
                startActivity(intent1);
            }

            @Override
            public void onClickCamToGif(UIHomeFeatureModel model) {
                initRecordVideo();
            }

            @Override
            public void onClickGifToPic(UIHomeFeatureModel model) {
                Intent intent2 = new Intent(GifMenuActivity.this, DirectChooseG3GifModuleListPhotovideogifGifActivity.class);
                intent2.putExtra("CONSTANT_VALUE_FRAG", 2);
                intent2.putExtra("CONSTANT_VALUE_GIF", 4);
                startActivity(intent2);
            }

            @Override
            public void onClickGifToVideo(UIHomeFeatureModel model) {
                Intent intent3 = new Intent(GifMenuActivity.this, DirectChooseG3GifModuleListPhotovideogifGifActivity.class);
                intent3.putExtra("CONSTANT_VALUE_FRAG", 2);
                intent3.putExtra("CONSTANT_VALUE_GIF", 3);
                startActivity(intent3);
            }

            @Override
            public void onClickVideoToGif(UIHomeFeatureModel model) {
                Intent intent4 = new Intent(GifMenuActivity.this, DirectChooseG3GifModuleListPhotoVideoGifVideoActivity.class);
                intent4.putExtra("CONSTANT_VALUE_FRAG", 1);
                startActivity(intent4);

            }

            @Override
            public void onClickPicToGif(UIHomeFeatureModel model) {
                Intent intent5 = new Intent(GifMenuActivity.this, DirectChooseG3GifModuleListPhotovideogifImageActivity.class);
                startActivity(intent5);

            }
        });
        // Resolves the received location to a file path and opens the video-to-GIF save screen
        // only when that file exists. A missing file, or any exception while resolving, shows the
        // capture-error toast instead.
        setOnUIHomeGetPathVideoInterface(pathVideo -> {
            try {
                Log.e("TAG", " pathVideo " + pathVideo);
                G3GifModuleListPhotovideogifFileUtils file = new G3GifModuleListPhotovideogifFileUtils(this);
                String path = file.getPath(pathVideo);
                if (new File(path).exists()) {
                    Intent intent = new Intent(GifMenuActivity.this, DirectSaveVideoToGifActivity.class);
                    intent.putExtra("INTENT_VIDEO_URI", path);
                    startActivity(intent);
                } else {
                    showErrorCaptureVideo();
                }
            } catch (Exception e) {
                showErrorCaptureVideo();
            }
        });
        // Both entries log the same event. A tile passes its position and view-all passes -1, and
        // openMyPhoto stores the value for the gallery.
        setOnUIHomeClickInLayoutMyPhoto(new OnUIHomeClickInLayoutMyPhoto() {
            @Override
            public void onClickMyPhoto(int position) {
                MyFirebase.sendEvent(GifMenuActivity.this, "MENU_MORE_MY_PHOTO");
                openMyPhoto(position);
            }

            @Override
            public void onClickViewAll() {
                MyFirebase.sendEvent(GifMenuActivity.this, "MENU_MORE_MY_PHOTO");
                openMyPhoto(-1);
            }
        });
        setLibUIBannerInterface(new OnUIHomeClickBannerInterface() {
            @Override
            public void onClickBannerChangeBackground(UIHomeBannerIntroduceModel model) {
                introAutoBackgroundChanger();
            }

            @Override
            public void onClickBannerPhotoEditor(UIHomeBannerIntroduceModel model) {
                MyFirebase.sendEvent(GifMenuActivity.this, "MENU_PHOTO_EDITOR");
                callFrom = ContinueWith.PHOTO_EDITOR.getValue();
                nextPicImageForPhotoEditor(false, SortTabIcon.NONE);
            }

            @Override
            public void onClickBannerPicToGif(UIHomeBannerIntroduceModel model) {
                Intent intent5 = new Intent(GifMenuActivity.this, DirectChooseG3GifModuleListPhotovideogifImageActivity.class);
                startActivity(intent5);
            }
        });
        // Only the language setting has an effect here; the other settings callbacks are empty.
        setLibUISettingInterface(new OnUIHomeSettingInterface() {
            @Override
            public void onChangeSettingsResolution(UIHomeSettingModel model) {

            }

            @Override
            public void onChangeSettingsNumberOfFrames(UIHomeSettingModel model) {

            }

            @Override
            public void onChangeSettingsBackGround(UIHomeSettingModel model) {

            }

            @Override
            public void onChangeSettingsLanguage(UIHomeSettingModel model) {
                UIHomeAppUtil uiHomeAppUtil = new UIHomeAppUtil();
                uiHomeAppUtil.setLanguage(GifMenuActivity.this, GifMenuActivity.this, model.getMLanguageSettings());

            }

            @Override
            public void onChangeSettingsReset() {

            }
        });
        setOnUIHomeClickMenuLeftInterface(new OnUIHomeClickMenuLeftInterface() {
            @Override
            public void onClickFeedback() {
                ExtraUtils.feedBack(GifMenuActivity.this, emailDeveloper, getPackageName());
            }

            @Override
            public void onClickRestoreVip() {
                // Queries existing purchases, then refreshes ad and VIP visibility from
                // PremiumUtils.
                mPayPremiumV2.getAllItemPurchase();
                checkShowAdsPayPremium();
            }

            @Override
            public void onClickPolicy() {
                String url = "https://policy.example/";
                ExtraUtils.openBrowser(GifMenuActivity.this, url);
            }

            @Override
            public void onClickRateUs() {
                // dialogConfirmSure, created earlier in this method, receives the store-detail
                // action as its callback.
                dialogConfirmSure.show(() -> UtilLib.getInstance().showDetailApp(GifMenuActivity.this, getPackageName()));
            }
        });
        // Once the premium dialog's callback runs, ad visibility is refreshed.
        setOnUIHomeUpPremiumInterface(() -> {
            new DialogPremium(GifMenuActivity.this, () -> {
                checkShowAdsPayPremium();
                return null;
            }).show();
        });
        loadMoreApp();
        handleListFeatures(0);

        // Loads a large native ad into the home ad container, which checkShowAdsPayPremium hides
        // for premium users.
        InstanceConnectLibWithAds.loadAdsNative(findViewById(R.id.g3HomeLayoutAds), InstanceConnectLibWithAds.nativeLager);

        // A launch that carries a continue-with path and a type other than NONE skips the startup
        // ad. The pending runnable is removed, loading is hidden and the feature for that type
        // opens at once. Removing a runnable that was never posted has no effect, so this also
        // holds when the second policy flag is unset.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            int typeContinueWith = bundle.getInt("KEY_VALUE_TYPE_EXTRA_CONTINUE_WITH");
            String pathContinueWith = bundle.getString("KEY_VALUE_PATH_EXTRA_CONTINUE_WITH");
            MyLog.d("CONTINUE_WITH", "typeContinueWith = " + typeContinueWith);
            MyLog.d("CONTINUE_WITH", "pathContinueWith = " + pathContinueWith);

            if (pathContinueWith != null && typeContinueWith != ContinueWith.NONE.getValue()) {
                handler.removeCallbacks(handleRunnable);
                hideLoading();
                continueWith(pathContinueWith, typeContinueWith);
            }
        }
    }

    public void showErrorCaptureVideo() {
        Toast.makeText(this, R.string.g3_gif_module_home_error_capture_video, Toast.LENGTH_SHORT).show();
    }

    /**
     * The constructor callback does nothing. Each saveExternal call in nextSavePhoto passes its
     * own callback for the saved path.
     */
    private void initFileUtils() {
        fileUtilsEditor = new FileUtilsEditor(GifMenuActivity.this, path -> null);
    }


    /**
     * Opens the camera when the permission is already held; otherwise asks for it with
     * REQUEST_CODE_CAMERA.
     */
    public void requestCameraPermission() {
        boolean isPermissionAllow = UtilLib.getInstance().isPermissionAllow(GifMenuActivity.this, Manifest.permission.CAMERA);
        if (isPermissionAllow) {
            pickCamera(REQUEST_CODE_CAMERA);
        } else {
            UtilLib.getInstance().requestPermission(GifMenuActivity.this, Manifest.permission.CAMERA, REQUEST_CODE_CAMERA);
        }
    }

    /**
     * Every capture writes to the same image.jpg under the temp folder and replaces the previous
     * one. If no activity can take the capture intent, the ActivityNotFoundException is caught and
     * a toast is shown.
     */
    public void pickCamera(int requestCode) {
        File directFile = new File(getFilesDir(), PATH_FILE_SAVE_TEMP);
        if (!directFile.exists()) {
            directFile.mkdirs();
        }
        File imageFile = new File(directFile, "image.jpg");

        Uri imageUri = FileProvider.getUriForFile(this, CAPTURE_IMAGE_FILE_PROVIDER, imageFile);
        Log.d("pickCamera", "imageUri=" + imageUri);

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The output file lives in private storage, so each activity that can handle the capture
        // intent gets read and write access to the FileProvider URI before launch.
        List<ResolveInfo> resList = getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            startActivityForResult(cameraIntent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            T.show(R.string.error_pick_camera);
        }
    }


    /**
     * PremiumUtils reports the status through a callback. Premium hides both the home ad container
     * and the VIP icon; non-premium shows both.
     */
    private void checkShowAdsPayPremium() {
        PremiumUtils.checkShowAdsPayPremium(isPremium -> {
            if (isPremium) {
                findViewById(R.id.g3HomeLayoutAds).setVisibility(View.GONE);
                findViewById(R.id.g3ToolbarMainUIImgVip).setVisibility(View.GONE);
            } else {
                findViewById(R.id.g3HomeLayoutAds).setVisibility(View.VISIBLE);
                findViewById(R.id.g3ToolbarMainUIImgVip).setVisibility(View.VISIBLE);
            }
            return null;
        });
    }

    /**
     * Between the second and third policy flags, the user first goes to AdsSettingActivity, and
     * isReSettingFolder makes onResume finish the fade on return. In every other state the loading
     * layer fades now.
     */
    public void hideLoading() {
        Log.e("TAG", "hideLoading= hideLoading");
        if (UtilViewOpenApp.INSTANCE.isPolicyFolder2() && !UtilViewOpenApp.INSTANCE.isPolicyFolder3()) {
            isReSettingFolder = true;
            startActivityAdsSetting();
        } else {
            hideLoadingAndGetData();
        }
    }

    /**
     * Fades the loading layer over 500 ms. Only after the fade does it choose the save folder,
     * request permissions and set isHideLoading. On Android Q and later the folder comes from
     * fileUtilsEditor, which initConfig must already have created; older versions use a fixed
     * AppConst path.
     */
    public void hideLoadingAndGetData() {
        UtilLibKotlin.Companion.hideViewWithAnimationAlpha(layoutLoading, 500, () -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                GifMenuActivity.this.setPathSavePhotoEditor(fileUtilsEditor.getPathFolder());
            } else {
                GifMenuActivity.this.setPathSavePhotoEditor(AppConst.PATH_FILE_SAVE_PHOTO);
            }
            Log.e("TAG", "hideLoadingAndGetData= hideLoadingAndGetData");
            gifRequestPermissions();
            isHideLoading = true;
        });
    }

    private void startActivityAdsSetting() {
        Intent intent = new Intent(GifMenuActivity.this, AdsSettingActivity.class);
        startActivity(intent);
    }

    /**
     * Builds the second feature list, passing it the photo editor and collage ContinueWith values
     * in arrShowItem. Each callback is wired to the same route as the matching tile above, and
     * OnAddText does nothing.
     */
    private void handleListFeatures(int nextRequest) {
        ArrayList<Integer> arrShowItem = new ArrayList<>();
        arrShowItem.add(ContinueWith.PHOTO_EDITOR.getValue());

        arrShowItem.add(ContinueWith.PHOTO_COLLAGE.getValue());

        new ListFeatures().initListFeatures(GifMenuActivity.this, R.id.layoutListFeatures, arrShowItem, new OnListFeatures() {
            @Override
            public void OnAutoFilter() {
                introAutoFilter();
            }

            @Override
            public void OnBlurBackground() {
                MyFirebase.sendEvent(GifMenuActivity.this, "MENU_BLUR");
                IntroActivity.startActivityForIntro(GifMenuActivity.this, "intro_blur_background", REQUEST_CODE_INTRO_BLUR_BACKGROUND);
            }

            @Override
            public void OnBrush() {
                MyFirebase.sendEvent(GifMenuActivity.this, "MENU_BRUSH");
                picPhotoForBrush();
            }

            @Override
            public void OnAutoChangeBackground() {
                introAutoBackgroundChanger();
            }

            @Override
            public void OnColorSplash() {
                MyFirebase.sendEvent(GifMenuActivity.this, "MENU_COLOR_SPLASH");
                IntroActivity.startActivityForIntro(GifMenuActivity.this, "intro_color_splash", REQUEST_CODE_INTRO_COLOR_SPLASH);
            }

            @Override
            public void OnCrown() {
                MyFirebase.sendEvent(GifMenuActivity.this, "MENU_CROWN");
                callFrom = ContinueWith.CROWN.getValue();
                nextPicImageForPhotoEditor(false, SortTabIcon.NONE);
            }

            @Override
            public void OnAutoDoubleExposure() {
                pickAutoDoubleExposure();
            }

            // Double exposure has no intro* helper. onActivityResult handles its intro result
            // inline.
            @Override
            public void OnDoubleExposure() {
                MyFirebase.sendEvent(GifMenuActivity.this, "MENU_DOUBLE_EXPOSURE");
                IntroActivity.startActivityForIntro(GifMenuActivity.this, "intro_double_exposure", REQUEST_CODE_INTRO_DOUBLE_EXPOSURE);
            }

            @Override
            public void OnDrip() {
                introDrip();
            }

            @Override
            public void OnEmoji() {
                MyFirebase.sendEvent(GifMenuActivity.this, "MENU_STICKER");
                callFrom = ContinueWith.STICKER.getValue();
                nextPicImageForPhotoEditor(false, SortTabIcon.NONE);
            }

            @Override
            public void OnFrames() {

                MyFirebase.sendEvent(GifMenuActivity.this, "MENU_PHOTO_FRAME");
                Intent intentFrame = new Intent(GifMenuActivity.this, PhotoFrameActivity.class);
                startActivityForResult(intentFrame, 106);
            }

            @Override
            public void OnMirror() {
                introMirror();
            }

            @Override
            public void OnMotion() {
                introMotion();
            }

            @Override
            public void OnPip() {
                introPIP();
            }

            @Override
            public void OnSky() {
                introSky();
            }

            @Override
            public void OnTattoo() {
                MyFirebase.sendEvent(GifMenuActivity.this, "MENU_TATTOO");
                callFrom = ContinueWith.TATTOO.getValue();
                nextPicImageForPhotoEditor(false, SortTabIcon.NONE);
            }

            @Override
            public void OnSpiral() {
                MyFirebase.sendEvent(GifMenuActivity.this, "MENU_SPIRAL");
                IntroActivity.startActivityForIntro(GifMenuActivity.this, "intro_spiral", REQUEST_CODE_INTRO_SPIRAL);
            }

            @Override
            public void OnEditor() {
                MyFirebase.sendEvent(GifMenuActivity.this, "MENU_PHOTO_EDITOR");
                callFrom = ContinueWith.PHOTO_EDITOR.getValue();
                nextPicImageForPhotoEditor(false, SortTabIcon.NONE);
            }

            @Override
            public void OnCollage() {
                MyFirebase.sendEvent(GifMenuActivity.this, "MENU_PHOTO_COLLAGE");
                nextPicListImageForPhotoCollage();
            }

            @Override
            public void OnAddText() {
            }

            @Override
            public void OnPortrait() {
                introPortrait();
            }

            // Blender has no intro and goes straight to a two-image pick.
            @Override
            public void OnBlender() {
                pickBlender();
            }

            @Override
            public void onEmojiBackground() {
                introEmojiBackground();
            }
        });
    }

    /**
     * Each intro* helper logs a menu event and opens the intro screen with the feature's request
     * code. Only an OK result from that screen leads on to the picker.
     */
    private void introSky() {
        MyFirebase.sendEvent(GifMenuActivity.this, "MENU_SKY");
        IntroActivity.startActivityForIntro(GifMenuActivity.this, "intro_sky", REQUEST_CODE_INTRO_SKY);
    }

    private void introMotion() {
        MyFirebase.sendEvent(GifMenuActivity.this, "MENU_MOTION");
        IntroActivity.startActivityForIntro(GifMenuActivity.this, "intro_motion", REQUEST_CODE_INTRO_MOTION);
    }

    private void introPIP() {
        MyFirebase.sendEvent(GifMenuActivity.this, "MENU_PIP");
        IntroActivity.startActivityForIntro(GifMenuActivity.this, "intro_pip", REQUEST_CODE_INTRO_PIP);
    }

    private void introAutoFilter() {
        MyFirebase.sendEvent(GifMenuActivity.this, "MENU_AUTO_FILTER");
        IntroActivity.startActivityForIntro(GifMenuActivity.this, "intro_auto_filter", REQUEST_CODE_INTRO_AUTO_FILTER);
    }

    private void introAutoBackgroundChanger() {
        MyFirebase.sendEvent(GifMenuActivity.this, "MENU_AUTO_BACKGROUND_CHANGER");
        IntroActivity.startActivityForIntro(GifMenuActivity.this, "intro_background_changer", REQUEST_CODE_INTRO_AUTO_BACKGROUND_CHANGER);
    }

    private void introDrip() {
        MyFirebase.sendEvent(GifMenuActivity.this, "MENU_DRIP");
        IntroActivity.startActivityForIntro(GifMenuActivity.this, "intro_drip", REQUEST_CODE_INTRO_DRIP);
    }

    private void introMirror() {
        MyFirebase.sendEvent(GifMenuActivity.this, "MENU_MIRROR");
        IntroActivity.startActivityForIntro(GifMenuActivity.this, "intro_mirror", REQUEST_CODE_INTRO_MIRROR);

    }

    private void introPortrait() {
        MyFirebase.sendEvent(GifMenuActivity.this, "MENU_PORTRAIT");
        IntroActivity.startActivityForIntro(GifMenuActivity.this, "intro_portrait", REQUEST_CODE_INTRO_PORTRAIT);
    }

    private void introEmojiBackground() {
        MyFirebase.sendEvent(GifMenuActivity.this, "MENU_EMOJI_BACKGROUND");
        IntroActivity.startActivityForIntro(GifMenuActivity.this, "intro_background_emoji", REQUEST_CODE_INTRO_EMOJI_BACKGROUND);
    }

    /**
     * PIP asks for one or two images through the list picker with action 0. handlePicListImage
     * uses a single image for both slots.
     */
    private void picPhotoForPIP() {
        callFrom = ContinueWith.PIP.getValue();
        nextPicListImageForPhotoCollage(1, 2);
    }

    private void pickImageForSky() {
        callFrom = ContinueWith.SKY.getValue();
        nextPicImageForPhotoEditor(false, SortTabIcon.NONE);
    }

    /**
     * Requires exactly two images (minimum and maximum both 2) with the list action, so the result
     * arrives as pathList. actionPicPhoto is set here because this route does not go through
     * pickImage.
     */
    private void pickAutoDoubleExposure() {
        mIsSortTab = false;
        actionPicPhoto = 0;
        callFrom = ContinueWith.AUTO_DOUBLE_EXPOSURE.getValue();
        Intent intent = new Intent(this, PickImageExtendsActivity.class);
        intent.putExtra("KEY_LIMIT_MAX_IMAGE", 2);
        intent.putExtra("KEY_LIMIT_MIN_IMAGE", 2);
        intent.putExtra("KEY_ACTION", actionPicPhoto);
        startActivityForResult(intent, 110);
    }

    private void pickBlender() {
        mIsSortTab = false;
        actionPicPhoto = 0;
        callFrom = ContinueWith.BLENDER.getValue();
        Intent intent = new Intent(this, PickImageExtendsActivity.class);
        intent.putExtra("KEY_LIMIT_MAX_IMAGE", 2);
        intent.putExtra("KEY_LIMIT_MIN_IMAGE", 2);
        intent.putExtra("KEY_ACTION", actionPicPhoto);
        startActivityForResult(intent, 110);
    }

    private void picPhotoForMotion() {
        callFrom = ContinueWith.MOTION.getValue();
        nextPicImageForPhotoEditor(false, SortTabIcon.NONE);
    }

    private void picPhotoForColorSplash() {
        callFrom = ContinueWith.COLOR_SPLASH.getValue();
        nextPicImageForPhotoEditor(false, SortTabIcon.NONE);
    }

    private void picPhotoForSpiral() {
        callFrom = ContinueWith.SPIRAL.getValue();
        nextPicImageForPhotoEditor(false, SortTabIcon.NONE);
    }

    /**
     * Blur calls pickImage directly. The other single-image helpers go through
     * nextPicImageForPhotoEditor, which also resets the tab settings.
     */
    private void picPhotoForBlurBackground() {
        callFrom = ContinueWith.BLUR_BACKGROUND.getValue();
        pickImage(1);
    }

    private void picPhotoForBrush() {
        callFrom = ContinueWith.BRUSH.getValue();
        nextPicImageForPhotoEditor(false, SortTabIcon.NONE);
    }

    private void picPhotoForDrip() {
        callFrom = ContinueWith.DRIP.getValue();
        nextPicImageForPhotoEditor(false, SortTabIcon.NONE);
    }

    private void picPhotoForPortrait() {
        callFrom = ContinueWith.PORTRAIT.getValue();
        nextPicImageForPhotoEditor(false, SortTabIcon.NONE);
    }

    private void picPhotoForEmojiBackground() {
        callFrom = ContinueWith.EMOJI_BACKGROUND.getValue();
        nextPicImageForPhotoEditor(false, SortTabIcon.NONE);
    }

    private void picPhotoForMirror() {
        callFrom = ContinueWith.MIRROR.getValue();
        nextPicImageForPhotoEditor(false, SortTabIcon.NONE);
    }

    private void picPhotoForAutoFilter() {
        callFrom = ContinueWith.AUTO_FILTER.getValue();
        nextPicImageForPhotoEditor(false, SortTabIcon.NONE);
    }

    private void picPhotoForAutoBackgroundChanger() {
        callFrom = ContinueWith.AUTO_CHANGER_BACKGROUND.getValue();
        nextPicImageForPhotoEditor(false, SortTabIcon.NONE);
    }


    /**
     * Each item takes a fraction of the screen width: on a 1080-pixel screen, 1080 / 3.7 ≈ 291.9,
     * cast to 291, so about three and a half items fit. Cached data is shown at once and counts
     * toward a refresh. With no cache, the list is fetched and shown when it arrives.
     */
    private void loadMoreApp() {

        int widthItem = (int) (mylibsutil.util.SCREEN.width / 3.7f);

        listMoreAppsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        String dataMoreApp = SharePrefUtils.getString("DATA_MORE_APP", "");
        if (!dataMoreApp.isEmpty()) {
            fillDataMoreApp(widthItem);
            MyLog.d(TAG, "loadMoreApp from cache");
            requestUpdateListMoreApp();
        } else {
            requestListMoreApp(widthItem);
        }
    }

    /**
     * On success the raw response replaces the cache and the list is filled. A failed fetch leaves
     * the view untouched.
     */
    private void requestListMoreApp(int widthItem) {
        MyLog.d(TAG, "call requestListMoreApp");
        ManagerStorage.getStringFromUrl(this, AppConst.API_MORE_APP, new OnGetStringFromUrlListener() {
            @Override
            public void OnSuccessListener(String s) {
                SharePrefUtils.putString("DATA_MORE_APP", s);
                MyLog.d(TAG, "requestListMoreApp save data loadMoreApp");
                fillDataMoreApp(widthItem);
            }

            @Override
            public void OnFailListener() {

            }
        });
    }

    /**
     * Counts cached launches before refetching. Stored counts 0 to 4 are only incremented, so the
     * fetch happens when the count reads 5. Success saves the new data without redrawing and
     * resets the count to 0; a failure keeps it at 5, so the next launch tries again.
     */
    private void requestUpdateListMoreApp() {
        int countRequestUpdate = SharePrefUtils.getInt("COUNT_REQUEST_UPDATE_LIST_MORE_APP", 0);
        MyLog.d(TAG, "call requestUpdateListMoreApp countRequestUpdate = " + countRequestUpdate);
        if (countRequestUpdate < 5) {
            SharePrefUtils.putInt("COUNT_REQUEST_UPDATE_LIST_MORE_APP", ++countRequestUpdate);
        } else {
            ManagerStorage.getStringFromUrl(this, AppConst.API_MORE_APP, new OnGetStringFromUrlListener() {
                @Override
                public void OnSuccessListener(String s) {
                    SharePrefUtils.putString("DATA_MORE_APP", s);
                    SharePrefUtils.putInt("COUNT_REQUEST_UPDATE_LIST_MORE_APP", 0);
                    MyLog.d(TAG, "requestUpdateListMoreApp save data loadMoreApp");
                }

                @Override
                public void OnFailListener() {

                }
            });
        }
    }

    /**
     * The spinner is hidden even when the cache is empty, which leaves an empty list. A cached
     * string that is not the list is cleared (ControlMoreApp.cachedList), so the next launch
     * fetches again.
     */
    private void fillDataMoreApp(int widthItem) {

        loadingTopAppsMenu.setVisibility(View.GONE);

        ListMoreApp listMoreApp = ControlMoreApp.cachedList();
        if (listMoreApp != null) {

            // The adapter gets the per-item width computed in loadMoreApp and a fixed text color.
            MoreAppAdapter moreAppAdapter = new MoreAppAdapter(this, listMoreApp.getList_app(), widthItem, "#383838");
            listMoreAppsRecyclerView.setAdapter(moreAppAdapter);
        }
    }

    /**
     * Creates tempPhotoFolder, then an empty file at filePath if none exists. An IOException is
     * only logged, so the folder can exist without the file.
     */
    private void createHideFile(String tempPhotoFolder, String filePath) {
        //init folder
        ExtraUtils.createFolder(tempPhotoFolder);
        //init hide file
        File nomediaFile = new File(filePath);
        if (!nomediaFile.exists()) {
            try {
                nomediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * When create photo editor new must set it
     */
    private void resetIndexStickerPage() {
        SharePrefUtils.putInt("STICKER_INDEX_PAGE", 0);
    }

    /**
     * Refreshes ad visibility every time the screen returns, and resumes the loading flow after
     * AdsSettingActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkShowAdsPayPremium();

        if (isReSettingFolder) {
            hideLoadingAndGetData();
        }
    }

    /**
     * Reads the fields filled by the last pick. The plain editor gets pathFile. A collage gets
     * pathList, whose size becomes the grid style, so three picked paths give style 3. Frame mode
     * gets pathFileFrame with the chosen frame and forces IS_SORT_TAB off before writing it. The
     * sticker page index is reset after the launch.
     */
    public void nextPhotoEditorActivity(TypePhotoEditor typeEditor) {
        Intent intent = new Intent(this, PhotoEditorActivity.class);

        if (typeEditor == TypePhotoEditor.PHOTO_EDITOR) {
            intent.putExtra("BUNDLE_KEY_PATH_FILE_EDITOR", pathFile);
        } else if (typeEditor == TypePhotoEditor.PHOTO_COLLAGE) {
            intent.putExtra("BUNDLE_KEY_GRID_STYLE", pathList.size());
            intent.putExtra("BUNDLE_KEY_IMAGE_INDEX", 0);
            intent.putStringArrayListExtra("BUNDLE_KEY_LIST_IMG_PICK", pathList);
        } else if (typeEditor == TypePhotoEditor.PHOTO_FRAME) {
            mIsSortTab = false;
            intent.putExtra("BUNDLE_KEY_PATH_FILE_FRAME", pathFileFrame);
            intent.putExtra("BUNDLE_KEY_FRAME_SELECTED", mPhotoCategorySelected);
        }
        intent.putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", typeEditor);
        intent.putExtra("IS_SORT_TAB", mIsSortTab);
        intent.putExtra("BUNDLE_KEY_FIRST_TAB_NAME", mTabFirst);
        startActivity(intent);

        resetIndexStickerPage();
    }

    /**
     * Takes an explicit path and continue type, which the editor receives as
     * BUNDLE_KEY_TYPE_CONTINUE_WITH. This overload sends no sort-tab or first-tab extras.
     */
    public void nextPhotoEditorActivity(TypePhotoEditor typeEditor, String pathFile, int typeContinueWith) {
        Intent intent = new Intent(this, PhotoEditorActivity.class);
        intent.putExtra("BUNDLE_KEY_PATH_FILE_EDITOR", pathFile);
        intent.putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", typeEditor);
        intent.putExtra("BUNDLE_KEY_TYPE_CONTINUE_WITH", typeContinueWith);

        startActivity(intent);

        resetIndexStickerPage();
    }

    /**
     * Same as the field-based overload, except the plain-editor path comes from the argument.
     * Collage and frame modes still read the fields.
     */
    public void nextPhotoEditorActivity(TypePhotoEditor typeEditor, String pathFile) {
        Intent intent = new Intent(this, PhotoEditorActivity.class);
        if (typeEditor == TypePhotoEditor.PHOTO_EDITOR) {
            intent.putExtra("BUNDLE_KEY_PATH_FILE_EDITOR", pathFile);
        } else if (typeEditor == TypePhotoEditor.PHOTO_COLLAGE) {
            intent.putExtra("BUNDLE_KEY_GRID_STYLE", pathList.size());
            intent.putExtra("BUNDLE_KEY_IMAGE_INDEX", 0);
            intent.putStringArrayListExtra("BUNDLE_KEY_LIST_IMG_PICK", pathList);
        } else if (typeEditor == TypePhotoEditor.PHOTO_FRAME) {
            mIsSortTab = false;
            intent.putExtra("BUNDLE_KEY_PATH_FILE_FRAME", pathFileFrame);
            intent.putExtra("BUNDLE_KEY_FRAME_SELECTED", mPhotoCategorySelected);
        }
        intent.putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", typeEditor);
        intent.putExtra("IS_SORT_TAB", mIsSortTab);
        intent.putExtra("BUNDLE_KEY_FIRST_TAB_NAME", mTabFirst);
        startActivity(intent);

        resetIndexStickerPage();
    }

    /**
     * Opens the editor as a one-image collage. The list holds only the given path, so the grid
     * style is 1.
     */
    public void nextPhotoEditorActivityContinuePhotoCollage(String pathFile) {
        Intent intent = new Intent(this, PhotoEditorActivity.class);
        ArrayList<String> arr = new ArrayList<>();
        arr.add(pathFile);
        intent.putExtra("BUNDLE_KEY_GRID_STYLE", arr.size());
        intent.putExtra("BUNDLE_KEY_IMAGE_INDEX", 0);
        intent.putStringArrayListExtra("BUNDLE_KEY_LIST_IMG_PICK", arr);
        intent.putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", TypePhotoEditor.PHOTO_COLLAGE);
        intent.putExtra("IS_SORT_TAB", mIsSortTab);
        intent.putExtra("BUNDLE_KEY_FIRST_TAB_NAME", mTabFirst);
        startActivity(intent);

        resetIndexStickerPage();
    }

    /**
     * Records the tab settings for the plain editor launch, then opens the single-image picker.
     * Callers set callFrom themselves before calling.
     */
    public void nextPicImageForPhotoEditor(boolean isSortTab, SortTabIcon tabFirst) {
        mTabFirst = tabFirst;
        mIsSortTab = isSortTab;
        pickImage(1);
    }

    /**
     * The one list route that sets callFrom itself. It allows 1 to 9 images through pickImage(0).
     */
    public void nextPicListImageForPhotoCollage() {
        mIsSortTab = false;
        callFrom = ContinueWith.PHOTO_COLLAGE.getValue();
        pickImage(0);
    }

    /**
     * Keeps callFrom as the caller set it and passes custom limits; PIP uses 1 to 2.
     */
    public void nextPicListImageForPhotoCollage(int quantityImageMin, int quantityImageMax) {
        mIsSortTab = false;
        pickImage(0, quantityImageMin, quantityImageMax);
    }

    /**
     * Sets GlobalApplication.isMenu before the interstitial. The gallery opens from the
     * interstitial's continue callback.
     */
    public void openMyPhoto(int pos) {
        GlobalApplication.isMenu = true;
        InstanceConnectLibWithAds.showInterstitial(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                gotoSavedPhoto(pos);
                return null;
            }
        });
    }

    /**
     * The position is stored in preferences under POSITION_ITEM_MY_PHOTO_CLICK_MENU rather than
     * sent as an intent extra.
     */
    private void gotoSavedPhoto(int position) {
        MyLog.d("MenuActivity", "gotoSavedPhoto position = " + position);
        SharePrefUtils.putInt("POSITION_ITEM_MY_PHOTO_CLICK_MENU", position);
        Intent intent = new Intent(this, PhotoGalleryActivity.class);
        startActivity(intent);
    }

    /**
     * actionPicPhoto records which result key to read: 0 for a list, 1 for a single path. This
     * overload allows 1 to 9 images.
     */
    private void pickImage(int action) {
        actionPicPhoto = action;
        Intent intent = new Intent(this, PickImageExtendsActivity.class);
        intent.putExtra("KEY_LIMIT_MAX_IMAGE", 9);
        intent.putExtra("KEY_LIMIT_MIN_IMAGE", 1);
        intent.putExtra("KEY_ACTION", action);
        startActivityForResult(intent, 110);
    }

    /**
     * Same as the overload above, with limits chosen by the caller.
     */
    private void pickImage(int action, int quantityImageMin, int quantityImageMax) {
        actionPicPhoto = action;
        Intent intent = new Intent(this, PickImageExtendsActivity.class);
        intent.putExtra("KEY_LIMIT_MAX_IMAGE", quantityImageMax);
        intent.putExtra("KEY_LIMIT_MIN_IMAGE", quantityImageMin);
        intent.putExtra("KEY_ACTION", action);
        startActivityForResult(intent, 110);
    }

    /**
     * Holds -1 until the first pick. Result 110 is ignored while it holds any value other than 0
     * or 1.
     */
    private int actionPicPhoto = -1;

    /**
     * Only RESULT_OK is handled, so a cancelled screen returns at once. Intro codes are checked
     * first and each starts its feature's picker. The remaining codes carry a picked, cropped or
     * finished image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_INTRO_PIP) {
            picPhotoForPIP();
            return;
        }
        if (requestCode == REQUEST_CODE_INTRO_SKY) {
            pickImageForSky();
            return;
        }
        if (requestCode == REQUEST_CODE_INTRO_MOTION) {
            picPhotoForMotion();
            return;
        }
        if (requestCode == REQUEST_CODE_INTRO_AUTO_BACKGROUND_CHANGER) {
            picPhotoForAutoBackgroundChanger();
            return;
        }
        if (requestCode == REQUEST_CODE_INTRO_AUTO_FILTER) {
            picPhotoForAutoFilter();
            return;
        }
        if (requestCode == REQUEST_CODE_INTRO_DRIP) {
            picPhotoForDrip();
            return;
        }
        if (requestCode == REQUEST_CODE_INTRO_MIRROR) {
            picPhotoForMirror();
            return;
        }

        if (requestCode == REQUEST_CODE_INTRO_PORTRAIT) {
            picPhotoForPortrait();
            return;
        }
        if (requestCode == REQUEST_CODE_INTRO_EMOJI_BACKGROUND) {
            picPhotoForEmojiBackground();
            return;
        }
        if (requestCode == REQUEST_CODE_INTRO_BLUR_BACKGROUND) {
            picPhotoForBlurBackground();
            return;
        }
        if (requestCode == REQUEST_CODE_INTRO_SPIRAL) {
            picPhotoForSpiral();
            return;
        }
        if (requestCode == REQUEST_CODE_INTRO_COLOR_SPLASH) {
            picPhotoForColorSplash();
            return;
        }
        if (requestCode == REQUEST_CODE_INTRO_DOUBLE_EXPOSURE) {
            callFrom = ContinueWith.DOUBLE_EXPOSURE.getValue();
            nextPicImageForPhotoEditor(false, SortTabIcon.NONE);
            return;
        }
        if (requestCode == 110) {
            // action 0: several photos were picked, action 1: a single photo
            if (actionPicPhoto == 0) {
                pathList = data.getExtras().getStringArrayList("KEY_DATA_RESULT");
                // A missing or empty list ends the flow without opening anything.
                if (pathList == null || pathList.isEmpty()) {
                    return;
                }
                handlePicListImage();

            } else if (actionPicPhoto == 1) {
                // The single path is stored in pathFile before handlePicImage runs, because that
                // method reads the field rather than a parameter.
                pathFile = data.getExtras().getString("KEY_PATH_IMAGE_RESULT");
                handlePicImage();
            }
        } else if (requestCode == 106) {
            // Frame results carry the frame path and the selected frame object. The editor then
            // opens in frame mode after an interstitial spaced by AdsManager's 30-second wait.
            pathFileFrame = data.getStringExtra("BUNDLE_KEY_FRAME_PATH");
            mPhotoCategorySelected = (PhotoFrames) data.getSerializableExtra("BUNDLE_KEY_FRAME_SELECTED");

            AdsManager.getInstance().showInterstitialWithTime(this, new OnContinueListener() {
                @Override
                public void onContinue() {
                    nextPhotoEditorActivity(TypePhotoEditor.PHOTO_FRAME);
                }
            }, AdsManager.getInstance().getTimeWaitForShowInterstitial30S());
        } else if (requestCode == 111) {
            //get path file crop
            String pathFileCrop = data.getStringExtra("BUNDLE_KEY_PATH_FILE_CROP");
            // An empty crop path ends the flow.
            if (pathFileCrop == null || pathFileCrop.isEmpty()) {
                return;
            }
            // Passing true skips auto-rotation in optimizeFile.
            nextEmojiEditorWithPath(pathFileCrop, true);
        } else if (requestCode == 10001) {
            // Opens DripActivity with the path of the returned Uri.
            Uri resultUri = UtilViewDrip.getUri(data);
            String path = resultUri.getPath();
            DripActivity.Companion.startActivity(path, this, "START_MENU");

        } else if (requestCode == CODE_REQUEST_EMOJI_EDITOR) {

            // Without a network connection the result is dropped with a toast, and the stored
            // output path stays in preferences.
            if (!UtilLib.getInstance().haveNetworkConnection(this)) {
                Toast.makeText(this, R.string.message_network_not_available, Toast.LENGTH_LONG).show();
                return;
            }

            // The editor leaves its output path in preferences. It is read, then cleared, so a
            // later result cannot reuse it. An empty value stops in nextSavePhoto.
            String path = UtilLibSharePrefKotlin.getString("PUT_EXTRA_SAVE_SUCCESS", "");
            UtilLibSharePrefKotlin.putString("PUT_EXTRA_SAVE_SUCCESS", "");
            nextSavePhoto(path, ContinueWith.SPIRAL.getValue(), false);
        } else if (1002 == requestCode) {

            // posReturn defaults to 0, so a missing position counts as valid. A success name plus
            // any position other than -1 sends the image to the photo editor; otherwise it is
            // saved as an auto-filter result.
            String mPathSave = data.getStringExtra("MDSF_PATH_SHARE");
            String mPathSuccessName = data.getStringExtra("MDSF_DATA_SUCCESS_NAME_EN");
            int posReturn = data.getIntExtra("MDSF_DATA_SUCCESS_POSITION", 0);

            if (mPathSave == null) {
                return;
            }
            if (mPathSuccessName != null && posReturn != -1) {
                continueWith(mPathSave, ContinueWith.PHOTO_EDITOR.getValue());
            } else {
                nextSavePhoto(mPathSave, ContinueWith.AUTO_FILTER.getValue(), false);
            }
        } else if (1001 == requestCode) {
            // An empty save path leads to the editor branch instead: FDE_PATH_EDITOR, when
            // present, opens the photo editor, and the method returns either way.
            String mSavePath = data.getStringExtra("MDSF_PATH_SHARE");

            if (null == mSavePath || 0 == mSavePath.length()) {
                String mPathEditor = data.getStringExtra("FDE_PATH_EDITOR");
                if (mPathEditor != null) {
                    continueWith(mPathEditor, ContinueWith.PHOTO_EDITOR.getValue());
                }
                return;
            }
            nextSavePhoto(mSavePath, ContinueWith.AUTO_DOUBLE_EXPOSURE.getValue(), false);
        } else if (1995 == requestCode) {
            // These results each carry one path extra. A null path stops in nextSavePhoto.
            nextSavePhoto(
                    data.getStringExtra("INTERNAL_STORAGE_FILE_BLENDER"),
                    ContinueWith.BLENDER.getValue(), false
            );
        } else if (1996 == requestCode) {
            nextSavePhoto(
                    data.getStringExtra("INTERNAL_STORAGE_FILE_MOTION"),
                    ContinueWith.MOTION.getValue(), false
            );
        } else if (1112 == requestCode) {
            nextSavePhoto(
                    data.getStringExtra("MPIP_PATH_SUCCESS"),
                    ContinueWith.PIP.getValue(), false
            );
        } else if (100 == requestCode) {
            // Uri results are turned into paths with getEncodedPath here and with getPath in the
            // double-exposure branch. The two differ only when the path contains escaped
            // characters.
            Uri resultUri = SkyAppActivity.getUri(data);
            nextSavePhoto(resultUri.getEncodedPath(), ContinueWith.SKY.getValue(), false);
        } else if (REQUEST_CODE_BACKGROUND_CHANGE == requestCode) {
            // The value BGCHANGE_TYPE_CLICK_EDITOR sends the image on to the photo editor; any
            // other click value saves it.
            String mPathSave = data.getStringExtra("BGCHANGE_PATH_SHARE");
            String mTypeClick = data.getStringExtra("BGCHANGE_TYPE_CLICK");
            if (mTypeClick.equals("BGCHANGE_TYPE_CLICK_EDITOR")) {
                continueWith(mPathSave, ContinueWith.PHOTO_EDITOR.getValue());
            } else {
                nextSavePhoto(mPathSave, ContinueWith.AUTO_CHANGER_BACKGROUND.getValue(), false);
            }
        } else if (10010 == requestCode) {
            Uri resultUri = PortraitActivity.getUri(data);
            nextSavePhoto(resultUri.getEncodedPath(), ContinueWith.PORTRAIT.getValue(), false);
        } else if (8001 == requestCode) {
            nextSavePhoto(data.getStringExtra("MSTORY_PATH_SUCCESS"), ContinueWith.POST_STORY.getValue(), false);
        } else if (1999 == requestCode) {
            // The result of nextEmojiBackground. Its editor choice opens PhotoEditorActivity
            // directly with ContinueWith.NONE instead of going through continueWith.
            String mPathSave = data.getStringExtra("BGCHANGE_PATH_SHARE");
            String mTypeClick = data.getStringExtra("BGCHANGE_TYPE_CLICK");
            if (mTypeClick.equals("BGCHANGE_TYPE_CLICK_EDITOR")) {
                nextPhotoEditorActivity(TypePhotoEditor.PHOTO_EDITOR, mPathSave, ContinueWith.NONE.getValue());
            } else {
                nextSavePhoto(mPathSave, ContinueWith.AUTO_CHANGER_BACKGROUND.getValue(), false);
            }
        } else if (REQUEST_CODE_MIRROR == requestCode) {
            String path = data.getStringExtra("EXTRA_IMAGE_PATH_OUTPUT");
            nextSavePhoto(path, ContinueWith.MIRROR.getValue(), false);
        } else if (2002 == requestCode) {
            Uri resultUri = ExposureUtils.getUri(data);
            nextSavePhoto(resultUri.getPath(), ContinueWith.DOUBLE_EXPOSURE.getValue(), false);
        } else if (1000 == requestCode) {
            Uri resultUri = UtilViewDrip.getUri(data);
            // A null Uri ends the drip result without saving; the brush branch below does the
            // same.
            if (resultUri != null) {
                nextSavePhoto(resultUri.getEncodedPath(), ContinueWith.DRIP.getValue(), false);
            }

        } else if (10101 == requestCode) {
            Uri resultUri = UtilsViewBrush.getUri(data);
            if (resultUri != null) {
                nextSavePhoto(resultUri.getEncodedPath(), ContinueWith.BRUSH.getValue(), false);
            }

        } else if (REQUEST_CODE_CAMERA == requestCode) {
            // Rebuilds the image.jpg path that pickCamera used, revokes URI grants for it, and
            // sends the capture down the plain photo editor route.
            File directFile = new File(getFilesDir(), PATH_FILE_SAVE_TEMP);
            if (!directFile.exists()) {
                directFile.mkdirs();
            }
            File imageFile = new File(directFile, "image.jpg");
            revokeUriPermission(Uri.fromFile(imageFile), Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            MyFirebase.sendEvent(GifMenuActivity.this, "MENU_PHOTO_EDITOR");
            callFrom = ContinueWith.PHOTO_EDITOR.getValue();
            pathFile = imageFile.getAbsolutePath();
            handlePicImage();
        }
    }

    /**
     * Null or empty paths stop here. When the last feature was not the editor, frames or collage,
     * the image is first copied into the public save folder. On Android Q and later it is decoded
     * and saved through fileUtilsEditor under a millisecond-timestamp name; earlier versions use
     * saveSdkLessQ. Editor-family paths go to SavedPhotoActivity unchanged. The check reads
     * callFrom, not typeContinueWith.
     */
    private void nextSavePhoto(String pathSave, int typeContinueWith, boolean isShowPopupBackTakePhoto) {
        if (pathSave == null || pathSave.length() == 0) {
            return;
        }
        boolean isFromEditor = callFrom == ContinueWith.PHOTO_EDITOR.getValue() || callFrom == ContinueWith.PHOTO_FRAMES.getValue() || callFrom == ContinueWith.PHOTO_COLLAGE.getValue();
        if (!isFromEditor) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                new LoadDataBitmap().readBitmap(this, pathSave, bitmap -> {
                    fileUtilsEditor.saveExternal(bitmap, "" + System.currentTimeMillis(), ".jpg", "image/jpeg", AppConst.FOLDER_SAVE_PHOTO, path1 -> {
                        intentSave(path1, typeContinueWith, isShowPopupBackTakePhoto);
                        return null;
                    });
                    return null;
                });
            } else {
                saveSdkLessQ(pathSave, typeContinueWith, isShowPopupBackTakePhoto);
            }
        } else {
            intentSave(pathSave, typeContinueWith, isShowPopupBackTakePhoto);
        }
    }

    /**
     * Opens the saved-photo screen with the path, the continue type and the popup flag once the
     * interstitial spaced by InstanceConnectLibWithAds.time30s is done.
     */
    private void intentSave(String pathSave, int typeContinueWith, boolean isShowPopupBackTakePhoto) {
        InstanceConnectLibWithAds.showInterstitialWithTime(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                Intent intent = new Intent(GifMenuActivity.this, SavedPhotoActivity.class);
                intent.putExtra("BUNDLE_KEY_PHOTO_SAVED_PATH", pathSave);
                intent.putExtra("BUNDLE_KEY_TYPE_CONTINUE_SAVED_ACTIVITY", typeContinueWith);
                intent.putExtra("BUNDLE_KEY_SHOW_POPUP_BACK_SAVE_ACTIVITY", isShowPopupBackTakePhoto);
                startActivity(intent);
                return null;
            }
        }, InstanceConnectLibWithAds.time30s);

    }

    /**
     * Copies the image to AppConst.PATH_FILE_SAVE_PHOTO as image<millis>.jpg, so a clock value of
     * 123 gives image123.jpg. The bitmap is decoded before the motion source is deleted, so the
     * deletion does not lose the pixels. The source is also queued for deletion when the VM exits.
     * If decoding or the JPEG write fails, nothing opens.
     */
    private void saveSdkLessQ(String pathSave, int typeContinueWith, boolean isShowPopupBackTakePhoto) {

        String name = "image" + System.currentTimeMillis() + ".jpg";
        String pathSaveNew = AppConst.PATH_FILE_SAVE_PHOTO + name;

        Bitmap bitmap = BitmapFactory.decodeFile(pathSave);
        File file = new File(pathSave);
        file.deleteOnExit();

        if (typeContinueWith == ContinueWith.MOTION.getValue()) {
            new File(pathSave).delete();
        }

        if (bitmap != null) {
            if (ExtraUtils.saveBitmapToJPG(bitmap, pathSaveNew)) {
                InstanceConnectLibWithAds.showInterstitialWithTime(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {

                        Intent intent = new Intent(GifMenuActivity.this, SavedPhotoActivity.class);
                        intent.putExtra("BUNDLE_KEY_PHOTO_SAVED_PATH", pathSaveNew);
                        intent.putExtra("BUNDLE_KEY_TYPE_CONTINUE_SAVED_ACTIVITY", typeContinueWith);
                        intent.putExtra("BUNDLE_KEY_SHOW_POPUP_BACK_SAVE_ACTIVITY", isShowPopupBackTakePhoto);
                        startActivity(intent);
                        return null;
                    }
                }, InstanceConnectLibWithAds.time30s);
            }
        }
    }

    private void nextSky(String pathSave) {
        MainSkyEditorActivity.startActivity(pathSave, this, "START_MENU");
    }

    /**
     * -1 leaves out the category extra. The blur route passes the ordinal of
     * BGChangeTypeCate.TYPE_BLUR.
     */
    private void nextAutoBackgroundChanger(String pathSave, int cate) {
        Intent intent = new Intent(this, MainAutoBackgroundChanger.class);
        intent.putExtra("PATH", pathSave);
        if (cate != -1) {
            intent.putExtra("BGCHANGE_CATE_WILL_SHOW", cate);
        }
        startActivityForResult(intent, REQUEST_CODE_BACKGROUND_CHANGE);
    }

    /**
     * Two-image features do nothing unless exactly two paths were picked; nextBlender below
     * follows the same rule.
     */
    private void nextAutoDoubleExposure(ArrayList<String> listPath) {
        if (listPath.size() == 2) {
            G3FastDoubleExposure.startActivity(listPath.get(0), listPath.get(1), this);
        }
    }

    private void nextBlender(ArrayList<String> listPath) {
        if (listPath.size() == 2) {
            MainBlenderActivity.startActivityIntent(this, listPath.get(0), listPath.get(1));
        }
    }

    private void nextAutoFilter(String pathSave) {
        MainAutoFilter.startActivity(pathSave, this);
    }


    /**
     * Routes by callFrom. Blender and auto double exposure need exactly two paths. PIP uses one
     * path twice or two paths in order, and any other count opens nothing. Every other feature
     * falls through to the collage editor behind an interstitial.
     */
    private void handlePicListImage() {
        Log.d("handlePicListImage", "callFrom=" + callFrom);
        if (callFrom == ContinueWith.BLENDER.getValue()) {
            nextBlender(pathList);
            return;
        }
        if (callFrom == ContinueWith.AUTO_DOUBLE_EXPOSURE.getValue()) {
            nextAutoDoubleExposure(pathList);
            return;
        }

        if (callFrom == ContinueWith.PIP.getValue()) {
            if (pathList.size() == 1) {
                AdsManager.getInstance().showInterstitialWithTime(GifMenuActivity.this, new OnContinueListener() {
                            @Override
                            public void onContinue() {
                                MainPIPActivity.startActivity(pathList.get(0), pathList.get(0), GifMenuActivity.this, "START_MENU");
                            }
                        },
                        AdsManager.getInstance().getTimeWaitForShowInterstitial30S());
            } else if (pathList.size() == 2) {

                AdsManager.getInstance().showInterstitialWithTime(GifMenuActivity.this, new OnContinueListener() {
                            @Override
                            public void onContinue() {
                                MainPIPActivity.startActivity(pathList.get(0), pathList.get(1), GifMenuActivity.this, "START_MENU");
                            }
                        },
                        AdsManager.getInstance().getTimeWaitForShowInterstitial30S());
            }
            return;
        }
        AdsManager.getInstance().showInterstitialWithTime(GifMenuActivity.this, new OnContinueListener() {
                    @Override
                    public void onContinue() {
                        nextPhotoEditorActivity(TypePhotoEditor.PHOTO_COLLAGE);
                    }
                },
                AdsManager.getInstance().getTimeWaitForShowInterstitial30S());


    }

    /**
     * Each branch waits for an interstitial with AdsManager's 30-second spacing, then opens the
     * feature for pathFile. The first match returns, and a callFrom that matches no branch opens
     * the plain editor through the field-based overload.
     */
    private void handlePicImage() {
        if (callFrom == ContinueWith.MOTION.getValue()) {
            AdsManager.getInstance().showInterstitialWithTime(this, () -> {
                        nextMotion(pathFile);
                    },
                    AdsManager.getInstance().getTimeWaitForShowInterstitial30S());
            return;
        }
        if (callFrom == ContinueWith.EMOJI_BACKGROUND.getValue()) {

            AdsManager.getInstance().showInterstitialWithTime(this, () -> {
                        nextEmojiBackground(pathFile, -1);
                    },
                    AdsManager.getInstance().getTimeWaitForShowInterstitial30S());
            return;
        }

        if (callFrom == ContinueWith.PORTRAIT.getValue()) {
            AdsManager.getInstance().showInterstitialWithTime(this, () -> {
                        nextPortrait(pathFile);
                    },
                    AdsManager.getInstance().getTimeWaitForShowInterstitial30S());
            return;
        }
        if (callFrom == ContinueWith.MIRROR.getValue()) {
            AdsManager.getInstance().showInterstitialWithTime(this, () -> {
                        nextMirror(pathFile);
                    },
                    AdsManager.getInstance().getTimeWaitForShowInterstitial30S());
            return;
        }
        if (callFrom == ContinueWith.AUTO_FILTER.getValue()) {
            AdsManager.getInstance().showInterstitialWithTime(this, () -> {
                        nextAutoFilter(pathFile);
                    },
                    AdsManager.getInstance().getTimeWaitForShowInterstitial30S());
            return;
        }
        if (callFrom == ContinueWith.AUTO_CHANGER_BACKGROUND.getValue()) {
            AdsManager.getInstance().showInterstitialWithTime(this, () -> {
                        nextAutoBackgroundChanger(pathFile, -1);
                    },
                    AdsManager.getInstance().getTimeWaitForShowInterstitial30S());
            return;
        }
        if (callFrom == ContinueWith.SKY.getValue()) {
            AdsManager.getInstance().showInterstitialWithTime(this, () -> {
                        nextSky(pathFile);
                    },
                    AdsManager.getInstance().getTimeWaitForShowInterstitial30S());
            return;
        }
        if (callFrom == ContinueWith.SPIRAL.getValue()) {
            AdsManager.getInstance().showInterstitialWithTime(this, () -> {
                        nextSpiral(pathFile);
                    },
                    AdsManager.getInstance().getTimeWaitForShowInterstitial30S());
            return;
        }
        if (callFrom == ContinueWith.COLOR_SPLASH.getValue()) {
            AdsManager.getInstance().showInterstitialWithTime(this, () -> {
                        nextColorSplash(pathFile);
                    },
                    AdsManager.getInstance().getTimeWaitForShowInterstitial30S());
            return;
        }
        // Blur reuses the background changer, opened on its blur category.
        if (callFrom == ContinueWith.BLUR_BACKGROUND.getValue()) {
            AdsManager.getInstance().showInterstitialWithTime(this, () -> {
                        nextAutoBackgroundChanger(pathFile, BGChangeTypeCate.TYPE_BLUR.ordinal());
                    },
                    AdsManager.getInstance().getTimeWaitForShowInterstitial30S());
            return;
        }
        // Drip first goes through CutBackgroundHuaweiActivity with the picked path.
        if (callFrom == ContinueWith.DRIP.getValue()) {
            AdsManager.getInstance().showInterstitialWithTime(this, () -> {
                        CutBackgroundHuaweiActivity.Companion.startActivity(pathFile, this);
                    },
                    AdsManager.getInstance().getTimeWaitForShowInterstitial30S());

            return;
        }
        if (callFrom == ContinueWith.BRUSH.getValue()) {
            AdsManager.getInstance().showInterstitialWithTime(this, () -> {
                        BrushActivity.Companion.startActivity(pathFile, this);
                    },
                    AdsManager.getInstance().getTimeWaitForShowInterstitial30S());

            return;
        }
        if (callFrom == ContinueWith.TATTOO.getValue()) {
            AdsManager.getInstance().showInterstitialWithTime(this, () -> {
                        nextPhotoEditorActivity(TypePhotoEditor.PHOTO_EDITOR, pathFile, ContinueWith.TATTOO.getValue());
                    },
                    AdsManager.getInstance().getTimeWaitForShowInterstitial30S());

            return;
        }
        if (callFrom == ContinueWith.STICKER.getValue()) {
            AdsManager.getInstance().showInterstitialWithTime(this, () -> {
                        nextPhotoEditorActivity(TypePhotoEditor.PHOTO_EDITOR, pathFile, ContinueWith.STICKER.getValue());
                    },
                    AdsManager.getInstance().getTimeWaitForShowInterstitial30S());

            return;
        }
        if (callFrom == ContinueWith.CROWN.getValue()) {
            AdsManager.getInstance().showInterstitialWithTime(this, () -> {
                        nextPhotoEditorActivity(TypePhotoEditor.PHOTO_EDITOR, pathFile, ContinueWith.CROWN.getValue());
                    },
                    AdsManager.getInstance().getTimeWaitForShowInterstitial30S());

            return;
        }
        if (callFrom == ContinueWith.PHOTO_EDITOR.getValue()) {
            AdsManager.getInstance().showInterstitialWithTime(this, () -> {
                        nextPhotoEditorActivity(TypePhotoEditor.PHOTO_EDITOR, pathFile, ContinueWith.NONE.getValue());
                    },
                    AdsManager.getInstance().getTimeWaitForShowInterstitial30S());

            return;
        }
        if (callFrom == ContinueWith.DOUBLE_EXPOSURE.getValue()) {
            AdsManager.getInstance().showInterstitialWithTime(this, () -> {
                        nextDoubleExposure(pathFile);
                    },
                    AdsManager.getInstance().getTimeWaitForShowInterstitial30S());

            return;
        }
        // The field-based overload also sends the sort-tab and first-tab settings.
        AdsManager.getInstance().showInterstitialWithTime(this, () -> {
                    nextPhotoEditorActivity(TypePhotoEditor.PHOTO_EDITOR);
                },
                AdsManager.getInstance().getTimeWaitForShowInterstitial30S());

    }


    public void nextMotion(String pathSave) {
        MainMotionActivity.startActivityIntent(this, pathSave);
    }

    public void nextPortrait(String pathSave) {
        MainPortraitActivity.startActivity(pathSave, this, "START_MENU");
    }

    /**
     * Always requests the emoji category. The result comes back on request code 1999.
     */
    public void nextEmojiBackground(String pathSave, int cate) {
        Intent intent = new Intent(this, MainEmojiBackgroundActivity.class);
        intent.putExtra("PATH", pathSave);
        intent.putExtra("BGCHANGE_CATE_WILL_SHOW", BGChangeTypeCate.TYPE_EMOJI.ordinal());
        startActivityForResult(intent, 1999);
    }

    public void nextDoubleExposure(String pathSave) {
        ExposureUtils.startDoubleExposure(pathSave, this);
    }

    /**
     * Requires a network connection. Crops pathFile, passed as a file Uri, with the blur button
     * labels, and the result returns on request code 111 to nextEmojiEditorWithPath.
     */
    public void nextCropPhoto() {
        if (!UtilLib.getInstance().haveNetworkConnection(this)) {
            Toast.makeText(this, R.string.message_network_not_available, Toast.LENGTH_LONG).show();
            return;
        }
        Intent intentCrop = new Intent(this, CropActivity.class);
        intentCrop.putExtra("BUNDLE_KEY_URI_CROP", Uri.fromFile(new File(pathFile)));
        intentCrop.putExtra("BUNDLE_KEY_TEXT_BUTTON_SAVE", getResources().getString(R.string.txt_button_save_for_blur));
        intentCrop.putExtra("BUNDLE_KEY_TEXT_BUTTON_BACK", getResources().getString(R.string.txt_button_back_for_blur));
        startActivityForResult(intentCrop, 111);
    }


    /**
     * An empty path opens nothing. The result returns on REQUEST_CODE_MIRROR.
     */
    public void nextMirror(String pathSave) {
        if (!pathSave.isEmpty()) {
            MainMirrorActivity.Companion.start(this, REQUEST_CODE_MIRROR, pathSave, "START_MENU");
        }
    }


    /**
     * Hands the work to UtilLib.doBackGround, and the launches happen inside that callback. Spiral
     * and color splash get the optimized copy, while blur, drip and brush get the original crop
     * path. Any other callFrom opens nothing.
     */
    public void nextEmojiEditorWithPath(String pathFileCrop, boolean isGetResultActivity) {

        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean b) {
                Log.e("nextEmojiEditor", "nextEmojiEditorWithCrop pathFileCrop = " + pathFileCrop);
                String pathOptimize = optimizeFile(pathFileCrop, isGetResultActivity);
                if (callFrom == ContinueWith.SPIRAL.getValue()) {
                    nextSpiral(pathOptimize);
                } else if (callFrom == ContinueWith.COLOR_SPLASH.getValue()) {
                    nextColorSplash(pathOptimize);
                } else if (callFrom == ContinueWith.BLUR_BACKGROUND.getValue()) {
                    BlurBackgroundActivity.Companion.nextBlurBackground(GifMenuActivity.this, pathFileCrop);
                } else if (callFrom == ContinueWith.DRIP.getValue()) {
                    CutBackgroundHuaweiActivity.Companion.startActivity(pathFileCrop, GifMenuActivity.this);

                } else if (callFrom == ContinueWith.BRUSH.getValue()) {
                    BrushActivity.Companion.startActivity(pathFileCrop, GifMenuActivity.this);

                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Spiral and color splash open the same editor and differ only in the tab extra. Both reply on
     * CODE_REQUEST_EMOJI_EDITOR.
     */
    public void nextSpiral(String pathFileCrop) {
        Intent intent = new Intent(this, SpiralEditorActivity.class);
        intent.putExtra(SpiralEditorActivity.Companion.getKEY_PATH_FILE_EMOJI_EDITOR(), pathFileCrop);
        intent.putExtra(SpiralEditorActivity.Companion.getKEY_TAB(), SpiralEditorActivity.Companion.getTAB_SPIRAL());
        startActivityForResult(intent, CODE_REQUEST_EMOJI_EDITOR);
    }

    /**
     * Identical to nextSpiral except that the tab is color splash.
     */
    public void nextColorSplash(String pathFileCrop) {
        Intent intent = new Intent(this, SpiralEditorActivity.class);
        intent.putExtra(SpiralEditorActivity.Companion.getKEY_PATH_FILE_EMOJI_EDITOR(), pathFileCrop);
        intent.putExtra(SpiralEditorActivity.Companion.getKEY_TAB(), SpiralEditorActivity.Companion.getTAB_COLOR_SPLASH());
        startActivityForResult(intent, CODE_REQUEST_EMOJI_EDITOR);
    }


    /**
     * isNotRequire set to true skips EXIF-based auto-rotation. The bitmap is decoded in full
     * before any resize.
     */
    public String optimizeFile(String pathFileCrop, boolean isNotRequire) {
        String path = pathFileCrop;
        Bitmap bitmap = BitmapFactory.decodeFile(pathFileCrop);
        if (isNotRequire == false) {
            bitmap = ExtraUtils.autoRotateBitmap(bitmap, pathFileCrop);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Images wider than the screen are scaled to screen width with the same aspect ratio. A
        // 2000×1500 image on a 1080-wide screen becomes 1500 × 1080 / 2000 = 810 pixels high. The
        // copy overwrites optimize_file.jpg in internal storage each time; narrower images keep
        // their original path.
        if (width > SCREEN.width) {
            int newWidth = SCREEN.width;
            int newHeight = height * newWidth / width;
            bitmap = UtilLib.getInstance().getResizedBitmap(bitmap, newHeight, newWidth);
            path = UtilLibKotlin.saveToInternalStorage(GifMenuActivity.this, bitmap, "optimize_file.jpg", true, Bitmap.CompressFormat.JPEG);
            Log.e("nextEmojiEditor", "optimizeFile pathOptimize = " + path);
        }
        return path;
    }

    /**
     * Shared by the spiral and color splash launches. Its result reads the output path from
     * preferences.
     */
    private final int CODE_REQUEST_EMOJI_EDITOR = 1010;
    DialogConfirmSure dialogConfirmSure;
    /**
     * Rebuilt each time a back press reaches the exit callback.
     */
    private DialogConfirmExitApp dialogConfirmExitApp = null;

    @Override
    public void OnCustomClick(View view, MotionEvent motionEvent) {

    }

    /**
     * backPressUiHome receives the exit prompt as a callback. The dialog is shown with the home ad
     * container, and its ads are removed for premium users.
     */
    @Override
    public void onBackPressed() {
        backPressUiHome(() -> {
            dialogConfirmExitApp = new DialogConfirmExitApp(this);
            dialogConfirmExitApp.show(findViewById(R.id.g3HomeLayoutAds));
            if (AdsManager.getInstance().isPremium()) {
                dialogConfirmExitApp.removeAds();
            }
            return null;
        });
    }

    /**
     * A non-empty response replaces AdsManager's ad control data. An empty response or a failure
     * leaves it as it was.
     */
    private void requestControlAds() {
        ManagerStorage.getStringFromUrl(this, AppConst.API_CONTROL_ADS, new OnGetStringFromUrlListener() {
            @Override
            public void OnSuccessListener(String s) {
                if (!s.isEmpty()) {
                    AdsManager.getInstance().setAdsControl(s);
                    MyLog.d(TAG, "Save data KEY_SAVE_DATA_CONTROL_ADS_VIA_API = " + s);
                }
            }

            @Override
            public void OnFailListener() {

            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }


    /**
     * Starts a feature directly from a path, with no picker and no interstitial. BLENDER does
     * nothing here, since it needs two images. PIP and auto double exposure use the path for both slots. An unknown type
     * does nothing.
     */
    private void continueWith(String pathSave, int typeContinue) {
        if (typeContinue == ContinueWith.PORTRAIT.getValue()) {
            nextPortrait(pathSave);
        } else if (typeContinue == ContinueWith.SPIRAL.getValue()) {
            nextSpiral(pathSave);
        } else if (typeContinue == ContinueWith.DRIP.getValue()) {
            CutBackgroundHuaweiActivity.Companion.startActivity(pathSave, this);
        } else if (typeContinue == ContinueWith.DOUBLE_EXPOSURE.getValue()) {
            nextDoubleExposure(pathSave);
        } else if (typeContinue == ContinueWith.PHOTO_EDITOR.getValue()) {
            nextPhotoEditorActivity(TypePhotoEditor.PHOTO_EDITOR, pathSave);
        } else if (typeContinue == ContinueWith.COLOR_SPLASH.getValue()) {
            nextColorSplash(pathSave);
        } else if (typeContinue == ContinueWith.PHOTO_FRAMES.getValue()) {
            // The frame picker opens with the path preset, and its choice returns on request code
            // 106 like a frame flow started from the menu.
            Intent intentFrames = new Intent(GifMenuActivity.this, PhotoFrameActivity.class);
            intentFrames.putExtra("KEY_BUNDLE_PATH_FILE", pathSave);
            startActivityForResult(intentFrames, 106);
        } else if (typeContinue == ContinueWith.PHOTO_COLLAGE.getValue()) {
            nextPhotoEditorActivityContinuePhotoCollage(pathSave);
        } else if (typeContinue == ContinueWith.BLUR_BACKGROUND.getValue()) {
            BlurBackgroundActivity.Companion.nextBlurBackground(GifMenuActivity.this, pathSave);
        } else if (typeContinue == ContinueWith.BRUSH.getValue()) {
            BrushActivity.Companion.startActivity(pathSave, this);
        } else if (typeContinue == ContinueWith.STICKER.getValue()) {
            // Sticker, text, tattoo and crown all open the photo editor with their own type as
            // BUNDLE_KEY_TYPE_CONTINUE_WITH.
            nextPhotoEditorActivity(TypePhotoEditor.PHOTO_EDITOR, pathSave, typeContinue);
        } else if (typeContinue == ContinueWith.AUTO_CHANGER_BACKGROUND.getValue()) {
            nextAutoBackgroundChanger(pathSave, -1);
        } else if (typeContinue == ContinueWith.EMOJI_BACKGROUND.getValue()) {
            nextEmojiBackground(pathSave, -1);
        } else if (typeContinue == ContinueWith.TEXT.getValue()) {
            nextPhotoEditorActivity(TypePhotoEditor.PHOTO_EDITOR, pathSave, typeContinue);
        } else if (typeContinue == ContinueWith.TATTOO.getValue()) {
            nextPhotoEditorActivity(TypePhotoEditor.PHOTO_EDITOR, pathSave, typeContinue);
        } else if (typeContinue == ContinueWith.CROWN.getValue()) {
            nextPhotoEditorActivity(TypePhotoEditor.PHOTO_EDITOR, pathSave, typeContinue);
        } else if (typeContinue == ContinueWith.SKY.getValue()) {
            nextSky(pathSave);
        } else if (typeContinue == ContinueWith.MOTION.getValue()) {
            nextMotion(pathSave);
        } else if (typeContinue == ContinueWith.BLENDER.getValue()) {

        } else if (typeContinue == ContinueWith.MIRROR.getValue()) {
            nextMirror(pathSave);
        } else if (typeContinue == ContinueWith.AUTO_FILTER.getValue()) {
            nextAutoFilter(pathSave);
        } else if (typeContinue == ContinueWith.PIP.getValue()) {
            MainPIPActivity.startActivity(pathSave, pathSave, this, "START_MENU");
        } else if (typeContinue == ContinueWith.AUTO_DOUBLE_EXPOSURE.getValue()) {
            G3FastDoubleExposure.startActivity(pathSave, pathSave, this);
        }
    }

    @Override
    protected void onDestroy() {
        // initConfig runs delayed, so the notification may not exist yet
        if (localNotification != null) {
            // timeStart was fixed at construction, so the reminder is due one day after this
            // activity was created, with the given title, text and icons.
            localNotification.startAlarm(timeStart,
                    "Text On Photo",
                    "I miss you!",
                    R.drawable.icon_196, R.drawable.icon_196);
        }
        super.onDestroy();
    }
}
