package taldatia.gifeditor.gifmaker.activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.collage.ManagerCollage;
import com.collage.collageinterface.ListenerManagerCollageForActivity;
import com.collage.enums.TYPE_ROTATE;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.orhanobut.hawk.Hawk;
import com.xiaopo.flying.photo.ScaleImageView;
import com.xiaopo.flying.photo.ZoomLayout;
import g3.moduleadsmanager.AdsManager;
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds;
import taldatia.gifeditor.gifmaker.components.FakeImageSimpleImageLoadingListener;
import taldatia.gifeditor.gifmaker.components.ListFilter;
import taldatia.gifeditor.gifmaker.components.MyImageLoader;
import taldatia.gifeditor.gifmaker.components.ToolsMasterBottom;
import taldatia.gifeditor.gifmaker.components.ToolsSticker;
import taldatia.gifeditor.gifmaker.dialog.CommonDialog;
import taldatia.gifeditor.gifmaker.dialog.DialogInputText;
import taldatia.gifeditor.gifmaker.enums.BitmapTransform;
import taldatia.gifeditor.gifmaker.enums.Download;
import taldatia.gifeditor.gifmaker.enums.TypePhotoEditor;
import taldatia.gifeditor.gifmaker.interfaces.OnBorder;
import taldatia.gifeditor.gifmaker.interfaces.OnLayoutTools;
import taldatia.gifeditor.gifmaker.interfaces.OnListFilter;
import taldatia.gifeditor.gifmaker.interfaces.OnListFrame;
import taldatia.gifeditor.gifmaker.interfaces.OnListLayout;
import taldatia.gifeditor.gifmaker.interfaces.OnLoadImageFromURL;
import taldatia.gifeditor.gifmaker.interfaces.OnToolsMasterBottom;
import taldatia.gifeditor.gifmaker.interfaces.OnToolsSticker;
import taldatia.gifeditor.gifmaker.interfaces.OnToolsTop;
import java.util.ArrayList;
import lib.myfirebase.MyFirebase;

import mylibsutil.myinterface.AsyncTaskLoader;
import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IGetAsyncTaskLoader;
import mylibsutil.myinterface.IHandler;
import mylibsutil.util.L;
import mylibsutil.util.UtilLib;
import taldatia.gifeditor.gifmaker.RemoteSettings;

