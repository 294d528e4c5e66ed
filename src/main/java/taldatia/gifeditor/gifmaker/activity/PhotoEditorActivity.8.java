package taldatia.gifeditor.gifmaker.activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;

import com.collage.ManagerCollage;
import com.collage.collageinterface.ListenerManagerCollageForActivity;
import com.xiaopo.flying.photo.ScaleImageView;

import g3.crophoto.libsticker.myobject.ContinueWith;
import g3.module.backgroundchanger.enumcate.BGChangeTypeCate;
import g3.module.backgroundchanger.ui.dialog.utils.UtilsBackground;
import g3.module.brush.BrushActivity;
import g3.module.brush.utils.UtilsViewBrush;
import g3.module.dripphoto.ui.DripActivity;
import g3.module.dripphoto.utils.UtilViewDrip;
import g3.module.libpotrait.ui.activity.PortraitActivity;
import g3.module.muduleskyhuawei.ui.activity.SkyAppActivity;
import g3.module.pichmanwithhuawei.ui.CutBackgroundHuaweiActivity;
import g3.module.pichmanwithhuawei.util.UtilView;
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds;
import taldatia.gifeditor.gifmaker.R;
import taldatia.gifeditor.gifmaker.components.ToolsMasterBottom;
import taldatia.gifeditor.gifmaker.components.ToolsSticker;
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
import taldatia.gifeditor.gifmaker.utils.photoeditor.LoadDataBitmap;
import taldatia.gifeditor.gifmaker.utils.photoeditor.PhotoEditorUpdate;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;
import lib.editoremoji.SpiralEditorActivity;
import lib.editoremoji.Utils;
import lib.mylibutils.UtilLibKotlin;
import lib.mylibutils.UtilLibSharePrefKotlin;
import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

/**
 * Editor screen for a single photo, a frame or a collage, chosen by typePhotoNeedEdit. It hands
 * the current image to other editor activities and takes their output back through
 * onActivityResult.
 */
