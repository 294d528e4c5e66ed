/*
 * Shows an image that has just been saved, and offers sharing, setting it as wallpaper, opening it
 * in a viewer and jumping into other editing features. onCreate reads the saved path from the
 * launching intent. If that path lies inside the app's package folder, the image is first copied
 * out to shared storage: asynchronously on Q and later, synchronously before Q. Only then does a
 * shared continuation fill in the path label, load the preview, wire the buttons and build the
 * feature list. Every button ends in onClick, which dispatches by view id, and feature picks or
 * the home action restart GifMenuActivity on a cleared task. A "more apps" strip is filled from a
 * string cached in shared preferences, which is fetched again from the network only after five
 * skipped visits.
 */
package taldatia.gifeditor.gifmaker.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.ybq.android.spinkit.SpinKitView;

import g3.crophoto.libsticker.myobject.ContinueWith;
import g3.moduleadsmanager.AdsManager;
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds;

import taldatia.gifeditor.gifmaker.AppConst;
import taldatia.gifeditor.gifmaker.AppUtils;
import taldatia.gifeditor.gifmaker.R;
import taldatia.gifeditor.gifmaker.adapter.MoreAppAdapter;
import taldatia.gifeditor.gifmaker.components.Share;
import taldatia.gifeditor.gifmaker.dialog.DialogRateApp;
import taldatia.gifeditor.gifmaker.enums.SortTabIcon;
import taldatia.gifeditor.gifmaker.enums.TypePhotoEditor;
import taldatia.gifeditor.gifmaker.gif.GifMenuActivity;
import taldatia.gifeditor.gifmaker.interfaces.OnListFeatures;
import taldatia.gifeditor.gifmaker.obj.ListFeatures;
import taldatia.gifeditor.gifmaker.ControlMoreApp;
import taldatia.gifeditor.gifmaker.obj.ListMoreApp;
import taldatia.gifeditor.gifmaker.utils.photoeditor.FileUtilsEditor;
import taldatia.gifeditor.gifmaker.utils.photoeditor.LoadDataBitmap;
import taldatia.gifeditor.gifmaker.widget.AppDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import lib.managerstorage.ManagerStorage;
import lib.managerstorage.OnGetStringFromUrlListener;
import lib.myfirebase.MyFirebase;
import lib.mylibutils.MyLog;
import lib.mylibutils.OnContinueListener;
import lib.mylibutils.model.PhotoFrames;

import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SCREEN;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

public class SavedPhotoActivity extends BaseActivity implements View.OnClickListener, OnCustomClickListener {

    /**
     * Boolean intent extra read by the continuation; when it is false, back closes the screen at
     * once instead of asking for confirmation.
     */
    public static final String BUNDLE_KEY_SHOW_POPUP_BACK_SAVE_ACTIVITY = "BUNDLE_KEY_SHOW_POPUP_BACK_SAVE_ACTIVITY";
    /**
     * Extra keys under which gotoHomeContinueWith sends the chosen feature's int value and the
     * image path to GifMenuActivity.
     */
    public static final String KEY_VALUE_TYPE_EXTRA_CONTINUE_WITH = "KEY_VALUE_TYPE_EXTRA_CONTINUE_WITH";
    public static final String KEY_VALUE_PATH_EXTRA_CONTINUE_WITH = "KEY_VALUE_PATH_EXTRA_CONTINUE_WITH";

