package taldatia.gifeditor.gifmaker.activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.util.Log;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.collage.ManagerCollage;
import com.collage.collageinterface.ListenerManagerCollageForActivity;
import com.effects.FilterEffectsActivity;
import com.xiaopo.flying.photo.ScaleImageView;
import com.xiaopo.flying.photo.ZoomLayout;
import com.xiaopo.flying.sticker.StickerView;
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds;

import taldatia.gifeditor.gifmaker.AppConst;
import taldatia.gifeditor.gifmaker.AppUtils;
import taldatia.gifeditor.gifmaker.R;
import taldatia.gifeditor.gifmaker.components.ListFilter;
import taldatia.gifeditor.gifmaker.components.blur.BlurBitmap;
import taldatia.gifeditor.gifmaker.custom.FrameView;
import taldatia.gifeditor.gifmaker.dialog.DialogInputText;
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
import java.util.ArrayList;

import mylibsutil.myinterface.AsyncTaskLoader;
import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IGetAsyncTaskLoader;
import mylibsutil.myinterface.IHandler;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SCREEN;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

public class PhotoEditorActivity extends BaseActivity
        implements OnToolsMasterBottom, OnLayoutTools, OnToolsSticker, OnToolsTop,
        OnListFilter, OnListLayout, OnBorder, ListenerManagerCollageForActivity,
        OnListFrame, ScaleImageView.ScaleImageListener,
        DialogInputText.InterFaceDialog {

    private boolean isSave;

    TypePhotoEditor typePhotoNeedEdit;
    FileUtilsEditor fileUtilsEditor;
    private boolean isBitmapPhotoMainChanged;
    private Bitmap bitmapBlurForBackground;
    private Bitmap bitmapCurrentPhotoFrame;
    private float saveScaleX;
    private float saveScaleY;
    private Bitmap bitmapRootCollage;
    private Bitmap bitmapViewBorder;
    private Bitmap currentPhotoBitmap;

    @BindView(R.id.frameView)
    FrameView frameView;
    @BindView(R.id.layout_zoom_photo)
    ZoomLayout layoutZoom;
    @BindView(R.id.managerCollage)
    ManagerCollage managerCollage;
    @BindView(R.id.photo_main)
    ScaleImageView photoMain;
    @BindView(R.id.root_collage)
    FrameLayout rootCollage;
    @BindView(R.id.sticker_view)
    StickerView stickerView;

    private ListFilter listOverlay;
    private String pathFileEditor;
    private String pathFileFrame;
    private String pathFilePhoto = "";
    private PhotoEditorUpdate photoEditorUpdate;
    private ArrayList<AsyncTaskLoader> taskLoaderArrayList;

    private ArrayList<String> pathList;
    private int positionCollage;
    private boolean isPickBackground;

    private void handlerEffectResult(Intent data) {
        isSave = false;

        // The effect result becomes both the photo path and the editor path. Collage and frame
        // hand it on to nextSavePhoto. The editor reloads it and clears the changed flag, because
        // the shown bitmap now matches a file.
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
        // The shown photo will come from the returned file, so it no longer differs from a saved
        // copy.
        isBitmapPhotoMainChanged = false;
        // Any overlay filter is removed so it is not stacked on the blurred result.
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
        // decodeFile can return null. The frame path stops early in that case.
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
        // Only request code 1 is handled. A result without extras is ignored and leaves isSave
        // unchanged.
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
                // The flag is used once and cleared before loading, so the next pick replaces a
                // collage cell instead of the background.
                if (isPickBackground) {
                    isPickBackground = false;
                    UtilLib.getInstance().showLoading(this);
                    UtilLib.getInstance().doBackGround(new IDoBackGround() {
                        @Override
                        public void onDoBackGround(boolean isCancel) {
                            bitmapBlurForBackground = BitmapFactory.decodeFile(pathNewPhoto);
                            bitmapBlurForBackground = ExtraUtils.autoRotateBitmap(bitmapBlurForBackground, pathNewPhoto);
                            // The background is shrunk to a square half the screen width before
                            // blurring. For example, a 1080-wide screen gives 540x540.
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
                            // Each background loader is recorded in taskLoaderArrayList.
                            taskLoaderArrayList.add(asyncTaskLoader);
                        }
                    });
                } else {
                    // A null or empty path is ignored. Otherwise pathList at positionCollage is
                    // replaced so it stays in step with the photo now shown in the collage.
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
        pathFileFrame = pathNewPhoto;
        pathFilePhoto = pathNewPhoto;

        // The bitmap returned for the new frame photo is kept and passed to photoEditorUpdate for
        // checking.
        bitmapCurrentPhotoFrame = managerCollage.changePhoto(pathFileFrame, isFrame);
        photoEditorUpdate.checkBitmapFrame(bitmapCurrentPhotoFrame);
        // After the photo swap, the collage, frame and zoom layer are all re-laid out and redrawn
        // through the handler.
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
        return AppUtils.saveViewToBitmap(stickerView);
    }

    private Bitmap saveImageStickerView() {
        Bitmap newBitmap = null;
        // This returns null when there are no stickers, and callers treat null as nothing to
        // apply. Sticker tools are hidden before the view is captured.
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
        // The UI update is posted to photoMain. The JPG write below runs right away on the calling
        // thread.
        photoMain.post(new Runnable() {
            @Override
            public void run() {
                loadPhotoBitmap(newBitmap);
                removeAllStickers();
                showToolOnTop(true);
            }
        });
        // pathFileEditor is reassigned to the temp sticker file whether or not the write succeeds.
        if (ExtraUtils.saveBitmapToJPG(newBitmap, pathFileEditor = AppConst.TEMP_PHOTO + ".tmp_photo_sticker.jpg")) {
            L.d("OnApplyToolsSticker", "pathFileEditor = " + pathFileEditor);
        }
    }

    /**
     * Loading is hidden first, then the save screen opens from the interstitial callback.
     */
    private void showSaveWithAdsDialog(final String pathFile) {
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
                // For BLUR, a new file is written only while a filter is shown. Otherwise the
                // current editor file is passed on as is. An empty path from saveInternal leaves
                // isSaveSuccess false, so no screen opens.
                if (type == SaveFirst.BLUR) {
                    if (isFilterShow()) {
                        saveStickerToMainView();
                        pathFileSaved = fileUtilsEditor.saveInternal(currentPhotoBitmap);
                        if (!pathFileSaved.isEmpty()) {
                            isSaveSuccess = true;
                        }
                    } else {
                        isSaveSuccess = true;
                        pathFileSaved = pathFileEditor;

                    }

                } else if (type == SaveFirst.EFFECT) {
                    // For EFFECT, a new file is written only if the main bitmap changed since it
                    // was last loaded from a file.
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
                UtilLib.getInstance().hideLoading();
                InstanceConnectLibWithAds.showInterstitialWithTime(() -> {
                    if (isSaveSuccess) {
                        if (type == SaveFirst.BLUR) {
                            // Request code 103 is the code this activity receives back from the
                            // blur screen.
                            BlurActivity.startBlurActivityForResult(PhotoEditorActivity.this, pathFileSaved, 103);


                        } else {
                            // Request code 112 is the code this activity receives back from the
                            // effects screen.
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
        // The timestamp gives each save its own file name, so earlier saves are not overwritten.
        String outFileName = "image" + System.currentTimeMillis() + ".jpg";
        pathFileSaved = AppConst.PATH_FILE_SAVE_PHOTO + outFileName;

        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
            saveForPhotoEditor(pathFileSaved);
        } else {
            // Only collage and frame saves are guarded here. An OutOfMemoryError or other failure
            // during capture shows the save error instead of crashing.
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
            // These scales are read here on the UI thread and reused in the background step,
            // because the border's scale is changed and restored during capture.
            saveScaleX = managerCollage.getViewBorder().getScaleX();
            saveScaleY = managerCollage.getViewBorder().getScaleY();
            // Collapsing the border view to zero width keeps it out of the root capture on the
            // next line. Its scale must be restored before the border is captured on its own, or
            // that capture is empty too.
            managerCollage.getViewBorder().setScaleX(0);
            bitmapRootCollage = AppUtils.saveViewToBitmap(rootCollage);
            managerCollage.getViewBorder().setScaleX(saveScaleX);
            bitmapViewBorder = AppUtils.saveViewToBitmap(managerCollage.getViewBorder());

        }

        UtilLib.getInstance().showLoading(this);
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            // This starts as the pre-Q target path and is replaced only when the Q callback
            // reports where the file went. onCompleted adds whatever value it holds at that point
            // to the gallery.
            String pathAddGallery = pathFileSaved;

            @Override
            public void onDoBackGround(boolean isCancel) {
                if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
                    Matrix matrix = new Matrix();
                    // The border was captured from the view itself, so it is scaled here by the
                    // scale saved on the UI thread, then resized by the collage's own scale so it
                    // matches the root capture.
                    matrix.postScale(saveScaleX, saveScaleY);
                    float scaleCollage = managerCollage.getScaleX();
                    bitmapViewBorder = Bitmap.createBitmap(bitmapViewBorder, 0, 0, bitmapViewBorder.getWidth(),
                            bitmapViewBorder.getHeight(), matrix, true);
                    bitmapViewBorder = UtilLib.getInstance().getResizedBitmap(bitmapViewBorder,
                            (int) (bitmapViewBorder.getHeight() * scaleCollage),
                            (int) (bitmapViewBorder.getWidth() * scaleCollage));

                    Bitmap stickerBitmap = AppUtils.saveViewToBitmap(stickerView);
                    // This is the same object as bitmapRootCollage, so the border and stickers
                    // below are drawn into the root capture itself. That bitmap is what gets
                    // written out afterwards.
                    Bitmap mutableBitmap = bitmapRootCollage;
                    Canvas canvas = new Canvas(mutableBitmap);
                    Paint paint = new Paint();
                    // These offsets centre the border on the root capture. Integer division
                    // happens before the float conversion. Example: a 1080x1080 root and a 900x900
                    // border give 540 - 450 = 90 on each axis.
                    float deltaX = bitmapRootCollage.getWidth() / 2 - bitmapViewBorder.getWidth() / 2;
                    float deltaY = bitmapRootCollage.getHeight() / 2 - bitmapViewBorder.getHeight() / 2;
                    canvas.drawBitmap(bitmapViewBorder, deltaX, deltaY, paint);
                    // Stickers are drawn last, at the origin, so they sit above both the collage
                    // and the border.
                    canvas.drawBitmap(stickerBitmap, 0, 0, paint);
                } else {

                    bitmapRootCollage = AppUtils.saveViewToBitmap(layoutZoom);
                }

                // On Q and later the image goes through saveExternal, and the gallery path comes
                // back through its callback. Before Q it is written straight to pathFileSaved.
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
                AppUtils.addPhotoToGallery(PhotoEditorActivity.this, pathAddGallery);


            }
        }, new IGetAsyncTaskLoader() {
            @Override
            public void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader) {
                taskLoaderArrayList.add(asyncTaskLoader);
            }
        });
    }

}
