package taldatia.gifeditor.gifmaker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.collage.ManagerCollage;
import com.collage.collageinterface.ListenerManagerCollageForActivity;
import com.collage.customview.CollageItemContainer;
import com.piclistphotofromgallery.activity.PickImageExtendsActivity;
import com.xiaopo.flying.photo.ScaleImageView;

import g3.crophoto.libsticker.myobject.ContinueWith;
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds;

import taldatia.gifeditor.gifmaker.AppConst;
import taldatia.gifeditor.gifmaker.AppUtils;
import taldatia.gifeditor.gifmaker.components.ListFilter;
import taldatia.gifeditor.gifmaker.components.ToolsBottom;
import taldatia.gifeditor.gifmaker.components.ToolsMasterBottom;
import taldatia.gifeditor.gifmaker.components.ToolsSticker;
import taldatia.gifeditor.gifmaker.components.ToolsTop;
import taldatia.gifeditor.gifmaker.custom.FrameView;
import taldatia.gifeditor.gifmaker.dialog.DialogInputText;
import taldatia.gifeditor.gifmaker.enums.Download;
import taldatia.gifeditor.gifmaker.enums.TypePhotoEditor;
import taldatia.gifeditor.gifmaker.enums.TypeTool;
import taldatia.gifeditor.gifmaker.gif.GifMenuActivity;
import taldatia.gifeditor.gifmaker.interfaces.IBitmap;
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

import java.io.File;
import java.util.ArrayList;
import lib.mylibutils.model.PhotoFrames;

import mylibsutil.myinterface.AsyncTaskLoader;
import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IGetAsyncTaskLoader;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SCREEN;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.UtilLib;

/**
 * Photo editor screen. Handles collage callbacks, background and frame
 * selection, text input, saving the edited photo, and navigation to the
 * crop, save and menu screens.
 */