    @BindView(R.id.iconWallpaper)
    ImageView iconWallpaper;
    @BindView(R.id.image_photo_saved)
    ImageView imagePhotoSaved;
    @BindView(R.id.btnSetLiveWallpaper)
    TextView btnSetLiveWallpaper;
    @BindView(R.id.btnHome)
    ImageView btnHome;
    @BindView(R.id.btnBack)
    LinearLayout btnBack;
    @BindView(R.id.btnShareFacebook)
    LinearLayout btnShareFacebook;
    @BindView(R.id.btnShareInstagram)
    LinearLayout btnShareInstagram;
    @BindView(R.id.btnShareMessageDefault)
    LinearLayout btnShareMessageDefault;
    @BindView(R.id.btnShareGooglePlus)
    LinearLayout btnShareGooglePlus;
    @BindView(R.id.btnShareMessageFacebook)
    LinearLayout btnShareMessageFacebook;
    @BindView(R.id.btnShareMessageMore)
    LinearLayout btnShareMessageMore;
    @BindView(R.id.btnShareTwitter)
    LinearLayout btnShareTwitter;
    @BindView(R.id.text_save_path)
    TextView textPhotoPath;
    @BindView(R.id.iconShareFacebook)
    ImageView iconShareFacebook;
    @BindView(R.id.iconShareInstagram)
    ImageView iconShareInstagram;
    @BindView(R.id.iconShareMessageDefault)
    ImageView iconShareMessageDefault;
    @BindView(R.id.iconShareGooglePlus)
    ImageView iconShareGooglePlus;
    @BindView(R.id.iconShareMessageFacebook)
    ImageView iconShareMessageFacebook;
    @BindView(R.id.iconShareMessageMore)
    ImageView iconShareMessageMore;
    @BindView(R.id.iconShareTwitter)
    ImageView iconShareTwitter;
    @BindView(R.id.mainViewSavePhoto)
    LinearLayout mainViewSavePhoto;
    @BindView(R.id.layoutHorizontalButtonShare)
    HorizontalScrollView layoutHorizontalButtonShare;
    @BindView(R.id.loadingTopAppsSavePhoto)
    SpinKitView loadingTopApps;
    @BindView(R.id.listMoreAppsRecyclerView)
    RecyclerView listMoreAppsRecyclerView;
    @BindView(R.id.layoutAdSaved)
    LinearLayout mLayoutAd;
    @BindView(R.id.layoutAdRecommendedSave)
    LinearLayout layoutAdRecommendedSave;
    @BindView(R.id.btnTryItOutPhotoFrame)
    TextView btnTryItOutPhotoFrame;
    @BindView(R.id.btnTryItOutTattooDesign)
    TextView btnTryItOutTattooDesign;
    @BindView(R.id.rootLayoutLoadingAdLager)
    LinearLayout rootLayoutLoadingAdLager;
    /**
     * Looked up with findViewById after binding rather than through an annotation; onCreate hides
     * it for premium users.
     */
    FrameLayout layoutPhotoRecommended;
    private static final int ICON_ORIGIN_WIDTH  = 139;
    private static final int ICON_ORIGIN_HEIGHT  = 117;
    private static final int FOOTER_ORIGIN_HEIGHT  = 133;

    private static final String TAG = "SavedPhotoActivity";
    /**
     * Int intent extra naming the feature the user came from, defaulting to 0; it becomes the
     * first entry of the feature list and decides which extra entries follow.
     */
    public static final String BUNDLE_KEY_TYPE_CONTINUE_SAVED_ACTIVITY = "BUNDLE_KEY_TYPE_CONTINUE_SAVED_ACTIVITY";

    /**
     * Path of the image on display; onCreate may replace it with the path of a fresh copy before
     * the continuation runs, and every later action uses the replaced value.
     */
    private String mPhotoSavedPath;
    /**
     * File-scheme form of the saved path given to the Share helpers; it stays empty until the
     * continuation has run.
     */
    private String fullPathSave = "";

