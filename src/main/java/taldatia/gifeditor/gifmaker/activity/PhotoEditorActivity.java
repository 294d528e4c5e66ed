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
import g3.crophoto.libsticker.ui.view.StickerViewV2;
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

/**
 * This is the single editor screen, and it acts as the listener for every tool panel, list,
 * collage manager, image scaling and text-input callback it hosts.
 */
public class PhotoEditorActivity extends BaseActivity implements OnToolsMasterBottom, OnLayoutTools, OnToolsSticker, OnToolsTop, OnListFilter, OnListLayout,
        OnBorder, ListenerManagerCollageForActivity, OnListFrame, ScaleImageView.ScaleImageListener, DialogInputText.InterFaceDialog {

    private static final String TAG = "PhotoEditorActivity";
    private static final int REQUEST_CODE_INTRO_EMOJI_BACKGROUND = 1998;

    @BindView(taldatia.gifeditor.gifmaker.R.id.root_collage)
    FrameLayout rootCollage;
    @BindView(taldatia.gifeditor.gifmaker.R.id.managerCollage)
    ManagerCollage managerCollage;

    @BindView(taldatia.gifeditor.gifmaker.R.id.mainView)
    FrameLayout mainView;

    @BindView(taldatia.gifeditor.gifmaker.R.id.photo_main)
    ScaleImageView photoMain;

    @BindView(taldatia.gifeditor.gifmaker.R.id.photo_filter_overlay)
    ScaleImageView photoFilter;


    @BindView(taldatia.gifeditor.gifmaker.R.id.root_layout_sticker_view)
    RelativeLayout layoutRootSticker;

    @BindView(taldatia.gifeditor.gifmaker.R.id.layout_zoom_photo)
    ZoomLayout layoutZoom;

    @BindView(taldatia.gifeditor.gifmaker.R.id.photo_zoom_tutorial)
    TutPinchZoomOverlay photoTutZoom;

    @BindView(taldatia.gifeditor.gifmaker.R.id.sticker_view)
    StickerView stickerView;

    @BindView(taldatia.gifeditor.gifmaker.R.id.layoutAllTabPhotoEditor)
    RelativeLayout layoutAllTabPhotoEditor;

    @BindView(taldatia.gifeditor.gifmaker.R.id.frameView)
    FrameView frameView;

    @BindView(taldatia.gifeditor.gifmaker.R.id.viewBackgroundCollage)
    RelativeLayout viewBackgroundCollage;

    @BindView(g3.modulepip.R.id.layoutAds)
    LinearLayout layoutAds;

    private ToolsMasterBottom toolsMasterBottom;
    private ToolsBottom toolsBottom;
    private ListFrame listFrame;
    private ListLayout listLayout;
    private ListBackground listBackground;
    private BorderLayout borderLayout;
    private ToolsSticker toolsSticker;
    private ListFilter listOverlay;
    private ToolsTop toolsTop;

    @BindView(taldatia.gifeditor.gifmaker.R.id.seekBarAlphaStickerView)
    SeekBar seekBarAlphaForStickerView;

    @BindView(taldatia.gifeditor.gifmaker.R.id.text_title_main_editor)
    TextView text_title_main_editor;

    @BindView(taldatia.gifeditor.gifmaker.R.id.text_title_sticker_tools_sticker)
    TextView text_title_sticker_tools_sticker;

    TypePhotoEditor typePhotoNeedEdit;
    FileUtilsEditor fileUtilsEditor;
    private PhotoEditorUpdate photoEditorUpdate;
    private String pathFilePhoto = "";
    private Boolean isCrop = false;
    private int widthDefault = 0;
    private int heightDefault = 0;
    private int positionCollage = 0;

    private int indexDefineCollage = -1;
    private int totalCollageItemContainer = -1;

    private SortTabIcon firstTabIcon = SortTabIcon.TATTOO;
    private FontsReload broadcast;

    private boolean isBitmapPhotoMainChanged = false;
    private int ACTION_PICK_PHOTO = 0;

    private ArrayList<AsyncTaskLoader> taskLoaderArrayList;
    private ArrayList<String> pathList;
    private Bitmap bitmapCollage;
    private Bitmap bitmapRootCollage;
    private Bitmap bitmapCurrentPhotoFrame = null;
    private Bitmap bitmapViewBorder;
    private Bitmap currentPhotoBitmap;
    private Sticker currentSticker;
    private int continueWith;
    private boolean isSortTab;

    private ImageView imgCloseWaterMark;
    private RelativeLayout rlCloseWaterMarkS;
    private RelativeLayout rlSizeViewImage;
    private RelativeLayout rlViewPhotoMain;
    private RelativeLayout rlViewWatermark;
    private RelativeLayout rlWaterShow;
    private ConstraintLayout rootLibBorderLayoutBorder;

    /**
     * Callback run once a loading step has finished.
     */
    interface ILoading {
        void OnLoadingClose();
    }

    private ILoading ILoadingComplete;

    /**
     * Starts as ContinueWith.NONE until another value is assigned.
     */
    private int callFrom = ContinueWith.NONE.getValue();

    private final int CODE_REQUEST_EMOJI_EDITOR = 1010;
    private ArrayList<Sticker> arrStickerMedia = new ArrayList<>();

    int count = 0;
    int maxItemCollage = 10;
    String fileNameCacheForCollage = "fileNameCacheForCollageABCDS";

    private boolean isSave = true;
    FilterNewUtils filterNewUtils = null;

    private String urlItemFrameClick = "";
    private String urlItemBackgroundClick = "";
    private boolean isDownloadResourceDone = true;
    final String baseUrlStickerV2 = RemoteSettings.url("sticker.photo");
    final String parameterStickerV2 = "o/API%2FAllApp%2Fsticker_v2.json?alt=media&token=YOUR_TOKEN";
    final String folderCacheNameStickerV2 = "folderSticker";
    final String cacheTimeFolderStickerV2 = "folderStickerTime";
    final String cacheFolderLockedStickerV2 = "cacheFolderLocked";
    StickerViewV2 stickerViewV2 = null;

    private int withFilterTarget = 0;
    private int heightFilterTarget = 0;

    private BorderView borderView = null;

    LinearLayout layoutContainerOfLibBorderLayout = null;
    private RelativeLayout libLayoutBorder = null;
    private Bitmap bitmapBlurForBackground = null;

    private Boolean isColor = false;

    private View layoutFilterNew;
    private View icSticker;

    private PhotoFrames mPhotoCategorySelected;

    private boolean isPickBackground = false;
    private Boolean isEdit = false;

    private DialogInputText dialogInputText;

    private String pathFileEditor;
    private String pathFileFrame;


    /**
     * This listener swaps the bottom UI between photo tools and sticker tools as stickers are
     * added, touched, dragged or deleted. Zoom, flip, double-tap and edit-text events are only
     * logged.
     */
    private StickerView.OnStickerOperationListener onStickerListener = new StickerView.OnStickerOperationListener() {
        @Override
        public void onStickerTouchDown(Sticker sticker) {
            L.d(TAG, "onStickerTouchDown");
            // Tools are only switched when at least one sticker exists on the view.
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
                    // Text stickers switch the sticker tools to TEXT mode. Every other type,
                    // including a sticker with no type, uses STICKER mode.
                    if (sticker.getType() != null && sticker.getType() == Type.TEXT) {
                        text_title_sticker_tools_sticker.setText(getString(taldatia.gifeditor.gifmaker.R.string.text_tool_text));
                        toolsSticker.setStickerType(ToolsSticker.StickerType.TEXT);
                        photoEditorUpdate.notifyItem("TEXT");
                    } else {
                        // The loop runs once per stored media sticker and repeats the same check
                        // each time. If arrStickerMedia is empty, notifyItem is not called for a
                        // non-text sticker at all.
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

                // The current sticker is read back from stickerView instead of taken from the
                // callback argument.
                currentSticker = stickerView.getCurrentSticker();
                hideAllTabPhotoEditor();
                showAlphaForSticker(true);
                // This reads the type set just above, so it must stay after the setStickerType
                // calls.
                toolsMasterBottom.setColorSelectForButtonSticker(toolsSticker.getStickerType());
                showMainPhotoTools(false);

                // The top tools are only hidden when they are showing, so a sticker interaction
                // never opens them.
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

            // Unlike a touch-down, adding a sticker neither hides the editor tabs nor changes the
            // sticker type shown in the tools.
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


            // currentSticker is cleared because the deleted sticker must not stay selected for the
            // alpha seek bar or tools.
            photoEditorUpdate.updateColorItem();
            showAlphaForSticker(true);
            currentSticker = null;
            // After the last sticker is removed, the sticker bar is hidden and the alpha control
            // stays shown. If stickers remain, the alpha control shown above is hidden again.
            if (stickerView.isNoneSticker()) {
                showStickerBar(false);
                if (toolsTop != null) {
                    if (toolsTop.isShow()) {
                        showToolOnTop(false);
                    }
                }
            } else {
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
     * This receiver refreshes the font tabs of an open text dialog when fonts are reloaded.
     */
    private class FontsReload extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked for null before equals. Only the font-reload broadcast is
            // handled, and nothing happens if the text dialog has not been created yet.
            if (intent.getAction() != null) {
                if (intent.getAction().equals("BAZOOKA_ACTION_RELOAD_FONTS")) {
                    if (dialogInputText != null)
                        dialogInputText.reloadListTabFont();
                }
            }
        }
    }

    private float saveScaleX;
    private float saveScaleY;
    private float dx = 0;
    private float dy = 0;
    private float scale = 0;

    /**
     * A value of 1 zooms in; any other value makes mRunnableZoom zoom out.
     */
    private int zoom = 1;
    float scaleFactor = 0.05f;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so the zoom steps run on the UI thread.
     */
    private Handler mHandler = new Handler();
    // Steps the scale of the zoomed view by scaleFactor each run, kept between 1x and 8x
    private Runnable mRunnableZoom = new Runnable() {
        @Override
        public void run() {
            // The step is recomputed on every run, so changing zoom between runs reverses the
            // direction at once. For example, 1.00 becomes 1.05 when zooming in and 0.95 would be
            // blocked by the floor when zooming out.
            scaleFactor = zoom == 1 ? 0.05f : -0.05f;
            View view = child();
            float currentScaleX = view.getScaleX();
            float currentScaleY = view.getScaleY();
            L.i(TAG, "ZOOM X:" + currentScaleX);
            L.i(TAG, "ZOOM TYPE:" + zoom);
            if (zoom == 1) {
                // Only the X scale is tested, so at exactly 8 neither branch runs and the scale is
                // left as it is. Starting from 1.0, about 140 steps of 0.05 reach 8, though float
                // rounding may step slightly past it.
                if (currentScaleX > 8) {
                    scaleView(view, 8f, currentScaleY);
                } else if (currentScaleX < 8) {
                    scaleView(view, currentScaleX + scaleFactor, currentScaleY + scaleFactor);
                }
            } else {
                // When zooming out, the scale never drops below 1.0: at or under 1 the X scale is
                // reset to 1 instead of being stepped.
                if (currentScaleX <= 1.00f) {
                    scaleView(view, 1.0f, currentScaleY);
                } else if (currentScaleX > 1f) {
                    scaleView(view, currentScaleX + scaleFactor, currentScaleY + scaleFactor);
                }
            }

            // zoom() runs after every step, even when the scale already sits at a limit.
            zoom();
        }
    };

}