public class PhotoEditorActivity
        extends BaseActivity
        implements OnToolsMasterBottom,
        OnLayoutTools,
        OnToolsSticker, OnToolsTop,
        OnListFilter, OnListLayout, OnBorder,
        ListenerManagerCollageForActivity, OnListFrame, ScaleImageView.ScaleImageListener,
        DialogInputText.InterFaceDialog {

    @BindView(taldatia.gifeditor.gifmaker.R.id.managerCollage)
    ManagerCollage managerCollage;
    @BindView(taldatia.gifeditor.gifmaker.R.id.viewBackgroundCollage)
    RelativeLayout viewBackgroundCollage;
    @BindView(taldatia.gifeditor.gifmaker.R.id.frameView)
    FrameView frameView;
    FileUtilsEditor fileUtilsEditor;
    TypePhotoEditor typePhotoNeedEdit;
    private PhotoEditorUpdate photoEditorUpdate;
    private ToolsBottom toolsBottom;
    private String pathFilePhoto = "";
    private String urlItemFrameClick;
    private boolean isSortTab;
    private ToolsTop toolsTop;

    private ToolsSticker toolsSticker;
    private ArrayList<AsyncTaskLoader> taskLoaderArrayList;
    private boolean isPickBackground;

    private ToolsMasterBottom toolsMasterBottom;

    @BindView(taldatia.gifeditor.gifmaker.R.id.layoutAllTabPhotoEditor)
    RelativeLayout layoutAllTabPhotoEditor;

    private String pathFileEditor;

    private ListFilter listOverlay;

    private Boolean isEdit;


    /**
     * Saves the edited photo in the background with the loading view shown. The save dialog opens
     * only when a write succeeds. onCompleted still adds path to the gallery whether or not
     * anything was written there.
     */
    private void saveForPhotoEditor(final String path) {
        UtilLib.getInstance().showLoading(this);
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean isAndroidQLater) {
                // When the filter view is showing, stickers are merged into the bitmap first.
                // Otherwise currentPhotoBitmap is written unchanged.
                if (isFilterShow()) {
                    Bitmap curBitmap = PhotoEditorActivity.this.saveStickerToMainView();
                    // From Android Q on, the file name is the current time in milliseconds plus
                    // ".jpg", for example "1700000000000.jpg", in AppConst.FOLDER_SAVE_PHOTO. The
                    // dialog gets the value handed to the callback, not path.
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
            // Every loader started here is added to taskLoaderArrayList, so the list must be
            // created before any save or layout change runs.
            @Override
            public void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader) {
                taskLoaderArrayList.add(asyncTaskLoader);
            }
        });
    }

    /**
     * Resizing every collage item for the new layout runs in the background. The layout request
     * and redraw wait for onCompleted, so they see the finished sizes.
     */
    @Override
    public void OnItemLayoutClick(final int index) {
        L.e("PhotoEditorActivity", "OnItemLayoutClick index = " + index);
        UtilLib.getInstance().showLoading(this);
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean isAndroidQLater) {
                // Clearing isSave marks the collage as changed since the last save. The size,
                // corner, space and background handlers do the same.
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
        // Only PHOTO_EDITOR just hides the overlay list. PHOTO_COLLAGE and every other type,
        // PHOTO_FRAME included, get the same collage tool setup.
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
        if (frameView != null) frameView.setAlpha(percent);
    }

    @Override
    public void OnRefreshToolsBottom() {
        toolsBottom.animationRefresh();
    }

    private Bitmap bitmapCollage;

    /**
     * isEdit is a Boolean that is unboxed here, so it must be set before the first selection. The
     * edit tab is switched only on the first selected item.
     */
    @Override
    public void onItemImageSelect(CollageItemContainer collageItemContainer, final int position) {
        pathFilePhoto = collageItemContainer.getPathFile();
        positionCollage = position;
        Log.d("AAAAAAAAAAAAS", "positionCollage=" + positionCollage);

        bitmapCollage = collageItemContainer.getBitmapCollage();
        if (!isEdit) {
            photoEditorUpdate.setTabEdit();
            isEdit = true;
        }
    }

    private int positionCollage;

    /**
     * The blur path scales the bitmap to a square of SCREEN.width on each side and uses that one
     * bitmap for both the view and the collage.
     */
    private void setCollageBackgroundPhoto(Bitmap bitmap, boolean isBlur) {
        this.isSave = false;
        if (isBlur) {
            Bitmap bitmapResize = UtilLib.getInstance().getResizedBitmap(bitmap, SCREEN.width, SCREEN.width);
            managerCollage.setBackgroundBitmapCollage(bitmapResize);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(this.getResources(), bitmapResize);
            viewBackgroundCollage.setBackground(bitmapDrawable);
            L.e("PhotoEditorActivity", "Blur for background");
        } else {
            // The tiled drawable is drawn into a bitmap the size of viewBackgroundCollage. The
            // view must already be laid out, because Bitmap.createBitmap throws for a width or
            // height of 0.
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
        if (this.typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
        } else if (this.typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
        } else if (this.typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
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
        isPickBackground = true;
        pickPhotoMain(1);
    }

    public void gotoMenuScreen() {
        Intent intent = new Intent(this, GifMenuActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing menu activity and drops the screens above
        // it. This screen is also finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        this.finish();
    }

    /**
     * Returns page 0 when no sticker page has been stored.
     */
    private int getLastIndexStickerPage() {
        return SharePrefUtils.getInt("STICKER_INDEX_PAGE", 0);
    }


    private int ACTION_PICK_PHOTO;

    /**
     * The picker accepts 1 to 9 images and answers with request code 110. The action is both
     * stored in ACTION_PICK_PHOTO and sent as KEY_ACTION.
     */
    private void pickPhotoMain(int action) { //Pick Photo cho main Activity
        ACTION_PICK_PHOTO = action;
        Intent intent = new Intent(this, PickImageExtendsActivity.class);
        intent.putExtra("KEY_LIMIT_MAX_IMAGE", 9);
        intent.putExtra("KEY_LIMIT_MIN_IMAGE", 1);
        intent.putExtra("KEY_ACTION", ACTION_PICK_PHOTO);
        startActivityForResult(intent, 110);
    }


    /**
     * The crop screen answers with request code 111. The source path depends on the type:
     * pathFilePhoto for collage, pathFileFrame for frame, and pathFileEditor otherwise. The last
     * is skipped when empty.
     */
    private void goCropPhotoScreen() {
        Log.d("goCropPhotoScreen", "pathFileEditor=" + pathFileEditor);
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

    private boolean isSave;

    private void goSaveScreen(String fileTemp) {
        // isSave is set to true only here. Every edit handler resets it to false.
        isSave = true;
        Intent intent = new Intent(this, SavedPhotoActivity.class);
        intent.putExtra("BUNDLE_KEY_PHOTO_SAVED_PATH", fileTemp);
        intent.putExtra("BUNDLE_KEY_TYPE_CONTINUE_SAVED_ACTIVITY", ContinueWith.PHOTO_EDITOR.getValue());
        startActivity(intent);
    }

    private class FontsReload extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the font reload action is handled. Nothing happens if the text dialog has not
            // been created yet.
            if (intent.getAction() != null && intent.getAction().equals("BAZOOKA_ACTION_RELOAD_FONTS")) {
                if (dialogInputText != null) dialogInputText.reloadListTabFont();
            }
        }
    }

    private void registerReloadEvents() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("BAZOOKA_ACTION_RELOAD_FONTS");
        // The receiver is kept in broadcast. Calling this again replaces the stored reference with
        // a new receiver.
        registerReceiver((broadcast = new FontsReload()), filter);
    }

    private FontsReload broadcast;

    private DialogInputText dialogInputText;

    public void hideAllTabPhotoEditor() {
        Log.e("GIOI", "hideAllTabPhotoEditor CCC");
        // Returns early before the views are bound. Only the direct children are hidden; the
        // container keeps its visibility.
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

    private String pathFileFrame;

    private PhotoFrames mPhotoCategorySelected;

    @Override
    public void OnItemFrameClick(final String url, int position) {
        // Clicks are ignored while a download is running and when the same url is clicked again.
        // urlItemFrameClick must be non-null before the first click.
        if (!isDownloadResourceDone) return;
        if (!urlItemFrameClick.equals(url)) {
            urlItemFrameClick = url;
            downloadResource(urlItemFrameClick, Download.FRAME);

            mPhotoCategorySelected.setPhotoFramePosition(position);
            // The old index and total are copied before
            // getTotalCollageItemContainerAndIndexDefineCollage overwrites the fields, so that
            // each one can be compared with its new value.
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

    private int indexDefineCollage, totalCollageItemContainer;

    @Override
    public void OnSizeChange(int size) {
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
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // a string it cannot parse.
        setCollageBackgroundColor(Color.parseColor(color));
        InstanceConnectLibWithAds.showInterstitialWithTime(InstanceConnectLibWithAds.time90s);
    }

    public void setCollageBackgroundColor(int color) {
        viewBackgroundCollage.setBackgroundColor(color);
        managerCollage.setBackgroundColorCollage(color); // xong rồi, color được update
        InstanceConnectLibWithAds.showInterstitialWithTime(InstanceConnectLibWithAds.time90s);
    }

    private void resizeBackgroundCollage(int width, int height) {
        // Only the layout params are changed. The new width and height apply on the next layout
        // pass.
        viewBackgroundCollage.getLayoutParams().width = width;
        viewBackgroundCollage.getLayoutParams().height = height;
        viewBackgroundCollage.setVisibility(View.VISIBLE);
    }

    private boolean isDownloadResourceDone;

    public void showDialogAddText() {
        // The dialog is created once and reused, so the IBitmap callback stays the one from the
        // first call.
        if (dialogInputText == null)
            dialogInputText = new DialogInputText(this, new IBitmap() {
                @Override
                public void onCompleted(Bitmap bitmap) {
                    // A null bitmap means no text was produced, and nothing is added. Alpha 255
                    // adds the text sticker fully opaque.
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

    private String urlItemBackgroundClick;

    public void downloadBackground(String url, boolean isDown) {
        if (!isDownloadResourceDone) return;
        // isDown forces a new download even when url matches the last background clicked. Without
        // it, a repeated url is ignored.
        if (isDown || !urlItemBackgroundClick.equals(url)) {
            urlItemBackgroundClick = url;
            downloadResource(urlItemBackgroundClick, Download.BACKGROUND);
        }
    }

    interface ILoading {
        void OnLoadingClose();
    }

    private Bitmap currentPhotoBitmap;
}