    private Share share;
    /**
     * Defaults to true so that back asks for confirmation unless the launcher turns this off.
     */
    private boolean isShowPopupConfirmBack = true;
    private int typeContinueWith;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_photo);
        ButterKnife.bind(this);
        layoutPhotoRecommended = findViewById(R.id.layoutPhotoRecommended);
        init();
        // The path is read under a literal key, and every later step, copying included, works from
        // this value.
        mPhotoSavedPath = getIntent().getStringExtra("BUNDLE_KEY_PHOTO_SAVED_PATH");
        // Setup deferred until mPhotoSavedPath holds its final value, because fullPathSave, the
        // label text, the preview and every callback's path are derived from it; all three
        // branches below end by calling it exactly once.
        OnContinueListener listener = new OnContinueListener() {
            @Override
            public void onContinueListener() {
                fullPathSave = "file://" + mPhotoSavedPath;
                isShowPopupConfirmBack = getIntent().getBooleanExtra(BUNDLE_KEY_SHOW_POPUP_BACK_SAVE_ACTIVITY, true);
                typeContinueWith = getIntent().getIntExtra(BUNDLE_KEY_TYPE_CONTINUE_SAVED_ACTIVITY, 0);
                share  = new Share();
                // String.replace removes every occurrence of "mnt/", so "/mnt/sdcard/x.jpg" is
                // shown as "/sdcard/x.jpg"; only the label changes, not the stored path.
                String pathText = mPhotoSavedPath.replace("mnt/", "");
                String titleText = String.format(getString(R.string.title_path), pathText);
                textPhotoPath.setText(titleText);
                //Show image
                showPhoto();
                //Set Listeners
                UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnBack, SavedPhotoActivity.this);
                // These touch helpers report taps through OnCustomClick, which forwards to
                // onClick; the preview image gets the alpha variant instead of the scale one.
                UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnHome, SavedPhotoActivity.this);
                UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnShareFacebook, SavedPhotoActivity.this);
                UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnShareInstagram, SavedPhotoActivity.this);
                UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnShareMessageDefault, SavedPhotoActivity.this);
                UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnShareGooglePlus, SavedPhotoActivity.this);
                UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnShareMessageFacebook, SavedPhotoActivity.this);
                UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnShareMessageMore, SavedPhotoActivity.this);
                UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnShareTwitter, SavedPhotoActivity.this);
                UtilLib.getInstance().setOnCustomTouchViewAlphaNotOther(imagePhotoSaved, SavedPhotoActivity.this);
                // These three buttons use a plain click listener that goes straight to onClick.
                btnSetLiveWallpaper.setOnClickListener(SavedPhotoActivity.this);
                btnTryItOutTattooDesign.setOnClickListener(SavedPhotoActivity.this);
                btnTryItOutPhotoFrame.setOnClickListener(SavedPhotoActivity.this);

                loadMoreApp();
                // Loads a native ad into the recommended-ad layout as part of the same deferred
                // setup.
                InstanceConnectLibWithAds.loadAdsNative(layoutAdRecommendedSave, InstanceConnectLibWithAds.nativeLager);

                //add list features
                ArrayList<Integer> listFeaturesType = new ArrayList<>();
                // The list always starts with the source feature, then BLENDER and
                // AUTO_DOUBLE_EXPOSURE; for example DRIP gives DRIP, BLENDER,
                // AUTO_DOUBLE_EXPOSURE, DRIP, SPIRAL, COLOR_SPLASH, BLUR_BACKGROUND.
                listFeaturesType.add(typeContinueWith);
                listFeaturesType.add(ContinueWith.BLENDER.getValue());
                listFeaturesType.add(ContinueWith.AUTO_DOUBLE_EXPOSURE.getValue());
                // Source values other than these four add nothing beyond the three base entries.
                if (typeContinueWith == ContinueWith.SPIRAL.getValue()) {
                    listFeaturesType.add(ContinueWith.SPIRAL.getValue());
                    listFeaturesType.add(ContinueWith.COLOR_SPLASH.getValue());
                    listFeaturesType.add(ContinueWith.BLUR_BACKGROUND.getValue());
                } else if (typeContinueWith == ContinueWith.DRIP.getValue()) {
                    listFeaturesType.add(ContinueWith.DRIP.getValue());
                    listFeaturesType.add(ContinueWith.SPIRAL.getValue());
                    listFeaturesType.add(ContinueWith.COLOR_SPLASH.getValue());
                    listFeaturesType.add(ContinueWith.BLUR_BACKGROUND.getValue());
                } else if (typeContinueWith == ContinueWith.DOUBLE_EXPOSURE.getValue()) {
                    listFeaturesType.add(ContinueWith.BLUR_BACKGROUND.getValue());
                } else if (typeContinueWith == ContinueWith.COLOR_SPLASH.getValue()) {
                    listFeaturesType.add(ContinueWith.COLOR_SPLASH.getValue());
                    listFeaturesType.add(ContinueWith.BLUR_BACKGROUND.getValue());
                }
                // Captured so the anonymous callbacks below can pass an Activity to the analytics
                // call.
                Activity activity = SavedPhotoActivity.this;
                // Each callback sends its own analytics event and then hands its feature and the
                // current mPhotoSavedPath to gotoHomeContinueWith, which closes this screen.
                new ListFeatures().initListFeatures(SavedPhotoActivity.this, R.id.layoutListFeatures, listFeaturesType, new OnListFeatures() {
                    @Override
                    public void OnAutoFilter() {
                        MyFirebase.sendEvent(activity, "SAVE_CONTINUE_AUTO_FILTER");
                        gotoHomeContinueWith(ContinueWith.AUTO_FILTER, mPhotoSavedPath);
                    }

                    @Override
                    public void OnBlurBackground() {
                        MyFirebase.sendEvent(activity, "SAVE_CONTINUE_BLUR");
                        gotoHomeContinueWith(ContinueWith.BLUR_BACKGROUND, mPhotoSavedPath);
                    }

                    @Override
                    public void OnBrush() {
                        MyFirebase.sendEvent(activity, "SAVE_CONTINUE_BRUSH");
                        gotoHomeContinueWith(ContinueWith.BRUSH, mPhotoSavedPath);
                    }

                    @Override
                    public void OnAutoChangeBackground() {
                        MyFirebase.sendEvent(activity, "SAVE_CONTINUE_CHANGER_BACKGROUND");
                        gotoHomeContinueWith(ContinueWith.AUTO_CHANGER_BACKGROUND, mPhotoSavedPath);
                    }

                    @Override
                    public void OnColorSplash() {
                        MyFirebase.sendEvent(activity, "SAVE_CONTINUE_COLOR_SPLASH");
                        gotoHomeContinueWith(ContinueWith.COLOR_SPLASH, mPhotoSavedPath);
                    }

                    @Override
                    public void OnCrown() {
                        MyFirebase.sendEvent(activity, "SAVE_CONTINUE_CROWN");
                        gotoHomeContinueWith(ContinueWith.CROWN, mPhotoSavedPath);
                    }

                    @Override
                    public void OnAutoDoubleExposure() {
                        MyFirebase.sendEvent(activity, "SAVE_CONTINUE_AUTO_DOUBLE_EXPOSURE");
                        gotoHomeContinueWith(ContinueWith.AUTO_DOUBLE_EXPOSURE, mPhotoSavedPath);
                    }

                    @Override
                    public void OnDoubleExposure() {
                        MyFirebase.sendEvent(activity, "SAVE_CONTINUE_DOUBLE_EXPOSURE");
                        gotoHomeContinueWith(ContinueWith.DOUBLE_EXPOSURE, mPhotoSavedPath);
                    }

                    @Override
                    public void OnDrip() {
                        MyFirebase.sendEvent(activity, "SAVE_CONTINUE_DRIP");
                        gotoHomeContinueWith(ContinueWith.DRIP, mPhotoSavedPath);
                    }

                    @Override
                    public void OnEmoji() {
                        MyFirebase.sendEvent(activity, "SAVE_CONTINUE_ADD_STICKER");
                        gotoHomeContinueWith(ContinueWith.STICKER, mPhotoSavedPath);
                    }

                    @Override
                    public void OnFrames() {
                        MyFirebase.sendEvent(activity, "SAVE_CONTINUE_PHOTO_FRAME");
                        gotoHomeContinueWith(ContinueWith.PHOTO_FRAMES, mPhotoSavedPath);
                    }

                    @Override
                    public void OnMirror() {
                        MyFirebase.sendEvent(activity, "SAVE_CONTINUE_MIRROR");
                        gotoHomeContinueWith(ContinueWith.MIRROR, mPhotoSavedPath);
                    }

                    @Override
                    public void OnMotion() {
                        MyFirebase.sendEvent(activity, "SAVE_CONTINUE_MOTION");
                        gotoHomeContinueWith(ContinueWith.MOTION, mPhotoSavedPath);
                    }

                    @Override
                    public void OnPip() {
                        MyFirebase.sendEvent(activity, "SAVE_CONTINUE_PIP");
                        gotoHomeContinueWith(ContinueWith.PIP, mPhotoSavedPath);
                    }

                    @Override
                    public void OnSky() {
                        MyFirebase.sendEvent(activity, "SAVE_CONTINUE_SKY");
                        gotoHomeContinueWith(ContinueWith.SKY, mPhotoSavedPath);
                    }

                    @Override
                    public void OnTattoo() {
                        MyFirebase.sendEvent(activity, "SAVE_CONTINUE_TATTOO");
                        gotoHomeContinueWith(ContinueWith.TATTOO, mPhotoSavedPath);
                    }

                    @Override
                    public void OnSpiral() {
                        MyFirebase.sendEvent(activity, "SAVE_CONTINUE_SPIRAL");
                        gotoHomeContinueWith(ContinueWith.SPIRAL, mPhotoSavedPath);
                    }

                    @Override
                    public void OnEditor() {
                        MyFirebase.sendEvent(activity, "SAVE_CONTINUE_PHOTO_EDITOR");
                        gotoHomeContinueWith(ContinueWith.PHOTO_EDITOR, mPhotoSavedPath);
                    }

                    @Override
                    public void OnCollage() {
                        MyFirebase.sendEvent(activity, "SAVE_CONTINUE_PHOTO_COLLAGE");
                        gotoHomeContinueWith(ContinueWith.PHOTO_COLLAGE, mPhotoSavedPath);
                    }

                    @Override
                    public void OnAddText() {
                        MyFirebase.sendEvent(activity,"SAVE_CONTINUE_TEXT_EDITOR");
                        gotoHomeContinueWith(ContinueWith.TEXT,mPhotoSavedPath);
                    }

                    @Override
                    public void OnPortrait() {
                        MyFirebase.sendEvent(activity, "SAVE_CONTINUE_PORTRAIT");
                        gotoHomeContinueWith(ContinueWith.PORTRAIT, mPhotoSavedPath);
                    }

                    @Override
                    public void OnBlender() {
                        MyFirebase.sendEvent(activity, "SAVE_CONTINUE_BLENDER");
                        gotoHomeContinueWith(ContinueWith.BLENDER, mPhotoSavedPath);
                    }

                    @Override
                    public void onEmojiBackground() {
                        MyFirebase.sendEvent(activity, "SAVE_MENU_EMOJI_BACKGROUND");
                        gotoHomeContinueWith(ContinueWith.EMOJI_BACKGROUND, mPhotoSavedPath);
                    }
                });
            }

        };
        // Only paths inside the app's own package are copied; any other path is used as given and
        // the continuation runs at once.
        if (mPhotoSavedPath.contains(getPackageName())) {
            Log.d(TAG,"Copy file when path contain package name");
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                // On Q and later the bitmap is read asynchronously and saved through
                // FileUtilsEditor into the shared photo folder under a millisecond-timestamp name.
                // The save callback's parameter shadows the field, hence the explicit this, and
                // the continuation runs only after the new path is stored.
                new LoadDataBitmap().readBitmap(this, mPhotoSavedPath, bitmap -> {
                    // This first callback does nothing and returns null; the path is received by
                    // the last argument of saveExternal.
                    new FileUtilsEditor(SavedPhotoActivity.this, new Function1<String, Unit>() {
                        @Override
                        public Unit invoke(String s) {
                            return null;
                        }
                    }).saveExternal(bitmap, "" + System.currentTimeMillis(), ".jpg", "image/jpeg", AppConst.FOLDER_SAVE_PHOTO, mPhotoSavedPath -> {
                        this.mPhotoSavedPath = mPhotoSavedPath;
                        listener.onContinueListener();
                        Log.d(TAG, "mPhotoSavedPath = " + mPhotoSavedPath);
                        return null;
                    });
                    return null;
                });
            } else {
                // Before Q the copy is made synchronously, and the continuation runs right after
                // with whatever path saveSdkLessQ returned.
                mPhotoSavedPath = saveSdkLessQ(mPhotoSavedPath);
                Log.d(TAG, "saveSdkLessQ mPhotoSavedPath = " + mPhotoSavedPath);
                listener.onContinueListener();
            }
        } else {
            listener.onContinueListener();
        }
        // This runs right after the branches, so on Q and later it can run before the asynchronous
        // copy finishes and the continuation runs.
        if (AdsManager.getInstance().isPremium()) {
            layoutPhotoRecommended.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing the task together with NEW_TASK makes GifMenuActivity the only activity left, and
     * it reads the feature value and path from the two extras; finish then ends this screen.
     */
    private void gotoHomeContinueWith(ContinueWith continueWith, String path) {
        Intent intent = new Intent(SavedPhotoActivity.this, GifMenuActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_VALUE_TYPE_EXTRA_CONTINUE_WITH, continueWith.getValue());
        intent.putExtra(KEY_VALUE_PATH_EXTRA_CONTINUE_WITH, path);
        startActivity(intent);
        finish();
    }

    /**
     * Decodes the file, writes it as a JPEG named "image<millis>.jpg" under
     * AppConst.PATH_FILE_SAVE_PHOTO and returns that path, or "" when the bitmap could not be
     * decoded or saveBitmapToJPG reports failure.
     */
    private String saveSdkLessQ(String filePath) {
        String name = "image" + System.currentTimeMillis() + ".jpg";
        String outFile = AppConst.PATH_FILE_SAVE_PHOTO + name;

        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        // deleteOnExit only schedules the source for deletion when the JVM shuts down; the file is
        // not removed at this point.
        new File(filePath).deleteOnExit();

        if (bitmap != null && ExtraUtils.saveBitmapToJPG(bitmap, outFile))
            return outFile;
        return "";
    }

    /**
     * Called before the saved path is read, so the rate dialog and the sizing do not depend on it.
     */
    private void init() {
        /**
         * Check and show rate app dialog after save new photo to gallery
         */
        if (getFirstShowCached()) {
            showRateAppDialog();
            setFirstShowRateCached();
        } else {
            if (UtilLib.getInstance().getRandomIndex(0, 2) == 0) {
                if (!getRateCached()) {
                    showRateAppDialog();
                }
            }
        }

        resizeAll();

        // CENTER_INSIDE keeps the whole photo visible inside the square set by resizeAll, without
        // cropping.
        imagePhotoSaved.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    /**
     * The preview is square at 30% of screen width; on a 1080 px screen, 1080 / 100 * 30 = 324, so
     * it is 324 x 324.
     */
    private void resizeAll() {
        float widthImage = SCREEN.width / 100.0F * 30.0F;
        imagePhotoSaved.getLayoutParams().width = (int) widthImage;
        imagePhotoSaved.getLayoutParams().height = (int) (widthImage);
        // Button sizes need the scroll view's measured width, which exists only after layout; the
        // listener removes itself at the end, so the sizing runs once.
        layoutHorizontalButtonShare.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                float width = layoutHorizontalButtonShare.getWidth();
                L.e(TAG, "width = " + width);
                // Each button is a sixth of the visible width, for example 1080 / 6 = 180 px;
                // seven buttons then take 1260 px, so the row scrolls sideways.
                float widthButton = width/ 6;
                // A single LayoutParams object, taken from the first button, is assigned to all
                // seven buttons, so they share one width and height.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnShareFacebook.getLayoutParams();
                layoutParams.width = (int) widthButton;
                layoutParams.height = (int) widthButton;
                btnShareTwitter.setLayoutParams(layoutParams);
                btnShareFacebook.setLayoutParams(layoutParams);
                btnShareInstagram.setLayoutParams(layoutParams);
                btnShareMessageDefault.setLayoutParams(layoutParams);
                btnShareGooglePlus.setLayoutParams(layoutParams);
                btnShareMessageFacebook.setLayoutParams(layoutParams);
                btnShareMessageMore.setLayoutParams(layoutParams);
                //set icon size
                float iconSize = widthButton/100 * 70;
                // As with the buttons, one params object is shared by all seven icons.
                LinearLayout.LayoutParams layoutParamsIcon = (LinearLayout.LayoutParams) iconShareFacebook.getLayoutParams();
                layoutParamsIcon.width = (int) iconSize;
                layoutParamsIcon.height = (int) iconSize;
                iconShareTwitter.setLayoutParams(layoutParamsIcon);
                iconShareFacebook.setLayoutParams(layoutParamsIcon);
                iconShareInstagram.setLayoutParams(layoutParamsIcon);
                iconShareMessageDefault.setLayoutParams(layoutParamsIcon);
                iconShareGooglePlus.setLayoutParams(layoutParamsIcon);
                iconShareMessageFacebook.setLayoutParams(layoutParamsIcon);
                iconShareMessageMore.setLayoutParams(layoutParamsIcon);
                L.e(TAG, "widthButton = " + iconSize);
                ExtraUtils.removeGlobalOnLayoutListener(layoutHorizontalButtonShare, this);
            }
        });
        // The wallpaper icon is 20% of the display width, with its height scaled by the drawable's
        // intrinsic aspect ratio; on 1080 px a 200 x 100 drawable gives 216 x 108. This requires
        // the ImageView to already hold a drawable.
        float widthWallpaper = ExtraUtils.getDisplayInfo().widthPixels / 100.0F * 20.0F;
        float heightWallpaper = (widthWallpaper * iconWallpaper.getDrawable().getIntrinsicHeight())/iconWallpaper.getDrawable().getIntrinsicWidth();
        iconWallpaper.getLayoutParams().width = (int) widthWallpaper;
        iconWallpaper.getLayoutParams().height = (int) heightWallpaper;
    }

    /**
     * Registers the file with the gallery through AppUtils, then lets Glide load it with a
     * placeholder, caching the decoded resource on disk and fading in.
     */
    private void showPhoto() {
        AppUtils.addPhotoToGallery(this, mPhotoSavedPath);

        Glide.with(this).load(mPhotoSavedPath).placeholder(R.drawable.mylibsutil_bg_null)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transition(GenericTransitionOptions.with(R.anim.fade_in)).into(imagePhotoSaved);
    }

    /**
     * The share text is the message resource followed by the store address built from this package
     * name; the image is passed by plain path, not fullPathSave.
     */
    private void shareImage() {
        String linkStore = "https://play.google.com/store/apps/details?id=" + getPackageName();
        String messageCopy = getResources().getString(R.string.message_share) + linkStore;
        UtilLib.getInstance().shareImageAndText(this, mPhotoSavedPath, getString(R.string.app_name), messageCopy);
    }

    /**
     * On N and later, StrictMode's disableDeathOnFileUriExposure is called through reflection so
     * the file Uri below can be passed to other apps. A failure here is only printed, and the
     * intent is still sent.
     */
    private void setPhotoWallpaper() {
        if (ExtraUtils.getCurrentSdkVersion() >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // ACTION_ATTACH_DATA with an image type makes the chooser list apps that accept the image;
        // request code 1 is not handled in onActivityResult.
        Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
        attachIntent.setDataAndType(Uri.fromFile(new File(mPhotoSavedPath)), "image/*");
        attachIntent.putExtra("jpg", "image/*");
        startActivityForResult(Intent.createChooser(attachIntent, getString(R.string.text_set_wallpaper)), 1);
    }

    /**
     * Both plain clicks and the touch helpers' OnCustomClick reach this switch, so each id needs
     * only one case here.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnHome:
                MyFirebase.sendEvent(this, "SAVE_BUTTON_HOME");
                gotoHome();
                break;
            case R.id.btnShareFacebook:
                MyFirebase.sendEvent(this, "SAVE_SHARE_FACEBOOK");
                // The Share helpers receive the file-scheme path built in the continuation, while
                // shareImage and showImage use the plain path.
                share.shareFacebook(this, fullPathSave);
                break;
            case R.id.btnShareInstagram:
                MyFirebase.sendEvent(this, "SAVE_SHARE_INSTAGRAM");
                share.shareInstagram(this, fullPathSave);
                break;
            case R.id.btnShareMessageDefault:
                share.shareSMS(this, fullPathSave);
                break;
            case R.id.btnShareGooglePlus:
                share.shareGooglePlus(this, fullPathSave);
                break;
            case R.id.btnShareMessageFacebook:
                MyFirebase.sendEvent(this, "SAVE_SHARE_MESSAGE_FACEBOOK");
                share.shareMessages(this, fullPathSave);
                break;
            case R.id.btnShareMessageMore:
                MyFirebase.sendEvent(this, "SAVE_SHARE_MORE");
                shareImage();
                break;
            case R.id.btnShareTwitter:
                MyFirebase.sendEvent(this, "SAVE_SHARE_TWITTER");
                share.shareTwitter(this, fullPathSave);
                break;
            case R.id.btnSetLiveWallpaper:
                MyFirebase.sendEvent(this, "SAVE_SET_WALLPAPER");
                setPhotoWallpaper();
                break;
            // showImage declares ActivityNotFoundException for devices with no viewer, and the
            // catch turns that into a toast instead of a crash.
            case R.id.image_photo_saved:
                try {
                    showImage(mPhotoSavedPath);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    T.show(R.string.error_view_photo);
                }
                break;
            //goto photo frame
            case R.id.btnTryItOutPhotoFrame:
                // Request code 106 marks the frame pick; onActivityResult uses it to continue into
                // the editor with the chosen frame.
                Intent intentPhotoFrame = new Intent(SavedPhotoActivity.this, PhotoFrameActivity.class);
                intentPhotoFrame.putExtra("MENU_GO_PHOTO_FRAME", false);
                startActivityForResult(intentPhotoFrame, 106);
                break;
            case R.id.btnTryItOutTattooDesign:
                // Opens the editor on the current image in photo-editor mode, with sorted tabs and
                // the tattoo tab first; this screen stays open underneath.
                Intent intent = new Intent(SavedPhotoActivity.this, PhotoEditorActivity.class);
                intent.putExtra("BUNDLE_KEY_PATH_FILE_EDITOR", mPhotoSavedPath);
                intent.putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", TypePhotoEditor.PHOTO_EDITOR);
                intent.putExtra("IS_SORT_TAB", true);
                intent.putExtra("BUNDLE_KEY_FIRST_TAB_NAME", SortTabIcon.TATTOO);
                startActivity(intent);
                break;
        }
    }

    /**
     * Back shows the confirm dialog unless the launching intent disabled it, in which case the
     * screen just closes.
     */
    @Override
    public void onBackPressed() {
        if (isShowPopupConfirmBack) {
            showDialogConfirmBackNew();
        } else finish();
    }

    /**
     * Yes finishes this screen, the bottom icon goes to the home menu on a cleared task, and No
     * does nothing further here.
     */
    private void showDialogConfirmBackNew() {
        AppDialog appDialog = new AppDialog();
        appDialog.setTitle(getString(R.string.txt_back));
        appDialog.setContent(getString(R.string.message_confirm_back_to_editor));
        appDialog.setShowIconBottom(true);
        appDialog.setNegativeButtonText(R.string.text_button_no);
        appDialog.setPositiveButtonText(R.string.text_button_yes);
        appDialog.setAction(new AppDialog.IAction2() {
            @Override
            public void onPositive() {
                finish();
            }

            @Override
            public void onIconClick() {
                gotoHome();
            }

            @Override
            public void onNegative() {

            }
        });
        Dialog dialog = appDialog.build(this);
        if (!dialog.isShowing()){
            dialog.show();
        }
    }

    private void showDialogConfirmBack() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setCancelable(true);
        builder.setMessage(R.string.message_confirm_back_to_editor);
        builder.setPositiveButton(R.string.text_button_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setNeutralButton(R.string.text_button_home_sticker, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                gotoHome();
            }
        });
        builder.setNegativeButton(R.string.text_button_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        Dialog dialog = builder.create();
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    /**
     * share.disableExposure is called first, so a raw file Uri can be sent in the ACTION_VIEW
     * intent, which is typed as image/jpeg whatever the file's extension.
     */
    private void showImage(String path) throws ActivityNotFoundException {

        share.disableExposure();

        Log.d("showImage", "url=" + path);
        File file = new File(path);
        Uri contentUri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW, contentUri);
        intent.setDataAndType(contentUri, "image/jpeg");
        startActivity(intent);
    }

    /**
     * Same cleared-task restart as gotoHomeContinueWith, but without feature or path extras.
     */
    private void gotoHome() {
        Intent intent = new Intent(SavedPhotoActivity.this, GifMenuActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * The dialog's click listener stores RATE_APP_CACHED, and that stops init from showing the
     * dialog at random again.
     */
    private void showRateAppDialog() {
        DialogRateApp dialogRateApp = new DialogRateApp(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRateCached();
            }
        });
        dialogRateApp.show();
    }

    /**
     * The bridge from the custom touch helpers into the shared onClick dispatch.
     */
    @Override
    public void OnCustomClick(View view, MotionEvent motionEvent) {
        onClick(view);
    }

    private void setRateCached() {
        SharePrefUtils.putBoolean("RATE_APP_CACHED", true);
    }

    private boolean getRateCached() {
        return SharePrefUtils.getBoolean("RATE_APP_CACHED", false);
    }

    /**
     * FIRST_SHOW_RATE defaults to true, so getFirstShowCached returns true until this stores false
     * after the first showing.
     */
    private void setFirstShowRateCached() {
        SharePrefUtils.putBoolean("FIRST_SHOW_RATE", false);
    }

    private boolean getFirstShowCached() {
        return SharePrefUtils.getBoolean("FIRST_SHOW_RATE", true);
    }

    /**
     * Stores 0 under STICKER_INDEX_PAGE; only the frame path through goToPhotoEditor calls it.
     */
    private void resetIndexStickerPage() {
        SharePrefUtils.putInt("STICKER_INDEX_PAGE", 0);
    }

    /**
     * Get path photoframe and photoframe respond on photoframeActivity
     * Put it to bundle and goto photoeditor
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the frame pick (106) is handled, and only when result data came back; a result
        // without data is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 106 && data != null){
            String pathFrame = data.getStringExtra("BUNDLE_KEY_FRAME_PATH");
            PhotoFrames photoFrameSelected = (PhotoFrames) data.getSerializableExtra("BUNDLE_KEY_FRAME_SELECTED");
            goToPhotoEditor(pathFrame, photoFrameSelected);
        }
    }

    /**
     * Opens the editor in frame mode with the chosen frame file and object, no tab sorting and no
     * first tab. It then resets the sticker page index and closes this screen.
     */
    private void goToPhotoEditor(String pathFrame, PhotoFrames photoFrameSelected){
        Intent intent = new Intent(this, PhotoEditorActivity.class);
        intent.putExtra("BUNDLE_KEY_PATH_FILE_FRAME", pathFrame);
        intent.putExtra("BUNDLE_KEY_FRAME_SELECTED", photoFrameSelected);
        intent.putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", TypePhotoEditor.PHOTO_FRAME);
        intent.putExtra("IS_SORT_TAB", false);
        intent.putExtra("BUNDLE_KEY_FIRST_TAB_NAME", SortTabIcon.NONE);
        startActivity(intent);
        resetIndexStickerPage();
        finish();
    }

    /**
     * Load more app icon
     */
    private void loadMoreApp() {
        // Item width is screen width / 3.7, so about three and a half apps fit across; on 1080 px
        // each is 291 px.
        int itemWidth = (int) (SCREEN.width / 3.7F);
        listMoreAppsRecyclerView.setLayoutManager(new LinearLayoutManager(SavedPhotoActivity.this, LinearLayoutManager.HORIZONTAL, false));
        String dataMoreApp = SharePrefUtils.getString("DATA_MORE_APP", "");
        // With cached data the list fills at once and a refresh may be requested; with no cache
        // the list waits for the network, and on failure the spinner stays visible.
        if (!dataMoreApp.isEmpty()) {
            //change loading to recyclerview
            fillDataMoreApp(itemWidth);
            MyLog.d(TAG, "loadMoreApp from cache");
            requestUpdateListMoreApp();
        } else {
            requestListMoreApp(itemWidth);
        }

    }

    /**
     * On success the raw string is stored under DATA_MORE_APP before the list is filled, and
     * fillDataMoreApp then reads the list from ControlMoreApp.cachedList().
     */
    private void requestListMoreApp(int itemWidth) {
        MyLog.d(TAG, "call requestListMoreApp");
        ManagerStorage.getStringFromUrl(this, AppConst.API_MORE_APP, new OnGetStringFromUrlListener() {
            @Override
            public void OnSuccessListener(String data) {
                SharePrefUtils.putString("DATA_MORE_APP", data);
                MyLog.d(TAG, "requestListMoreApp save data loadMoreApp");
                fillDataMoreApp(itemWidth);
            }

            @Override
            public void OnFailListener() {

            }
        });
    }

    /**
     * A counter stored in preferences throttles refreshes. Calls with a count from 0 to 4 only
     * increment it and return, and on the sixth call, at 5, a request is sent. Success stores the
     * data and resets the count to 0, while a failure leaves it at 5, so the next visit requests
     * again.
     */
    private void requestUpdateListMoreApp() {
        int countRequestUpdate = SharePrefUtils.getInt("COUNT_REQUEST_UPDATE_LIST_MORE_APP", 0);
        MyLog.d(TAG, "call requestUpdateListMoreApp countRequestUpdate = " + countRequestUpdate);
        if (countRequestUpdate < 5) {
            countRequestUpdate++;
            SharePrefUtils.putInt("COUNT_REQUEST_UPDATE_LIST_MORE_APP", countRequestUpdate);
            return;
        }
        ManagerStorage.getStringFromUrl(this, AppConst.API_MORE_APP, new OnGetStringFromUrlListener() {
            @Override
            public void OnSuccessListener(String data) {
                SharePrefUtils.putString("DATA_MORE_APP", data);
                SharePrefUtils.putInt("COUNT_REQUEST_UPDATE_LIST_MORE_APP", 0);
                MyLog.d(TAG, "requestUpdateListMoreApp save data loadMoreApp");
            }

            @Override
            public void OnFailListener() {

            }
        });
    }


    /**
     * Hides the spinner first, then builds the adapter from ControlMoreApp.cachedList() with the
     * given item width; when that list is null the RecyclerView is left without an adapter.
     */
    private void fillDataMoreApp(int itemWidth) {
        loadingTopApps.setVisibility(View.GONE);
        ListMoreApp data = ControlMoreApp.cachedList();
        if (data != null) {
            MoreAppAdapter moreAppAdapter = new MoreAppAdapter(this, data.getList_app(), itemWidth, "#383838");
            listMoreAppsRecyclerView.setAdapter(moreAppAdapter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
