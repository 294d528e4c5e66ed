package taldatia.gifeditor.gifmaker.activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.collage.ManagerCollage;
import com.collage.collageinterface.ListenerManagerCollageForActivity;
import com.collage.enums.TYPE_PHOTO_EDITOR;
import com.xiaopo.flying.photo.ScaleImageView;
import com.xiaopo.flying.photo.ZoomLayout;
import com.xiaopo.flying.sticker.StickerView;

import g3.crophoto.libsticker.myobject.ContinueWith;
import g3.crophoto.libsticker.ui.utils.UtilsSticker;
import g3.crophoto.libsticker.ui.view.StickerViewV2;
import g3.module.border.ui.BorderView;
import g3.moduleadsmanager.AdsManager;
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds;
import g3.moduleconnectlibwithads.StageAdShow;
import g3.moduleconnectlibwithads.StateAdShow;
import taldatia.gifeditor.gifmaker.R;
import taldatia.gifeditor.gifmaker.components.BorderLayout;
import taldatia.gifeditor.gifmaker.components.ListBackground;
import taldatia.gifeditor.gifmaker.components.ListFrame;
import taldatia.gifeditor.gifmaker.components.ListLayout;
import taldatia.gifeditor.gifmaker.components.ToolsMasterBottom;
import taldatia.gifeditor.gifmaker.components.ToolsSticker;
import taldatia.gifeditor.gifmaker.components.blur.BlurBitmap;
import taldatia.gifeditor.gifmaker.custom.FrameView;
import taldatia.gifeditor.gifmaker.custom.TutPinchZoomOverlay;
import taldatia.gifeditor.gifmaker.dialog.DialogInputText;
import taldatia.gifeditor.gifmaker.enums.TypePhotoEditor;
import taldatia.gifeditor.gifmaker.interfaces.OnBorder;
import taldatia.gifeditor.gifmaker.interfaces.OnLayoutTools;
import taldatia.gifeditor.gifmaker.interfaces.OnListFilter;
import taldatia.gifeditor.gifmaker.interfaces.OnListFrame;
import taldatia.gifeditor.gifmaker.interfaces.OnListLayout;
import taldatia.gifeditor.gifmaker.interfaces.OnToolsMasterBottom;
import taldatia.gifeditor.gifmaker.interfaces.OnToolsSticker;
import taldatia.gifeditor.gifmaker.interfaces.OnToolsTop;
import taldatia.gifeditor.gifmaker.utils.photoeditor.PhotoEditorUpdate;
import java.util.ArrayList;
import lib.mylibutils.MyLog;
import lib.mylibutils.UtilLibKotlin;
import lib.mylibutils.model.Define;
import lib.mylibutils.model.PhotoFrames;
import mylibsutil.myinterface.IHandler;
import mylibsutil.util.L;
import mylibsutil.util.SCREEN;
import mylibsutil.util.UtilLib;
import taldatia.gifeditor.gifmaker.RemoteSettings;

/**
 * Editor screen that runs in one of three modes, photo frame, collage or single photo, set up by
 * initPhotoFrames, initPhotoCollage and initPhotoEditor. It implements the callback interfaces of
 * its tool panels, the collage manager and the text dialog, so those components report straight
 * back to it.
 */
