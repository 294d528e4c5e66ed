package taldatia.gifeditor.gifmaker.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.collage.ManagerCollage;
import com.collage.collageinterface.ListenerManagerCollageForActivity;
import com.orhanobut.hawk.Hawk;
import com.xiaopo.flying.photo.ScaleImageView;
import g3.module.border.ui.BorderView;
import g3.module.modulefilter_new.ui.view.FilterNewUtils;
import g3.moduleadsmanager.AdsManager;
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds;
import taldatia.gifeditor.gifmaker.R;
import taldatia.gifeditor.gifmaker.components.ListFilter;
import taldatia.gifeditor.gifmaker.components.ListFrame;
import taldatia.gifeditor.gifmaker.components.ToolsBottom;
import taldatia.gifeditor.gifmaker.components.ToolsMasterBottom;
import taldatia.gifeditor.gifmaker.dialog.DialogInputText;
import taldatia.gifeditor.gifmaker.enums.BitmapTransform;
import taldatia.gifeditor.gifmaker.enums.SaveFirst;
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
import taldatia.gifeditor.gifmaker.utils.photoeditor.ViewUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import lib.myfirebase.MyFirebase;
import lib.mylibutils.UtilLibKotlin;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

public class PhotoEditorActivity extends BaseActivity implements OnToolsMasterBottom, OnLayoutTools, OnToolsSticker, OnToolsTop, OnListFilter, OnListLayout, OnBorder, ListenerManagerCollageForActivity, OnListFrame, ScaleImageView.ScaleImageListener, DialogInputText.InterFaceDialog {
    private String pathFilePhoto = "";
    TypePhotoEditor typePhotoNeedEdit;


    private Bitmap currentPhotoBitmap;
    private Bitmap bitmapCollage;
    private Bitmap bitmapCurrentPhotoFrame;



    @BindView(R.id.managerCollage)
    ManagerCollage managerCollage;
    private RelativeLayout rlCloseWaterMarkS;
    private RelativeLayout rlWaterShow;
    private View icSticker;
    private boolean isSave;
    private PhotoEditorUpdate photoEditorUpdate;
    private Handler mHandler;
    private Runnable mRunnableZoom;

