/*
 * Hosts the editing screen for a single photo, a multi-photo collage or a photo inside a frame;
 * the mode comes from the TypePhotoEditor extra into typePhotoNeedEdit, and almost every method
 * branches on it. onCreate runs the mode's init inside UtilLib.doBackGround, then builds the tool
 * components and the sticker library in onCompleted, while findView, the filter panel and the tab
 * listeners are wired as soon as that work has been started. Tab clicks reach this class through
 * PhotoEditorUpdate and the tool interfaces, and many tools start another activity with a request
 * code. onActivityResult routes each result back, mostly into nextSavePhoto, which reloads the
 * photo in a mode-specific way. The shared state is the path trio pathFilePhoto, pathFileEditor
 * and pathFileFrame, currentPhotoBitmap, the isSave flag that decides whether back asks for
 * confirmation, and taskLoaderArrayList, whose loaders onDestroy cancels.
 */
package taldatia.gifeditor.gifmaker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.collage.ManagerCollage;
import com.collage.collageinterface.ListenerManagerCollageForActivity;
import com.xiaopo.flying.photo.ScaleImageView;
import com.xiaopo.flying.photo.ZoomLayout;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.Type;

import g3.crophoto.libsticker.myobject.ContinueWith;
import g3.crophoto.libsticker.ui.view.GifStickerViewV2;
import g3.module.border.ui.BorderView;
import g3.module.modulefilter_new.ui.view.FilterNewUtils;
import taldatia.gifeditor.gifmaker.components.BorderLayout;
import taldatia.gifeditor.gifmaker.components.ListBackground;
import taldatia.gifeditor.gifmaker.components.ListFilter;
import taldatia.gifeditor.gifmaker.components.ListFrame;
import taldatia.gifeditor.gifmaker.components.ListLayout;
import taldatia.gifeditor.gifmaker.components.ToolsBottom;
import taldatia.gifeditor.gifmaker.components.ToolsMasterBottom;
import taldatia.gifeditor.gifmaker.components.ToolsSticker;
import taldatia.gifeditor.gifmaker.components.ToolsTop;
import taldatia.gifeditor.gifmaker.custom.FrameView;
import taldatia.gifeditor.gifmaker.custom.TutPinchZoomOverlay;
import taldatia.gifeditor.gifmaker.dialog.DialogInputText;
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
import lib.mylibutils.model.PhotoFrames;

import mylibsutil.myinterface.AsyncTaskLoader;
import mylibsutil.util.L;
import taldatia.gifeditor.gifmaker.RemoteSettings;
import android.Manifest;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.ButterKnife;
import com.collage.customview.CollageItemContainer;
import com.collage.enums.TYPE_PHOTO_EDITOR;
import com.collage.enums.TYPE_ROTATE;
import com.collage.enums.TYPE_ZOOM;
import com.effects.FilterEffectsActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.orhanobut.hawk.Hawk;
import com.piclistphotofromgallery.activity.PickImageExtendsActivity;
import com.xiaopo.flying.photo.OnZoomLayoutListener;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.ZoomIconEvent;
import g3.crophoto.libsticker.ui.utils.UtilsSticker;
import g3.module.backgroundchanger.enumcate.BGChangeTypeCate;
import g3.module.backgroundchanger.ui.dialog.utils.UtilsBackground;
import g3.module.brush.BrushActivity;
import g3.module.brush.utils.UtilsViewBrush;
import g3.module.dripphoto.ui.DripActivity;
import g3.module.dripphoto.utils.UtilViewDrip;
import g3.module.libpotrait.ui.activity.PortraitActivity;
import g3.module.modulepremium.ui.dialog.PremiumDialog;
import g3.module.muduleskyhuawei.ui.activity.SkyAppActivity;
import g3.module.pichmanwithhuawei.ui.CutBackgroundHuaweiActivity;
import g3.module.pichmanwithhuawei.util.UtilView;
import g3.moduleadsmanager.AdsManager;
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds;
import g3.moduleconnectlibwithads.StageAdShow;
import g3.moduleconnectlibwithads.StateAdShow;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import lib.admob.MyAdMob;
import lib.editoremoji.SpiralEditorActivity;
import lib.editoremoji.Utils;
import lib.myfirebase.MyFirebase;
import lib.mylibutils.MyLog;
import lib.mylibutils.UtilLibAnimKotlin;
import lib.mylibutils.UtilLibKotlin;
import lib.mylibutils.UtilLibSharePrefKotlin;
import lib.mylibutils.model.Define;
import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IGetAsyncTaskLoader;
import mylibsutil.myinterface.IHandler;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.SCREEN;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;
import taldatia.gifeditor.gifmaker.AppConst;
import taldatia.gifeditor.gifmaker.AppUtils;
import taldatia.gifeditor.gifmaker.R;
import taldatia.gifeditor.gifmaker.components.FakeImageSimpleImageLoadingListener;
import taldatia.gifeditor.gifmaker.components.MyImageLoader;
import taldatia.gifeditor.gifmaker.components.blur.BlurBitmap;
import taldatia.gifeditor.gifmaker.dialog.CommonDialog;
import taldatia.gifeditor.gifmaker.dialog.DialogConfirm;
import taldatia.gifeditor.gifmaker.enums.BitmapTransform;
import taldatia.gifeditor.gifmaker.enums.Download;
import taldatia.gifeditor.gifmaker.enums.SaveFirst;
import taldatia.gifeditor.gifmaker.enums.TypeTool;
import taldatia.gifeditor.gifmaker.gif.GifMenuActivity;
import taldatia.gifeditor.gifmaker.interfaces.IBitmap;
import taldatia.gifeditor.gifmaker.interfaces.OnLoadImageFromURL;
import taldatia.gifeditor.gifmaker.utils.photoeditor.LoadDataBitmap;
import taldatia.gifeditor.gifmaker.utils.photoeditor.ViewUtils;

/**
 * All tool components and the collage manager report to this one activity through the interfaces
 * listed here, so a change to any of those interfaces lands in this class. Most callbacks follow
 * one pattern: hideAllTabPhotoEditor, show or hide one panel, turn off the collage's black mask,
 * close the bottom tools, then call showInterstitialWithTime with the time90s interval.
 */