public class PhotoEditorActivity extends BaseActivity implements
        OnToolsMasterBottom,
        OnLayoutTools,
        OnToolsSticker,
        OnToolsTop,
        OnListFilter, OnListLayout, OnBorder,
        ListenerManagerCollageForActivity, OnListFrame,
        ScaleImageView.ScaleImageListener, DialogInputText.InterFaceDialog {

    @BindView(taldatia.gifeditor.gifmaker.R.id.managerCollage)
    ManagerCollage managerCollage;

    @BindView(taldatia.gifeditor.gifmaker.R.id.photo_filter_overlay)
    ScaleImageView photoFilter;
    @BindView(taldatia.gifeditor.gifmaker.R.id.photo_main)
    ScaleImageView photoMain;
    @BindView(taldatia.gifeditor.gifmaker.R.id.layout_zoom_photo)
    ZoomLayout layoutZoom;
    @BindView(g3.modulepip.R.id.layoutAds)
    LinearLayout layoutAds;

    private ImageView imgCloseWaterMark;
    private RelativeLayout rlCloseWaterMarkS;
    private RelativeLayout rlWaterShow;

    //tools capture photo
    private ToolsSticker toolsSticker;

    //tools photo editor
    private ToolsMasterBottom toolsMasterBottom;

    //filter
    private ListFilter listOverlay;
    //bitmap
    private Bitmap currentPhotoBitmap;

    private Boolean isCrop;

    //data
    private boolean isDownloadResourceDone;
    private boolean isBitmapPhotoMainChanged;
    private boolean isSave;
    private ArrayList<AsyncTaskLoader> taskLoaderArrayList;
    private float scale;
    TypePhotoEditor typePhotoNeedEdit;

    @Override
    public void OnRotateL(int type) {
        // The photo is marked unsaved even when the current mode takes no action.
        isSave = false;
        if (typePhotoNeedEdit != TypePhotoEditor.PHOTO_EDITOR) {
            // In collage mode only type 0 rotates one step. In frame mode type 1 stops a running
            // rotation and any other type starts one; editor mode ignores this.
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
        if (typePhotoNeedEdit != TypePhotoEditor.PHOTO_EDITOR) {
            // This mirrors OnRotateL, turning to the right.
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
        // Only editor mode rotates, and the type argument is not used.
        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
            setBitmapTransform(BitmapTransform.ROTATE);
        }
    }

    @Override
    public synchronized void OnShowHideLayoutToolsBottom(int position) {
        L.d("PhotoEditorActivity", " ======>> OnShowHideLayoutToolsBottom: " + position);
        // Only position 8 toggles the top tools, based on whether the sticker tools are showing;
        // any other position hides them.
        if (position == 8) {
            // In collage mode this also clears the black mask and the selected collage item.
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
        if (currentPhotoBitmap == null) return;
        isBitmapPhotoMainChanged = true;
        // A zoomed-in view is reset first, and scale is cleared so only a later zoom above 1
        // triggers this again.
        if (scale > 1) {
            unScalePhotoMain();
            scale = 0;
        }
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            Bitmap newBm;

            @Override
            public void onDoBackGround(boolean checkWifi) {
                // The copy is mutable and made on the background thread, so the transform works on
                // its own bitmap rather than the displayed one.
                Bitmap source = currentPhotoBitmap.copy(currentPhotoBitmap.getConfig(), true);
                Matrix matrix = new Matrix();
                switch (transform) {
                    case ROTATE:
                        // This is a fixed 90 degree turn per call, so four calls return to the
                        // start; it swaps width and height.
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
                    // With a matrix, createBitmap sizes the result to the transformed bounds, so a
                    // negative scale flip is not shifted off the canvas.
                    newBm = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
                }
            }

            @Override
            public void onCompleted() {
                currentPhotoBitmap = newBm;
                // The ratio is recomputed because rotation swaps the sides; an 800x600 bitmap
                // becomes 600x800, a ratio of 0.75.
                photoMain.setRatio((float) currentPhotoBitmap.getWidth() / currentPhotoBitmap.getHeight());
                photoMain.setImageBitmap(currentPhotoBitmap);
                // A rotate or flip resets the crop state and closes the editor tabs and sticker
                // bar.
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
        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
            UtilLib.getInstance().handlerDoWork(new IHandler() {
                @Override
                public void doWork() {
                    UtilLib.getInstance().showLoading(PhotoEditorActivity.this);
                    UtilLib.getInstance().doBackGround(new IDoBackGround() {
                        @Override
                        public void onDoBackGround(boolean checkWifi) {
                            // The sticker is merged into the photo off the UI thread, and the
                            // overlay is shown again once done.
                            saveStickerToPhoto();
                        }

                        @Override
                        public void onCompleted() {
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
        // The close icon is hidden before capture so it does not appear in the saved image.
        imgCloseWaterMark.setVisibility(View.GONE);
        updateSizeImage();
        // When the stored KEY_PAY_ADS flag is true, the watermark and ad views are hidden and ads
        // are marked premium; otherwise only the close-watermark button is hidden, so the
        // watermark stays visible.
        if (Hawk.<Boolean>get("KEY_PAY_ADS", false)) {
            rlCloseWaterMarkS.setVisibility(View.GONE);
            rlWaterShow.setVisibility(View.GONE);
            layoutAds.setVisibility(View.GONE);
            AdsManager.getInstance().setPremium(true);
        } else {
            rlCloseWaterMarkS.setVisibility(View.GONE);
        }

        MyFirebase.sendEvent(PhotoEditorActivity.this, "PHOTO_EDITOR_SAVE");
        if (toolsSticker.isShow()) {
            showStickerBar(false);
            showStickerTools(false);
        }
        if (managerCollage != null)
            managerCollage.showHideLayoutMaskBlack(false);
        // The 50 ms delay gives the view hierarchy a frame to apply the visibility and mask
        // changes above before savePhoto runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                savePhoto();
            }
        }, 50);

    }


    @Override
    public void OnItemFilterClick(int position) {
        // Filter clicks are ignored while a resource download is in flight.
        if (!isDownloadResourceDone) return;
        // The position becomes part of the storage object path; for example, 3 gives
        // "filter%2Ffilter_3.png", where %2F is an encoded slash.
        String URL_FILTER = RemoteSettings.url("overlay") +
                "o/filter%2Ffilter_" + position +
                ".png?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        downloadResource(URL_FILTER, Download.FILTER);
        Log.d("OnItemFilterClick","OnItemFilterClick");

    }

    private void loadFilter(Bitmap bitmap) {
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
        if (photoFilter != null && !isLoad && listOverlay != null) {
            Bitmap maskBitmap = listOverlay.getMaskBitmap();
            Bitmap msb;
            if (maskBitmap == null) {
                // When no mask is selected, a bundled drawable is used instead.
                maskBitmap = BitmapFactory.decodeResource(getResources(), taldatia.gifeditor.gifmaker.R.drawable.mylibsutil_bg_null);
            }
            if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR && currentPhotoBitmap != null) {
                // In editor mode the mask matches the photo's pixel size, so the overlay lines up
                // with the bitmap.
                msb = Bitmap.createScaledBitmap(maskBitmap, currentPhotoBitmap.getWidth(), currentPhotoBitmap.getHeight(), true);
            } else {
                // Outside editor mode the mask is scaled to layoutZoom's layout params, so these
                // must be positive sizes; createScaledBitmap rejects a width or height of 0 or
                // less.
                msb = Bitmap.createScaledBitmap(maskBitmap, layoutZoom.getLayoutParams().width, layoutZoom.getLayoutParams().height, true);
            }
            photoFilter.setImageBitmap(msb);
            photoFilter.setVisibility(View.VISIBLE);
        } else {
            // When the overlay is already loaded, it is only shown again, and the photo is marked
            // unsaved.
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
        // This blocks further filter clicks until onCompleted or onFail sets the flag back to
        // true.
        isDownloadResourceDone = false;

        executeDownload(url, new OnLoadImageFromURL() {
            @Override
            public void onStart(String url) {
                UtilLib.getInstance().showLoadingProgress(PhotoEditorActivity.this);
            }

            @Override
            public void onCompleted(Bitmap bitmap) {
                // An interstitial follows only filter and frame downloads, not background ones.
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
                // A failed download also clears the busy flag, so the user can pick another item
                // after the network dialog.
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
        // onStart opens the progress dialog; hideLoadingDownload in onCompleted or onFail closes
        // it.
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
                        // A cancelled load starts the same download again with the same type,
                        // which resets the done flag and shows the progress dialog again.
                        downloadResource(imageUri, type);
                    }

                },
                new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        // Casting to float keeps the division from truncating to 0 before the
                        // multiply; for example, 512 of 2048 bytes gives 0.25 * 100 = 25 percent.
                        onLoadImageFromURL.onDownloadProgress((int) ((current / (float) total) * 100));
                    }
                });
    }

}
