package taldatia.gifeditor.gifmaker.activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.collage.ManagerCollage;
import com.collage.collageinterface.ListenerManagerCollageForActivity;
import com.collage.enums.TYPE_ZOOM;
import com.xiaopo.flying.photo.ScaleImageView;
import com.xiaopo.flying.sticker.StickerView;

import g3.crophoto.libsticker.myobject.ContinueWith;
import g3.module.modulepremium.ui.dialog.PremiumDialog;
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds;
import taldatia.gifeditor.gifmaker.R;
import taldatia.gifeditor.gifmaker.components.BorderLayout;
import taldatia.gifeditor.gifmaker.components.ListBackground;
import taldatia.gifeditor.gifmaker.components.ListLayout;
import taldatia.gifeditor.gifmaker.components.ToolsBottom;
import taldatia.gifeditor.gifmaker.dialog.DialogInputText;
import taldatia.gifeditor.gifmaker.enums.BitmapTransform;
import taldatia.gifeditor.gifmaker.enums.SortTabIcon;
import taldatia.gifeditor.gifmaker.enums.TypePhotoEditor;
import taldatia.gifeditor.gifmaker.interfaces.OnBorder;
import taldatia.gifeditor.gifmaker.interfaces.OnLayoutTools;
import taldatia.gifeditor.gifmaker.interfaces.OnListFilter;
import taldatia.gifeditor.gifmaker.interfaces.OnListFrame;
import taldatia.gifeditor.gifmaker.interfaces.OnListLayout;
import taldatia.gifeditor.gifmaker.interfaces.OnToolsMasterBottom;
import taldatia.gifeditor.gifmaker.interfaces.OnToolsSticker;
import taldatia.gifeditor.gifmaker.interfaces.OnToolsTop;
import taldatia.gifeditor.gifmaker.utils.photoeditor.FileUtilsEditor;
import taldatia.gifeditor.gifmaker.utils.photoeditor.PhotoEditorUpdate;
import java.util.ArrayList;

import lib.admob.MyAdMob;
import lib.myfirebase.MyFirebase;
import lib.mylibutils.UtilLibAnimKotlin;

import mylibsutil.myinterface.AsyncTaskLoader;
import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.UtilLib;

public class PhotoEditorActivity extends BaseActivity implements OnToolsMasterBottom, OnLayoutTools, OnToolsSticker, OnToolsTop, OnListFilter, OnListLayout, OnBorder, ListenerManagerCollageForActivity, OnListFrame, ScaleImageView.ScaleImageListener, DialogInputText.InterFaceDialog {
    private int continueWith;
    private SortTabIcon firstTabIcon;
    private int callFrom;
    private PhotoEditorUpdate photoEditorUpdate;
    private ListLayout listLayout;
    private ListBackground listBackground;
    private BorderLayout borderLayout;
    private boolean isSortTab;
    private String pathFilePhoto = "";
    private String pathFileFrame;
    private Boolean isCrop;
    private int widthDefault;
    private int heightDefault;
    private boolean isSave;
    private int indexDefineCollage;
    private int totalCollageItemContainer;
    private int zoom;

    private ArrayList<AsyncTaskLoader> taskLoaderArrayList;
    FileUtilsEditor fileUtilsEditor;
    private ILoading ILoadingComplete;

    @BindView(R.id.sticker_view)
    StickerView stickerView;
    @BindView(R.id.photo_main)
    ScaleImageView photoMain;

    @BindView(g3.modulepip.R.id.layoutAds)
    LinearLayout layoutAds;
    @BindView(R.id.text_title_main_editor)
    TextView text_title_main_editor;
    @BindView(R.id.managerCollage)
    ManagerCollage managerCollage;

    private RelativeLayout rlCloseWaterMarkS,rlWaterShow, rlSizeViewImage, rlViewWatermark, rlViewPhotoMain;
    private ImageView imgCloseWaterMark;
    TypePhotoEditor typePhotoNeedEdit;// kieu photo sua PHOTO_FRAEM, PHOTO_EDITOR, PHOTO_COLLAGE;

