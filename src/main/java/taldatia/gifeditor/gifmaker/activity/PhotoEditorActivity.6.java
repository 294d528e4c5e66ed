package taldatia.gifeditor.gifmaker.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.collage.ManagerCollage;
import com.collage.collageinterface.ListenerManagerCollageForActivity;
import com.collage.enums.TYPE_ZOOM;
import com.effects.FilterEffectsActivity;
import com.xiaopo.flying.photo.ScaleImageView;
import com.xiaopo.flying.photo.ZoomLayout;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.Type;
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds;
import taldatia.gifeditor.gifmaker.AppUtils;
import taldatia.gifeditor.gifmaker.R;
import taldatia.gifeditor.gifmaker.components.BorderLayout;
import taldatia.gifeditor.gifmaker.components.ListBackground;
import taldatia.gifeditor.gifmaker.components.ListFilter;
import taldatia.gifeditor.gifmaker.components.ListFrame;
import taldatia.gifeditor.gifmaker.components.ListLayout;
import taldatia.gifeditor.gifmaker.components.ToolsBottom;
import taldatia.gifeditor.gifmaker.components.ToolsMasterBottom;
import taldatia.gifeditor.gifmaker.components.ToolsSticker;
import taldatia.gifeditor.gifmaker.custom.TutPinchZoomOverlay;
import taldatia.gifeditor.gifmaker.dialog.DialogConfirm;
import taldatia.gifeditor.gifmaker.dialog.DialogInputText;
import taldatia.gifeditor.gifmaker.enums.SaveFirst;
import taldatia.gifeditor.gifmaker.enums.TypePhotoEditor;
import taldatia.gifeditor.gifmaker.enums.TypeTool;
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

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import lib.admob.MyAdMob;

import mylibsutil.myinterface.AsyncTaskLoader;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