public class PhotoEditorActivity extends BaseActivity
        implements
        OnToolsMasterBottom,
        OnLayoutTools,
        OnToolsSticker,
        OnToolsTop,
        OnListFilter,
        OnListLayout,
        OnBorder,
        ListenerManagerCollageForActivity,
        OnListFrame,
        ScaleImageView.ScaleImageListener,
        DialogInputText.InterFaceDialog{
    TypePhotoEditor typePhotoNeedEdit;
    private String pathFileFrame;
    private PhotoFrames mPhotoCategorySelected;
    private String pathFilePhoto = "";
    private ToolsMasterBottom toolsMasterBottom;
    private PhotoEditorUpdate photoEditorUpdate;
    private ListLayout listLayout;
    private BorderLayout borderLayout;
    private ListBackground listBackground;
    private ToolsSticker toolsSticker;
    private ListFrame listFrame;
    private int continueWith;
    private ILoading ILoadingComplete;
    private String pathFileEditor;
    private Bitmap currentPhotoBitmap;
    private Bitmap bitmapBlurForBackground;

    @BindView(R.id.managerCollage)
    ManagerCollage managerCollage;

    @BindView(R.id.mainView)
    FrameLayout mainView;
    @BindView(R.id.layout_zoom_photo)
    ZoomLayout layoutZoom;
    @BindView(R.id.frameView)
    FrameView frameView;
    private ArrayList<String> pathList;
    private int indexDefineCollage, totalCollageItemContainer;
    @BindView(R.id.photo_main)
    ScaleImageView photoMain;
    private RelativeLayout rlViewPhotoMain;
    private RelativeLayout rlViewWatermark;
    private boolean isBitmapPhotoMainChanged;

    private boolean isSave;
    @BindView(R.id.photo_zoom_tutorial)
    TutPinchZoomOverlay photoTutZoom;

    /**
     * Posted to the UI thread, so it can be called from worker code.
     */
    private void showTutorial(final boolean isShow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    photoTutZoom.show();
                } else {
                    photoTutZoom.hide();
                }
            }
        });
    }

    @BindView(R.id.sticker_view)
    StickerView stickerView;

    private View icSticker;

    StickerViewV2 stickerViewV2;

    private void createSticker() {
        icSticker = findViewById(R.id.icSticker);
        stickerViewV2 = new StickerViewV2(this,
                () -> {
                    UtilsSticker.hideViewAlpha(icSticker);
                    return null;
                },
                () -> {
                    // Opens the sticker page chosen by continueWith. Any value other than NONE
                    // also opens the sticker tools with the sticker button highlighted.
                    stickerViewV2.showPage(continueWith);
                    if(continueWith != ContinueWith.NONE.getValue()){
                        OnStickerClick(true);
                        toolsMasterBottom.setColorSelectForButtonSticker(ToolsSticker.StickerType.STICKER);
                    }
                    return null;
                },
                () -> {
                    // Reward video request. Every result except CLOSED is shown to the user as a
                    // toast with its status name.
                    InstanceConnectLibWithAds.showVideo(new StageAdShow() {
                        @Override
                        public void StageAdShowListener(StateAdShow status) {
                            switch (status) {
                                case CLOSED:
                                    break;
                                case NONETWORK:
                                    mylibsutil.util.T.show("NONETWORK");
                                    break;
                                case NOTREADY:
                                    mylibsutil.util.T.show("NOTREADY");
                                    break;
                                case FAILED:
                                    mylibsutil.util.T.show("FAILED");
                                    break;
                                case NORV:
                                    mylibsutil.util.T.show("NORV");
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    return null;
                }
        );
        stickerViewV2.createLibSticker(
                //region_sticker
                RemoteSettings.url("sticker.editor"),
                "o/API%2FAllApp%2Fsticker_v2.json?alt=media&token=YOUR_ACCESS_TOKEN",
                //endregion
                "folderSticker",
                "folderStickerTime",
                "cacheFolderLocked",
                findViewById(R.id.icLibSticker),
                findViewById(R.id.viewpagerSticker),
                findViewById(R.id.rlShowAds),
                findViewById(R.id.btnAds),
                findViewById(R.id.rlHideView),
                findViewById(R.id.rlTitleSticker)
        );

        // A chosen sticker is added fully opaque (alpha 255 of 255), all tabs close and the edit
        // counts as unsaved. The interstitial is limited by the 90 second wait.
        stickerViewV2.setOnSetStickerListener(bitmap -> {
            if (toolsSticker != null) {
                toolsSticker.setStickerType(ToolsSticker.StickerType.STICKER);
            }
            loadSticker(bitmap, 255, false, photoEditorUpdate.getStateItem());
            unScalePhotoMain();
            hideAllTabPhotoEditor();
            toolsMasterBottom.clearColorSelect();
            toolsMasterBottom.setColorSelectForButtonSticker(ToolsSticker.StickerType.STICKER);
            isSave = false;
            InstanceConnectLibWithAds.showInterstitialWithTime(InstanceConnectLibWithAds.time90s);
        });
    }

    //region Border
    private ConstraintLayout rootLibBorderLayoutBorder;
    private BorderView borderView;
    LinearLayout layoutContainerOfLibBorderLayout;
    private RelativeLayout libLayoutBorder;

    /**
     * The border layout is inflated without a parent and stays detached until OnBorderLayoutClick
     * adds it. Close empties the whole container.
     */
    private void initBorder() {
        layoutContainerOfLibBorderLayout = findViewById(R.id.layoutContainerOfLibBorderLayout);
        libLayoutBorder = (RelativeLayout) View.inflate(PhotoEditorActivity.this, R.layout.libborder_layout_border, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        libLayoutBorder.setLayoutParams(params);
        rootLibBorderLayoutBorder = libLayoutBorder.findViewById(R.id.rootLibBorderLayoutBorder);
        // This empty listener makes the border root clickable, so it takes taps and keeps them
        // from reaching the views underneath it.
        rootLibBorderLayoutBorder.setOnClickListener((view) -> {
        });

        ImageView imgBorderSave = rootLibBorderLayoutBorder.findViewById(R.id.imgBorderSave);
        imgBorderSave.setOnClickListener((view)->{
            // The saved border bitmap is posted to the UI thread, so saveBitmapBorderLayout always
            // starts there, whatever thread the callback arrives on.
            borderView.saveFile((bitmap) -> {
                runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                saveBitmapBorderLayout(bitmap);
                            }
                        }
                );

                return null;
            });
        });

        ImageView imgBorderClose = rootLibBorderLayoutBorder.findViewById(R.id.imgBorderClose);
        imgBorderClose.setOnClickListener((view) -> {
            layoutContainerOfLibBorderLayout.removeAllViews();
        });
    }

    /**
     * Frame mode puts the bitmap straight into the frame. Other modes write it to borderTmp.jpg on
     * a worker, replacing any earlier border result, and reload the photo from that file.
     */
    public void saveBitmapBorderLayout(final Bitmap bitmap) {
        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
            loadPhotoForFrameWithBitmap(bitmap, false);
        } else {
            UtilLib.getInstance().handlerDoWork(new IHandler() {
                @Override
                public void doWork() {
                    L.d("PhotoEditorActivity", "saveBitmapBorderLayout: bitmap.getWidth = " + bitmap.getWidth());
                    L.d("PhotoEditorActivity", "saveBitmapBorderLayout: bitmap.getHeight = " + bitmap.getHeight());
                    String path = UtilLibKotlin.saveToInternalStorage(PhotoEditorActivity.this, bitmap, "borderTmp.jpg", true);
                    // An empty path means the save failed, so an error toast is shown and the
                    // current photo stays.
                    if (path.length() > 0) {
                        handlerBorderLayoutResult(path);
                    } else {
                        mylibsutil.util.T.show(R.string.error_save_image);
                    }
                }
            });
        }
    }

    /**
     * The saved border image becomes both the editor path and the photo path. The changed flag is
     * cleared because the main photo is reloaded from that file.
     */
    private void handlerBorderLayoutResult(String path) {
        isSave = false;
        isBitmapPhotoMainChanged = false;
        pathFileEditor = path;
        pathFilePhoto = path;
        loadPhotoFromFile(pathFileEditor, false);
        unScalePhotoMain();
        L.d("PhotoEditorActivity", "handlerBorderLayoutResult: " + pathFileEditor);
    }

    @Override
    public void OnBorderLayoutClick() {
        // The first block builds the border screen and the second attaches it. initBorder must run
        // first because it sets rootLibBorderLayoutBorder, which borderConfig reads.
        UtilLibKotlin.showNextBetweenView(this,
                () -> {
                    initBorder();
                    borderView = new BorderView(this);
                    borderView.setOnBorderClickForShowAds(() -> {
                        AdsManager.getInstance().showInterstitialWithTime(this, null, AdsManager.getInstance().getTimeWaitForShowInterstitial90S());
                        return null;
                    });
                    borderView.setBorderBitmap(currentPhotoBitmap);

                    borderView.borderConfig(
                            rootLibBorderLayoutBorder.findViewById(R.id.rlImageBorder),
                            rootLibBorderLayoutBorder.findViewById(R.id.imgBitmap),
                            rootLibBorderLayoutBorder.findViewById(R.id.llFeature),
                            rootLibBorderLayoutBorder.findViewById(R.id.tvFormat),
                            rootLibBorderLayoutBorder.findViewById(R.id.tvColor),
                            rootLibBorderLayoutBorder.findViewById(R.id.rlSeekBar),
                            rootLibBorderLayoutBorder.findViewById(R.id.sbBorder),
                            rootLibBorderLayoutBorder.findViewById(R.id.tvSizeSeekBar),
                            rootLibBorderLayoutBorder.findViewById(R.id.rcCrop),
                            rootLibBorderLayoutBorder.findViewById(R.id.rcColor),
                            rootLibBorderLayoutBorder.findViewById(R.id.prLoadData)
                    );

                    return null;
                },
                () -> {
                    layoutContainerOfLibBorderLayout.addView(libLayoutBorder);
                    return null;
                }
        );
    }

    //endregion

    @Override
    public void updateSize(int w, int h) {
        // The sticker layer, main photo and watermark keep the same size, so sticker positions
        // stay lined up with the photo.
        stickerView.getLayoutParams().width = w;
        stickerView.getLayoutParams().height = h;
        rlViewPhotoMain.getLayoutParams().width = w;
        rlViewPhotoMain.getLayoutParams().height = h;
        rlViewWatermark.getLayoutParams().width = w;
        rlViewWatermark.getLayoutParams().height = h;

        Log.d("updateSize", "width=" + w + " height=" + h);
    }

    @Override
    public void updateBack() {
        photoEditorUpdate.updateColorItem();
    }

    /**
     * Callback that finishes collage setup once loading closes.
     */
    interface ILoading {
        void OnLoadingClose();
    }


    private void initPhotoFrames(Bundle arguments) {
        isSave = false;
        setOnZoomEnable(false);
        pathFileFrame = arguments.getString("BUNDLE_KEY_PATH_FILE_FRAME", "");
        pathFileEditor = arguments.getString("BUNDLE_KEY_PATH_FILE_EDITOR", "");

        mPhotoCategorySelected = (PhotoFrames) getIntent().getSerializableExtra("BUNDLE_KEY_FRAME_SELECTED");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bitmap bmpTmp = BitmapFactory.decodeFile(pathFileFrame);
                // The main photo takes the frame file's aspect ratio, so a 1080x1350 frame gives
                // 0.8.
                photoMain.setRatio((float) bmpTmp.getWidth() / bmpTmp.getHeight() );
            }
        });

        MyLog.d("PhotoEditorActivity", "initPhotoFrames pathFileEditor = " + pathFileEditor);
        MyLog.d("PhotoEditorActivity", "initPhotoFrames pathFrame = " + pathFileFrame);
        MyLog.d("PhotoEditorActivity", "initPhotoFrames mPhotoCategorySelected = " + mPhotoCategorySelected);
        // Without a category or with no defines there is nothing to lay out, so the activity
        // closes.
        if (mPhotoCategorySelected == null) {
            finish();
        } else if (mPhotoCategorySelected.getDefines() == null || mPhotoCategorySelected.getDefines().size() == 0) {
            finish();
        } else {
            getTotalCollageItemContainerAndIndexDefineCollage();

            Bitmap bitmap1 = BitmapFactory.decodeFile(pathFileFrame);

            managerCollage.init(this, SCREEN.width, pathList, totalCollageItemContainer, indexDefineCollage, TYPE_PHOTO_EDITOR.PHOTO_FRAME, this);
            // The frame list and the frame bitmap are applied in handlerDoWork. A photo path from
            // the bundle is optional and loads into the frame only when it is non-empty.
            UtilLib.getInstance().handlerDoWork(new IHandler() {
                @Override
                public void doWork() {
                    listFrame = new ListFrame(PhotoEditorActivity.this, mainView, mPhotoCategorySelected);
                    changePhotoFrame(bitmap1);
                    if (pathFileEditor != null && !pathFileEditor.isEmpty()) {
                        loadPhotoForFrameWithPath(pathFileEditor, true);
                    }
                }
            });
        }
    }

    /**
     * Picks the first define whose inclusive [start, end] range holds the selected frame position,
     * so a define with start 0 and end 9 matches position 9. If none matches, the activity
     * finishes and both collage fields keep their earlier values.
     */
    private void getTotalCollageItemContainerAndIndexDefineCollage() {
        int photoFrameSelectPosition = mPhotoCategorySelected.getPhotoFramePosition();
        // Pick the define whose [start, end] range holds the selected frame position
        Define define = null;
        for (Define tmp : mPhotoCategorySelected.getDefines()) {
            if (tmp.getStart() <= photoFrameSelectPosition && photoFrameSelectPosition <= tmp.getEnd()) {
                define = tmp;
                break;
            }
        }
        if (define == null) {
            finish();
            return;
        }

        totalCollageItemContainer = define.getTotalCollageItemContainer();
        indexDefineCollage = define.getIndexDefineCollage();
    }

    private void initPhotoCollage(final Bundle arguments) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Collage output is square, ratio 1.
                photoMain.setRatio(1f);
            }
        });
        isSave = false;
        setOnZoomEnable(false);
        totalCollageItemContainer = arguments.getInt("BUNDLE_KEY_GRID_STYLE");
        indexDefineCollage = arguments.getInt("BUNDLE_KEY_IMAGE_INDEX");
        pathList = arguments.getStringArrayList("BUNDLE_KEY_LIST_IMG_PICK");
        // pathList must hold at least one path. The first one serves as the main photo path and as
        // the collage's origin bitmap.
        pathFilePhoto = pathList.get(0);

        Bitmap bitmap1 = BitmapFactory.decodeFile(pathList.get(0));
        listLayout = new ListLayout(this, mainView, totalCollageItemContainer);

        // In collage mode the manager gets 0 and 1 here, not the grid style and image index read
        // from the bundle.
        managerCollage.init(this, SCREEN.width, pathList, 0, 1, TYPE_PHOTO_EDITOR.PHOTO_COLLAGE, this);
        managerCollage.setBitmapOrigin(bitmap1);

        borderLayout = new BorderLayout(this, mainView);
        int maxProgressSpace;
        // A single photo gets a space slider maximum of 200, a blurred copy of itself as
        // background and no corner control. Several photos get a maximum of 100 and, later, a
        // white background.
        if (pathList.size() == 1) {
            maxProgressSpace = 200;
            bitmapBlurForBackground = BitmapFactory.decodeFile(pathList.get(0));
            // The photo is shrunk to a square half the screen width before blurring, so a 1080 px
            // wide screen blurs a 540x540 bitmap.
            bitmapBlurForBackground = UtilLib.getInstance().getResizedBitmap(bitmapBlurForBackground, SCREEN.width / 2, SCREEN.width / 2);
            bitmapBlurForBackground = BlurBitmap.blurBitmap(bitmapBlurForBackground, 1.0f, 50);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    borderLayout.goneLayoutBorderCorner();
                }
            });
        } else {
            maxProgressSpace = 100;
        }
        // The third value is the starting space progress of 100.
        borderLayout.setProgress(managerCollage.getCorner(), managerCollage.getSpace(), 100);
        borderLayout.setMaxProgress(managerCollage.getMaxProgressCorner(), managerCollage.getMaxProgressSpace(), maxProgressSpace);
        L.e("PhotoEditorActivity", "managerCollage.getCorner() = " + managerCollage.getCorner());
        L.e("PhotoEditorActivity", "managerCollage.getSpace() = " + managerCollage.getSpace());
        L.e("PhotoEditorActivity", ">>>>>>>>>>>>>>>>>>>>>>>>>");

        // Runs once loading ends. It drops frameView, which collage mode does not use, and sizes
        // the zoom layout, background, sticker layer and main photo to a square of screen width.
        ILoadingComplete = new ILoading() {
            @Override
            public void OnLoadingClose() {
                mainView.removeView(frameView);
                frameView = null;

                listBackground = new ListBackground(PhotoEditorActivity.this);

                L.e("PhotoEditorActivity", "pathList = " + pathList.toString());

                resizeLayoutZoom(SCREEN.width, SCREEN.width);
                resizeBackgroundCollage(SCREEN.width, SCREEN.width);
                resizeStickerContainer(SCREEN.width, SCREEN.width);

                if (pathList.size() == 1) {
                    setCollageBackgroundPhoto(bitmapBlurForBackground, true);
                    // The blurred bitmap has been handed to the background, so the field releases
                    // its reference.
                    bitmapBlurForBackground = null;
                } else {
                    setCollageBackgroundColor(Color.WHITE);
                }

                rlViewPhotoMain.getLayoutParams().width = SCREEN.width;
                rlViewPhotoMain.getLayoutParams().height = SCREEN.width;
                stickerView.getLayoutParams().width = SCREEN.width;
                stickerView.getLayoutParams().height = SCREEN.width;

                photoEditorUpdate.setItemDefaultCollage();
            }
        };
    }

    /**
     * Single photo mode starts as saved because nothing has been edited yet. Zoom is on, and there
     * is one container at index 0.
     */
    private void initPhotoEditor(Bundle arguments) {
        isSave = true;
        setOnZoomEnable(true);
        totalCollageItemContainer = 1;
        indexDefineCollage = 0;
        pathFileEditor = arguments.getString("BUNDLE_KEY_PATH_FILE_EDITOR", "");
        pathFilePhoto = arguments.getString("BUNDLE_KEY_PATH_FILE_EDITOR", "");
        // A non-empty KEY_PATH_BACKGROUND replaces the editor path for both fields.
        if (!arguments.getString("KEY_PATH_BACKGROUND", "").isEmpty()) {
            pathFilePhoto = arguments.getString("KEY_PATH_BACKGROUND", "");
            pathFileEditor = arguments.getString("KEY_PATH_BACKGROUND", "");
        }

        L.e("PhotoEditorActivity", "pathFileEditor = " + pathFileEditor);
        loadMainPhoto();
    }

    /**
     * Changing LayoutParams fields in place does not trigger a new layout pass, so requestLayout
     * is called.
     */
    private void resizeLayoutZoom(int w, int h) {
        layoutZoom.getLayoutParams().width = w;
        layoutZoom.getLayoutParams().height = h;
        layoutZoom.requestLayout();
    }

}