    /**
     * Waits 150 ms, then cancels any pending zoom step, recenters and stops rotate and zoom on the
     * collage. mHandler must be set by then or run() throws.
     */
    private void removeZoom() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                mHandler.removeCallbacks(mRunnableZoom);
                centerView();
                managerCollage.rotateStop();
                managerCollage.zoomStop();
            }
        }, 150);
    }

    private void flipV() {
        // Any flip marks the work as unsaved.
        isSave = false;
        // Only PHOTO_EDITOR flips its own bitmap; frame and collage modes hand the flip to
        // managerCollage.
        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
            setBitmapTransform(BitmapTransform.FLIP_V);
        } else {
            managerCollage.flipV();
        }
    }

    private void onFilipH() {
        // Same split as flipV: only PHOTO_EDITOR transforms the bitmap directly.
        isSave = false;
        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
            setBitmapTransform(BitmapTransform.FLIP_H);
        } else {
            managerCollage.flipH();
        }
    }

    @BindView(g3.modulepip.R.id.layoutAds)
    LinearLayout layoutAds;
    private ToolsMasterBottom toolsMasterBottom;

    private void introDrip() {
        // Each intro logs its menu event, then opens with its own request code (1011, 1998, 1411,
        // 2022, 2025, 1611, 1911). Keep these apart from each other and from 103, which blur uses.
        MyFirebase.sendEvent(this, "MENU_DRIP");
        IntroActivity.startActivityForIntro(this, "intro_drip", 1011);
    }

    private RelativeLayout libLayoutBorder;
    private ConstraintLayout rootLibBorderLayoutBorder;
    LinearLayout layoutContainerOfLibBorderLayout;
    private BorderView borderView;

    private void introEmojiBackground() {
        MyFirebase.sendEvent(this, "MENU_EMOJI_BACKGROUND");
        IntroActivity.startActivityForIntro(this, "intro_background_emoji", 1998);
    }

    private void introAutoBackgroundChanger() {
        MyFirebase.sendEvent(this, "MENU_AUTO_BACKGROUND_CHANGER");
        IntroActivity.startActivityForIntro(this, "intro_background_changer", 1411);
    }

    private void introPIP() {
        MyFirebase.sendEvent(this, "MENU_PIP");
        IntroActivity.startActivityForIntro(this, "intro_pip", 2022);
    }

    private void introSky() {
        MyFirebase.sendEvent(this, "MENU_SKY");
        IntroActivity.startActivityForIntro(this, "intro_sky", 2025);
    }

    private void introMirror() {
        MyFirebase.sendEvent(this, "MENU_MIRROR");
        IntroActivity.startActivityForIntro(this, "intro_mirror", 1611);
    }

    private void introPortrait() {
        MyFirebase.sendEvent(this, "MENU_PORTRAIT");
        IntroActivity.startActivityForIntro(this, "intro_portrait", 1911);
    }

    private ListFrame listFrame;

    private void onFrameClick() {
        hideAllTabPhotoEditor();
        listFrame.setVisibleLayout(View.VISIBLE);
        if (managerCollage != null)
            managerCollage.showHideLayoutMaskBlack(false);
        if (toolsBottom != null)
            toolsBottom.hideLayoutToolsUnNotification();
        InstanceConnectLibWithAds.showInterstitialWithTime(InstanceConnectLibWithAds.time90s);
    }

    private void onStickerClick() {
        hideAllTabPhotoEditor();
        if (toolsBottom != null)
            toolsBottom.hideLayoutToolsUnNotification();
        icSticker.setVisibility(View.VISIBLE);
        InstanceConnectLibWithAds.showInterstitialWithTime(InstanceConnectLibWithAds.time90s);
    }

    private ListFilter listOverlay;

    private void onOverlayClick() {
        hideAllTabPhotoEditor();
        showStickerTools(false);
        unScalePhotoMain();
        if (listOverlay != null)
            listOverlay.setVisibleLayout(View.VISIBLE);
        if (managerCollage != null)
            managerCollage.showHideLayoutMaskBlack(false);
        if (toolsBottom != null)
            toolsBottom.hideLayoutToolsUnNotification();
        InstanceConnectLibWithAds.showInterstitialWithTime(InstanceConnectLibWithAds.time90s);
    }

    private String pathFileFrame;
    private ToolsBottom toolsBottom;

    FilterNewUtils filterNewUtils;
    private View layoutFilterNew;

    FileUtilsEditor fileUtilsEditor;

    private void onFilterClick() {

        // Frame mode with no photo loaded stops here, before any tab is hidden, so the screen
        // stays as it was.
        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME && bitmapCurrentPhotoFrame == null) {
            T.show(R.string.message_no_bitmap);
            return;
        }

        hideAllTabPhotoEditor();

        // The first block hands the filter the bitmap for the current mode, and the second shows
        // the filter layout. A mode other than these three leaves the filter's bitmap unchanged.
        UtilLibKotlin.showNextBetweenView(this, () -> {

            if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
                filterNewUtils.setBitmap(currentPhotoBitmap, true);
            } else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
                filterNewUtils.setBitmap(bitmapCurrentPhotoFrame, true);
            } else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
                filterNewUtils.setBitmap(bitmapCollage, true);
            }

            return null;
        }, () -> {

            // The filter list starts at its first item each time the panel opens.
            filterNewUtils.scrollToPositionZero();
            layoutFilterNew.setVisibility(View.VISIBLE);

            return null;
        });

        if (managerCollage != null)
            managerCollage.showHideLayoutMaskBlack(false);
        if (toolsBottom != null)
            toolsBottom.hideLayoutToolsUnNotification();
    }

    private void onBlurClick() {
        // Collage and frame modes open blur straight from their files (pathFilePhoto,
        // pathFileFrame). PHOTO_EDITOR first writes a temp file, which needs storage permission.
        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
            BlurActivity.startBlurActivityForResult(this, pathFilePhoto, 103);
        } else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
            BlurActivity.startBlurActivityForResult(this, pathFileFrame, 103);
        } else {
            if (UtilLib.getInstance().isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                savePhotoForSomething(SaveFirst.BLUR, ".tmp_photo_filter.jpg");
            } else {
                // Asks with request code 103, the same code the blur screen is started with.
                UtilLib.getInstance().requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 103);
            }
        }

    }

    private void onTextClick() {
        hideAllTabPhotoEditor();
        toolsMasterBottom.clearColorSelect();
        showStickerTools(false);
        // The text dialog opens from the interstitial callback, not straight from the click.
        InstanceConnectLibWithAds
                .showInterstitialWithTime(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {

                        showDialogAddText();

                        return null;
                    }
                }, InstanceConnectLibWithAds.time90s);
    }

    private void cropClick() {
        showStickerTools(false);
        // Crop opens from the interstitial callback, like text.
        InstanceConnectLibWithAds
                .showInterstitialWithTime(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        goCropPhotoScreen();
                        return null;
                    }
                }, InstanceConnectLibWithAds.time90s);
    }


    private void borderClickItem() {

        UtilLibKotlin.showNextBetweenView(this, () -> {

            initBorder();

            // A new BorderView is built on every click and is given the bitmap for the current
            // mode.
            borderView = new BorderView(this);

            borderView.setOnBorderClickForShowAds(() -> {

                InstanceConnectLibWithAds
                        .showInterstitialWithTime(InstanceConnectLibWithAds.time90s);

                return null;
            });

            if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
                borderView.setBorderBitmap(currentPhotoBitmap);
            } else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
                borderView.setBorderBitmap(bitmapCurrentPhotoFrame);
            } else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
                // In collage mode the photo file is decoded once and kept in bitmapCollage for
                // later clicks. decodeFile gives null when the file can't be read.
                if (bitmapCollage != null) {
                    borderView.setBorderBitmap(bitmapCollage);

                } else {
                    bitmapCollage = BitmapFactory.decodeFile(pathFilePhoto);
                    borderView.setBorderBitmap(bitmapCollage);

                }
            }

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
        }, () -> {
            // libLayoutBorder must have no parent here; addView throws IllegalStateException on a
            // view that already has one.
            layoutContainerOfLibBorderLayout.addView(libLayoutBorder);
            return null;
        });

    }


    private void initViewTabPhoto() {
        photoEditorUpdate.listenerPhoto(findViewById(R.id.llEditorPhoto),
                findViewById(R.id.llAddPhoto), findViewById(R.id.llFilterPhoto),
                findViewById(R.id.llCreativePhoto),
                findViewById(R.id.txtEditorPhoto),
                findViewById(R.id.txtAddPhoto), findViewById(R.id.txtFilterPhoto),
                findViewById(R.id.txtCreatePhoto),
                findViewById(R.id.imgEditorPhoto),
                findViewById(R.id.imgAddPhoto), findViewById(R.id.imgFilterPhoto),
                findViewById(R.id.txtImgPhoto),
                findViewById(R.id.llEditorBgPhoto), findViewById(R.id.llAddBgPhoto),
                findViewById(R.id.llFilterBgPhoto), findViewById(R.id.llCreativeBgPhoto));

        // Opens on the edit tab by default, or on the add tab when ViewUtils.getTextClick() is
        // true.
        photoEditorUpdate.setTab(PhotoEditorUpdate.TabPhoto.TAB_EDIT);
        if (ViewUtils.getTextClick()) {
            photoEditorUpdate.setTab(PhotoEditorUpdate.TabPhoto.TAB_ADD);
        }
    }

    private void checkShowAdsPayPremium() {
        // KEY_PAY_ADS defaults to false, so ads show until the flag is stored. Both branches hide
        // the watermark views and llAdsPhoto; only premium hides the banner and turns on premium
        // in AdsManager.
        if (Hawk.get("KEY_PAY_ADS", false)) {
            rlCloseWaterMarkS.setVisibility(View.GONE);
            rlWaterShow.setVisibility(View.GONE);
            layoutAds.setVisibility(View.GONE);

            AdsManager.getInstance().setPremium(true);

            findViewById(R.id.llAdsPhoto).setVisibility(View.GONE);
        } else {
            rlCloseWaterMarkS.setVisibility(View.GONE);
            rlWaterShow.setVisibility(View.GONE);

            findViewById(R.id.llAdsPhoto).setVisibility(View.GONE);
            layoutAds.setVisibility(View.VISIBLE);
        }
    }

    private void createFilterNewUtils() {
        layoutFilterNew = findViewById(R.id.layoutFilterNew);

        // swallow clicks so they don't reach the views underneath
        layoutFilterNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        View layoutBottomFilterNew = findViewById(R.id.layoutBottomFilterNew);
        // The filter's bottom bar takes the height of the master bottom bar. If toolsMasterBottom
        // isn't created yet, the height from the layout stays.
        if (toolsMasterBottom != null) {
            layoutBottomFilterNew.getLayoutParams().height = toolsMasterBottom.getHeightLayoutBottom();
        }


        // The first callback plays a video and ignores its result. The second gets the filtered
        // bitmap, and the third handles closing without saving.
        filterNewUtils = new FilterNewUtils(this,
                () -> {
                    InstanceConnectLibWithAds.showVideo(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            return null;
                        }
                    });
                    return null;
                },
                (bitmap) -> {
                    // PHOTO_EDITOR updates the border bitmap and PHOTO_FRAME reloads the frame
                    // photo. Both then save the file, while collage mode only saves it.
                    if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
                        saveBitmapBorderLayout(bitmap);
                        fileUtilsEditor.saveFileMain(bitmap);
                    } else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
                        loadPhotoForFrameWithBitmap(bitmap, false);
                        fileUtilsEditor.saveFileMain(bitmap);

                    } else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
                        fileUtilsEditor.saveFileMain(bitmap);
                    }
                    // The filter panel closes after a save in every mode.
                    layoutFilterNew.setVisibility(View.GONE);
                    return null;
                }, () -> {
            layoutFilterNew.setVisibility(View.GONE);

            return null;
        });


        // The null argument leaves that slot of the filter without a view.
        filterNewUtils.createFilter(
                findViewById(R.id.imgBackPortrait),
                findViewById(R.id.btnSaveFilter),

                findViewById(R.id.rlFilter),
                findViewById(R.id.rcApiFilter),

                findViewById(R.id.seekBarFilter),
                null,
                findViewById(R.id.txtSizeFilter),


                findViewById(R.id.rcApiFolderFilter),


                findViewById(R.id.filterView),
                findViewById(R.id.rlDrawFilter),
                findViewById(R.id.prProgre)
        );
    }
}