public class PhotoEditorActivity extends BaseActivity implements OnToolsMasterBottom, OnLayoutTools, OnToolsSticker,
        OnToolsTop, OnListFilter, OnListLayout, OnBorder, ListenerManagerCollageForActivity, OnListFrame, ScaleImageView.ScaleImageListener,
        DialogInputText.InterFaceDialog {
    private PhotoEditorUpdate photoEditorUpdate;
    @BindView(R.id.managerCollage)
    ManagerCollage managerCollage;

    @BindView(R.id.photo_zoom_tutorial)
    TutPinchZoomOverlay photoTutZoom;
    @BindView(R.id.text_title_sticker_tools_sticker)
    TextView text_title_sticker_tools_sticker;

    private String pathFileFrame;
    private String pathFilePhoto = "";

    private Handler mHandler;
    private float scale;
    private int zoom;
    private Runnable mRunnableZoom;


    LinearLayout layoutContainerOfLibBorderLayout;

    @BindView(R.id.sticker_view)
    StickerView stickerView;
    private Sticker currentSticker;
    @BindView(R.id.layout_zoom_photo)
    ZoomLayout layoutZoom;

    @BindView(R.id.seekBarAlphaStickerView)
    SeekBar seekBarAlphaForStickerView;

    private ArrayList<Sticker> arrStickerMedia;


    private boolean isSave;
    private View layoutFilterNew;

    TypePhotoEditor typePhotoNeedEdit;

    private ToolsMasterBottom toolsMasterBottom;
    private ToolsBottom toolsBottom;

    private ToolsSticker toolsSticker;
    private View icSticker;
    private ListFrame listFrame;
    private ListLayout listLayout;
    private ListFilter listOverlay;

    private ListBackground listBackground;
    private ArrayList<AsyncTaskLoader> taskLoaderArrayList;

    private BorderLayout borderLayout;

    private FontsReload broadcast;

    private class FontsReload extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent pIntent) {
            // The null check keeps a broadcast without an action from throwing.
            if (pIntent.getAction() != null && pIntent.getAction().equals("BAZOOKA_ACTION_RELOAD_FONTS")) {
                // A reload broadcast with no text dialog open is ignored.
                if (dialogInputText != null) {
                    dialogInputText.reloadListTabFont();
                }
            }
        }
    }

    /**
     * Wraps a bitmap in a sticker, adds it to the sticker view and switches the sticker tools to
     * its kind. The type must be non-null because equals is called on it. Type strings other than
     * the four checked below change no tab.
     */
    private void loadSticker(Bitmap bitmap, int progressAlpha, boolean isText, String type) {
        if (bitmap == null) return;
        // Only non-text stickers get the padding. Text bitmaps are used at their own size.
        if (!isText) {
            // Draw the sticker centered on a blank bitmap 1.5 times larger in each dimension.
            int w = (int) (bitmap.getWidth() * 1.5f);
            int h = (int) (bitmap.getHeight() * 1.5f);
            // The offset centres the original in the padded bitmap. A 200x100 bitmap gives a
            // 300x150 canvas with the image drawn at (50, 25).
            float x = w / 2f - bitmap.getWidth() / 2f;
            float y = h / 2f - bitmap.getHeight() / 2f;
            Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // If no padded bitmap is made, the unpadded original is used as the sticker.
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


        // Media and removed-background stickers are also kept in arrStickerMedia. The tests are
        // separate ifs, so a type matches at most one of them.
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
        // This must run after setStickerType above, because it reads the type just set.
        toolsMasterBottom.setColorSelectForButtonSticker(toolsSticker.getStickerType());
    }



    /**
     * The work is posted to the UI thread, so callers may run on any thread.
     */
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

    /**
     * Passing false only hides icons and border. The sticker tool panel is shown only on true and
     * is never hidden here.
     */
    private void showAlphaForSticker(boolean isShow) {
        showStickerTools(isShow);
        if (isShow) {
            // Visible, update seekbar's number.
            Sticker sticker = stickerView.getCurrentSticker();
            if (sticker != null) {
                // Drawable.getAlpha exists only from API 19, so older devices read alpha through
                // the compat helper.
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
        stickerView.postInvalidate();
    }



    /**
     * Each step handles at most one open panel and returns, so the first match in this order wins.
     * The save-or-confirm choice is reached only when nothing else consumed the press.
     */
    @Override
    public void onBackPressed() {
        // must update color
        photoEditorUpdate.updateColorItem();
        Log.e("photoEditorUpdate","onBackPressed 1");

        // The filter layout is closed before the ad check, so it can be dismissed even while the
        // loading video shows.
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
            // If the sticker tools do not consume the press, handling falls through to the panels
            // below.
            if (toolsSticker.onBackPressed()) {
                // If all is OK, hide sticker-tools
                showStickerTools(false);
                toolsMasterBottom.clearColorSelect();
                Log.e("PhotoEditorActivity","onBackPressed 4");
                return;
            }
        }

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

        // Any zoom clears isSave, so leaving without saving asks for confirmation first.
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
        checkShowAdsPayPremium();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered only when one was created.
        if (broadcast != null) unregisterReceiver(broadcast);
        if (taskLoaderArrayList != null) {
            for (AsyncTaskLoader asyncTaskLoader : taskLoaderArrayList) {
                if (asyncTaskLoader != null) {
                    // Passing true lets running loaders be interrupted, not just the pending ones
                    // cancelled.
                    asyncTaskLoader.cancel(true);
                }
            }
            // Clearing drops the cancelled loaders so the list no longer holds them.
            taskLoaderArrayList.clear();
        }

        if (listOverlay != null) listOverlay.onDestroy();
        if (listLayout != null) listLayout.onDestroy();

        super.onDestroy();
    }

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
        // Only opening the sticker tab triggers the interstitial. Closing it does not.
        if (isVisible) {
            icSticker.setVisibility(View.VISIBLE);

            InstanceConnectLibWithAds.showInterstitialWithTime(InstanceConnectLibWithAds.time90s);

        } else
            icSticker.setVisibility(View.GONE);

    }

    @Override
    public void OnLayoutClick(boolean isVisible) {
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

    /**
     * A false flag sets no overlay visibility here. The rest still runs: tabs hidden, sticker
     * tools and photo scale reset.
     */
    @Override
    public void OnOverlayClick(boolean isVisible) {
        hideAllTabPhotoEditor();
        showStickerTools(false);
        unScalePhotoMain();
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
        // Collage and frame modes send their existing file to the effect screen with request code
        // 112. Other modes must first save a temporary photo, which needs storage permission.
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
        hideAllTabPhotoEditor();
        showStickerTools(false);
        savePhoto();
    }

    @Override
    public void OnTextClick() {
        hideAllTabPhotoEditor();
        toolsMasterBottom.clearColorSelect();
        showStickerTools(false);
        // The text dialog opens from the callback, so it comes after the interstitial step, not
        // before.
        InstanceConnectLibWithAds.showInterstitialWithTime(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                showDialogAddText();
                return null;
            }
        } ,InstanceConnectLibWithAds.time90s);

    }

    /**
     * Unlike the other tabs, the colour tab requests no interstitial.
     */
    @Override
    public void OnColorClick(boolean isVisible) {
        hideAllTabPhotoEditor();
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
        if (UtilLib.getInstance().isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            savePhotoForSomething(SaveFirst.BLUR, ".tmp_photo_filter.jpg");
        else
            UtilLib.getInstance().requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 103);

    }

    @Override
    public void OnCropClick() {
        showStickerTools(false);
        // Cropping likewise waits for the interstitial callback.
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

    /**
     * The X scale takes startScaleX and the Y scale takes endScaleX. The scale field and the zoom
     * layout record only the X value.
     */
    private void scaleView(View v, float startScaleX, float endScaleX) {
        scale = startScaleX;
        v.setScaleX(startScaleX);
        v.setScaleY(endScaleX);
        layoutZoom.setLastScale(startScaleX);
    }

    private void zoom() {
        // Each call schedules the zoom runnable once, 30 ms later. Repeated non-UP touch events
        // keep scheduling it.
        mHandler.postDelayed(mRunnableZoom, 30);
    }

    private View child() {
        return layoutZoom.child();
    }

    private void centerView() {
        layoutZoom.calculator();
    }

    /**
     * In photo-editor mode zoom is 1 for in and 0 for out. The posted runnable does the step.
     * Other modes hand zooming to the collage manager.
     */
    @Override
    public void OnZoomIn(int stateTouch) {
        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
            zoom = 1;
            isSave = false;
            if (stateTouch == MotionEvent.ACTION_UP) {
                // removeCallbacks drops every pending post of the runnable, so no zoom step runs
                // after the finger lifts. Only then is the view recentred.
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
}