public class PhotoEditorActivity extends BaseActivity implements OnToolsMasterBottom,
        OnToolsTop,
        OnListFilter, OnListLayout, OnLayoutTools, OnBorder, OnToolsSticker, ListenerManagerCollageForActivity, OnListFrame,
        ScaleImageView.ScaleImageListener, DialogInputText.InterFaceDialog {
    private Bitmap bitmapCollage;
    @BindView(R.id.managerCollage)
    ManagerCollage managerCollage;
    private ArrayList<String> pathList;
    @BindView(R.id.photo_main)
    ScaleImageView photoMain;
    private String pathFilePhoto = "";
    private String pathFileEditor;
    private String pathFileFrame;
    TypePhotoEditor typePhotoNeedEdit;
    private Bitmap currentPhotoBitmap;
    private Boolean isCrop;
    /**
     * Index into pathList of the collage slot that an edited result replaces.
     */
    private int positionCollage;
    private int ACTION_PICK_PHOTO;
    private PhotoEditorUpdate photoEditorUpdate;
    private ToolsMasterBottom toolsMasterBottom;
    private ToolsSticker toolsSticker;
    private boolean isSave;
    /**
     * Records which follow-up editor was requested. It is 0 after a 1097 result, which changes how
     * a 10001 result is handled.
     */
    private int callFrom;
    /**
     * Rotating suffix for collage cache file names, kept between 0 and maxItemCollage - 1.
     */
    int count;
    int maxItemCollage;
    String fileNameCacheForCollage;
    private boolean isPickBackground;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("QQQQQQQSDASDADA","onActivityResult");
        // The request codes handled in the switch and those tested after it do not overlap, so
        // each result is handled once.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    Bundle bundle = data.getExtras();
                    // requireNonNull throws if the result carries no extras.
                    String path = Objects.requireNonNull(bundle).getString("KEY_PATH_IMAGE_RESULT");
                    photoEditorUpdate.sequentialFileImage(path, this, (bitmapFrameResult) -> {
                        // The returned image is added as a sticker at full opacity, 0xFF of 255.
                        loadSticker(bitmapFrameResult, 0xFF, false, photoEditorUpdate.getStateItem());
                        return null;
                    });
                    break;
                case 103:
                    if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
                        // In single-photo mode the result file becomes the photo, frame and editor
                        // source at once, so later follow-up editors start from it.
                        pathFileEditor = data.getStringExtra("BUNDLE_KEY_PATH_FILE_BLUR");
                        Bitmap bitmapBlur = BitmapFactory.decodeFile(pathFileEditor);
                        pathFilePhoto = pathFileEditor;
                        pathFileFrame = pathFileEditor;
                        currentPhotoBitmap = bitmapBlur;
                        // The ratio is width over height, so a 1200 x 800 result gives 1.5.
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
                case 1097:
                    // Setting callFrom to 0 here makes the later 10001 result from
                    // CutBackgroundHuaweiActivity load as a sticker instead of opening
                    // DripActivity.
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
                    if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
                        isSave = false;
                        pathFileEditor = data.getExtras().getString("KEY_PATH_IMAGE_RESULT");
                        Bitmap bitmapPicked = BitmapFactory.decodeFile(pathFileEditor);
                        pathFilePhoto = pathFileEditor;
                        pathFileFrame = pathFileEditor;
                        // Any zoom on the old photo is cleared before the new bitmap is set.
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
                    if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
                        pathFileEditor = data.getStringExtra("BUNDLE_KEY_PATH_FILE_CROP");
                        Bitmap bitmapCrop = BitmapFactory.decodeFile(pathFileEditor);
                        pathFilePhoto = pathFileEditor;
                        pathFileFrame = pathFileEditor;
                        currentPhotoBitmap = bitmapCrop;
                        photoMain.setRatio((float) currentPhotoBitmap.getWidth() / currentPhotoBitmap.getHeight());
                        photoMain.setImageBitmap(currentPhotoBitmap);
                        // Forces the view to measure again with the new ratio, since the cropped
                        // size can differ from the previous one.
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
            if (requestCode == 1998) {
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
                // requestView runs before callFrom changes to the portrait value.
                requestView();
                callFrom = ContinueWith.PORTRAIT.getValue();
                handlePicListImage();
                return;
            }
            if (requestCode == 10001) {
                // A nonzero callFrom means a follow-up editor asked for the cut, so the result
                // goes on to DripActivity instead of becoming a sticker.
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
            if (requestCode == 1010) {
                // Without a connection the result is dropped and nothing is saved.
                if (!UtilLib.getInstance().haveNetworkConnection(this)) {
                    Toast.makeText(PhotoEditorActivity.this, R.string.message_network_not_available, Toast.LENGTH_LONG).show();
                    return;
                }
                // The spiral editor reports its output through this preference, not through the
                // intent. The preference is cleared right after reading, so an older path is not
                // saved a second time.
                String pathFileResult = UtilLibSharePrefKotlin.getString("PUT_EXTRA_SAVE_SUCCESS","");
                UtilLibSharePrefKotlin.putString("PUT_EXTRA_SAVE_SUCCESS","");
                nextSavePhoto(pathFileResult);
                return;
            }
            if (requestCode == 10010) {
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
                // A null uri means nothing is saved. The same holds for the 10101 result.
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
            // A cancelled or failed result still refreshes the item colours. For the tool screens
            // listed below, the sticker tools are also closed and the colour selection cleared.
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
        isPickBackground = false;
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void nextSavePhoto(String pathFile) {
        // A null or empty path is ignored, so a result missing its extra changes nothing.
        if (pathFile == null || pathFile.length() == 0) return;
        new LoadDataBitmap().readBitmap(PhotoEditorActivity.this, pathFile, bitmap -> {
            Log.d("nextSavePhoto","pathFile =" + pathFile + "bitmap=" + bitmap);
            pathFilePhoto = pathFile;
            if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
                handlerBorderLayoutResult(pathFile);
                saveBitmapBorderLayout(bitmap);
            } else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
                loadPhotoForFrameWithBitmap(bitmap, false);
                pathFileFrame = pathFilePhoto;
            } else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
                // The source file is removed once its bitmap has been read. The collage keeps its
                // own copy in internal storage.
                File file = new File(pathFile);
                if (file.exists())
                    file.delete();
                // Collage cache names rotate through maxItemCollage slots. With 3 slots they go
                // ...0.png, ...1.png, ...2.png and then back to ...0.png, overwriting the file
                // with that name.
                final String filename = fileNameCacheForCollage + count + ".png";
                UtilLibKotlin.saveToInternalStorage(PhotoEditorActivity.this, bitmap, filename, true);
                count++;
                if (count >= maxItemCollage) {
                    count = 0;
                }
                pathFilePhoto = UtilLibKotlin.getPathFile(this, filename);
                Log.e("GIOIDEPTRAIAAA", "nextSavePhoto pathFilePhoto = "+pathFilePhoto);
                // Only the edited slot is replaced. The whole collage is then reloaded from the
                // list.
                pathList.set(positionCollage, pathFilePhoto);
                managerCollage.loadPhotoFromList(pathList);
                bitmapCollage = bitmap;
            }
            return null;
        });
    }

    private void nextSky(String pathFile) {
        MainSkyEditorActivity.startActivity(pathFile,this, "START_PHOTO_EDIT");
    }

    public void nextPortrait(String pathFile) {
        MainPortraitActivity.startActivity(pathFile, PhotoEditorActivity.this, "START_PHOTO_EDIT");
    }

    public void nextMirror(String pathFile) {
        // An empty path opens nothing. The result for request 1811 is read back from
        // EXTRA_IMAGE_PATH_OUTPUT.
        if (!pathFile.isEmpty()) {
            MainMirrorActivity.Companion.start(PhotoEditorActivity.this, 1811, pathFile, "START_PHOTO_EDIT");
        }
    }

    /**
     * Starts the follow-up editor chosen by callFrom, after the interstitial check with the 90
     * second interval. Frame mode falls back to pathFileFrame only when pathFilePhoto is null.
     * pathFilePhoto starts as "", and an empty value is passed on unchanged.
     */
    private void handlePicListImage() {
        if (callFrom == ContinueWith.SPIRAL.getValue()) {
            InstanceConnectLibWithAds.showInterstitialWithTime(() -> {
                if((pathFilePhoto == null) && typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
                    nextSpiral(pathFileFrame);
                } else {
                    if(typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
                        // In collage mode the spiral editor gets the current slot's file rather
                        // than the last saved photo.
                        pathFilePhoto = pathList.get(positionCollage);
                    }
                    nextSpiral(pathFilePhoto);
                }
                return null;
            }, InstanceConnectLibWithAds.time90s);
        } else if (callFrom == ContinueWith.DRIP.getValue()) {
            // Without a path, neither the interstitial nor the cut screen is shown.
            if(pathFilePhoto != null) {
                InstanceConnectLibWithAds.showInterstitialWithTime(() -> {
                    // Its 10001 result reaches DripActivity because callFrom still holds the drip
                    // value.
                    CutBackgroundHuaweiActivity.Companion.startActivity(pathFilePhoto, PhotoEditorActivity.this);
                    return null;
                }, InstanceConnectLibWithAds.time90s);
            }
        } else if (callFrom == ContinueWith.MIRROR.getValue()) {
            InstanceConnectLibWithAds.showInterstitialWithTime(() -> {
                if((pathFilePhoto == null) && typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
                    nextMirror(pathFileFrame);
                }else{
                    nextMirror(pathFilePhoto);
                }
                return null;
            }, InstanceConnectLibWithAds.time90s);
        } else if (callFrom == ContinueWith.PORTRAIT.getValue()) {
            InstanceConnectLibWithAds.showInterstitialWithTime(() -> {
                if((pathFilePhoto == null) && typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
                    nextPortrait(pathFileFrame);
                }else{
                    nextPortrait(pathFilePhoto);
                }
                return null;
            }, InstanceConnectLibWithAds.time90s);
        } else if (callFrom == ContinueWith.SKY.getValue()) {
            InstanceConnectLibWithAds.showInterstitialWithTime(() -> {
                if((pathFilePhoto == null) && typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
                    nextSky(pathFileFrame);
                }else{
                    nextSky(pathFilePhoto);
                }
                return null;
            }, InstanceConnectLibWithAds.time90s);
        } else if (callFrom == ContinueWith.BRUSH.getValue()) {
            InstanceConnectLibWithAds.showInterstitialWithTime(() -> {
                if((pathFilePhoto == null) && typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
                    BrushActivity.Companion.startActivity(pathFileFrame, this);
                } else {
                    BrushActivity.Companion.startActivity(pathFilePhoto, this);
                }
                return null;
            }, InstanceConnectLibWithAds.time90s);
        } else if (callFrom == ContinueWith.AUTO_CHANGER_BACKGROUND.getValue()) {
            InstanceConnectLibWithAds.showInterstitialWithTime(() -> {
                if((pathFilePhoto == null) && typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
                    nextAutoBackgroundChanger(pathFileFrame, -1);
                }else{
                    nextAutoBackgroundChanger(pathFilePhoto, -1);
                }
                return null;
            }, InstanceConnectLibWithAds.time90s);
        } else if (callFrom == ContinueWith.PIP.getValue()) {
            InstanceConnectLibWithAds.showInterstitialWithTime(() -> {
                if((pathFilePhoto == null) && typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
                    MainPIPActivity.startActivity(pathFileFrame, pathFileFrame, PhotoEditorActivity.this, "START_PHOTO_EDIT");
                }else{
                    MainPIPActivity.startActivity(pathFilePhoto, pathFilePhoto, PhotoEditorActivity.this, "START_PHOTO_EDIT");
                }
                return null;
            }, InstanceConnectLibWithAds.time90s);

        } else if (callFrom == ContinueWith.EMOJI_BACKGROUND.getValue()) {
            InstanceConnectLibWithAds.showInterstitialWithTime(() -> {
                if((pathFilePhoto == null) && typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
                    nextEmojiBackground(pathFileFrame, 3);
                }else{
                    nextEmojiBackground(pathFilePhoto, 3);
                }
                return null;
            }, InstanceConnectLibWithAds.time90s);

        }
    }

    public void nextEmojiBackground(String pathFile, int indexCate) {
        // The result for request 1999 is read back from BGCHANGE_PATH_SHARE. The emoji category is
        // always the one shown.
        UtilsBackground.setType("START_PHOTO_EDIT");
        Intent intent = new Intent(PhotoEditorActivity.this,
                MainEmojiBackgroundActivity.class);
        intent.putExtra("PATH", pathFile);
        intent.putExtra("BGCHANGE_CATE_WILL_SHOW", BGChangeTypeCate.TYPE_EMOJI.ordinal());
        startActivityForResult(intent, 1999);
    }

    /**
     * An indexCate of -1 leaves the category extra unset. The result for request 2020 is also read
     * back from BGCHANGE_PATH_SHARE.
     */
    private void nextAutoBackgroundChanger(String pathFile, int indexCate) {
        UtilsBackground.setType("START_PHOTO_EDIT");
        Intent intent = new Intent(PhotoEditorActivity.this,
                MainAutoBackgroundChanger.class);
        intent.putExtra("PATH", pathFile);
        if (indexCate != -1) {
            intent.putExtra("BGCHANGE_CATE_WILL_SHOW", indexCate);
        }
        startActivityForResult(intent, 2020);
    }

    /**
     * The result for request 1010 returns its path through the PUT_EXTRA_SAVE_SUCCESS preference,
     * not the intent.
     */
    public void nextSpiral(String pathFile) {
        Intent intent = new Intent(PhotoEditorActivity.this,
                SpiralEditorActivity.class);
        Utils.setKey("START_PHOTO_EDIT");
        intent.putExtra(SpiralEditorActivity.Companion.getKEY_PATH_FILE_EMOJI_EDITOR(), pathFile);
        intent.putExtra(SpiralEditorActivity.Companion.getKEY_TAB(), SpiralEditorActivity.Companion.getTAB_SPIRAL());
        startActivityForResult(intent, 1010);
    }

    private void handlerStickerResult(Intent data) {
        if (data != null) {
            int alphaSticker = 0xFF;
            String pathSticker = data.getStringExtra("BUNDLE_KEY_STICKER_PATH");
            L.d("PhotoEditorActivity", "STICKER PATH >>" + pathSticker);
            // Stickers whose path contains "Tattoo" are drawn at 125 of 255, about half opaque.
            if (pathSticker.contains("Tattoo")) {
                alphaSticker = 125;
            }
            L.d("PhotoEditorActivity", "STICKER ALPHA >>" + alphaSticker);
            Bitmap bitmapSticker = null;
            try {
                // A file that fails to decode gives null and is skipped. An OutOfMemoryError is
                // caught, so a large sticker just fails to load.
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
            // isSave is cleared even when decoding failed.
            isSave = false;
        }
    }

}