    private ToolsBottom toolsBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        setContentView(R.layout.activity_photo_editor);
        imgCloseWaterMark = (ImageView) findViewById(R.id.imgCloseWaterMark);
        rlSizeViewImage = (RelativeLayout) findViewById(R.id.rlSizeViewImage);
        rlWaterShow = (RelativeLayout) findViewById(R.id.rlWaterShow);
        rlViewWatermark = (RelativeLayout) findViewById(R.id.rlViewWatermark);
        saveFiletoCache();
        // Bind before any use of photoMain, stickerView or managerCollage below: setCallback and
        // setSizeDefault read those bound fields, which stay null until bind runs.
        ButterKnife.bind(this);
        photoMain.setCallback(this);
        registerReloadEvents();
        isSave = false;
        setSizeDefault();
        taskLoaderArrayList = new ArrayList<>();
        SharePrefUtils.putBoolean("isShowFullWhenActivityResult", true);
        typePhotoNeedEdit = TypePhotoEditor.PHOTO_EDITOR;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            //khoi tao gia tri
            continueWith = ContinueWith.NONE.getValue();
            // This can be null if the key is missing. Then no title is set here, and findView
            // falls back to PHOTO_EDITOR.
            typePhotoNeedEdit = (TypePhotoEditor) bundle.getSerializable("BUNDLE_KEY_TYPE_PHOTO_EDITOR");
            // getInt yields 0 when the key is absent, replacing the NONE value set just above.
            continueWith = bundle.getInt("BUNDLE_KEY_TYPE_CONTINUE_WITH");
            L.e("PhotoEditorActivity", "continueWith = " + continueWith);
            L.e("PhotoEditorActivity", "typePhotoEditor = " + typePhotoNeedEdit);
            if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
                text_title_main_editor.setText(getString(R.string.photo_editor));
            } else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
                text_title_main_editor.setText(getString(R.string.photo_collage));
            } else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
                text_title_main_editor.setText(getString(R.string.photo_frame));
            }
            UtilLib.getInstance().showLoading(this);
            // Per-type setup runs in onDoBackGround. onCompleted then builds the views and
            // stickers and hides the loading shown above. Each loader is kept in
            // taskLoaderArrayList.
            UtilLib.getInstance().doBackGround(new IDoBackGround() {
                @Override
                public void onDoBackGround(boolean isDoing) {
                    firstTabIcon = (SortTabIcon) bundle.getSerializable("BUNDLE_KEY_FIRST_TAB_NAME");
                    isSortTab = bundle.getBoolean("IS_SORT_TAB", false);
                    if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
                        //khoi tao nhan anh sua
                        initPhotoEditor(bundle);
                        //show tutorial
                        showTutorial(true);
                    } else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
                        //nhan ham anh ghep
                        initPhotoCollage(bundle);
                        //show tutorial
                        showTutorial(false);
                    } else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
                        initPhotoFrames(bundle);
                        showTutorial(false);
                    }
                    L.e("PhotoEditorActivity", "continueWith = " + continueWith);
                    L.e("PhotoEditorActivity", "typePhotoEditor = " + typePhotoNeedEdit);
                    L.e("PhotoEditorActivity", "totalCollageItemContainer = " + totalCollageItemContainer);
                    L.e("PhotoEditorActivity", "indexDefineCollage = " + indexDefineCollage);
                }

                @Override
                public void onCompleted() {
                    initViews();
                    createSticker();
                    // Opens the text tool straight away only when the caller asked to continue
                    // with TEXT.
                    if (continueWith == ContinueWith.TEXT.getValue()) {
                        OnTextClick();
                    }
                    // ILoadingComplete is optional and is only notified if it was set.
                    if (ILoadingComplete != null) {
                        ILoadingComplete.OnLoadingClose();
                    }
                    UtilLib.getInstance().hideLoading();
                }
            }, loader -> taskLoaderArrayList.add(loader));
        } else {
            // finish() does not return from onCreate, so findView, createFilterNewUtils, listeners
            // and the ad load below still run, with typePhotoNeedEdit still PHOTO_EDITOR.
            finish();
        }
        findView();
        createFilterNewUtils();
        listeners();
        // Loads the small native ad into the bound layoutAds container, which is a different view
        // from llAdsPhoto.
        InstanceConnectLibWithAds.loadAdsNative(layoutAds, InstanceConnectLibWithAds.nativeSmall);
    }

    private void listeners() {
        // This local view is llAdsPhoto, which shadows the bound layoutAds field. It may be absent
        // from the layout, so a click listener is only attached when it exists.
        LinearLayout layoutAds = findViewById(R.id.llAdsPhoto);
        if (layoutAds != null)
            layoutAds.setOnClickListener(view -> {
                InstanceConnectLibWithAds.showInterstitialWithTime(InstanceConnectLibWithAds.time90s);
            });
    }

    private void setSizeDefault() {
        // The width and height read 0 until the first layout pass, so the size is captured here
        // rather than in onCreate. The listener removes itself so it fires once and widthDefault
        // and heightDefault keep that first size.
        stickerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                widthDefault = stickerView.getWidth();
                heightDefault = stickerView.getHeight();
                photoMain.setSizeView(widthDefault, heightDefault);
                // Both size setters receive the same captured dimensions.
                photoMain.setSizeViews(widthDefault, heightDefault);
                Log.d("setSizeDefault", "heightDefault=" + heightDefault);
                managerCollage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ExtraUtils.removeGlobalOnLayoutListener(stickerView, this);
            }
        });
    }

    private void saveFiletoCache() {
        // Any path the helper reports is passed to nextSavePhoto. The lambda returns null to
        // satisfy its return type.
        fileUtilsEditor = new FileUtilsEditor(PhotoEditorActivity.this, path -> {
            nextSavePhoto(path);
            return null;
        });

    }


    private void findView() {
        rlViewPhotoMain = (RelativeLayout) findViewById(R.id.rlViewPhotoMain);
        rlCloseWaterMarkS = (RelativeLayout) findViewById(R.id.rlCloseWaterMark);
        photoEditorUpdate = new PhotoEditorUpdate(this);
        // This fallback covers a missing bundle or a missing type extra, so createView always gets
        // a type.
        if (typePhotoNeedEdit == null) {
            typePhotoNeedEdit = TypePhotoEditor.PHOTO_EDITOR;
        }
        photoEditorUpdate.createView((RecyclerView) findViewById(R.id.rcItemPhoto), findViewById(R.id.llAdsPhoto), typePhotoNeedEdit);
        initViewTabPhoto();
        //init cac gia tri cho phan editor
        photoTabItemListener();
        // Touching the watermark opens PremiumDialog. Its callback runs checkShowAdsPayPremium.
        UtilLibAnimKotlin.setOnCustomTouchViewAlphaNotOther(rlWaterShow, (view, motionEvent) -> new PremiumDialog(this, () -> {
            checkShowAdsPayPremium();
            return null;
        }).show());
    }


    /**
     * Lắng nghe sự kiện tab chi tiết trong photo tab item
     */
    private void photoTabItemListener() {
        photoEditorUpdate.setOnPhotoLister(new PhotoEditorUpdate.PhotoEditorListener() {
            @Override
            public void backgroundClick() {
                // listLayout, borderLayout and listBackground are not null-checked here, so they
                // must be assigned before this listener can fire.
                listLayout.setVisibleLayout(View.GONE);
                borderLayout.setVisibleBorder(View.GONE);
                listBackground.setVisibleBorder(View.VISIBLE);
                if (managerCollage != null)
                    managerCollage.showHideLayoutMaskBlack(false);
                if (toolsBottom != null) {
                    toolsBottom.hideLayoutToolsUnNotification();
                }
            }

            @Override
            public void removeBGAddClick() {
                isCrop = false;
                photoEditorUpdate.pickImages(PhotoEditorActivity.this);
            }

            @Override
            public void rotateRightClick() {
                isCrop = false;
                managerCollage.rotateR();
            }

            @Override
            public void rotateLeftClick() {
                isCrop = false;
                managerCollage.rotateL();
            }

            @Override
            public void mediaClick() {
                isCrop = false;
                photoEditorUpdate.pickImage(PhotoEditorActivity.this);
            }

            @Override
            public void emojiBackgroundClick() {
                isCrop = false;
                introEmojiBackground();
            }

            @Override
            public void collageClick() {
                isCrop = false;
                onCollageClick();
            }

            @Override
            public void frameClick() {
                isCrop = false;
                onFrameClick();
            }

            @Override
            public void adsClick() {
                isCrop = false;
                MyAdMob.showInterstitial();
            }

            @Override
            public void cropImageClick() {
                // isCrop is true only for crop, change photo and rotate. Every other handler
                // resets it to false.
                isCrop = true;
                cropClick();
            }

            @Override
            public void borderClick() {
                isCrop = false;
                if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
                    borderCollage();
                } else {
                    borderClickItem();
                }
            }

            @Override
            public void changerPhotoClick() {
                isCrop = true;
                requestView();
                // The 55 ms delay lands just after the 50 ms requestLayout that requestView posts,
                // so the photo is picked once the views are back at their default size.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pickPhotoMain(1);
                    }
                }, 55);

            }

            @Override
            public void flipHClick() {
                isCrop = false;
                onFilipH();
            }

            @Override
            public void flipVClick() {
                isCrop = false;
                flipV();
            }

            @Override
            public void zoomInClick() {
                isCrop = false;
                if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
                    // In PHOTO_EDITOR, zoom 1 means zoom in and 0 means zoom out for zoom(). Other
                    // types hand zooming to managerCollage.
                    zoom = 1;
                    zoom();
                } else {
                    managerCollage.zoomStart(TYPE_ZOOM.ZOOM_IN);
                }
                // Runs for every editor type, after either branch.
                removeZoom();
            }

            @Override
            public void zoomOutClick() {
                isCrop = false;
                if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
                    zoom = 0;
                    zoom();
                } else {
                    managerCollage.zoomStart(TYPE_ZOOM.ZOOM_OUT);
                }
                removeZoom();
            }

            @Override
            public void rotateClick() {
                isCrop = true;
                requestView();
                // The bitmap is only transformed for PHOTO_EDITOR. For other types this handler
                // just sets isCrop, since requestView also does nothing for them.
                if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
                    setBitmapTransform(BitmapTransform.ROTATE);
                }
            }

            @Override
            public void spiralClick() {
                // For frames, the frame file becomes the working photo before the spiral intro
                // opens with request code 1211.
                if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
                    pathFilePhoto = pathFileFrame;
                }
                isCrop = false;
                MyFirebase.sendEvent(PhotoEditorActivity.this, "MENU_SPIRAL");
                IntroActivity.startActivityForIntro(PhotoEditorActivity.this, "intro_spiral", 1211);
            }

            @Override
            public void brushClick() {
                isCrop = false;
                MyFirebase.sendEvent(PhotoEditorActivity.this, "MENU_BRUSH");
                // callFrom records that brush started the image pick, before handlePicListImage
                // runs.
                callFrom = ContinueWith.BRUSH.getValue();
                handlePicListImage();
            }

            @Override
            public void stickerClick() {
                isCrop = false;
                onStickerClick();
            }

            @Override
            public void textClick() {
                isCrop = false;
                onTextClick();
            }

            @Override
            public void filterClick() {
                isCrop = false;
                onFilterClick();
            }

            @Override
            public void effectClick() {
                isCrop = false;
                effectClickPhoto();
            }

            @Override
            public void overlayClick() {
                isCrop = false;
                onOverlayClick();
            }

            @Override
            public void blurClick() {
                isCrop = false;
                onBlurClick();
            }

            @Override
            public void changerBgClick() {
                isCrop = false;
                introAutoBackgroundChanger();
            }

            @Override
            public void pipClick() {
                isCrop = false;
                introPIP();
            }

            @Override
            public void skyClick() {
                isCrop = false;
                introSky();
            }

            @Override
            public void mirrorClick() {
                isCrop = false;
                introMirror();
            }

            @Override
            public void portraitClick() {
                isCrop = false;
                introPortrait();
            }

            @Override
            public void autoMixClick() {
                isCrop = false;
            }

            @Override
            public void dripClick() {
                isCrop = false;
                introDrip();
            }
        });
    }

    /**
     * Only PHOTO_EDITOR is resized. The stickerView, rlViewPhotoMain and photoMain layout params
     * are reset to the size from setSizeDefault. Changing the params alone does not relayout, so
     * the 50 ms post triggers requestLayout.
     */
    private void requestView() {
        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
            stickerView.getLayoutParams().width = widthDefault;
            stickerView.getLayoutParams().height = heightDefault;

            rlViewPhotoMain.getLayoutParams().width = widthDefault;
            rlViewPhotoMain.getLayoutParams().height = heightDefault;

            photoMain.getLayoutParams().width = widthDefault;
            photoMain.getLayoutParams().height = heightDefault;

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stickerView.requestLayout();

                }
            }, 50);

        }
    }

    /**
     * Layout Collage Item
     */
    private void onCollageClick() {
        // Hides the other editor tabs first so only the layout list is visible. The interstitial
        // is requested through the time-gated call with time90s.
        hideAllTabPhotoEditor();
        listLayout.setVisibleLayout(View.VISIBLE);
        if (managerCollage != null)
            managerCollage.showHideLayoutMaskBlack(false);
        if (toolsBottom != null) {
            toolsBottom.hideLayoutToolsUnNotification();
        }
        InstanceConnectLibWithAds.showInterstitialWithTime(InstanceConnectLibWithAds.time90s);
    }
}