public class PhotoEditorActivity extends BaseActivity implements OnToolsMasterBottom, OnLayoutTools, OnToolsSticker, OnToolsTop, OnListFilter, OnListLayout,
        OnBorder, ListenerManagerCollageForActivity, OnListFrame, ScaleImageView.ScaleImageListener, DialogInputText.InterFaceDialog {

    private static final String TAG = "PhotoEditorActivity";
    /**
     * Request code of the emoji-background intro screen; onActivityResult maps its OK result to
     * ContinueWith.EMOJI_BACKGROUND and then calls handlePicListImage.
     */
    private static final int REQUEST_CODE_INTRO_EMOJI_BACKGROUND = 1998;

    /**
     * Whole collage area; saveForPhotoCollageAndPhotoFrames snapshots it, with the border view
     * squashed out, as the base of the saved collage image.
     */
    @BindView(taldatia.gifeditor.gifmaker.R.id.root_collage)
    FrameLayout rootCollage;
    /**
     * Lays out the collage cells and, in frame mode, the photo behind the frame. init is called
     * only from initPhotoCollage and initPhotoFrames, yet removeZoom still calls its rotateStop
     * and zoomStop in every mode.
     */
    @BindView(taldatia.gifeditor.gifmaker.R.id.managerCollage)
    ManagerCollage managerCollage;

    @BindView(taldatia.gifeditor.gifmaker.R.id.mainView)
    FrameLayout mainView;

    /**
     * Shows the editor photo. onCreate registers this activity as its ScaleImageListener, so the
     * size it reports arrives in updateSize(int, int), and setRatio is applied before each new
     * bitmap.
     */
    @BindView(taldatia.gifeditor.gifmaker.R.id.photo_main)
    ScaleImageView photoMain;

    /**
     * Overlay filter layer above the photo; resizeFilter crops the downloaded filter to cover it
     * exactly, and showPhotoFilter makes it visible.
     */
    @BindView(taldatia.gifeditor.gifmaker.R.id.photo_filter_overlay)
    ScaleImageView photoFilter;


    @BindView(taldatia.gifeditor.gifmaker.R.id.root_layout_sticker_view)
    RelativeLayout layoutRootSticker;

    /**
     * Pinch-zoom container around the photo; its child is the view the zoom buttons scale, and
     * unScalePhotoMain resets it.
     */
    @BindView(taldatia.gifeditor.gifmaker.R.id.layout_zoom_photo)
    ZoomLayout layoutZoom;

    /**
     * Pinch-zoom tutorial overlay, shown only in editor mode; back hides it with hideAndCache
     * before it checks the sticker and list layers.
     */
    @BindView(taldatia.gifeditor.gifmaker.R.id.photo_zoom_tutorial)
    TutPinchZoomOverlay photoTutZoom;

    /**
     * Sticker layer over the photo. updateSize, changePhotoFrame and the collage setup keep its
     * size equal to the shown photo, and its capture is the image used when stickers are applied
     * or a filtered photo is saved.
     */
    @BindView(taldatia.gifeditor.gifmaker.R.id.sticker_view)
    StickerView stickerView;

    /**
     * Parent of every tab panel; hideAllTabPhotoEditor hides each direct child, so a panel added
     * here closes on every tab switch.
     */
    @BindView(taldatia.gifeditor.gifmaker.R.id.layoutAllTabPhotoEditor)
    RelativeLayout layoutAllTabPhotoEditor;

    /**
     * Frame image over the photo in frame mode. The collage setup removes it from mainView and
     * sets it to null, so frame-only paths must not run in collage mode.
     */
    @BindView(taldatia.gifeditor.gifmaker.R.id.frameView)
    FrameView frameView;

    /**
     * Background behind the collage; every color or photo set here is also handed to
     * managerCollage through setBackgroundColorCollage or setBackgroundBitmapCollage.
     */
    @BindView(taldatia.gifeditor.gifmaker.R.id.viewBackgroundCollage)
    RelativeLayout viewBackgroundCollage;

    /**
     * Native ad container, loaded at the end of onCreate and hidden by checkShowAdsPayPremium when
     * KEY_PAY_ADS is true in Hawk.
     */
    @BindView(g3.modulepip.R.id.layoutAds)
    LinearLayout layoutAds;

    /**
     * The tool components are created at different times: toolsMasterBottom, toolsTop, toolsBottom
     * and listOverlay in initViews, listFrame only in frame mode, listLayout and borderLayout only
     * in collage mode, and listBackground in the collage loadingListener. Any of them may be null
     * in a given mode or before onCompleted, which is why most callers null-check them.
     */
    private ToolsMasterBottom toolsMasterBottom;
    private ToolsBottom toolsBottom;
    private ListFrame listFrame;
    private ListLayout listLayout;
    private ListBackground listBackground;
    private BorderLayout borderLayout;
    private ToolsSticker toolsSticker;
    private ListFilter listOverlay;
    private ToolsTop toolsTop;

    /**
     * Shows the selected sticker's alpha from 0 to 255; showAlphaForSticker reads the value from
     * the sticker's drawable each time the sticker tools open.
     */
    @BindView(taldatia.gifeditor.gifmaker.R.id.seekBarAlphaStickerView)
    SeekBar seekBarAlphaForStickerView;

    @BindView(taldatia.gifeditor.gifmaker.R.id.text_title_main_editor)
    TextView text_title_main_editor;

    /**
     * Title of the sticker tool bar, switched between the text and sticker strings whenever a text
     * sticker or another sticker is added or touched.
     */
    @BindView(taldatia.gifeditor.gifmaker.R.id.text_title_sticker_tools_sticker)
    TextView text_title_sticker_tools_sticker;

    /**
     * Editing mode; the code branches on PHOTO_EDITOR, PHOTO_COLLAGE and PHOTO_FRAME. onCreate
     * sets PHOTO_EDITOR and then replaces it with the extra, and findView turns a null extra back
     * into PHOTO_EDITOR.
     */
    TypePhotoEditor typePhotoNeedEdit;
    /**
     * Created in saveFiletoCache; each bitmap it saves through saveFileMain comes back as a path
     * to nextSavePhoto.
     */
    FileUtilsEditor fileUtilsEditor;
    private PhotoEditorUpdate photoEditorUpdate;
    /**
     * Path of the photo the next external tool edits: the editor photo, the selected collage cell
     * or the photo in the frame. It starts empty, which lets handlePicListImage fall back to
     * pathFileFrame in frame mode.
     */
    private String pathFilePhoto = "";
    /**
     * Crop, change-photo and rotate clicks set this. backgroundClick leaves it alone, and every
     * other tab click, a finished transform and the tool results clear it.
     */
    private Boolean isCrop = false;
    /**
     * Sticker view size captured once at first layout; requestView restores the editor layers to
     * this size before the rotate, change-photo and portrait flows.
     */
    private int widthDefault = 0;
    private int heightDefault = 0;
    /**
     * Index into pathList of the collage cell last chosen in onItemImageSelect; nextSavePhoto,
     * handlerPickPhotos and the spiral flow read or replace that entry.
     */
    private int positionCollage = 0;

    /**
     * Both stay -1 until a mode init sets them. Editor mode uses one container at index 0, collage
     * mode reads them from extras, and frame mode takes them from the Define that covers the
     * selected frame position.
     */
    private int indexDefineCollage = -1;
    private int totalCollageItemContainer = -1;

    /**
     * First tab icon from the extras; initViews applies it only when isSortTab is true.
     */
    private SortTabIcon firstTabIcon = SortTabIcon.TATTOO;
    /**
     * Font-reload receiver, registered in onCreate and unregistered in onDestroy.
     */
    private FontsReload broadcast;

    /**
     * True after a rotate or flip has changed currentPhotoBitmap in memory only.
     * savePhotoForSomething then writes that bitmap to a new file instead of passing
     * pathFileEditor on, and the result handlers that reload the photo from a file set it back to
     * false.
     */
    private boolean isBitmapPhotoMainChanged = false;
    /**
     * Action passed to the image picker and back into handlerPickPhotos. Every pickPhotoMain call
     * in this class passes 1, the only value handlerPickPhotos acts on.
     */
    private int ACTION_PICK_PHOTO = 0;

    /**
     * Background tasks started with an IGetAsyncTaskLoader callback are added here so onDestroy
     * can cancel them; tasks started without that callback are not tracked.
     */
    private ArrayList<AsyncTaskLoader> taskLoaderArrayList;
    /**
     * Collage photo paths from BUNDLE_KEY_LIST_IMG_PICK. An entry is replaced when its cell gets a
     * new photo, and managerCollage reloads from the list.
     */
    private ArrayList<String> pathList;
    /**
     * Bitmap of the selected collage cell, set in onItemImageSelect and nextSavePhoto; in collage
     * mode the filter and border tools work on it.
     */
    private Bitmap bitmapCollage;
    /**
     * Snapshot written to storage on save; in collage mode the border and the stickers are drawn
     * onto it.
     */
    private Bitmap bitmapRootCollage;
    /**
     * Photo inside the frame. It is null until one loads, and onFilterClick refuses to open the
     * filter while it is null.
     */
    private Bitmap bitmapCurrentPhotoFrame = null;
    /**
     * Snapshot of the collage border view, rescaled later and drawn centered on bitmapRootCollage.
     */
    private Bitmap bitmapViewBorder;
    /**
     * Editor-mode photo shown in photoMain. The transforms, the border and filter tools and the
     * editor save all read it, and loadPhotoBitmap replaces it.
     */
    private Bitmap currentPhotoBitmap;
    /**
     * Sticker selected in stickerView, refreshed on touch, add, click and drag and cleared on
     * delete.
     */
    private Sticker currentSticker;
    /**
     * Value from BUNDLE_KEY_TYPE_CONTINUE_WITH. TEXT opens the text dialog after setup, and any
     * value other than NONE opens the sticker library on that page once the library is ready.
     */
    private int continueWith;
    private boolean isSortTab;

    /**
     * Watermark and layout views found by id in onCreate and findView rather than bound by
     * ButterKnife; rootLibBorderLayoutBorder is set each time initBorder inflates a border panel.
     */
    private ImageView imgCloseWaterMark;
    private RelativeLayout rlCloseWaterMarkS;
    private RelativeLayout rlSizeViewImage;
    private RelativeLayout rlViewPhotoMain;
    private RelativeLayout rlViewWatermark;
    private RelativeLayout rlWaterShow;
    private ConstraintLayout rootLibBorderLayoutBorder;

    /**
     * Callback run once from onCompleted, after initViews has created the tool components; only
     * collage mode assigns it.
     */
    interface ILoading {
        void OnLoadingClose();
    }

    private ILoading loadingListener;

    /**
     * Chooses which external editor handlePicListImage opens. It also decides the 10001 result: a
     * non-zero value starts DripActivity, and zero loads the picked image as a sticker.
     */
    private int callFrom = ContinueWith.NONE.getValue();

    /**
     * Request code of the spiral editor; its result path is read from shared preferences rather
     * than from the Intent.
     */
    private final int CODE_REQUEST_EMOJI_EDITOR = 1010;
    /**
     * Stickers added from a media or remove-background pick, each tagged with setTypeTab in
     * loadSticker; onStickerTouchDown notifies their stored tab instead of STICKER.
     */
    private ArrayList<Sticker> arrStickerMedia = new ArrayList<>();

    /**
     * count, maxItemCollage and fileNameCacheForCollage name the files nextSavePhoto writes for
     * collage cells as fileNameCacheForCollage + count + .png. count wraps to 0 after 9, so the
     * names repeat after 10 saves and at most 10 such files exist.
     */
    int count = 0;
    int maxItemCollage = 10;
    String fileNameCacheForCollage = "fileNameCacheForCollageABCDS";

    /**
     * False while there are unsaved edits: most edits clear it, and editor init and goSaveScreen
     * set it. onBackPressed goes straight to the menu when it is true and shows DialogConfirm
     * otherwise.
     */
    private boolean isSave = true;
    /**
     * Filter panel helper built in createFilterNewUtils; onFilterClick hands it the bitmap of the
     * current mode.
     */
    FilterNewUtils filterNewUtils = null;

    /**
     * URL of the last frame item downloaded; clicking the same frame again starts no download.
     */
    private String urlItemFrameClick = "";
    /**
     * URL of the last background downloaded; downloadBackground fetches it again only when called
     * with isDown true.
     */
    private String urlItemBackgroundClick = "";
    /**
     * False while a resource download runs; filter, frame and background item clicks are ignored
     * until onCompleted or onFail sets it back to true.
     */
    private boolean isDownloadResourceDone = true;
    final String baseUrlStickerV2 = RemoteSettings.url("sticker.photo");
    final String parameterStickerV2 = "o/API%2FAllApp%2Fsticker_v2.json?alt=media&token=YOUR_TOKEN";
    final String folderCacheNameStickerV2 = "folderSticker";
    final String cacheTimeFolderStickerV2 = "folderStickerTime";
    final String cacheFolderLockedStickerV2 = "cacheFolderLocked";
    /**
     * Sticker library panel created in createSticker; the stickers picked there arrive through
     * setOnSetStickerListener.
     */
    GifStickerViewV2 stickerViewV2 = null;

    /**
     * Frame-mode display size from changePhotoFrame, which resizeFilter crops the overlay to. Both
     * stay 0 until a frame has been laid out.
     */
    private int widthFilterTarget = 0;
    private int heightFilterTarget = 0;

    /**
     * Border editor, rebuilt with a new BorderView every time the border panel opens.
     */
    private BorderView borderView = null;

    /**
     * Container that hosts the border panel. The panel is open exactly while the container has
     * children, which onBackPressed checks.
     */
    LinearLayout layoutContainerOfLibBorderLayout = null;
    private RelativeLayout libLayoutBorder = null;
    /**
     * Blurred copy of a collage photo used as the collage background; the collage setup clears it
     * once it is applied.
     */
    private Bitmap bitmapBlurForBackground = null;

    private Boolean isColor = false;

    /**
     * Full-screen filter panel; back closes it before any other layer.
     */
    private View layoutFilterNew;
    /**
     * Sticker library panel; while it is visible, back closes it.
     */
    private View icSticker;

    /**
     * Frame category passed in the Intent. Its defines map frame positions to collage layouts, and
     * each frame click changes its photo frame position.
     */
    private PhotoFrames mPhotoCategorySelected;

    /**
     * Makes the next photo pick a collage background instead of a cell photo; onActivityResult
     * clears it after every result.
     */
    private boolean isPickBackground = false;
    /**
     * Ensures setTabEdit runs only for the first collage cell selection.
     */
    private Boolean isEdit = false;

    /**
     * Text input dialog, created on first use and then reused; the font-reload broadcast refreshes
     * its font tabs.
     */
    private DialogInputText dialogInputText;

    /**
     * pathFileEditor is the file the editor photo was last loaded from or written to, and the tool
     * results overwrite it. pathFileFrame starts as the frame image in frame mode and is replaced
     * by the inner photo's path once one loads.
     */
    private String pathFileEditor;
    private String pathFileFrame;


    /**
     * Keeps the tool panels in step with sticker selection. Touch, add, click and drag select the
     * sticker, show its alpha and tools and hide the main photo tools; delete refreshes the tab
     * colors and clears the selection.
     */
    private StickerView.OnStickerOperationListener onStickerListener = new StickerView.OnStickerOperationListener() {
        @Override
        public void onStickerTouchDown(Sticker sticker) {
            L.d(TAG, "onStickerTouchDown");
            // A touch is ignored while the view has no sticker.
            if (!stickerView.isNoneSticker()) {
                L.d(TAG, "SHOW STICKER TOOLS");
                showStickerBar(true);
                if (listFrame != null) {
                    listFrame.setVisibleLayout(View.GONE);
                }
                if (listLayout != null) {
                    listLayout.setVisibleLayout(View.GONE);
                }

                if (sticker != null) {
                    // Text stickers select the text tab. Any other sticker reports the tab stored
                    // with it when it is in arrStickerMedia, and STICKER otherwise.
                    if (sticker.getType() != null && sticker.getType() == Type.TEXT) {
                        text_title_sticker_tools_sticker.setText(getString(taldatia.gifeditor.gifmaker.R.string.text_tool_text));
                        toolsSticker.setStickerType(ToolsSticker.StickerType.TEXT);
                        photoEditorUpdate.notifyItem("TEXT");
                    } else {
                        for (int i = 0; i < arrStickerMedia.size(); i++) {
                            if (arrStickerMedia.contains(sticker)) {
                                photoEditorUpdate.notifyItem(sticker.getTypeTab());
                            } else {
                                photoEditorUpdate.notifyItem("STICKER");
                                Log.d("SSSSSSSSAASSDSA", "arrStickerMedia=1");
                            }
                        }
                        text_title_sticker_tools_sticker.setText(getString(taldatia.gifeditor.gifmaker.R.string.text_tool_sticker));
                        toolsSticker.setStickerType(ToolsSticker.StickerType.STICKER);
                    }
                }

                currentSticker = stickerView.getCurrentSticker();
                hideAllTabPhotoEditor();
                showAlphaForSticker(true);
                toolsMasterBottom.setColorSelectForButtonSticker(toolsSticker.getStickerType());
                showMainPhotoTools(false);

                if (toolsTop != null) {
                    if (toolsTop.isShow()) {
                        showToolOnTop(false);
                    }
                }
            }

        }

        @Override
        public void onStickerAdded(Sticker sticker) {
            L.d(TAG, "onStickerAdded");

            // Same panel switch as a touch, but without changing the sticker type, the title or
            // the tab colors.
            if (!stickerView.isNoneSticker()) {

                showStickerBar(true);
                if (listFrame != null) {
                    listFrame.setVisibleLayout(View.GONE);
                }
                if (listLayout != null) {
                    listLayout.setVisibleLayout(View.GONE);
                }


                currentSticker = stickerView.getCurrentSticker();

                showAlphaForSticker(true);

                showMainPhotoTools(false);

                if (toolsTop != null) {
                    if (toolsTop.isShow()) {
                        showToolOnTop(false);
                    }
                }

            }

        }

        @Override
        public void onStickerClicked(Sticker sticker) {
            currentSticker = stickerView.getCurrentSticker();
            showAlphaForSticker(true);
            showMainPhotoTools(false);
            if (toolsTop != null) {
                if (toolsTop.isShow()) {
                    showToolOnTop(false);
                }
            }

            Log.d("QQQQQQQSDASDADA", "onStickerClicked=" + toolsSticker.getTypeTab());


        }

        @Override
        public void onStickerDeleted(Sticker sticker) {
            Log.d("QQQQQQQSDASDADA", "onStickerDeleted=" + toolsSticker.getStickerType());


            photoEditorUpdate.updateColorItem();
            showAlphaForSticker(true);
            currentSticker = null;
            if (stickerView.isNoneSticker()) {
                showStickerBar(false);
                if (toolsTop != null) {
                    if (toolsTop.isShow()) {
                        showToolOnTop(false);
                    }
                }
            } else {
                // With stickers left, this second call turns icons and borders off again, after
                // the first call has already synced the seek bar and shown the sticker tool panel.
                showAlphaForSticker(false);
            }
        }

        @Override
        public void onStickerDragFinished(Sticker sticker) {
            L.d(TAG, "onStickerDragFinished: ");
            Log.d("QQQQQQQSDASDADA", "onStickerDragFinished");

            currentSticker = stickerView.getCurrentSticker();
            showAlphaForSticker(true);
            showMainPhotoTools(false);
            if (toolsTop != null) {
                if (toolsTop.isShow()) {
                    showToolOnTop(false);
                }
            }


        }

        @Override
        public void onStickerZoomFinished(Sticker sticker) {
            Log.d("QQQQQQQSDASDADA", "onStickerZoomFinished");

        }

        @Override
        public void onStickerFlipped(Sticker sticker) {
            Log.d("QQQQQQQSDASDADA", "onStickerFlipped");
        }

        @Override
        public void onStickerDoubleTapped(Sticker sticker) {
            Log.d("QQQQQQQSDASDADA", "onStickerDoubleTapped");
        }

        @Override
        public void onStickerEditTextClick(Sticker sticker) {
            Log.d("QQQQQQQSDASDADA", "onStickerEditTextClick");
        }
    };


    /**
     * Listens for BAZOOKA_ACTION_RELOAD_FONTS and reloads the font tabs of the text dialog if one
     * has been created.
     */
    private class FontsReload extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getAction can return null, so it is checked before equals.
            if (intent.getAction() != null) {
                if (intent.getAction().equals("BAZOOKA_ACTION_RELOAD_FONTS")) {
                    if (dialogInputText != null)
                        dialogInputText.reloadListTabFont();
                }
            }
        }
    }

    /**
     * Border view scale saved before the collage capture squashes the view, then reapplied to the
     * border bitmap in the background step.
     */
    private float saveScaleX;
    private float saveScaleY;
    /**
     * Pan offsets and scale saved when a pinch ends. scale is also written by scaleView and
     * checked by setBitmapTransform, which resets the zoom when it is above 1.
     */
    private float dx = 0;
    private float dy = 0;
    private float scale = 0;

    /**
     * Direction for mRunnableZoom: 1 zooms in, and any other value zooms out.
     */
    private int zoom = 1;
    /**
     * Per-step change; mRunnableZoom sets it to +0.05 or -0.05 on every run.
     */
    float scaleFactor = 0.05f;
    /**
     * Created along with the activity, so it is bound to the looper of the thread that constructs
     * it; removing mRunnableZoom from it is what stops the zoom loop.
     */
    private Handler mHandler = new Handler();
    // Steps the scale of the zoomed view by scaleFactor each run, kept between 1x and 8x
    private Runnable mRunnableZoom = new Runnable() {
        @Override
        public void run() {
            // Worked example: zooming in from 7.98 steps to 8.03, and the next run sees more than
            // 8 and sets X back to 8, leaving Y as it was. Zooming out mirrors this at 1.0. At one
            // step per 30 ms, going from 1 to 2 takes 20 runs, about 600 ms.
            scaleFactor = zoom == 1 ? 0.05f : -0.05f;
            View view = child();
            float currentScaleX = view.getScaleX();
            float currentScaleY = view.getScaleY();
            L.i(TAG, "ZOOM X:" + currentScaleX);
            L.i(TAG, "ZOOM TYPE:" + zoom);
            if (zoom == 1) {
                if (currentScaleX > 8) {
                    scaleView(view, 8f, currentScaleY);
                } else if (currentScaleX < 8) {
                    scaleView(view, currentScaleX + scaleFactor, currentScaleY + scaleFactor);
                }
            } else {
                if (currentScaleX <= 1.00f) {
                    scaleView(view, 1.0f, currentScaleY);
                } else if (currentScaleX > 1f) {
                    scaleView(view, currentScaleX + scaleFactor, currentScaleY + scaleFactor);
                }
            }

            // zoom() reposts this runnable even at a limit, so the loop runs until removeCallbacks
            // is called on touch up or by removeZoom.
            zoom();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        setContentView(R.layout.activity_photo_editor);
        imgCloseWaterMark = (ImageView) findViewById(R.id.imgCloseWaterMark);
        rlSizeViewImage = (RelativeLayout) findViewById(R.id.rlSizeViewImage);
        rlWaterShow = (RelativeLayout) findViewById(R.id.rlWaterShow);
        rlViewWatermark = (RelativeLayout) findViewById(R.id.rlViewWatermark);
        // fileUtilsEditor must exist before any tool result arrives, since its callback is the
        // route from saved files back to nextSavePhoto.
        saveFiletoCache();
        // Fills every @BindView field; photoMain and the other bound views are null before this
        // call.
        ButterKnife.bind(this);
        photoMain.setCallback(this);
        registerReloadEvents();
        // Starts as unsaved; editor init later sets it to true because nothing has changed yet.
        isSave = false;
        setSizeDefault();
        taskLoaderArrayList = new ArrayList<>();
        SharePrefUtils.putBoolean("isShowFullWhenActivityResult", true);
        typePhotoNeedEdit = TypePhotoEditor.PHOTO_EDITOR;
        Bundle bundle = getIntent().getExtras();
        // Without extras the activity finishes, but findView and the rest below still run with the
        // PHOTO_EDITOR default.
        if (bundle != null) {
            //khoi tao gia tri
            continueWith = ContinueWith.NONE.getValue();
            typePhotoNeedEdit = (TypePhotoEditor) bundle.getSerializable("BUNDLE_KEY_TYPE_PHOTO_EDITOR");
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
            // The loading view stays up until onCompleted hides it, after the tool views exist.
            UtilLib.getInstance().showLoading(this);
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
                    // Order matters: initViews creates toolsSticker and the other tools that
                    // createSticker's callbacks and OnTextClick use, so both calls must run before
                    // the text dialog opens.
                    initViews();
                    createSticker();
                    if (continueWith == ContinueWith.TEXT.getValue()) {
                        OnTextClick();
                    }
                    // loadingListener is optional and is only notified if it was set.
                    if (loadingListener != null) {
                        loadingListener.OnLoadingClose();
                    }
                    UtilLib.getInstance().hideLoading();
                }
            }, loader -> taskLoaderArrayList.add(loader));
        } else {
            finish();
        }
        // These run right after the background work is started, not after it ends, so they must
        // not depend on the mode init. findView creates photoEditorUpdate, which the sticker
        // callbacks use.
        findView();
        createFilterNewUtils();
        listeners();
        InstanceConnectLibWithAds.loadAdsNative(layoutAds, InstanceConnectLibWithAds.nativeSmall);
    }

    /**
     * Tapping the ad strip requests an interstitial with the time90s interval.
     */
    private void listeners() {
        LinearLayout layoutAds = findViewById(R.id.llAdsPhoto);
        if (layoutAds != null)
            layoutAds.setOnClickListener(view -> {
                InstanceConnectLibWithAds.showInterstitialWithTime(InstanceConnectLibWithAds.time90s);
            });
    }

    /**
     * Captures the sticker view's size at its first global layout and passes it to photoMain as
     * its view size.
     */
    private void setSizeDefault() {
        stickerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                widthDefault = stickerView.getWidth();
                heightDefault = stickerView.getHeight();
                photoMain.setSizeView(widthDefault, heightDefault);
                photoMain.setSizeViews(widthDefault, heightDefault);
                Log.d("setSizeDefault", "heightDefault=" + heightDefault);
                managerCollage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Removing the listener from stickerView makes this a one-time capture; later size
                // changes do not update the defaults.
                ExtraUtils.removeGlobalOnLayoutListener(stickerView, this);
            }
        });
    }

    /**
     * The Kotlin callback must return null; each path it reports is reloaded by nextSavePhoto in
     * the current mode.
     */
    private void saveFiletoCache() {
        fileUtilsEditor = new FileUtilsEditor(PhotoEditorActivity.this, path -> {
            nextSavePhoto(path);
            return null;
        });

    }


    private void findView() {
        rlViewPhotoMain = (RelativeLayout) findViewById(R.id.rlViewPhotoMain);
        rlCloseWaterMarkS = (RelativeLayout) findViewById(R.id.rlCloseWaterMark);
        photoEditorUpdate = new PhotoEditorUpdate(this);
        if (typePhotoNeedEdit == null) {
            typePhotoNeedEdit = TypePhotoEditor.PHOTO_EDITOR;
        }
        // Builds the tab item list for the current mode, so typePhotoNeedEdit must be non-null
        // here, which is why the default is set just above.
        photoEditorUpdate.createView((RecyclerView) findViewById(R.id.rcItemPhoto), findViewById(R.id.llAdsPhoto), typePhotoNeedEdit);
        initViewTabPhoto();
        //init cac gia tri cho phan editor
        photoTabItemListener();
        // Tapping the watermark opens the premium dialog; its callback rechecks the purchase and
        // hides the watermark and ad views to match.
        UtilLibAnimKotlin.setOnCustomTouchViewAlphaNotOther(rlWaterShow, (view, motionEvent) -> new PremiumDialog(this, () -> {
            checkShowAdsPayPremium();
            return null;
        }).show());
    }


    /**
     * Lắng nghe sự kiện tab chi tiết trong photo tab item
     */
    private void photoTabItemListener() {
        // Routes every PhotoEditorUpdate tab item to a tool. Crop, change-photo and rotate set
        // isCrop, backgroundClick leaves it, and every other item clears it before acting.
        photoEditorUpdate.setOnPhotoLister(new PhotoEditorUpdate.PhotoEditorListener() {
            @Override
            public void backgroundClick() {
                // listLayout, borderLayout and listBackground exist only in collage mode, so this
                // panel switch assumes that mode.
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
                // Picks an image whose REQUEST_CODE_PICK_IMAGE_BG result opens the cut-background
                // screen.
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
                // Picks an image whose REQUEST_CODE_PICK_IMAGE result is added as a sticker.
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
                // The 55 ms delay lets the requestLayout that requestView posts at 50 ms run
                // before the picker opens.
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
                    // In editor mode a click zooms in by 0.05 every 30 ms until removeZoom stops
                    // it 150 ms later, which is about five steps or +0.25. The other modes use the
                    // collage manager's zoom.
                    zoom = 1;
                    zoom();
                } else {
                    managerCollage.zoomStart(TYPE_ZOOM.ZOOM_IN);
                }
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
                // Only editor mode rotates here; collage and frame rotation come through OnRotateL
                // and OnRotateR.
                if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
                    setBitmapTransform(BitmapTransform.ROTATE);
                }
            }

            @Override
            public void spiralClick() {
                if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
                    // In frame mode the spiral tool edits the frame photo, so pathFilePhoto takes
                    // pathFileFrame before the intro opens; the 1211 result then continues through
                    // handlePicListImage.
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
                // Brush skips the intro screen and goes straight to handlePicListImage.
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

    private void requestView() {
        // Editor mode only: restores the sticker layer, photo container and photo view to the size
        // captured at first layout, then asks the sticker layer to lay out 50 ms later.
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
        // listLayout exists only in collage mode, where this click is offered.
        hideAllTabPhotoEditor();
        listLayout.setVisibleLayout(View.VISIBLE);
        if (managerCollage != null)
            managerCollage.showHideLayoutMaskBlack(false);
        if (toolsBottom != null) {
            toolsBottom.hideLayoutToolsUnNotification();
        }
        InstanceConnectLibWithAds.showInterstitialWithTime(InstanceConnectLibWithAds.time90s);
    }

    private void removeZoom() {
        // 150 ms after a zoom click, stops both the editor zoom loop and the collage manager's
        // rotate and zoom, whichever mode is active, and calls centerView.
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
        // Editor mode flips the bitmap in memory; the other modes flip through managerCollage.
        isSave = false;
        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
            setBitmapTransform(BitmapTransform.FLIP_V);
        } else {
            managerCollage.flipV();
        }
    }

    private void onFilipH() {
        isSave = false;
        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
            setBitmapTransform(BitmapTransform.FLIP_H);
        } else {
            managerCollage.flipH();
        }
    }

    /**
     * Each intro method logs its menu event and opens IntroActivity with its own request code.
     * onActivityResult maps 1011 to drip, 1411 to the background changer, 2022 to PIP, 2025 to
     * sky, 1611 to mirror, 1911 to portrait and REQUEST_CODE_INTRO_EMOJI_BACKGROUND to emoji
     * background, then calls handlePicListImage.
     */
    private void introDrip() {
        MyFirebase.sendEvent(this, "MENU_DRIP");
        IntroActivity.startActivityForIntro(this, "intro_drip", 1011);
    }

    private void introEmojiBackground() {
        MyFirebase.sendEvent(this, "MENU_EMOJI_BACKGROUND");
        IntroActivity.startActivityForIntro(this, "intro_background_emoji", REQUEST_CODE_INTRO_EMOJI_BACKGROUND);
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

    private void onFrameClick() {
        // listFrame exists only in frame mode.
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
        // Opens the sticker library panel after the other tabs close.
        icSticker.setVisibility(View.VISIBLE);
        InstanceConnectLibWithAds.showInterstitialWithTime(InstanceConnectLibWithAds.time90s);
    }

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

    private void onFilterClick() {

        // Frame mode needs a photo in the frame before it can filter; without one a message is
        // shown and nothing opens.
        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME && bitmapCurrentPhotoFrame == null) {
            T.show(R.string.message_no_bitmap);
            return;
        }

        hideAllTabPhotoEditor();

        // The first lambda hands filterNewUtils the bitmap of the current mode; in collage mode
        // that is the selected cell's bitmapCollage, which is null until a cell is selected. The
        // second lambda shows the panel scrolled to the first filter.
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
        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
            // Collage and frame modes pass the current file straight to the blur screen. Editor
            // mode first writes a temp file, which needs storage permission. Request code 103
            // serves both the permission request and the blur result.
            BlurActivity.startBlurActivityForResult(this, pathFilePhoto, 103);
        } else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
            BlurActivity.startBlurActivityForResult(this, pathFileFrame, 103);
        } else {
            if (UtilLib.getInstance().isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                savePhotoForSomething(SaveFirst.BLUR, ".tmp_photo_filter.jpg");
            } else {
                UtilLib.getInstance().requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 103);
            }
        }

    }

    private void onTextClick() {
        hideAllTabPhotoEditor();
        // Same flow as OnTextClick: the tabs close, the master bar loses its highlight, and the
        // text dialog opens after the interstitial check.
        toolsMasterBottom.clearColorSelect();
        showStickerTools(false);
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
        // Sticker icons are hidden before the crop screen opens; goCropPhotoScreen picks the
        // source file by mode.
        showStickerTools(false);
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

        // The first lambda inflates a new border panel and gives a new BorderView the current
        // mode's bitmap; the second lambda attaches the panel, which opens it.
        UtilLibKotlin.showNextBetweenView(this, () -> {

            initBorder();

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
                if (bitmapCollage != null) {
                    borderView.setBorderBitmap(bitmapCollage);

                } else {
                    // With no cell bitmap yet, the file in pathFilePhoto is decoded and cached in
                    // bitmapCollage; that file is the first collage photo at start.
                    bitmapCollage = BitmapFactory.decodeFile(pathFilePhoto);
                    borderView.setBorderBitmap(bitmapCollage);

                }
            }

            // The view arguments come from the panel initBorder has just inflated, so initBorder
            // must run before this call.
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

        // Starts on the edit tab, or on the add tab when ViewUtils.getTextClick() returns true.
        photoEditorUpdate.setTab(PhotoEditorUpdate.TabPhoto.TAB_EDIT);
        if (ViewUtils.getTextClick()) {
            photoEditorUpdate.setTab(PhotoEditorUpdate.TabPhoto.TAB_ADD);
        }
    }

    private void checkShowAdsPayPremium() {
        // Both branches hide the watermark views and the ad tap strip. Only a stored KEY_PAY_ADS
        // of true also hides the native ad and marks AdsManager as premium; otherwise the native
        // ad is shown.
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
        // toolsMasterBottom is set in initViews from onCompleted, so this height is applied only
        // if that has already happened when this method runs.
        if (toolsMasterBottom != null) {
            layoutBottomFilterNew.getLayoutParams().height = toolsMasterBottom.getHeightLayoutBottom();
        }


        // Three callbacks: a request for a video ad through showVideo, the apply step with the
        // filtered bitmap, and close. Each returns null, as the Kotlin function types require.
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
                    // Editor mode writes borderTmp.jpg and reloads it, and also saves through
                    // saveFileMain, whose path comes back to nextSavePhoto. Frame mode puts the
                    // bitmap in the frame at once. Collage mode relies only on saveFileMain, which
                    // replaces the selected cell in nextSavePhoto.
                    if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
                        saveBitmapBorderLayout(bitmap);
                        fileUtilsEditor.saveFileMain(bitmap);
                    } else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
                        loadPhotoForFrameWithBitmap(bitmap, false);
                        fileUtilsEditor.saveFileMain(bitmap);

                    } else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
                        fileUtilsEditor.saveFileMain(bitmap);
                    }
                    layoutFilterNew.setVisibility(View.GONE);
                    return null;
                }, () -> {
            layoutFilterNew.setVisibility(View.GONE);

            return null;
        });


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

    /**
     * Posted with runOnUiThread because the mode init that calls it runs inside onDoBackGround.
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

    private void createSticker() {
        icSticker = findViewById(R.id.icSticker);
        // Three callbacks: hide the panel, react when the library is ready, and show a video ad.
        stickerViewV2 = new GifStickerViewV2(this,
                () -> {
                    UtilsSticker.hideViewAlpha(icSticker);
                    return null;
                },
                () -> {
                    stickerViewV2.showPage(continueWith);
                    // Any continueWith other than NONE opens the sticker panel and highlights its
                    // button once the library is ready.
                    if(continueWith != ContinueWith.NONE.getValue()){
                        OnStickerClick(true);
                        toolsMasterBottom.setColorSelectForButtonSticker(ToolsSticker.StickerType.STICKER);
                    }
                    return null;
                },
                () -> {
                    InstanceConnectLibWithAds.showVideo(new StageAdShow() {
                        @Override
                        public void StageAdShowListener(StateAdShow status) {
                            // CLOSED and unlisted states stay silent; each other state is shown by
                            // its name.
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

        // A chosen sticker is added at full alpha 255 and tagged with the tab PhotoEditorUpdate
        // reports. The zoom resets, the tabs close and the edit counts as unsaved.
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

    private void initBorder() {
        layoutContainerOfLibBorderLayout = findViewById(R.id.layoutContainerOfLibBorderLayout);
        // Inflates a fresh panel on each call, so no earlier panel or its views are reused; the
        // close button removes it from the container.
        libLayoutBorder = (RelativeLayout) View.inflate(PhotoEditorActivity.this, R.layout.libborder_layout_border, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        libLayoutBorder.setLayoutParams(params);
        rootLibBorderLayoutBorder = libLayoutBorder.findViewById(R.id.rootLibBorderLayoutBorder);
        // Empty listener, so taps on the panel do not reach the views below.
        rootLibBorderLayoutBorder.setOnClickListener((view) -> {
        });

        ImageView imgBorderSave = rootLibBorderLayoutBorder.findViewById(R.id.imgBorderSave);
        imgBorderSave.setOnClickListener((view)->{
            // saveFile hands over the bordered bitmap through a callback, and the bitmap is posted
            // to the UI thread before saveBitmapBorderLayout uses it.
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

    public void saveBitmapBorderLayout(final Bitmap bitmap) {
        // Frame mode puts the bitmap straight into the frame. Other modes write it to
        // borderTmp.jpg in internal storage, replacing the last one, and reload the photo from
        // that file. An empty returned path means the write failed, and only a message is shown.
        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
            loadPhotoForFrameWithBitmap(bitmap, false);
        } else {
            UtilLib.getInstance().handlerDoWork(new IHandler() {
                @Override
                public void doWork() {
                    L.d("PhotoEditorActivity", "saveBitmapBorderLayout: bitmap.getWidth = " + bitmap.getWidth());
                    L.d("PhotoEditorActivity", "saveBitmapBorderLayout: bitmap.getHeight = " + bitmap.getHeight());
                    String path = UtilLibKotlin.saveToInternalStorage(PhotoEditorActivity.this, bitmap, "borderTmp.jpg", true);
                    if (path.length() > 0) {
                        handlerBorderLayoutResult(path);
                    } else {
                        mylibsutil.util.T.show(R.string.error_save_image);
                    }
                }
            });
        }
    }

    private void handlerBorderLayoutResult(String path) {
        // The photo matches a file again, so isBitmapPhotoMainChanged is cleared and both paths
        // point at that file. It is loaded at full size without reduction, then the zoom resets.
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
        // Same panel as borderClickItem, but it always works on currentPhotoBitmap and shows the
        // ad directly through AdsManager.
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
        // ScaleImageListener callback: keeps the sticker layer, photo container and watermark at
        // the w by h that photoMain reports.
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


    private void initPhotoFrames(Bundle arguments) {
        // Frame setup: zoom is turned off, the frame's aspect ratio is applied, and the category
        // must hold at least one Define or the activity finishes.
        isSave = false;
        setOnZoomEnable(false);
        pathFileFrame = arguments.getString("BUNDLE_KEY_PATH_FILE_FRAME", "");
        pathFileEditor = arguments.getString("BUNDLE_KEY_PATH_FILE_EDITOR", "");

        mPhotoCategorySelected = (PhotoFrames) getIntent().getSerializableExtra("BUNDLE_KEY_FRAME_SELECTED");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For example a 1080 x 1350 frame gives a ratio of 0.8. This runs on the UI thread
                // while the rest of the init continues.
                Bitmap bmpTmp = BitmapFactory.decodeFile(pathFileFrame);
                photoMain.setRatio((float) bmpTmp.getWidth() / bmpTmp.getHeight() );
            }
        });

        MyLog.d("PhotoEditorActivity", "initPhotoFrames pathFileEditor = " + pathFileEditor);
        MyLog.d("PhotoEditorActivity", "initPhotoFrames pathFrame = " + pathFileFrame);
        MyLog.d("PhotoEditorActivity", "initPhotoFrames mPhotoCategorySelected = " + mPhotoCategorySelected);
        if (mPhotoCategorySelected == null) {
            finish();
        } else if (mPhotoCategorySelected.getDefines() == null || mPhotoCategorySelected.getDefines().size() == 0) {
            finish();
        } else {
            getTotalCollageItemContainerAndIndexDefineCollage();

            Bitmap bitmap1 = BitmapFactory.decodeFile(pathFileFrame);

            // managerCollage gets the Define values just found before ListFrame and the frame
            // bitmap are set up on the handler.
            managerCollage.init(this, SCREEN.width, pathList, totalCollageItemContainer, indexDefineCollage, TYPE_PHOTO_EDITOR.PHOTO_FRAME, this);
            UtilLib.getInstance().handlerDoWork(new IHandler() {
                @Override
                public void doWork() {
                    listFrame = new ListFrame(PhotoEditorActivity.this, mainView, mPhotoCategorySelected);
                    changePhotoFrame(bitmap1);
                    // An editor path from the extras is loaded as the photo inside the frame,
                    // which also moves pathFileFrame to that photo.
                    if (pathFileEditor != null && !pathFileEditor.isEmpty()) {
                        loadPhotoForFrameWithPath(pathFileEditor, true);
                    }
                }
            });
        }
    }

    private void getTotalCollageItemContainerAndIndexDefineCollage() {
        // Called at frame setup and again after every new frame click, once setPhotoFramePosition
        // has run.
        int photoFrameSelectPosition = mPhotoCategorySelected.getPhotoFramePosition();
        // Pick the define whose [start, end] range holds the selected frame position
        Define define = null;
        for (Define tmp : mPhotoCategorySelected.getDefines()) {
            // Example: defines [0, 4] and [5, 9] with position 7 pick the second. A position
            // covered by none finishes the activity and leaves both fields as they were.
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
                // The collage area is square.
                photoMain.setRatio(1f);
            }
        });
        isSave = false;
        setOnZoomEnable(false);
        totalCollageItemContainer = arguments.getInt("BUNDLE_KEY_GRID_STYLE");
        indexDefineCollage = arguments.getInt("BUNDLE_KEY_IMAGE_INDEX");
        pathList = arguments.getStringArrayList("BUNDLE_KEY_LIST_IMG_PICK");
        // The first picked photo is the default target of the blur, effect, spiral and border
        // tools until a cell is selected.
        pathFilePhoto = pathList.get(0);

        Bitmap bitmap1 = BitmapFactory.decodeFile(pathList.get(0));
        listLayout = new ListLayout(this, mainView, totalCollageItemContainer);

        managerCollage.init(this, SCREEN.width, pathList, 0, 1, TYPE_PHOTO_EDITOR.PHOTO_COLLAGE, this);
        managerCollage.setBitmapOrigin(bitmap1);

        borderLayout = new BorderLayout(this, mainView);
        int maxProgressSpace;
        // A single photo gets a blurred copy of itself as background, a space maximum of 200 and
        // no corner control; several photos get a white background and a maximum of 100. The blur
        // source is scaled to half of SCREEN.width, e.g. 540 x 540 for a width of 1080.
        if (pathList.size() == 1) {
            maxProgressSpace = 200;
            bitmapBlurForBackground = BitmapFactory.decodeFile(pathList.get(0));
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
        borderLayout.setProgress(managerCollage.getCorner(), managerCollage.getSpace(), 100);
        borderLayout.setMaxProgress(managerCollage.getMaxProgressCorner(), managerCollage.getMaxProgressSpace(), maxProgressSpace);
        L.e("PhotoEditorActivity", "managerCollage.getCorner() = " + managerCollage.getCorner());
        L.e("PhotoEditorActivity", "managerCollage.getSpace() = " + managerCollage.getSpace());
        L.e("PhotoEditorActivity", ">>>>>>>>>>>>>>>>>>>>>>>>>");

        // Runs from onCompleted: removes frameView for good, creates ListBackground, and sizes the
        // zoom, background, sticker and photo layers to a SCREEN.width square.
        loadingListener = new ILoading() {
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

    private void initPhotoEditor(Bundle arguments) {
        // Editor mode starts as saved, with pinch zoom on and one container at index 0.
        isSave = true;
        setOnZoomEnable(true);
        totalCollageItemContainer = 1;
        indexDefineCollage = 0;
        pathFileEditor = arguments.getString("BUNDLE_KEY_PATH_FILE_EDITOR", "");
        pathFilePhoto = arguments.getString("BUNDLE_KEY_PATH_FILE_EDITOR", "");
        // A non-empty KEY_PATH_BACKGROUND replaces the editor path in both fields.
        if (!arguments.getString("KEY_PATH_BACKGROUND", "").isEmpty()) {
            pathFilePhoto = arguments.getString("KEY_PATH_BACKGROUND", "");
            pathFileEditor = arguments.getString("KEY_PATH_BACKGROUND", "");
        }

        L.e("PhotoEditorActivity", "pathFileEditor = " + pathFileEditor);
        loadMainPhoto();
    }

    private void resizeLayoutZoom(int w, int h) {
        layoutZoom.getLayoutParams().width = w;
        layoutZoom.getLayoutParams().height = h;
        layoutZoom.requestLayout();
    }


    private void changePhotoFrame(final Bitmap bitmap) {
        Log.d("changePhotoFrame", "changePhotoFrame");
        // A null download result leaves the frame as it was.
        if (bitmap == null) {
            return;
        }
        photoMain.setRatio((float) bitmap.getWidth() / bitmap.getHeight());
        L.e("PhotoEditorActivity", "SET FRAME");
        frameView.post(new Runnable() {
            @Override
            public void run() {
                frameView.setImageBitmap(bitmap);
            }
        });

        int w = SCREEN.width;
        // Fits the frame to SCREEN.width, or to frameView's height when that is known and smaller.
        // Example: a 1000 x 1500 frame at width 1080 gives h = 1620; with a frameView height of
        // 1400 it becomes 1400 high and 933 wide, as integer math truncates.
        int h = bitmap.getHeight() * SCREEN.width / bitmap.getWidth();

        if (h > frameView.getHeightFrameView() && frameView.getHeightFrameView() != 0) {
            h = frameView.getHeightFrameView();
            w = h * bitmap.getWidth() / bitmap.getHeight();
        }

        rlViewPhotoMain.getLayoutParams().width = w;
        rlViewPhotoMain.getLayoutParams().height = h;

        stickerView.getLayoutParams().width = w;
        stickerView.getLayoutParams().height = h;

        resizeLayoutZoom(w, h);

        resizeStickerContainer(w, h);

        resizeBackgroundCollage(w, h);

        // Stored so resizeFilter crops the overlay to the frame area rather than to a SCREEN.width
        // square.
        widthFilterTarget = w;
        heightFilterTarget = h;
        resizeFilter();

        managerCollage.onLayoutChange(w,h);
    }


    private void loadSticker(Bitmap bitmap, int alpha, Boolean isTexture) {
        // Adds the bitmap as a sticker with only the given alpha, without the padding, type
        // tagging and panel updates of the four-argument overload.
        Drawable drawable = ExtraUtils.bitmapToDrawable(getResources(), bitmap);
        final DrawableSticker sticker = new DrawableSticker(drawable);
        sticker.setAlpha(alpha);
        stickerView.addSticker(sticker);
    }

    private void initViews() {

        // initStickerView runs first because it creates toolsSticker, which other components and
        // callbacks read.
        initStickerView();

        toolsMasterBottom = new ToolsMasterBottom(this);
        toolsTop = new ToolsTop(this);
        toolsBottom = new ToolsBottom(this);

        // The overlay list draws into photoFilter.
        listOverlay = new ListFilter(this, photoFilter);

        if (isSortTab) {
            toolsMasterBottom.changeIconAndTextStickerToTattoo(firstTabIcon);
        }
    }

    private void loadMainPhoto() {
        // A pinch end stores the pan offsets and the scale. A touch on the photo, once
        // toolsSticker exists, closes the tabs and sticker icons and shows the photo tools. Every
        // zoom scale is passed on to stickerView.
        layoutZoom.setListener(new OnZoomLayoutListener() {
            @Override
            public void onScale(float scale) {
                L.d("PhotoEditorActivity", "SCALE FACTOR X: " + scale);
            }

            @Override
            public void onScaleFinished(float scale) {
                L.d("PhotoEditorActivity", "onScaleFinished: " + scale);
                dx = layoutZoom.getPrevDx();
                dy = layoutZoom.getPrevDy();
                PhotoEditorActivity.this.scale = scale;
            }

            @Override
            public void onTouchDown() {
                L.d("PhotoEditorActivity", "onTouchDown");
                if (toolsSticker != null) {
                    hideAllTabPhotoEditor();
                    toolsMasterBottom.clearColorSelect();

                    showStickerTools(false);
                    showMainPhotoTools(true);
                    Log.d("QQQQQQQSDASDADA", "onTouchDown= " + toolsSticker.getTypeTab());

                    photoEditorUpdate.updateColorItem();
                }
            }

            @Override
            public void onTouchUp() {

            }

            @Override
            public void onZoomLayoutScale(float valueZoom) {
                stickerView.setZoomLayoutScale(valueZoom);
            }
        });
        // Loaded at full size; the reduced path is used only for newly picked photos.
        loadPhotoFromFile(pathFileEditor, false);
    }


    private void setOnZoomEnable(boolean enable) {
        layoutZoom.setEnableTouch(enable);
    }

    private void unScalePhotoMain() {
        // Resets the zoom container and tells stickerView that the scale is back to 1, keeping the
        // two in step.
        layoutZoom.reset();
        stickerView.setZoomLayoutScale(1f);
    }

    private void loadPhotoBitmap(final Bitmap bitmap) {
        if (bitmap != null) {
            // currentPhotoBitmap changes at once, while the view update is posted through
            // handlerDoWork; a null bitmap changes nothing. Example: a 4000 x 3000 bitmap sets the
            // ratio to 1.333.
            currentPhotoBitmap = bitmap;
            UtilLib.getInstance().handlerDoWork(new IHandler() {
                @Override
                public void doWork() {
                    photoMain.setRatio((float) currentPhotoBitmap.getWidth() / currentPhotoBitmap.getHeight());

                    photoMain.setImageBitmap(currentPhotoBitmap);


                    photoMain.requestLayout();
                    photoMain.invalidate();

                    // The overlay is refit after each new photo because in editor mode its target
                    // is the photo's pixel size.
                    resizeFilter();
                }
            });
        }
    }

    private void updateSize(Bitmap bitmap) {
        // Sizes the photo container to the bitmap's pixel size, unlike the two-int overload, which
        // takes the size photoMain reports.
        rlViewPhotoMain.getLayoutParams().width = bitmap.getWidth();
        rlViewPhotoMain.getLayoutParams().height = bitmap.getHeight();

        rlViewPhotoMain.requestLayout();
    }

    public void resizeFilter() {
        if (listOverlay == null) {
            return;
        }
        Bitmap bitmapFilter = listOverlay.getPhotoFilter();

        if (bitmapFilter == null) {
            return;
        }

        // The target is the photo's pixel size in editor mode when a bitmap exists, and a
        // SCREEN.width square otherwise; frame mode overrides it below.
        int widthFrameTarget = typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR && (currentPhotoBitmap != null) ? currentPhotoBitmap.getWidth() : SCREEN.width;
        int heightFrameTarget = typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR && (currentPhotoBitmap != null) ? currentPhotoBitmap.getHeight() : SCREEN.width;


        int w0 = widthFrameTarget;
        int h0 = heightFrameTarget;

        // Frame mode uses the size computed in changePhotoFrame, so
        // widthFilterTarget/heightFilterTarget must be set before this runs.
        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
            w0 = widthFilterTarget;
            h0 = heightFilterTarget;
        }

        L.e("PhotoEditorActivity", "bitmapFilter " + " [" + bitmapFilter.getWidth() + "][" + bitmapFilter.getHeight() + "]");

        // Fit the filter to the target width; if it ends up too short, fit it to the target height instead
        float w = w0;
        // Example: a 1000 x 500 filter on an 800 x 800 target first gets h = 400, which is too
        // short, so it becomes 1600 x 800. The crop below then starts at x = (1600 - 800) / 2 =
        // 400, y = 0 and keeps the middle 800 x 800.
        float h = bitmapFilter.getHeight() * w / bitmapFilter.getWidth();

        if (h < h0) {
            w = bitmapFilter.getWidth() * (float) h0 / bitmapFilter.getHeight();
            h = h0;
        }

        L.e("PhotoEditorActivity", "new " + " [" + w + "][" + h + "]");

        // Zero targets, as in frame mode before changePhotoFrame has run, give w = 0 and skip the
        // refit.
        if (w > 0 && h > 0) {
            bitmapFilter = UtilLib.getInstance().getResizedBitmap(bitmapFilter, (int) h, (int) w);

            float _dx = (bitmapFilter.getWidth() - w0) / 2f;
            float _dy = (bitmapFilter.getHeight() - h0) / 2f;
            L.e("PhotoEditorActivity", "Position " + " [" + _dx + "][" + _dy + "]");
            bitmapFilter = Bitmap.createBitmap(bitmapFilter, (int) (_dx), (int) (_dy), w0, h0);
            L.e("PhotoEditorActivity", "bitmapFilter final [" + bitmapFilter.getWidth() + "][" + bitmapFilter.getHeight() + "]");

            L.e("PhotoEditorActivity", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>\n");
            photoFilter.setImageBitmap(bitmapFilter);
        }
    }

    /**
     * With isReduce, the photo is recompressed to a temp JPEG and pathFileEditor is switched to
     * that file. If that throws OutOfMemoryError or IllegalArgumentException, the original file is
     * decoded and auto-rotated instead.
     */
    private void loadPhotoFromFile(final String path, boolean isReduce) {
        if (isReduce) {
            // Always writes to photo_main.jpg in the temp folder, so each reduced load replaces
            // the last one and pathFileEditor points there afterwards.
            String folder = AppConst.TEMP_PHOTO;
            ExtraUtils.createFolder(folder);
            pathFileEditor = folder + "photo_main.jpg";
            try {
                compressImage(path, pathFileEditor, 85);
                loadPhotoBitmap(BitmapFactory.decodeFile(pathFileEditor));
                L.d("PhotoEditorActivity", "PHOTO IS REDUCE DONE");
                return;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        // Reached without reduction or after a failed reduction; the original file is decoded at
        // full size and auto-rotated using its path.
        loadPhotoBitmap(ExtraUtils.autoRotateBitmap(BitmapFactory.decodeFile(path), path));
    }

    public void compressImage(String filePath, String targetPath, int quality) throws OutOfMemoryError {
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        // Reads only the dimensions; no pixels are decoded yet.
        BitmapFactory.decodeFile(filePath, options);

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;

        // The photo height is bounded by the screen width and the photo width by the screen height
        DisplayMetrics displayMetrics = ExtraUtils.getDisplayInfo();
        float maxHeight = displayMetrics.widthPixels;
        float maxWidth = displayMetrics.heightPixels;


        // A file with no readable height, or a zero display width, makes the method return without
        // writing targetPath.
        if (actualHeight == 0 || maxHeight == 0) {
            return;
        }
        float imgRatio = 1f * actualWidth / actualHeight;
        float maxRatio = maxWidth / maxHeight;

        // Photos larger than the box shrink to fit it with their ratio kept. Example with a 1080 x
        // 2340 display: maxHeight 1080, maxWidth 2340, maxRatio 2.17. A 4000 x 3000 photo (ratio
        // 1.33) becomes 1440 x 1080, calculateInSampleSize then returns 3, and the decode comes
        // out about 1333 x 1000.
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < maxRatio) {
                actualWidth = (int) (maxHeight / actualHeight * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                actualHeight = (int) (maxWidth / actualWidth * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;
            }
        }
        //setting inSampleSize value allows to load a scaled down version of the original image
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

        //inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false;

        //this options allow android to claim the bitmap memory if it runs low on memory
        options.inPurgeable = true;
        options.inInputShareable = true;
        // 16 KB scratch buffer for the decoder.
        options.inTempStorage = new byte[16 * 1024];

        //load the bitmap from its path
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
        // An undecodable file returns without writing targetPath.
        if (bmp == null) return;
        Bitmap scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);

        // After the decode, outWidth and outHeight hold the sampled size, so these ratios stretch
        // the decoded image to the target, e.g. 1440 / 1333 is about 1.08.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // Draws the decoded image centered, with the matrix scaling around the center;
        // FILTER_BITMAP_FLAG smooths that scaling.
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        //check the rotation of the image and display it properly
        ExifInterface exif;
        try {
            exif = new ExifInterface(filePath);

            // Only the 90, 180 and 270 degree orientations are applied; any other value, including
            // a missing tag read as 0, leaves the matrix as identity.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            L.d("PhotoEditorActivity", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
                L.d("PhotoEditorActivity", "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
                L.d("PhotoEditorActivity", "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
                L.d("PhotoEditorActivity", "Exif: " + orientation);
            }
            // A 90 or 270 degree rotation swaps width and height, so 1440 x 1080 becomes 1080 x
            // 1440.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                    scaledBitmap.getWidth(), scaledBitmap.getHeight(),
                    matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream out;
        try {
            out = new FileOutputStream(targetPath);
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);

        } catch (FileNotFoundException e) {
            // If the target cannot be opened, the error is only logged and no file is written.
            Log.d("PhotoEditorActivity", "compressImage FileNotFoundException e = " + e.toString());
            e.printStackTrace();
        }
    }

    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Example: a 4000 x 3000 image requested at 1440 x 1080 gives round(2.78) = 3 for both
        // ratios.
        if (height > reqHeight || width > reqWidth) {

            // Take the smaller of the rounded height and width ratios
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        final float totalPixels = width * height;

        // Anything more than 2x the requested pixels we'll sample down further
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // Example: a 1440 x 1440 image requested at 1000 x 1000 keeps a ratio of 1 after rounding,
        // but its 2,073,600 pixels exceed the cap of 2,000,000, so the loop raises the sample size
        // to 2.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    private void initStickerView() {
        stickerView.setOnStickerOperationListener(onStickerListener);
        // Icons are 7% of the screen width
        int size = (int) (SCREEN.width / 100f * 7f);

        // Each icon sits at a corner: delete at left top, scale at right bottom, flip at right
        // top.
        Drawable d = resizeDrawable(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close), size, size);
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(d, BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        d = resizeDrawable(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale), size, size);
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(d, BitmapStickerIcon.RIGHT_BOTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        d = resizeDrawable(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip), size, size);
        BitmapStickerIcon flip = new BitmapStickerIcon(d, BitmapStickerIcon.RIGHT_TOP);
        flip.setIconEvent(new FlipHorizontallyEvent());

        List<BitmapStickerIcon> icons = Arrays.asList(deleteIcon, zoomIcon, flip);
        stickerView.setIcons(icons);

        // Stickers cannot shrink below 1.3 times the icon width; at a SCREEN.width of 1080 the
        // icons are 75 px, so the minimum is 97.5 px.
        float minScale = deleteIcon.getWidth() * 1.3f;
        stickerView.setMinScaleWidth(minScale);

        stickerView.setBackgroundColor(Color.TRANSPARENT);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        // Created last because it takes the fully configured stickerView.
        toolsSticker = new ToolsSticker(this, stickerView);
    }

    private Drawable resizeDrawable(Drawable image, int w, int h) {
        // The drawables must be BitmapDrawables, or this cast fails. Every path scales without
        // filtering; API 28 and later build the new drawable without Resources, and earlier
        // versions use getResources().
        Bitmap b = ((BitmapDrawable) image).getBitmap();
        Bitmap bitmapResized;
        if (ExtraUtils.getCurrentSdkVersion() >= 28) {
             bitmapResized = Bitmap.createScaledBitmap(b, w, h, false);
            return new BitmapDrawable(null,bitmapResized);
        } else if (ExtraUtils.getCurrentSdkVersion() == 29) {
            bitmapResized = Bitmap.createScaledBitmap(b, w, h, false);
            return new BitmapDrawable(null,bitmapResized);

        }
        bitmapResized = Bitmap.createScaledBitmap(b, w, h, false);
        return new BitmapDrawable(getResources(), bitmapResized);
    }


    private void resizeStickerContainer(int w, int h) {
        // Only the layout params change; the new size applies at the next layout pass.
        stickerView.getLayoutParams().width = w;
        stickerView.getLayoutParams().height = h;
    }

    private void loadSticker(Bitmap bitmap, int progressAlpha, boolean isText, String type) {
        if (bitmap == null) return;
        if (!isText) {
            // Draw the sticker centered on a blank bitmap 1.5 times larger in each dimension.
            int w = (int) (bitmap.getWidth() * 1.5f);
            // Example: a 200 x 100 sticker is drawn at (50, 25) on a 300 x 150 canvas. Text
            // bitmaps are added without this padding.
            int h = (int) (bitmap.getHeight() * 1.5f);
            float x = w / 2f - bitmap.getWidth() / 2f;
            float y = h / 2f - bitmap.getHeight() / 2f;
            Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            if (result != null) {
                Canvas canvas = new Canvas(result);
                canvas.drawBitmap(bitmap, x, y, null);
                bitmap = result;
            }
        }
        Drawable drawable = ExtraUtils.bitmapToDrawable(getResources(), bitmap);
        Sticker sticker = new DrawableSticker(drawable).setAlpha(progressAlpha);
        Log.d("SSSSSSSSSSSS", "sticker=" + sticker.getWidth());
        stickerView.addSticker(sticker);
        showAlphaForSticker(true);

        // Text stickers are typed TEXT on the sticker itself, so a later touch selects the text
        // tab.
        if (isText) {
            if (sticker.toString().equals("")) {
                photoEditorUpdate.updateColorItem();
            }
            text_title_sticker_tools_sticker.setText(getString(R.string.text_tool_text));
            sticker.setType(Type.TEXT);
            toolsSticker.setStickerType(ToolsSticker.StickerType.TEXT);
        } else {
            text_title_sticker_tools_sticker.setText(getString(R.string.text_tool_sticker));
            toolsSticker.setStickerType(ToolsSticker.StickerType.STICKER);
        }


        // type comes from photoEditorUpdate.getStateItem() and must be non-null, since equals is
        // called on it. Media and remove-background stickers are tagged and recorded in
        // arrStickerMedia; the tag, spelled as shown, is what onStickerTouchDown later passes to
        // notifyItem.
        if (type.equals("PHOTO_MEIDA")) {
            sticker.setTypeTab("PHOTO_MEIDA");
            arrStickerMedia.add(sticker);
            toolsSticker.setTypeTab(ToolsSticker.StickerType.MEDIA);
        }
        if (type.equals("PHOTO_REMOVE_BG")) {
            sticker.setTypeTab("PHOTO_REMOVE_BG");
            arrStickerMedia.add(sticker);
            toolsSticker.setTypeTab(ToolsSticker.StickerType.REMOVE_BACKGROUND);
        }
        if (type.equals("STICKER"))
            toolsSticker.setTypeTab(ToolsSticker.StickerType.STICKER);

        if (type.equals("TEXT"))
            toolsSticker.setTypeTab(ToolsSticker.StickerType.TEXT);
        // Highlights the master-bar button for whichever sticker type was just set.
        toolsMasterBottom.setColorSelectForButtonSticker(toolsSticker.getStickerType());
    }



    private void showMainPhotoTools(final boolean isShow) {
        L.d("PhotoEditorActivity", "showMainPhotoTools: " + isShow);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShow)
                    toolsBottom.showLayoutTools(TypeTool.FOR_PHOTO_EDITOR);
                else
                    toolsBottom.hideLayoutTools();
            }
        });
    }

    private void showAlphaForSticker(boolean isShow) {
        showStickerTools(isShow);
        if (isShow) {
            // Visible, update seekbar's number.
            Sticker sticker = stickerView.getCurrentSticker();
            if (sticker != null) {
                // API 19 and later read Drawable.getAlpha, and older versions use
                // AppUtils.getAlphaCompat. Example: a tattoo sticker added at 125 shows progress
                // 125.
                int latestNumber = ExtraUtils.getCurrentSdkVersion() >= 19
                        ? sticker.getDrawable().getAlpha()
                        : AppUtils.getAlphaCompat(sticker.getDrawable());
                seekBarAlphaForStickerView.setProgress(latestNumber);
            }
            toolsSticker.setVisibleLayout(View.VISIBLE);
            showToolOnTop(false);
        }
    }

    private void showStickerTools(boolean isShow) {
        stickerView.setShowIcons(isShow);
        stickerView.setShowBorder(isShow);
        // postInvalidate may be called from any thread, so this also works from the background
        // save steps.
        stickerView.postInvalidate();
    }



    @Override
    public void onBackPressed() {
        // must update color
        photoEditorUpdate.updateColorItem();
        Log.e("photoEditorUpdate","onBackPressed 1");

        // Each check below closes one open layer and returns, so a press closes only the first
        // open layer in this order; the save check runs only when none is open.
        if (layoutFilterNew != null && layoutFilterNew.getVisibility() == View.VISIBLE) {
            layoutFilterNew.setVisibility(View.GONE);
            return;
        }

        // Ignore back while the ad loading video is shown
        if (MyAdMob.isShowLoadingVideo()){
            return;
        }

        if (icSticker != null && icSticker.getVisibility() == View.VISIBLE) {
            hideAllTabPhotoEditor();
            toolsMasterBottom.clearColorSelect();
            Log.e("PhotoEditorActivity","onBackPressed 1");
            return;
        }
        // Remove Layout Border Library if exist.
        if (layoutContainerOfLibBorderLayout != null && layoutContainerOfLibBorderLayout.getChildCount() > 0) {
            layoutContainerOfLibBorderLayout.removeAllViews();
            Log.e("PhotoEditorActivity","onBackPressed 2");
            return;
        }
        if (photoTutZoom != null && photoTutZoom.isShown()) {
            photoTutZoom.hideAndCache();
            Log.e("PhotoEditorActivity","onBackPressed 3");
            return;
        }

        if (toolsSticker != null && toolsSticker.isShow()) {
            // The icons are hidden and the press is consumed only when
            // toolsSticker.onBackPressed() returns true; otherwise the checks go on.
            if (toolsSticker.onBackPressed()) {
                // If all is OK, hide sticker-tools
                showStickerTools(false);
                toolsMasterBottom.clearColorSelect();
                Log.e("PhotoEditorActivity","onBackPressed 4");
                return;
            }
        }

        // A true result from a list consumes the press and clears the master-bar highlight.
        if (listBackground != null && listBackground.onBackPressed()) {
            toolsMasterBottom.clearColorSelect();
            Log.e("PhotoEditorActivity","onBackPressed 5");
            return;
        }
        if (borderLayout != null && borderLayout.onBackPressed()) {
            toolsMasterBottom.clearColorSelect();
            Log.e("PhotoEditorActivity","onBackPressed 6");
            return;
        }
        if (listFrame != null && listFrame.onBackPressed()) {
            toolsMasterBottom.clearColorSelect();

            Log.e("PhotoEditorActivity","onBackPressed 7");
            return;
        }

        if (listLayout != null && listLayout.onBackPressed()) {
            toolsMasterBottom.clearColorSelect();
            Log.e("PhotoEditorActivity","onBackPressed 9");
            return;
        }
        if (listOverlay != null && listOverlay.onBackPressed()) {
            toolsMasterBottom.clearColorSelect();
            Log.e("PhotoEditorActivity","onBackPressed 10");
            return;
        }

        // Nothing unsaved: clear back to the menu. Unsaved edits: DialogConfirm asks first.
        if (isSave) {
            gotoMenuScreen();
        } else {
            DialogConfirm dialogConfirm = new DialogConfirm(this, R.style.AppCompatAlertDialogStyle);
            dialogConfirm.show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked each time the screen returns to the front, so a stored purchase takes effect
        // then.
        checkShowAdsPayPremium();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver, cancels every registered loader and lets the overlay and
        // layout lists release their resources before the superclass teardown.
        if (broadcast != null) unregisterReceiver(broadcast);
        if (taskLoaderArrayList != null) {
            for (AsyncTaskLoader asyncTaskLoader : taskLoaderArrayList) {
                if (asyncTaskLoader != null) {
                    asyncTaskLoader.cancel(true);
                }
            }
            taskLoaderArrayList.clear();
        }

        if (listOverlay != null) listOverlay.onDestroy();
        if (listLayout != null) listLayout.onDestroy();

        super.onDestroy();
    }

    /**
     * Shows or hides the frame list after closing the other tabs; listFrame exists only in frame
     * mode.
     */
    @Override
    public void OnFrameClick(boolean isVisible) {
        hideAllTabPhotoEditor();
        if (isVisible) {
            listFrame.setVisibleLayout(View.VISIBLE);
        } else
            listFrame.setVisibleLayout(View.GONE);
        if (managerCollage != null) {
            managerCollage.showHideLayoutMaskBlack(false);
        }
        if (toolsBottom != null) {
            toolsBottom.hideLayoutToolsUnNotification();
        }

        InstanceConnectLibWithAds.showInterstitialWithTime(InstanceConnectLibWithAds.time90s);

    }

    @Override
    public void OnStickerClick(boolean isVisible) {
        hideAllTabPhotoEditor();
        if (toolsBottom != null) {
            toolsBottom.hideLayoutToolsUnNotification();
        }
        // The interstitial is requested only when the panel opens.
        if (isVisible) {
            icSticker.setVisibility(View.VISIBLE);

            InstanceConnectLibWithAds.showInterstitialWithTime(InstanceConnectLibWithAds.time90s);

        } else
            icSticker.setVisibility(View.GONE);

    }

    @Override
    public void OnLayoutClick(boolean isVisible) {
        // Shows or hides the collage layout list; listLayout exists only in collage mode.
        hideAllTabPhotoEditor();
        if (isVisible) {
            listLayout.setVisibleLayout(View.VISIBLE);
        } else
            listLayout.setVisibleLayout(View.GONE);
        if (managerCollage != null) {
            managerCollage.showHideLayoutMaskBlack(false);
        }
        if (toolsBottom != null) {
            toolsBottom.hideLayoutToolsUnNotification();
        }
        InstanceConnectLibWithAds.showInterstitialWithTime(InstanceConnectLibWithAds.time90s);
    }


    /**
     * show ListBorder Collage
     */
    private void borderCollage() {
        // listBackground is hidden and borderLayout shown; both exist only in collage mode.
        hideAllTabPhotoEditor();
        listBackground.setVisibleBorder(View.GONE);
        borderLayout.setVisibleBorder(View.VISIBLE);
        if (managerCollage != null) {
            managerCollage.showHideLayoutMaskBlack(false);
        }
        if (toolsBottom != null) {
            toolsBottom.hideLayoutToolsUnNotification();
        }
        //    show adsInterstitial
        InstanceConnectLibWithAds.showInterstitialWithTime(InstanceConnectLibWithAds.time90s);
    }

    @Override
    public void OnBorderClick(boolean isVisible) {
        // borderLayout exists only in collage mode.
        hideAllTabPhotoEditor();
        if (isVisible)
            borderLayout.setVisibleBorder(View.VISIBLE);
        else
            borderLayout.setVisibleBorder(View.GONE);

        if (managerCollage != null) {
            managerCollage.showHideLayoutMaskBlack(false);
        }
        if (toolsBottom != null) {
            toolsBottom.hideLayoutToolsUnNotification();
        }
        //    show adsInterstitial
        InstanceConnectLibWithAds.showInterstitialWithTime(InstanceConnectLibWithAds.time90s);
    }

    @Override
    public void OnOverlayClick(boolean isVisible) {
        hideAllTabPhotoEditor();
        showStickerTools(false);
        unScalePhotoMain();
        // A false argument only closes the other tabs; the overlay list itself is never hidden
        // here.
        if (listOverlay != null) {
            if (isVisible) {
                listOverlay.setVisibleLayout(View.VISIBLE);
            }
        }
        if (managerCollage != null) {
            managerCollage.showHideLayoutMaskBlack(false);
        }
        if (toolsBottom != null) {
            toolsBottom.hideLayoutToolsUnNotification();
        }
        //    show adsInterstitial
        InstanceConnectLibWithAds.showInterstitialWithTime(InstanceConnectLibWithAds.time90s);
    }

    @Override
    public void OnEffectClick() {
        effectClickPhoto();
    }

    private void effectClickPhoto() {
        hideAllTabPhotoEditor();
        showStickerTools(false);
        // Collage and frame modes pass their current file straight to the effects screen. Editor
        // mode first writes a temp file through savePhotoForSomething, which needs storage
        // permission. Results arrive as 112.
        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
            FilterEffectsActivity.startEffectActivityForResult(this, pathFilePhoto, 112, "UA-XXXXXXXX-X");
        } else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
            FilterEffectsActivity.startEffectActivityForResult(this, pathFileFrame, 112, "UA-XXXXXXXX-X");
        } else {
            if (UtilLib.getInstance().isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                savePhotoForSomething(SaveFirst.EFFECT, ".tmp_photo.jpg");
            else
                UtilLib.getInstance().requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 112);
        }
    }


    @Override
    public void OnShareClick() {
        // Sharing uses the same save path as the save button, without the watermark and premium
        // handling of OnSaveClick.
        hideAllTabPhotoEditor();
        showStickerTools(false);
        savePhoto();
    }

    @Override
    public void OnTextClick() {
        hideAllTabPhotoEditor();
        toolsMasterBottom.clearColorSelect();
        showStickerTools(false);
        InstanceConnectLibWithAds.showInterstitialWithTime(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                showDialogAddText();
                return null;
            }
        } ,InstanceConnectLibWithAds.time90s);

    }

    @Override
    public void OnColorClick(boolean isVisible) {
        hideAllTabPhotoEditor();
        // listBackground exists only in collage mode.
        if (isVisible)
            listBackground.setVisibleBorder(View.VISIBLE);
        else
            listBackground.setVisibleBorder(View.GONE);

        if (managerCollage != null) {
            managerCollage.showHideLayoutMaskBlack(false);
        }
        if (toolsBottom != null) {
            toolsBottom.hideLayoutToolsUnNotification();
        }
    }

    @Override
    public void OnBlurClick() {
        // Unlike onBlurClick, this always takes the save-first path, whatever the mode.
        if (UtilLib.getInstance().isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            savePhotoForSomething(SaveFirst.BLUR, ".tmp_photo_filter.jpg");
        else
            UtilLib.getInstance().requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 103);

    }

    @Override
    public void OnCropClick() {
        showStickerTools(false);
        InstanceConnectLibWithAds.showInterstitialWithTime(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                goCropPhotoScreen();
                return null;
            }
        } ,InstanceConnectLibWithAds.time90s);
    }

    @Override
    public void OnChangePhoto() {
        pickPhotoMain(1);

    }

    private void scaleView(View v, float startScaleX, float endScaleX) {
        // Sets the X scale to startScaleX and the Y scale to endScaleX, and records the X value in
        // scale and as layoutZoom's last scale.
        scale = startScaleX;
        v.setScaleX(startScaleX);
        v.setScaleY(endScaleX);
        layoutZoom.setLastScale(startScaleX);
    }

    private void zoom() {
        // Schedules the next zoom step 30 ms from now.
        mHandler.postDelayed(mRunnableZoom, 30);
    }

    private View child() {
        return layoutZoom.child();
    }

    private void centerView() {
        layoutZoom.calculator();
    }

    @Override
    public void OnZoomIn(int stateTouch) {
        // Press-and-hold zoom: every event other than ACTION_UP schedules another step, and
        // ACTION_UP removes the pending step and calls centerView. The other modes start and stop
        // the collage manager's zoom instead.
        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
            zoom = 1;
            isSave = false;
            if (stateTouch == MotionEvent.ACTION_UP) {
                mHandler.removeCallbacks(mRunnableZoom);
                L.d("PhotoEditorActivity","ZOOM IN >> TOUCH UP");
                centerView();
            } else {
                zoom();
            }
        } else {
            isSave = false;
            if (stateTouch == MotionEvent.ACTION_UP) {
                managerCollage.zoomStop();
            } else {
                managerCollage.zoomStart(TYPE_ZOOM.ZOOM_IN);
            }
        }
    }

    @Override
    public void OnZoomOut(int stateTouch) {
        // Mirrors OnZoomIn with zoom = 0, which makes mRunnableZoom step down toward 1.
        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
            zoom = 0;
            isSave = false;
            if (stateTouch == MotionEvent.ACTION_UP) {
                mHandler.removeCallbacks(mRunnableZoom);
                L.d("PhotoEditorActivity","ZOOM OUT >> TOUCH UP");
                centerView();
            } else {
                zoom();
            }
        } else {
            isSave = false;
            if (stateTouch == MotionEvent.ACTION_UP) {
                managerCollage.zoomStop();
            } else {
                managerCollage.zoomStart(TYPE_ZOOM.ZOOM_OUT);
            }
        }
    }

    @Override
    public void OnRotateL(int type) {
        isSave = false;
        // Editor mode ignores this. Collage mode rotates once when type is 0. Frame mode treats
        // type 1 as the release, stopping the rotation, and any other type as the press, starting
        // it.
        if (typePhotoNeedEdit != TypePhotoEditor.PHOTO_EDITOR) {
            if (type == 0 && typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
                managerCollage.rotateL();
            }
            if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
                if (type == 1) {
                    managerCollage.rotateStop();
                } else {
                    managerCollage.rotateStart(TYPE_ROTATE.ROTATE_L);
                }
            }
        }
    }

    @Override
    public void OnRotateR(int type) {
        isSave = false;
        // Same rules as OnRotateL, turning right.
        if (typePhotoNeedEdit != TypePhotoEditor.PHOTO_EDITOR) {
            if (type == 0 && typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
                managerCollage.rotateR();
            } else {
                if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
                    if (type == 1) {
                        managerCollage.rotateStop();
                    } else {
                        managerCollage.rotateStart(TYPE_ROTATE.ROTATE_R);
                    }
                }
            }
        }
    }

    @Override
    public synchronized void OnFlipV() {
        isSave = false;
        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
            setBitmapTransform(BitmapTransform.FLIP_V);
        } else {
            managerCollage.flipV();
        }
    }

    @Override
    public synchronized void OnFlipH() {
        isSave = false;
        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
            setBitmapTransform(BitmapTransform.FLIP_H);
        } else {
            managerCollage.flipH();
        }
    }

    @Override
    public synchronized void OnRotate360(int type) {
        isSave = false;
        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
            setBitmapTransform(BitmapTransform.ROTATE);
        }
    }

    @Override
    public synchronized void OnShowHideLayoutToolsBottom(int visibility) {
        L.d("PhotoEditorActivity", " ======>> OnShowHideLayoutToolsBottom: " + visibility);
        // Only GONE toggles the top tools, based on whether the sticker tools are showing; VISIBLE
        // hides them.
        if (visibility == View.GONE) {
            if (managerCollage != null && typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
                managerCollage.showHideLayoutMaskBlack(false);
                managerCollage.setCollageItemContainerIsSelected(null);
            }
            if (toolsSticker.isShow()) {
                showToolOnTop(false);
            } else {
                showToolOnTop(true);
            }
        } else {
            showToolOnTop(false);
        }
    }

    /**
     * Rotates or flips the current photo in the background and shows the result.
     */
    private void setBitmapTransform(final BitmapTransform transform) {
        // A null photo means there is nothing to transform.
        if (currentPhotoBitmap == null) return;
        isBitmapPhotoMainChanged = true;
        if (scale > 1) {
            unScalePhotoMain();
            scale = 0;
        }
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            // Holds the result between the background step and onCompleted.
            Bitmap newBm;

            @Override
            public void onDoBackGround(boolean checkWifi) {
                // Works on a mutable copy, so currentPhotoBitmap stays intact until onCompleted
                // swaps in the result.
                Bitmap source = currentPhotoBitmap.copy(currentPhotoBitmap.getConfig(), true);
                Matrix matrix = new Matrix();
                switch (transform) {
                    case ROTATE:
                        // Positive angles turn clockwise on Android, so a 4000 x 3000 photo
                        // becomes 3000 x 4000 and the ratio goes from 1.333 to 0.75; a scale of -1
                        // mirrors across one axis.
                        matrix.setRotate(90);
                        break;
                    case FLIP_H:
                        matrix.postScale(-1, 1);
                        break;
                    case FLIP_V:
                        matrix.postScale(1, -1);
                        break;
                }
                if (source != null) {
                    // createBitmap with a matrix applies the transform and shifts the result back
                    // into positive coordinates, so no manual translation is needed.
                    newBm = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
                }
            }

            @Override
            public void onCompleted() {
                currentPhotoBitmap = newBm;
                photoMain.setRatio((float) currentPhotoBitmap.getWidth() / currentPhotoBitmap.getHeight());
                photoMain.setImageBitmap(currentPhotoBitmap);
                isCrop = false;
                hideAllTabPhotoEditor();
                if (toolsMasterBottom != null) {
                    toolsMasterBottom.clearColorSelect();
                }
                showStickerBar(false);
            }
        }, new IGetAsyncTaskLoader() {
            @Override
            public void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader) {
                taskLoaderArrayList.add(asyncTaskLoader);
            }
        });
    }


    /*event tool sticker*/
    @Override
    public void OnApplyToolsSticker() {
        // Editor mode bakes the stickers into the photo: the sticker layer is captured in the
        // background, becomes the new main photo, the stickers are removed and the result is
        // written to a temp file. Other modes keep the stickers as a live layer and only hide
        // their icons.
        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
            UtilLib.getInstance().handlerDoWork(new IHandler() {
                @Override
                public void doWork() {
                    UtilLib.getInstance().showLoading(PhotoEditorActivity.this);
                    UtilLib.getInstance().doBackGround(new IDoBackGround() {
                        @Override
                        public void onDoBackGround(boolean checkWifi) {
                            saveStickerToPhoto();
                        }

                        @Override
                        public void onCompleted() {
                            // The overlay stays visible over the new photo.
                            showPhotoFilter(true);
                            UtilLib.getInstance().hideLoading();
                        }
                    }, new IGetAsyncTaskLoader() {
                        @Override
                        public void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader) {
                            taskLoaderArrayList.add(asyncTaskLoader);
                        }
                    });
                }
            });

            unScalePhotoMain();
        } else {
            showStickerTools(false);
        }
    }

    @Override
    public void OnCancelToolsSticker() {
        showStickerTools(false);
    }

    /*-----end tool sticker------*/


    @Override
    public void OnBackClick() {
        onBackPressed();
    }

    @Override
    public void OnSaveClick() {
        // The close-watermark button is hidden before the capture; premium users also lose the
        // watermark and ad views.
        imgCloseWaterMark.setVisibility(View.GONE);
        updateSizeImage();
        if (Hawk.<Boolean>get("KEY_PAY_ADS", false)) {
            rlCloseWaterMarkS.setVisibility(View.GONE);
            rlWaterShow.setVisibility(View.GONE);
            layoutAds.setVisibility(View.GONE);
            AdsManager.getInstance().setPremium(true);
        } else {
            rlCloseWaterMarkS.setVisibility(View.GONE);
        }

        MyFirebase.sendEvent(PhotoEditorActivity.this, "PHOTO_EDITOR_SAVE");
        // Sticker icons and borders are hidden and the collage mask is turned off so that they are
        // not in the captured image.
        if (toolsSticker.isShow()) {
            showStickerBar(false);
            showStickerTools(false);
        }
        if (managerCollage != null)
            managerCollage.showHideLayoutMaskBlack(false);
        // The 50 ms delay gives these view changes a chance to draw before savePhoto captures the
        // views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                savePhoto();
            }
        }, 50);

    }


    @Override
    public void OnItemFilterClick(int position) {
        // Ignored while another download runs; the overlay image URL is built from the item
        // position, and the result goes through loadFilter.
        if (!isDownloadResourceDone) return;
        String URL_FILTER = RemoteSettings.url("overlay") +
                "o/filter%2Ffilter_" + position +
                ".png?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        downloadResource(URL_FILTER, Download.FILTER);
        Log.d("OnItemFilterClick","OnItemFilterClick");

    }

    private void loadFilter(Bitmap bitmap) {
        // Stores the filter in the list, shows it and refits it to the photo; an OutOfMemoryError
        // while showing it is caught and only logged.
        if (listOverlay != null)
            listOverlay.setCurrentPhotoFilter(bitmap);
        photoFilter.setImageBitmap(bitmap);
        resizeFilter();
        try {
            showPhotoFilter(true);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
    }

    /**
     * Shows the filter overlay. When isLoad is false and a filter list exists,
     * the mask bitmap is first scaled to the photo size and set on the overlay.
     *
     * @param isLoad whether the overlay bitmap is already loaded
     */
    public void showPhotoFilter(boolean isLoad) throws OutOfMemoryError {
        // Editor mode scales the mask to the photo's pixel size, and the other modes use
        // layoutZoom's layout size. A missing mask falls back to the mylibsutil_bg_null drawable.
        if (photoFilter != null && !isLoad && listOverlay != null) {
            Bitmap maskBitmap = listOverlay.getMaskBitmap();
            Bitmap msb;
            if (maskBitmap == null) {
                maskBitmap = BitmapFactory.decodeResource(getResources(), taldatia.gifeditor.gifmaker.R.drawable.mylibsutil_bg_null);
            }
            if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR && currentPhotoBitmap != null) {
                msb = Bitmap.createScaledBitmap(maskBitmap, currentPhotoBitmap.getWidth(), currentPhotoBitmap.getHeight(), true);
            } else {
                msb = Bitmap.createScaledBitmap(maskBitmap, layoutZoom.getLayoutParams().width, layoutZoom.getLayoutParams().height, true);
            }
            photoFilter.setImageBitmap(msb);
            photoFilter.setVisibility(View.VISIBLE);
        } else {
            // Reached when isLoad is true or there is no overlay list: only the visibility
            // changes, and the edit counts as unsaved.
            isSave = false;
            if (photoFilter != null)
                photoFilter.setVisibility(View.VISIBLE);
        }
    }

    public boolean isFilterShow() {
        return listOverlay != null && listOverlay.isShowFilter();
    }

    /**
     * @param url
     * @param type FILTER
     *             BACKGROUND
     *             FRAME
     */
    private void downloadResource(String url, final Download type) {
        // Cleared here and set back only in onCompleted or onFail, which blocks overlapping item
        // clicks.
        isDownloadResourceDone = false;

        executeDownload(url, new OnLoadImageFromURL() {
            @Override
            public void onStart(String url) {
                UtilLib.getInstance().showLoadingProgress(PhotoEditorActivity.this);
            }

            @Override
            public void onCompleted(Bitmap bitmap) {
                // Dispatches by resource type: a filter goes to the overlay, a background to the
                // collage, a frame to changePhotoFrame.
                if (type == Download.FILTER) {
                    loadFilter(bitmap);
                    Log.d("downloadResource","downloadResource");
                    InstanceConnectLibWithAds.showInterstitialWithTime(InstanceConnectLibWithAds.time90s);
                } else if (type == Download.BACKGROUND) {
                    setCollageBackgroundPhoto(bitmap, false);
                } else if (type == Download.FRAME) {
                    changePhotoFrame(bitmap);
                    InstanceConnectLibWithAds.showInterstitialWithTime(InstanceConnectLibWithAds.time90s);
                }

                UtilLib.getInstance().hideLoadingDownload();
                isDownloadResourceDone = true;
            }

            @Override
            public void onFail() {
                UtilLib.getInstance().hideLoadingDownload();
                isDownloadResourceDone = true;
                UtilLib.getInstance().handlerDoWork(new IHandler() {
                    @Override
                    public void doWork() {
                        CommonDialog.netWorkNotConnect(PhotoEditorActivity.this);
                    }
                });
            }

            @Override
            public void onDownloadProgress(int pro) {
                UtilLib.getInstance().updateDialogProgress(pro);
            }
        }, type);

    }

    private void executeDownload(String url, final OnLoadImageFromURL onLoadImageFromURL, final Download type) {
        // onStart shows the progress dialog before the download begins.
        onLoadImageFromURL.onStart(url);
        MyImageLoader.download(this,
                url,
                new FakeImageSimpleImageLoadingListener(MyImageLoader.getSingleFakeImage(this, url)) {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        onLoadImageFromURL.onFail();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        onLoadImageFromURL.onCompleted(loadedImage);

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        // A cancelled load starts the same download again through
                        // downloadResource, keeping the type.
                        downloadResource(imageUri, type);
                    }

                },
                new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        // Percent of the download received, e.g. 512 of 2048 gives 25.
                        onLoadImageFromURL.onDownloadProgress((int) ((current / (float) total) * 100));
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("QQQQQQQSDASDADA","onActivityResult");
        // For successful results the switch handles the tool results, and the if chain below is
        // checked as well; each code in the chain returns once handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PhotoEditorUpdate.REQUEST_CODE_PICK_IMAGE:
                    Bundle bundle = data.getExtras();
                    // A missing extras Bundle makes requireNonNull throw. The picked path goes to
                    // sequentialFileImage, whose bitmap callback adds a sticker at full alpha with
                    // the current tab tag.
                    String path = Objects.requireNonNull(bundle).getString("KEY_PATH_IMAGE_RESULT");
                    photoEditorUpdate.sequentialFileImage(path, this, (bitmapFrameResult) -> {
                        loadSticker(bitmapFrameResult, 0xFF, false, photoEditorUpdate.getStateItem());
                        return null;
                    });
                    break;
                case 103:
                    // Editor mode loads the blurred file as the main photo and points all three
                    // paths at it; the other modes go through handlerBlurResult and nextSavePhoto.
                    if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
                        pathFileEditor = data.getStringExtra("BUNDLE_KEY_PATH_FILE_BLUR");
                        Bitmap bitmapBlur = BitmapFactory.decodeFile(pathFileEditor);
                        pathFilePhoto = pathFileEditor;
                        pathFileFrame = pathFileEditor;
                        currentPhotoBitmap = bitmapBlur;
                        photoMain.setRatio((float) currentPhotoBitmap.getWidth() / currentPhotoBitmap.getHeight());
                        photoMain.setImageBitmap(currentPhotoBitmap);
                        isCrop = false;
                        updateSizeImage();
                        hideAllTabPhotoEditor();
                        if (toolsMasterBottom != null) {
                            toolsMasterBottom.clearColorSelect();
                        }
                    } else {
                        handlerBlurResult(data);
                    }
                    hideAllTabPhotoEditor();
                    if (toolsMasterBottom != null) {
                        toolsMasterBottom.clearColorSelect();
                    }
                    break;
                case PhotoEditorUpdate.REQUEST_CODE_PICK_IMAGE_BG:
                    // Setting callFrom to 0 makes the later 10001 result load the cut image as a
                    // sticker instead of opening DripActivity.
                    callFrom = 0;
                    Bundle bundleCutBackground = data.getExtras();
                    String pathImage = Objects.requireNonNull(bundleCutBackground).getString("KEY_PATH_IMAGE_RESULT");
                    Log.d("PhotoEditorUpdate1","path=" + pathImage);
                    CutBackgroundHuaweiActivity.Companion.startActivity(pathImage, this);
                    break;
                case 109:
                    handlerStickerResult(data);
                    break;
                case 110:
                    // Editor mode replaces the main photo with the picked file at full size and
                    // resets the zoom; the other modes go through handlerPickPhotos, which also
                    // handles background picks.
                    if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
                        isSave = false;
                        pathFileEditor = data.getExtras().getString("KEY_PATH_IMAGE_RESULT");
                        Bitmap bitmapPicked = BitmapFactory.decodeFile(pathFileEditor);
                        pathFilePhoto = pathFileEditor;
                        pathFileFrame = pathFileEditor;
                        unScalePhotoMain();
                        currentPhotoBitmap = bitmapPicked;
                        photoMain.setRatio((float) currentPhotoBitmap.getWidth() / currentPhotoBitmap.getHeight());
                        photoMain.setImageBitmap(currentPhotoBitmap);
                        isCrop = false;
                        updateSizeImage();
                    } else {
                        isCrop = false;
                        handlerPickPhotos(data, ACTION_PICK_PHOTO);
                    }
                    hideAllTabPhotoEditor();
                    if (toolsMasterBottom != null) {
                        toolsMasterBottom.clearColorSelect();
                    }
                    break;
                case 111:
                    // Editor mode shows the cropped file at once; the other modes go through
                    // handlerCropResult.
                    if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
                        pathFileEditor = data.getStringExtra("BUNDLE_KEY_PATH_FILE_CROP");
                        Bitmap bitmapCrop = BitmapFactory.decodeFile(pathFileEditor);
                        pathFilePhoto = pathFileEditor;
                        pathFileFrame = pathFileEditor;
                        currentPhotoBitmap = bitmapCrop;
                        photoMain.setRatio((float) currentPhotoBitmap.getWidth() / currentPhotoBitmap.getHeight());
                        photoMain.setImageBitmap(currentPhotoBitmap);
                        photoMain.requestLayout();
                        photoMain.invalidate();
                        isCrop = false;
                        hideAllTabPhotoEditor();
                        if (toolsMasterBottom != null) {
                            toolsMasterBottom.clearColorSelect();
                        }
                    } else {
                        handlerCropResult(data);
                    }
                    break;
                case 112:
                    handlerEffectResult(data);
                    hideAllTabPhotoEditor();
                    if (toolsMasterBottom != null) {
                        toolsMasterBottom.clearColorSelect();
                    }
                    break;
                default:
                    break;
            }
            // Results that continue with another editing screen
            if (requestCode == 2025) {
                callFrom = ContinueWith.SKY.getValue();
                handlePicListImage();
                return;
            }
            if (requestCode == 1211) {
                callFrom = ContinueWith.SPIRAL.getValue();
                handlePicListImage();
                return;
            }
            if (requestCode == REQUEST_CODE_INTRO_EMOJI_BACKGROUND) {
                callFrom = ContinueWith.EMOJI_BACKGROUND.getValue();
                handlePicListImage();
                return;
            }
            if (requestCode == 1411) {
                callFrom = ContinueWith.AUTO_CHANGER_BACKGROUND.getValue();
                handlePicListImage();
                return;
            }
            if (requestCode == 2022) {
                callFrom = ContinueWith.PIP.getValue();
                handlePicListImage();
                return;
            }
            if (requestCode == 1011) {
                callFrom = ContinueWith.DRIP.getValue();
                handlePicListImage();
                return;
            }
            if (requestCode == 1611) {
                callFrom = ContinueWith.MIRROR.getValue();
                handlePicListImage();
                return;
            }
            if (requestCode == 1911) {
                // Portrait first restores the editor layer sizes.
                requestView();
                callFrom = ContinueWith.PORTRAIT.getValue();
                handlePicListImage();
                return;
            }
            if (requestCode == 10001) {
                // A non-zero callFrom means the drip flow picked the image, so DripActivity opens;
                // otherwise the cut image becomes a sticker.
                if (callFrom != 0) {
                    Uri uri = UtilViewDrip.getUri(data);
                    DripActivity.Companion.startActivity(Objects.requireNonNull(uri.getPath()),
                            this, "START_PHOTO_EDIT");
                    return;
                }
                Uri uri = UtilView.getUri(data);
                photoEditorUpdate.sequentialFileImage(uri.getPath(), this, (bitmapFrameResult) -> {
                    loadSticker(bitmapFrameResult, 0xFF, false, photoEditorUpdate.getStateItem());
                    return null;
                });
            }
            // Results that hold a finished photo to save
            if (requestCode == CODE_REQUEST_EMOJI_EDITOR) {
                // The spiral result is dropped when there is no network connection. Its path comes
                // from shared preferences and is cleared at once, so the same path is not loaded
                // twice.
                if (!UtilLib.getInstance().haveNetworkConnection(this)) {
                    Toast.makeText(PhotoEditorActivity.this, R.string.message_network_not_available, Toast.LENGTH_LONG).show();
                    return;
                }
                String pathFileResult = UtilLibSharePrefKotlin.getString("PUT_EXTRA_SAVE_SUCCESS","");
                UtilLibSharePrefKotlin.putString("PUT_EXTRA_SAVE_SUCCESS","");
                nextSavePhoto(pathFileResult);
                return;
            }
            if (requestCode == 10010) {
                // Each remaining code carries a finished image from an external editor, read from
                // the Intent or its URI, and nextSavePhoto loads it in the current mode.
                nextSavePhoto(PortraitActivity.getUri(data).getEncodedPath());
                return;
            }
            if (requestCode == 1811) {
                nextSavePhoto(data.getStringExtra("EXTRA_IMAGE_PATH_OUTPUT"));
                return;
            }
            if (requestCode == 1999) {
                nextSavePhoto(data.getStringExtra("BGCHANGE_PATH_SHARE"));
                return;
            }
            if (requestCode == 1000) {
                Uri uriDrip = UtilViewDrip.getUri(data);
                if (uriDrip != null) {
                    nextSavePhoto(uriDrip.getEncodedPath());
                }
                return;
            }
            if (requestCode == 100) {
                Uri uriSky = SkyAppActivity.getUri(data);
                nextSavePhoto(uriSky.getEncodedPath());
                return;
            }
            if (requestCode == 10101) {
                Uri uri;
                uri = UtilsViewBrush.getUri(data);
                if (uri != null) {
                    nextSavePhoto(uri.getEncodedPath());
                }
                return;
            }
            if (requestCode == 2020) {
                nextSavePhoto(data.getStringExtra("BGCHANGE_PATH_SHARE"));
                return;
            }
            if (requestCode == 1112) {
                nextSavePhoto(data.getStringExtra("MPIP_PATH_SUCCESS"));
                return;
            }
        } else {
            // Cancelled or failed results still refresh the tab colors; for the blur, crop, effect
            // and sticker codes the panels close as well.
            photoEditorUpdate.updateColorItem();
            switch (requestCode) {
                case 112:
                case 111:
                case 103:
                case 109:
                    showStickerTools(false);
                    hideAllTabPhotoEditor();
                    if (toolsMasterBottom != null) {
                        toolsMasterBottom.clearColorSelect();
                    }
                    break;
            }
        }
        // Cleared after every result, so a background pick counts only for the result that
        // directly follows it.
        isPickBackground = false;
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void nextSavePhoto(String pathFile) {
        // Null or empty paths are ignored. The decoded bitmap arrives through readBitmap's
        // callback, and each mode handles it differently.
        if (pathFile == null || pathFile.length() == 0) return;
        new LoadDataBitmap().readBitmap(PhotoEditorActivity.this, pathFile, bitmap -> {
            Log.d("nextSavePhoto","pathFile =" + pathFile + "bitmap=" + bitmap);
            pathFilePhoto = pathFile;
            if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
                // Editor mode reloads from the file and then also writes a borderTmp.jpg copy,
                // which reloads the photo from that copy.
                handlerBorderLayoutResult(pathFile);
                saveBitmapBorderLayout(bitmap);
            } else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
                loadPhotoForFrameWithBitmap(bitmap, false);
                pathFileFrame = pathFilePhoto;
            } else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
                // Collage mode deletes the source file, saves the bitmap under the next cache name
                // and points the selected cell at it. Example: with count 9 the file name ends in
                // 9.png and count wraps to 0.
                File file = new File(pathFile);
                if (file.exists())
                    file.delete();
                final String filename = fileNameCacheForCollage + count + ".png";
                UtilLibKotlin.saveToInternalStorage(PhotoEditorActivity.this, bitmap, filename, true);
                count++;
                if (count >= maxItemCollage) {
                    count = 0;
                }
                pathFilePhoto = UtilLibKotlin.getPathFile(this, filename);
                Log.e("GIOIDEPTRAIAAA", "nextSavePhoto pathFilePhoto = "+pathFilePhoto);
                // The selected cell's entry is replaced and managerCollage reloads all cells from
                // the list.
                pathList.set(positionCollage, pathFilePhoto);
                managerCollage.loadPhotoFromList(pathList);
                bitmapCollage = bitmap;
            }
            return null;
        });
    }

    private void nextSky(String pathFile) {
        // The sky, portrait and mirror editors get START_PHOTO_EDIT as their start marker; mirror
        // returns as 1811 and does nothing for an empty path.
        MainSkyEditorActivity.startActivity(pathFile,this, "START_PHOTO_EDIT");
    }

    public void nextPortrait(String pathFile) {
        MainPortraitActivity.startActivity(pathFile, PhotoEditorActivity.this, "START_PHOTO_EDIT");
    }

    public void nextMirror(String pathFile) {
        if (!pathFile.isEmpty()) {
            MainMirrorActivity.Companion.start(PhotoEditorActivity.this, 1811, pathFile, "START_PHOTO_EDIT");
        }
    }

    /**
     * Starts the follow-up editor chosen by callFrom, after the interstitial check with the 90
     * second interval. Frame mode falls back to pathFileFrame when pathFilePhoto is null or
     * empty (it starts as "").
     */
    private void handlePicListImage() {
        if (callFrom == ContinueWith.SPIRAL.getValue()) {
            InstanceConnectLibWithAds.showInterstitialWithTime(() -> {
                if((pathFilePhoto == null || pathFilePhoto.isEmpty()) && typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
                    nextSpiral(pathFileFrame);
                } else {
                    if(typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
                        // The collage spiral edits the selected cell's file rather than the last
                        // path used.
                        pathFilePhoto = pathList.get(positionCollage);
                    }
                    nextSpiral(pathFilePhoto);
                }
                return null;
            }, InstanceConnectLibWithAds.time90s);
        } else if (callFrom == ContinueWith.DRIP.getValue()) {
            // Drip opens the cut-background screen first; its result returns as 10001 with
            // callFrom still set.
            if(pathFilePhoto != null) {
                InstanceConnectLibWithAds.showInterstitialWithTime(() -> {
                    CutBackgroundHuaweiActivity.Companion.startActivity(pathFilePhoto, PhotoEditorActivity.this);
                    return null;
                }, InstanceConnectLibWithAds.time90s);
            }
        } else if (callFrom == ContinueWith.MIRROR.getValue()) {
            InstanceConnectLibWithAds.showInterstitialWithTime(() -> {
                if((pathFilePhoto == null || pathFilePhoto.isEmpty()) && typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
                    nextMirror(pathFileFrame);
                }else{
                    nextMirror(pathFilePhoto);
                }
                return null;
            }, InstanceConnectLibWithAds.time90s);
        } else if (callFrom == ContinueWith.PORTRAIT.getValue()) {
            InstanceConnectLibWithAds.showInterstitialWithTime(() -> {
                if((pathFilePhoto == null || pathFilePhoto.isEmpty()) && typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
                    nextPortrait(pathFileFrame);
                }else{
                    nextPortrait(pathFilePhoto);
                }
                return null;
            }, InstanceConnectLibWithAds.time90s);
        } else if (callFrom == ContinueWith.SKY.getValue()) {
            InstanceConnectLibWithAds.showInterstitialWithTime(() -> {
                if((pathFilePhoto == null || pathFilePhoto.isEmpty()) && typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
                    nextSky(pathFileFrame);
                }else{
                    nextSky(pathFilePhoto);
                }
                return null;
            }, InstanceConnectLibWithAds.time90s);
        } else if (callFrom == ContinueWith.BRUSH.getValue()) {
            InstanceConnectLibWithAds.showInterstitialWithTime(() -> {
                if((pathFilePhoto == null || pathFilePhoto.isEmpty()) && typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
                    BrushActivity.Companion.startActivity(pathFileFrame, this);
                } else {
                    BrushActivity.Companion.startActivity(pathFilePhoto, this);
                }
                return null;
            }, InstanceConnectLibWithAds.time90s);
        } else if (callFrom == ContinueWith.AUTO_CHANGER_BACKGROUND.getValue()) {
            InstanceConnectLibWithAds.showInterstitialWithTime(() -> {
                if((pathFilePhoto == null || pathFilePhoto.isEmpty()) && typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
                    // -1 means no BGCHANGE_CATE_WILL_SHOW extra is added.
                    nextAutoBackgroundChanger(pathFileFrame, -1);
                }else{
                    nextAutoBackgroundChanger(pathFilePhoto, -1);
                }
                return null;
            }, InstanceConnectLibWithAds.time90s);
        } else if (callFrom == ContinueWith.PIP.getValue()) {
            InstanceConnectLibWithAds.showInterstitialWithTime(() -> {
                if((pathFilePhoto == null || pathFilePhoto.isEmpty()) && typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
                    MainPIPActivity.startActivity(pathFileFrame, pathFileFrame, PhotoEditorActivity.this, "START_PHOTO_EDIT");
                }else{
                    MainPIPActivity.startActivity(pathFilePhoto, pathFilePhoto, PhotoEditorActivity.this, "START_PHOTO_EDIT");
                }
                return null;
            }, InstanceConnectLibWithAds.time90s);

        } else if (callFrom == ContinueWith.EMOJI_BACKGROUND.getValue()) {
            InstanceConnectLibWithAds.showInterstitialWithTime(() -> {
                if((pathFilePhoto == null || pathFilePhoto.isEmpty()) && typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
                    nextEmojiBackground(pathFileFrame, 3);
                }else{
                    nextEmojiBackground(pathFilePhoto, 3);
                }
                return null;
            }, InstanceConnectLibWithAds.time90s);

        }
    }

    public void nextEmojiBackground(String pathFile, int indexCate) {
        // Opens on the TYPE_EMOJI category and returns as 1999.
        UtilsBackground.setType("START_PHOTO_EDIT");
        Intent intent = new Intent(PhotoEditorActivity.this,
                MainEmojiBackgroundActivity.class);
        intent.putExtra("PATH", pathFile);
        intent.putExtra("BGCHANGE_CATE_WILL_SHOW", BGChangeTypeCate.TYPE_EMOJI.ordinal());
        startActivityForResult(intent, 1999);
    }

    private void nextAutoBackgroundChanger(String pathFile, int indexCate) {
        UtilsBackground.setType("START_PHOTO_EDIT");
        Intent intent = new Intent(PhotoEditorActivity.this,
                MainAutoBackgroundChanger.class);
        intent.putExtra("PATH", pathFile);
        // The result arrives as 2020.
        if (indexCate != -1) {
            intent.putExtra("BGCHANGE_CATE_WILL_SHOW", indexCate);
        }
        startActivityForResult(intent, 2020);
    }

    public void nextSpiral(String pathFile) {
        Intent intent = new Intent(PhotoEditorActivity.this,
                SpiralEditorActivity.class);
        // The spiral result path is not in the Intent; onActivityResult reads it from shared
        // preferences when CODE_REQUEST_EMOJI_EDITOR returns.
        Utils.setKey("START_PHOTO_EDIT");
        intent.putExtra(SpiralEditorActivity.Companion.getKEY_PATH_FILE_EMOJI_EDITOR(), pathFile);
        intent.putExtra(SpiralEditorActivity.Companion.getKEY_TAB(), SpiralEditorActivity.Companion.getTAB_SPIRAL());
        startActivityForResult(intent, CODE_REQUEST_EMOJI_EDITOR);
    }

    private void handlerStickerResult(Intent data) {
        if (data != null) {
            int alphaSticker = 0xFF;
            // BUNDLE_KEY_STICKER_PATH must be present, since contains is called on it. A path
            // containing Tattoo is added at alpha 125, about half of 255; other paths get full
            // alpha.
            String pathSticker = data.getStringExtra("BUNDLE_KEY_STICKER_PATH");
            L.d("PhotoEditorActivity", "STICKER PATH >>" + pathSticker);
            if (pathSticker.contains("Tattoo")) {
                alphaSticker = 125;
            }
            L.d("PhotoEditorActivity", "STICKER ALPHA >>" + alphaSticker);
            Bitmap bitmapSticker = null;
            // A decode that runs out of memory is caught; isSave is cleared even if no sticker was
            // added.
            try {
                bitmapSticker = BitmapFactory.decodeFile(pathSticker);
                if (bitmapSticker != null) {
                    if (toolsSticker != null) {
                        toolsSticker.setStickerType(ToolsSticker.StickerType.STICKER);
                    }
                    loadSticker(bitmapSticker, alphaSticker, false, photoEditorUpdate.getStateItem());
                    unScalePhotoMain();
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            isSave = false;
        }
    }

    private void handlerEffectResult(Intent data) {
        isSave = false;

        // Both paths take the effect file. Collage and frame modes load it through nextSavePhoto;
        // editor mode loads it directly at full size and clears isBitmapPhotoMainChanged.
        pathFilePhoto = pathFileEditor = data.getStringExtra(FilterEffectsActivity.KEY_PHOTO_APPLY_FILTER_PATH);

        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
            nextSavePhoto(pathFileEditor);
        } else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
            nextSavePhoto(pathFileEditor);
        } else {
            loadPhotoFromFile(pathFileEditor, false);
            isBitmapPhotoMainChanged = false;
            unScalePhotoMain();
            L.d("PhotoEditorActivity", "PHOTO APPLIED EFFECTS: " + pathFileEditor);
        }
    }


    private void handlerBlurResult(Intent data) {
        isSave = false;
        isBitmapPhotoMainChanged = false;
        // A new blurred base drops any overlay filter.
        if (listOverlay != null) {
            listOverlay.removeFilter();
        }
        pathFileEditor = data.getStringExtra("BUNDLE_KEY_PATH_FILE_BLUR");
        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
            nextSavePhoto(pathFileEditor);
        } else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
            nextSavePhoto(pathFileEditor);
        } else {
            loadPhotoFromFile(pathFileEditor, false);
        }
        L.d("PhotoEditorActivity", "PHOTO APPLIED BLUR: " + pathFileEditor);
        unScalePhotoMain();

    }

    private void handlerCropResult(Intent data) {
        isSave = false;
        isBitmapPhotoMainChanged = false;
        pathFileEditor = data.getStringExtra("BUNDLE_KEY_PATH_FILE_CROP");
        // Editor and collage modes route the crop through saveFileMain and nextSavePhoto; frame
        // mode points pathFileFrame at the crop and shows it in the frame at once.
        final Bitmap bitmap = BitmapFactory.decodeFile(pathFileEditor);
        pathFilePhoto = pathFileEditor;
        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {

            fileUtilsEditor.saveFileMain(bitmap);
        } else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
            pathFileFrame = pathFilePhoto;
            loadPhotoForFrameWithBitmap(bitmap, false);
        } else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
            fileUtilsEditor.saveFileMain(bitmap);
        }


    }

    private void handlerPickPhotos(Intent data, int requestCode) {
        // Only action 1 is handled, and missing extras leave everything as it was.
        if (requestCode == 1) {
            if (data.getExtras() == null) {
                return;
            }
            isSave = false;
            final String pathNewPhoto = data.getExtras().getString("KEY_PATH_IMAGE_RESULT");
            if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
                pathFileEditor = pathNewPhoto;
                isBitmapPhotoMainChanged = false;
                UtilLib.getInstance().showLoading(this);
                // Editor mode drops the overlay and loads the picked photo reduced to display size
                // through compressImage; this task is not added to taskLoaderArrayList.
                UtilLib.getInstance().doBackGround(new IDoBackGround() {
                    @Override
                    public void onDoBackGround(boolean isCancel) {
                        if (listOverlay != null) {
                            listOverlay.removeFilter();
                        }
                        loadPhotoFromFile(pathFileEditor, true);
                    }

                    @Override
                    public void onCompleted() {
                        UtilLib.getInstance().hideLoading();
                        unScalePhotoMain();
                        showStickerBar(false);
                        L.d("PhotoEditorActivity", "NEW PHOTO LOADED" + pathFileEditor);
                    }
                });
            } else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {

                L.d("GIOI", "1");
                loadPhotoForFrameWithPath(pathNewPhoto, false);
            } else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
                L.d("PhotoEditorActivity", "NEW PHOTO LOADED" + pathNewPhoto);
                // A background pick is decoded, auto-rotated, resized to half of SCREEN.width and
                // passed through blurBitmap, and the result fills the collage background.
                if (isPickBackground) {
                    isPickBackground = false;
                    UtilLib.getInstance().showLoading(this);
                    UtilLib.getInstance().doBackGround(new IDoBackGround() {
                        @Override
                        public void onDoBackGround(boolean isCancel) {
                            bitmapBlurForBackground = BitmapFactory.decodeFile(pathNewPhoto);
                            bitmapBlurForBackground = ExtraUtils.autoRotateBitmap(bitmapBlurForBackground, pathNewPhoto);
                            bitmapBlurForBackground = UtilLib.getInstance().getResizedBitmap(bitmapBlurForBackground, SCREEN.width / 2, SCREEN.width / 2);
                            bitmapBlurForBackground = BlurBitmap.blurBitmap(bitmapBlurForBackground, 1, 50);

                        }

                        @Override
                        public void onCompleted() {
                            setCollageBackgroundPhoto(bitmapBlurForBackground, true);
                            UtilLib.getInstance().hideLoading();
                        }
                    }, new IGetAsyncTaskLoader() {
                        @Override
                        public void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader) {
                            taskLoaderArrayList.add(asyncTaskLoader);
                        }
                    });
                } else {
                    // A cell pick replaces the selected cell's photo and its pathList entry, and
                    // becomes pathFilePhoto.
                    if (pathNewPhoto != null && pathNewPhoto.length() > 0) {
                        managerCollage.changePhoto(pathNewPhoto);
                        Log.e("GIOIDEPTRAI", "pathNewPhoto = " + pathNewPhoto);
                        Log.e("GIOIDEPTRAI", "positionCollage = " + positionCollage);
                        Log.e("GIOIDEPTRAI", "pathList positionCollage = " + pathList.get(positionCollage));
                        pathList.set(positionCollage, pathNewPhoto);
                        pathFilePhoto = pathNewPhoto;
                        Log.e("GIOIDEPTRAI", "pathList positionCollage = " + pathList.get(positionCollage));
                    }
                }

            }
        }

    }

    private void loadPhotoForFrameWithPath(String pathNewPhoto, boolean isFrame) {
        L.d("GIOI", "1");
        Log.d("ForFrameWithPath", "pathNewPhoto");
        // Both paths point at the new photo. managerCollage.changePhoto returns the bitmap it
        // loaded, which PhotoEditorUpdate checks and later tools use as bitmapCurrentPhotoFrame.
        pathFileFrame = pathNewPhoto;
        pathFilePhoto = pathNewPhoto;

        bitmapCurrentPhotoFrame = managerCollage.changePhoto(pathFileFrame, isFrame);
        photoEditorUpdate.checkBitmapFrame(bitmapCurrentPhotoFrame);
        // Layouts are refreshed on the handler so the frame, photo and zoom layers redraw
        // together.
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                managerCollage.requestLayout();
                managerCollage.invalidate();
                frameView.requestLayout();
                frameView.invalidate();
                layoutZoom.requestLayout();
                layoutZoom.invalidate();
            }
        });


    }

    private void loadPhotoForFrameWithBitmap(Bitmap bitmapFrame, boolean isFrame) {
        L.d("GIOI", "1");
        // A null bitmap changes nothing; unlike the path variant, this leaves pathFileFrame as it
        // was.
        if (bitmapFrame == null)
            return;
        bitmapCurrentPhotoFrame = bitmapFrame;
        managerCollage.changePhoto(bitmapCurrentPhotoFrame, isFrame);
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                managerCollage.requestLayout();
                managerCollage.invalidate();
                frameView.requestLayout();
                frameView.invalidate();
                layoutZoom.requestLayout();
                layoutZoom.invalidate();
            }
        });


    }

    private Bitmap saveStickerToMainView() {
        // Captures stickerView with AppUtils.saveViewToBitmap; the sticker apply, blur and editor
        // save paths use this capture as the composed image.
        return AppUtils.saveViewToBitmap(stickerView);
    }

    private Bitmap saveImageStickerView() {
        Bitmap newBitmap = null;
        // No stickers means no capture and a null result. Icons and borders are hidden first so
        // that they are not drawn into the capture.
        if (!stickerView.isNoneSticker()) {
            showStickerTools(false);
            newBitmap = saveStickerToMainView();
        }
        return newBitmap;
    }

    private void saveStickerToPhoto() {
        final Bitmap newBitmap = saveImageStickerView();
        if (newBitmap == null)
            return;
        // The view update is posted to photoMain. pathFileEditor is set to the sticker temp file
        // as part of the write call, before the write result is known.
        photoMain.post(new Runnable() {
            @Override
            public void run() {
                loadPhotoBitmap(newBitmap);
                removeAllStickers();
                showToolOnTop(true);
            }
        });
        if (ExtraUtils.saveBitmapToJPG(newBitmap, pathFileEditor = AppConst.TEMP_PHOTO + ".tmp_photo_sticker.jpg")) {
            L.d("OnApplyToolsSticker", "pathFileEditor = " + pathFileEditor);
        }
    }

    private void showSaveWithAdsDialog(final String pathFile) {
        // Hides the loading view, then opens the saved screen after the interstitial check; the
        // work is posted through handlerDoWork because the callers run in background steps.
        UtilLib.getInstance().hideLoading();
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                InstanceConnectLibWithAds.showInterstitialWithTime(() -> {
                    goSaveScreen(pathFile);
                    return null;
                }, InstanceConnectLibWithAds.time90s);
            }
        });
    }

    private void savePhotoForSomething(final SaveFirst type, final String outFileName) {
        UtilLib.getInstance().showLoading(this);

        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            private boolean isSaveSuccess = false;
            private String pathFileSaved;

            @Override
            public void onDoBackGround(boolean isCancel) {
                String saveTo = AppConst.TEMP_PHOTO;
                ExtraUtils.createFolder(saveTo);

                pathFileSaved = saveTo + outFileName;
                // For BLUR, a new file is written while a filter is shown or the main bitmap has
                // changed. Otherwise the current editor file is passed on as is. An empty path
                // from saveInternal leaves isSaveSuccess false, so no screen opens.
                if (type == SaveFirst.BLUR) {
                    if (isFilterShow()) {
                        Bitmap capturedBitmap = saveStickerToMainView();
                        pathFileSaved = fileUtilsEditor.saveInternal(capturedBitmap);
                        if (!pathFileSaved.isEmpty()) {
                            isSaveSuccess = true;
                        }
                    } else if (isBitmapPhotoMainChanged) {
                        pathFileSaved = fileUtilsEditor.saveInternal(currentPhotoBitmap);
                        if (!pathFileSaved.isEmpty()) {
                            isSaveSuccess = true;
                        }
                    } else {
                        isSaveSuccess = true;
                        pathFileSaved = pathFileEditor;

                    }

                } else if (type == SaveFirst.EFFECT) {
                    if (isBitmapPhotoMainChanged) {
                        pathFileSaved = fileUtilsEditor.saveInternal(currentPhotoBitmap);
                        if (!pathFileSaved.isEmpty()) {
                            isSaveSuccess = true;
                        }
                    } else {
                        isSaveSuccess = true;
                        pathFileSaved = pathFileEditor;

                    }
                }
            }

            @Override
            public void onCompleted() {
                // Once the file is saved, blur opens as request 103 and effects as 112, after the
                // interstitial check; a failed save opens nothing.
                UtilLib.getInstance().hideLoading();
                InstanceConnectLibWithAds.showInterstitialWithTime(() -> {
                    if (isSaveSuccess) {
                        if (type == SaveFirst.BLUR) {
                            BlurActivity.startBlurActivityForResult(PhotoEditorActivity.this, pathFileSaved, 103);


                        } else {
                            FilterEffectsActivity.startEffectActivityForResult(PhotoEditorActivity.this, pathFileSaved, 112, "UA-00000000-0");

                        }
                    }
                    return null;
                }, InstanceConnectLibWithAds.time90s);
            }
        }, new IGetAsyncTaskLoader() {
            @Override
            public void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader) {
                taskLoaderArrayList.add(asyncTaskLoader);
            }
        });
    }

    private void savePhoto() {
        String pathFileSaved;
        // The file name is image plus the current time in milliseconds plus .jpg, inside
        // PATH_FILE_SAVE_PHOTO.
        String outFileName = "image" + System.currentTimeMillis() + ".jpg";
        pathFileSaved = AppConst.PATH_FILE_SAVE_PHOTO + outFileName;

        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
            saveForPhotoEditor(pathFileSaved);
        } else {
            // Errors while preparing a collage or frame save show the error message; the editor
            // path does not catch them here.
            try {
                saveForPhotoCollageAndPhotoFrames(pathFileSaved);
                return;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                T.show(R.string.error_save_image);
            } catch (Exception e) {
                e.printStackTrace();
                T.show(R.string.error_save_image);
            }
        }

    }

    private void saveForPhotoCollageAndPhotoFrames(String pathFileSaved) throws OutOfMemoryError, Exception {
        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
            // Collage mode captures the root with the border view squashed to an X scale of 0,
            // restores the X scale, then captures the border view alone; only X was changed, so
            // only X is restored.
            saveScaleX = managerCollage.getViewBorder().getScaleX();
            saveScaleY = managerCollage.getViewBorder().getScaleY();
            managerCollage.getViewBorder().setScaleX(0);
            bitmapRootCollage = AppUtils.saveViewToBitmap(rootCollage);
            managerCollage.getViewBorder().setScaleX(saveScaleX);
            bitmapViewBorder = AppUtils.saveViewToBitmap(managerCollage.getViewBorder());

        }

        UtilLib.getInstance().showLoading(this);
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            String pathAddGallery = pathFileSaved;

            @Override
            public void onDoBackGround(boolean isCancel) {
                if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
                    Matrix matrix = new Matrix();
                    // The border capture is scaled by its saved scale, then by the collage
                    // manager's scale, and drawn centered. Example: a 1080 x 1080 root with a 900
                    // x 900 border draws it at (90, 90); the stickers are then drawn over it at
                    // the origin.
                    matrix.postScale(saveScaleX, saveScaleY);
                    float scaleCollage = managerCollage.getScaleX();
                    bitmapViewBorder = Bitmap.createBitmap(bitmapViewBorder, 0, 0, bitmapViewBorder.getWidth(),
                            bitmapViewBorder.getHeight(), matrix, true);
                    bitmapViewBorder = UtilLib.getInstance().getResizedBitmap(bitmapViewBorder,
                            (int) (bitmapViewBorder.getHeight() * scaleCollage),
                            (int) (bitmapViewBorder.getWidth() * scaleCollage));

                    Bitmap stickerBitmap = AppUtils.saveViewToBitmap(stickerView);
                    Bitmap mutableBitmap = bitmapRootCollage;
                    Canvas canvas = new Canvas(mutableBitmap);
                    Paint paint = new Paint();
                    float deltaX = bitmapRootCollage.getWidth() / 2 - bitmapViewBorder.getWidth() / 2;
                    float deltaY = bitmapRootCollage.getHeight() / 2 - bitmapViewBorder.getHeight() / 2;
                    canvas.drawBitmap(bitmapViewBorder, deltaX, deltaY, paint);
                    canvas.drawBitmap(stickerBitmap, 0, 0, paint);
                } else {

                    // Frame mode captures the zoom layout and draws the frame over it.
                    bitmapRootCollage = AppUtils.saveViewToBitmap(layoutZoom);
                    // The frame lies over the zoom layout in mainView, so it is drawn at the zoom
                    // layout's offset, as the screen shows it.
                    Canvas canvas = new Canvas(bitmapRootCollage);
                    canvas.translate(-layoutZoom.getLeft(), -layoutZoom.getTop());
                    frameView.draw(canvas);
                }

                // Android 10 and later write through saveExternal into FOLDER_SAVE_PHOTO and get
                // the final path back; older versions write a JPG to pathFileSaved. Either way the
                // saved screen opens through showSaveWithAdsDialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    new FileUtilsEditor(PhotoEditorActivity.this, path -> null).saveExternal(
                            bitmapRootCollage,
                            "" + System.currentTimeMillis(),
                            ".jpg",
                            "image/jpeg",
                            AppConst.FOLDER_SAVE_PHOTO,
                            pathSave -> {
                                pathAddGallery = pathSave;
                                showSaveWithAdsDialog(pathSave);
                                return null;
                            });
                } else {
                    if (ExtraUtils.saveBitmapToJPG(bitmapRootCollage, pathFileSaved)) {
                        showSaveWithAdsDialog(pathFileSaved);
                    }
                }

            }

            @Override
            public void onCompleted() {
                UtilLib.getInstance().hideLoading();
                // pathAddGallery holds the JPG path, or the path saveExternal reported once its
                // callback has run.
                AppUtils.addPhotoToGallery(PhotoEditorActivity.this, pathAddGallery);


            }
        }, new IGetAsyncTaskLoader() {
            @Override
            public void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader) {
                taskLoaderArrayList.add(asyncTaskLoader);
            }
        });
    }


    private void saveForPhotoEditor(final String path) {
        UtilLib.getInstance().showLoading(this);
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean isAndroidQLater) {
                // With a filter showing, the sticker-layer capture is saved; otherwise
                // currentPhotoBitmap is written as is, so stickers not yet applied with
                // OnApplyToolsSticker are not included. Only the filter path uses saveExternal on
                // Android 10 and later.
                if (isFilterShow()) {
                    Bitmap curBitmap = PhotoEditorActivity.this.saveStickerToMainView();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                        fileUtilsEditor.saveExternal(curBitmap, "" + System.currentTimeMillis(), ".jpg", "image/jpeg", AppConst.FOLDER_SAVE_PHOTO, s -> {
                            PhotoEditorActivity.this.showSaveWithAdsDialog(s);
                            return null;
                        });
                    else if (ExtraUtils.saveBitmapToJPG(curBitmap, path)) PhotoEditorActivity.this.showSaveWithAdsDialog(path);
                } else if (ExtraUtils.saveBitmapToJPG(currentPhotoBitmap, path))
                    PhotoEditorActivity.this.showSaveWithAdsDialog(path);
            }

            @Override
            public void onCompleted() {
                UtilLib.getInstance().hideLoading();
                AppUtils.addPhotoToGallery(PhotoEditorActivity.this, path);
            }
        }, new IGetAsyncTaskLoader() {
            @Override
            public void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader) {
                taskLoaderArrayList.add(asyncTaskLoader);
            }
        });
    }

    @Override
    public void OnItemLayoutClick(final int index) {
        L.e("PhotoEditorActivity", "OnItemLayoutClick index = " + index);
        UtilLib.getInstance().showLoading(this);
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean isAndroidQLater) {
                // Resizes every collage cell for the chosen layout index; onCompleted then lays
                // out and redraws the cells.
                isSave = false;
                managerCollage.resizeAllViewItemCollage(index);
            }

            @Override
            public void onCompleted() {
                UtilLib.getInstance().hideLoading();
                managerCollage.postRequestLayoutAndInvalidateListCollage();
                InstanceConnectLibWithAds.showInterstitialWithTime(InstanceConnectLibWithAds.time90s);
            }

        }, new IGetAsyncTaskLoader() {
            @Override
            public void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader) {
                taskLoaderArrayList.add(asyncTaskLoader);
            }
        });

    }

    @Override
    public void OnItemImageViewCollageTouch(boolean isTouch) {
        L.d("PhotoEditorActivity", "COLLAGE TOUCHED!=" + managerCollage.getIndexDefineCollage());
        // Editor mode only closes the overlay list; collage and frame modes close the tabs and
        // show the collage item tools.
        if (this.typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
            if (listOverlay != null) listOverlay.setVisibleLayout(View.GONE);
        } else if (this.typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
            hideAllTabPhotoEditor();
            toolsMasterBottom.clearColorSelect();
            showStickerTools(false);
            toolsBottom.showLayoutTools(TypeTool.FOR_PHOTO_COLLAGE);
        } else {
            hideAllTabPhotoEditor();
            toolsMasterBottom.clearColorSelect();
            showStickerTools(false);
            toolsBottom.showLayoutTools(TypeTool.FOR_PHOTO_COLLAGE);
        }
    }

    @Override
    public void OnChangePhotoForImageViewCollage() {
        showMainPhotoTools(false);
        pickPhotoMain(1);
    }

    @Override
    public void OnChangeAlphaLayoutFrame(float percent) {
        // View.setAlpha takes 0 to 1, so percent must be a fraction in that range; frameView is
        // null in collage mode.
        if (frameView != null) frameView.setAlpha(percent);
    }

    @Override
    public void OnRefreshToolsBottom() {
        toolsBottom.animationRefresh();
    }

    @Override
    public void onItemImageSelect(CollageItemContainer collageItemContainer, final int position) {
        // The selected cell becomes the target of the path-based tools, and the first selection
        // also switches to the edit tab.
        pathFilePhoto = collageItemContainer.getPathFile();
        positionCollage = position;
        Log.d("AAAAAAAAAAAAS", "positionCollage=" + positionCollage);

        bitmapCollage = collageItemContainer.getBitmapCollage();
        if (!isEdit) {
            photoEditorUpdate.setTabEdit();
            isEdit = true;
        }
    }

    private void setCollageBackgroundPhoto(Bitmap bitmap, boolean isBlur) {
        this.isSave = false;
        // With blur, the bitmap is scaled to a SCREEN.width square and used for both the view and
        // the collage manager. Otherwise it is tiled and rendered at the view's current size,
        // which must be non-zero because Bitmap.createBitmap rejects 0.
        if (isBlur) {
            Bitmap bitmapResize = UtilLib.getInstance().getResizedBitmap(bitmap, SCREEN.width, SCREEN.width);
            managerCollage.setBackgroundBitmapCollage(bitmapResize);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(this.getResources(), bitmapResize);
            viewBackgroundCollage.setBackground(bitmapDrawable);
            L.e("PhotoEditorActivity", "Blur for background");
        } else {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(this.getResources(), bitmap);
            bitmapDrawable.setTileModeX(Shader.TileMode.REPEAT);
            bitmapDrawable.setTileModeY(Shader.TileMode.REPEAT);
            viewBackgroundCollage.setBackground(bitmapDrawable);
            int width = viewBackgroundCollage.getWidth();
            int height = viewBackgroundCollage.getHeight();
            Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            bitmapDrawable.setBounds(0, 0, width, height);
            bitmapDrawable.draw(canvas);
            managerCollage.setBackgroundBitmapCollage(bm);

        }
        InstanceConnectLibWithAds.showInterstitialWithTime(InstanceConnectLibWithAds.time90s);
    }

    public void removeAllStickers() {
        // Each handled mode clears the layer the same way; any other mode does nothing.
        if (this.typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
            stickerView.removeAllStickers();
        } else if (this.typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
            stickerView.removeAllStickers();
        } else if (this.typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
            stickerView.removeAllStickers();
        }
    }

    private void showStickerBar(boolean isShow) {
    }

    public boolean isSortTab() {
        return isSortTab;
    }

    public TypePhotoEditor getTypePhotoNeedEdit() {
        return typePhotoNeedEdit;
    }

    public ToolsTop getToolsTop() {
        return toolsTop;
    }

    public ToolsSticker getToolsSticker() {
        return toolsSticker;
    }


    public void nextPicListImageForListBackground() {
        // Marks the next pick as a collage background; handlerPickPhotos blurs it, and
        // onActivityResult clears the flag.
        isPickBackground = true;
        pickPhotoMain(1);
    }

    public void gotoMenuScreen() {
        Intent intent = new Intent(this, GifMenuActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a menu activity already in the task and closes the
        // screens above it; this activity then finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        this.finish();
    }

    private int getLastIndexStickerPage() {
        return SharePrefUtils.getInt("STICKER_INDEX_PAGE", 0);
    }

    private void pickPhotoMain(int action) { //Pick Photo cho main Activity
        ACTION_PICK_PHOTO = action;
        // The picker allows 1 to 9 images and returns as 110.
        Intent intent = new Intent(this, PickImageExtendsActivity.class);
        intent.putExtra("KEY_LIMIT_MAX_IMAGE", 9);
        intent.putExtra("KEY_LIMIT_MIN_IMAGE", 1);
        intent.putExtra("KEY_ACTION", ACTION_PICK_PHOTO);
        startActivityForResult(intent, 110);
    }


    private void goCropPhotoScreen() {
        Log.d("goCropPhotoScreen", "pathFileEditor=" + pathFileEditor);
        // Each mode crops its own source: the collage cell's path, the frame photo, or
        // pathFileEditor, which is skipped when empty. Results return as 111.
        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
            Intent intent = new Intent(this, CropActivity.class);
            intent.putExtra("BUNDLE_KEY_URI_CROP", Uri.fromFile(new File(pathFilePhoto)));
            startActivityForResult(intent, 111);
        } else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
            Intent intent = new Intent(this, CropActivity.class);
            intent.putExtra("BUNDLE_KEY_URI_CROP", Uri.fromFile(new File(pathFileFrame)));
            startActivityForResult(intent, 111);
        } else {
            if (!pathFileEditor.isEmpty()) {
                Intent intent = new Intent(this, CropActivity.class);
                intent.putExtra("BUNDLE_KEY_URI_CROP", Uri.fromFile(new File(pathFileEditor)));
                startActivityForResult(intent, 111);
            }
        }
    }

    private void goSaveScreen(String fileTemp) {
        // Marks the work as saved, so back on return goes straight to the menu.
        isSave = true;
        Intent intent = new Intent(this, SavedPhotoActivity.class);
        intent.putExtra("BUNDLE_KEY_PHOTO_SAVED_PATH", fileTemp);
        intent.putExtra("BUNDLE_KEY_TYPE_CONTINUE_SAVED_ACTIVITY", ContinueWith.PHOTO_EDITOR.getValue());
        startActivity(intent);
    }

    private void registerReloadEvents() {
        // Only BAZOOKA_ACTION_RELOAD_FONTS is handled; the receiver is kept in broadcast for
        // onDestroy.
        final IntentFilter filter = new IntentFilter();
        filter.addAction("BAZOOKA_ACTION_RELOAD_FONTS");
        registerReceiver((broadcast = new FontsReload()), filter);
    }

    public void hideAllTabPhotoEditor() {
        Log.e("GIOI", "hideAllTabPhotoEditor CCC");
        // Returns early if ButterKnife has not bound the parent yet.
        if (layoutAllTabPhotoEditor == null) return;
        for (int i = 0; i < layoutAllTabPhotoEditor.getChildCount(); i++) {
            View rl = layoutAllTabPhotoEditor.getChildAt(i);
            if (rl != null) rl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void OnAddPhotoClick() {

    }

    @Override
    public void OnFilterNewClick() {

    }

    @Override
    public void OnShowToolsSticker() {
    }

    @Override
    public void OnHideToolsSticker() {
    }

    public void showToolOnTop(boolean isShow) {
    }

    private void updateSizeImage() {

    }

    @Override
    public void OnItemFrameClick(final String url, int position) {
        // Ignored during another download or for the frame already shown. Otherwise the frame
        // download starts, the new position picks a Define, and the collage manager is told when
        // the container count or the layout index changes.
        if (!isDownloadResourceDone) return;
        if (!urlItemFrameClick.equals(url)) {
            urlItemFrameClick = url;
            downloadResource(urlItemFrameClick, Download.FRAME);

            mPhotoCategorySelected.setPhotoFramePosition(position);
            int saveIndexDefineCollage = indexDefineCollage;
            int saveTotalCollageItemContainer = totalCollageItemContainer;

            getTotalCollageItemContainerAndIndexDefineCollage();
            L.e("TAG_FRAME", "");
            L.e("TAG_FRAME", "saveIndexDefineCollage = " + saveIndexDefineCollage);
            L.e("TAG_FRAME", "saveTotalCollageItemContainer = " + saveTotalCollageItemContainer);

            L.e("TAG_FRAME", "indexDefineCollage = " + indexDefineCollage);
            L.e("TAG_FRAME", "totalCollageItemContainer = " + totalCollageItemContainer);
            L.e("TAG_FRAME", "=============================================================");

            if (saveIndexDefineCollage != indexDefineCollage
                    || saveTotalCollageItemContainer != totalCollageItemContainer) {
                // change the total before the index
                if (saveTotalCollageItemContainer != totalCollageItemContainer)
                    managerCollage.totalCollageItemContainerChange(totalCollageItemContainer, indexDefineCollage);
                if (saveIndexDefineCollage != indexDefineCollage)
                    managerCollage.indexDefineCollageChange(indexDefineCollage);
            }
        }
    }

    @Override
    public void OnSizeChange(int size) {
        // Each collage slider marks the work as unsaved and forwards its value to managerCollage.
        this.isSave = false;
        managerCollage.sizeChange(size);
    }

    @Override
    public void OnCornerChange(int corner) {
        this.isSave = false;
        managerCollage.cornerChange(corner);
    }

    @Override
    public void OnSpaceChange(int space) {
        this.isSave = false;
        managerCollage.spaceChange(space);
    }


    public void setCollageBackgroundColor(String color) {
        this.isSave = false;
        // Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException for a
        // string it cannot parse.
        setCollageBackgroundColor(Color.parseColor(color));
        InstanceConnectLibWithAds.showInterstitialWithTime(InstanceConnectLibWithAds.time90s);
    }

    public void setCollageBackgroundColor(int color) {
        viewBackgroundCollage.setBackgroundColor(color);
        managerCollage.setBackgroundColorCollage(color); // xong rồi, color được update
        InstanceConnectLibWithAds.showInterstitialWithTime(InstanceConnectLibWithAds.time90s);
    }

    private void resizeBackgroundCollage(int width, int height) {
        // Sets the size in the layout params and makes the background visible; the size applies at
        // the next layout.
        viewBackgroundCollage.getLayoutParams().width = width;
        viewBackgroundCollage.getLayoutParams().height = height;
        viewBackgroundCollage.setVisibility(View.VISIBLE);
    }

    public void showDialogAddText() {
        // The dialog is created once and reused. Its result becomes a text sticker at full alpha
        // 255, the zoom resets, and the work counts as unsaved.
        if (dialogInputText == null)
            dialogInputText = new DialogInputText(this, new IBitmap() {
                @Override
                public void onCompleted(Bitmap bitmap) {
                    if (bitmap != null) { // save fine
                        loadSticker(bitmap, 255, true, photoEditorUpdate.getStateItem());
                        unScalePhotoMain();
                        isSave = false;
                    }
                }
            });
        dialogInputText.setBackListener(this);
        dialogInputText.showDialog();
        toolsSticker.setStickerType(ToolsSticker.StickerType.TEXT);
    }

    public void downloadBackground(String url, boolean isDown) {
        if (!isDownloadResourceDone) return;
        // Ignored during another download; the same URL downloads again only when isDown is true.
        if (isDown || !urlItemBackgroundClick.equals(url)) {
            urlItemBackgroundClick = url;
            downloadResource(urlItemBackgroundClick, Download.BACKGROUND);
        }
    }

}
