package taldatia.gifeditor.gifmaker.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RelativeLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.collage.ManagerCollage;
import com.collage.collageinterface.ListenerManagerCollageForActivity;
import com.xiaopo.flying.photo.OnZoomLayoutListener;
import com.xiaopo.flying.photo.ScaleImageView;
import com.xiaopo.flying.photo.ZoomLayout;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import taldatia.gifeditor.gifmaker.AppConst;
import taldatia.gifeditor.gifmaker.R;
import taldatia.gifeditor.gifmaker.components.ListFilter;
import taldatia.gifeditor.gifmaker.components.ToolsBottom;
import taldatia.gifeditor.gifmaker.components.ToolsMasterBottom;
import taldatia.gifeditor.gifmaker.components.ToolsSticker;
import taldatia.gifeditor.gifmaker.components.ToolsTop;
import taldatia.gifeditor.gifmaker.custom.FrameView;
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
import taldatia.gifeditor.gifmaker.utils.photoeditor.PhotoEditorUpdate;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import mylibsutil.myinterface.IHandler;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SCREEN;
import mylibsutil.util.UtilLib;

/**
 * Screen that edits a single photo or a framed photo. It layers the main image, a filter overlay,
 * a frame, stickers and a collage, and keeps them all at one computed size.
 */
public class PhotoEditorActivity extends BaseActivity implements OnToolsMasterBottom, OnLayoutTools, OnToolsSticker, OnToolsTop, OnListFilter, OnListLayout, OnBorder, ListenerManagerCollageForActivity, OnListFrame, ScaleImageView.ScaleImageListener, DialogInputText.InterFaceDialog {

    private boolean isSortTab;
    private int heightFilterTarget;
    private int withFilterTarget;

    @BindView(R.id.photo_main)
    ScaleImageView photoMain;
    @BindView(R.id.layout_zoom_photo)
    ZoomLayout layoutZoom;
    @BindView(R.id.photo_filter_overlay)
    ScaleImageView photoFilter;
    @BindView(R.id.frameView)
    FrameView frameView;


    @BindView(R.id.sticker_view)
    StickerView stickerView;

    @BindView(R.id.managerCollage)
    ManagerCollage managerCollage;

    private RelativeLayout rlViewPhotoMain;


    private Bitmap currentPhotoBitmap;
    private PhotoEditorUpdate photoEditorUpdate;

    private ToolsMasterBottom toolsMasterBottom;
    private ToolsTop toolsTop;
    private ToolsBottom toolsBottom;
    private ToolsSticker toolsSticker;
    private SortTabIcon firstTabIcon;

    TypePhotoEditor typePhotoNeedEdit;
    private ListFilter listOverlay;

    private StickerView.OnStickerOperationListener onStickerListener;


    private float scale;
    private float dx, dy;

    private String pathFileEditor;


    private void changePhotoFrame(final Bitmap bitmap) {
        Log.d("changePhotoFrame", "changePhotoFrame");
        if (bitmap == null) {
            return;
        }
        photoMain.setRatio((float) bitmap.getWidth() / bitmap.getHeight());
        L.e("PhotoEditorActivity", "SET FRAME");
        // Posted, so the frame image is applied after the sizes below have been set.
        frameView.post(new Runnable() {
            @Override
            public void run() {
                frameView.setImageBitmap(bitmap);
            }
        });

        int w = SCREEN.width;
        // Fits the bitmap to the screen width, then caps it at the frame view height if that is
        // known (a zero height skips the cap). For a 1000x1500 bitmap on a 1080 screen, h is 1620.
        // With a 1400 frame height this becomes 933x1400 (integer division).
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

        // Stored before resizeFilter because its PHOTO_FRAME branch reads these fields.
        withFilterTarget = w;
        heightFilterTarget = h;
        resizeFilter();

        managerCollage.onLayoutChange(w,h);
    }


    /**
     * Adds the bitmap as a new sticker with the given alpha on top of the sticker view.
     */
    private void loadSticker(Bitmap bitmap, int alpha, Boolean isTexture) {
        Drawable drawable = ExtraUtils.bitmapToDrawable(getResources(), bitmap);
        final DrawableSticker sticker = new DrawableSticker(drawable);
        sticker.setAlpha(alpha);
        stickerView.addSticker(sticker);
    }

    private void initViews() {

        initStickerView();

        toolsMasterBottom = new ToolsMasterBottom(this);
        toolsTop = new ToolsTop(this);
        toolsBottom = new ToolsBottom(this);

        listOverlay = new ListFilter(this, photoFilter);

        if (isSortTab) {
            toolsMasterBottom.changeIconAndTextStickerToTattoo(firstTabIcon);
        }
    }

    private void loadMainPhoto() {
        layoutZoom.setListener(new OnZoomLayoutListener() {
            @Override
            public void onScale(float scale) {
                L.d("PhotoEditorActivity", "SCALE FACTOR X: " + scale);
            }

            // Keeps the zoom layout's last offset and scale once a pinch ends.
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
                // toolsSticker is created in initStickerView, so touches before that do nothing
                // here.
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

            // Keeps sticker handling in step with the zoom level of the photo.
            @Override
            public void onZoomLayoutScale(float valueZoom) {
                stickerView.setZoomLayoutScale(valueZoom);
            }
        });
        loadPhotoFromFile(pathFileEditor, false);
    }


    private void setOnZoomEnable(boolean enable) {
        layoutZoom.setEnableTouch(enable);
    }

    /**
     * Resets the zoom and the sticker view's scale together so they stay matched.
     */
    private void unScalePhotoMain() {
        layoutZoom.reset();
        stickerView.setZoomLayoutScale(1f);
    }

    /**
     * A null bitmap is ignored and the previous photo stays shown.
     */
    private void loadPhotoBitmap(final Bitmap bitmap) {
        if (bitmap != null) {
            currentPhotoBitmap = bitmap;
            UtilLib.getInstance().handlerDoWork(new IHandler() {
                @Override
                public void doWork() {
                    // The ratio is set before the image. resizeFilter comes last because in
                    // photo-editor mode it sizes the overlay from currentPhotoBitmap.
                    photoMain.setRatio((float) currentPhotoBitmap.getWidth() / currentPhotoBitmap.getHeight());

                    photoMain.setImageBitmap(currentPhotoBitmap);


                    photoMain.requestLayout();
                    photoMain.invalidate();

                    resizeFilter();
                }
            });
        }
    }

    /**
     * Sizes the photo container to the bitmap's pixel size, not to the screen.
     */
    private void updateSize(Bitmap bitmap) {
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

        // Only the photo editor with a loaded bitmap uses the photo's pixel size. Otherwise the
        // target is a square whose side is the screen width.
        int widthFrameTarget = typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR && (currentPhotoBitmap != null) ? currentPhotoBitmap.getWidth() : SCREEN.width;
        int heightFrameTarget = typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR && (currentPhotoBitmap != null) ? currentPhotoBitmap.getHeight() : SCREEN.width;


        int w0 = widthFrameTarget;
        int h0 = heightFrameTarget;

        // Frame mode uses the size computed in changePhotoFrame, so
        // withFilterTarget/heightFilterTarget must be set before this runs.
        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
            w0 = withFilterTarget;
            h0 = heightFilterTarget;
        }

        L.e("PhotoEditorActivity", "bitmapFilter " + " [" + bitmapFilter.getWidth() + "][" + bitmapFilter.getHeight() + "]");

        // Fit the filter to the target width; if it ends up too short, fit it to the target height instead
        float w = w0;
        float h = bitmapFilter.getHeight() * w / bitmapFilter.getWidth();

        // Example: a 1080x1080 target and an 800x600 filter give 1080x810, which is too short, so
        // it becomes 1440x1080. The centred crop below then starts at x = 180, y = 0.
        if (h < h0) {
            w = bitmapFilter.getWidth() * (float) h0 / bitmapFilter.getHeight();
            h = h0;
        }

        L.e("PhotoEditorActivity", "new " + " [" + w + "][" + h + "]");

        if (w > 0 && h > 0) {
            bitmapFilter = UtilLib.getInstance().getResizedBitmap(bitmapFilter, (int) h, (int) w);

            float _dx = (bitmapFilter.getWidth() - w0) / 2f;
            float _dy = (bitmapFilter.getHeight() - h0) / 2f;
            L.e("PhotoEditorActivity", "Position " + " [" + _dx + "][" + _dy + "]");
            // Crops the scaled filter to exactly the target size, centred, so the overlay matches
            // the photo area.
            bitmapFilter = Bitmap.createBitmap(bitmapFilter, (int) (_dx), (int) (_dy), w0, h0);
            L.e("PhotoEditorActivity", "bitmapFilter final [" + bitmapFilter.getWidth() + "][" + bitmapFilter.getHeight() + "]");

            L.e("PhotoEditorActivity", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>\n");
            photoFilter.setImageBitmap(bitmapFilter);
        }
    }

    /**
     * With isReduse, the photo is recompressed to a temp JPEG and pathFileEditor is switched to
     * that file. If that throws OutOfMemoryError or IllegalArgumentException, the original file is
     * decoded and auto-rotated instead.
     */
    private void loadPhotoFromFile(final String path, boolean isReduse) {
        if (isReduse) {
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

        // This path is reached only when no reduced copy was loaded.
        loadPhotoBitmap(ExtraUtils.autoRotateBitmap(BitmapFactory.decodeFile(path), path));
    }

    /**
     * Writes a JPEG of filePath to targetPath at the given quality. The image is scaled down to
     * fit the display and rotated per its EXIF orientation.
     */
    public void compressImage(String filePath, String targetPath, int quality) throws OutOfMemoryError {
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;

        // The photo height is bounded by the screen width and the photo width by the screen height
        DisplayMetrics displayMetrics = ExtraUtils.getDisplayInfo();
        float maxHeight = displayMetrics.widthPixels;
        float maxWidth = displayMetrics.heightPixels;


        // A zero height means the bounds decode failed. Nothing is written to targetPath in that
        // case.
        if (actualHeight == 0 || maxHeight == 0) {
            return;
        }
        float imgRatio = 1f * actualWidth / actualHeight;
        float maxRatio = maxWidth / maxHeight;

        // Only shrinks, and keeps the aspect ratio. On a 1080x1920 display, maxHeight is 1080 and
        // maxWidth is 1920, so a 4000x3000 photo (ratio 1.33 < 1.78) becomes 1440x1080.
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
        options.inTempStorage = new byte[16 * 1024];

        //load the bitmap from its path
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
        if (bmp == null) return;
        Bitmap scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);

        // The second decode reused these options, so outWidth/outHeight now hold the sampled size,
        // and the ratios stretch the decoded bitmap to exactly actualWidth x actualHeight.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // The bitmap is drawn centred on the target and the matrix scales about that same centre,
        // so it fills the canvas edge to edge.
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        //check the rotation of the image and display it properly
        ExifInterface exif;
        try {
            exif = new ExifInterface(filePath);

            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            L.d("PhotoEditorActivity", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            // Standard EXIF orientation codes: 6, 3 and 8 need 90, 180 and 270 degree clockwise
            // turns. For 90 and 270 the output width and height swap.
            if (orientation == 6) {
                matrix.postRotate(90);
                L.d("PhotoEditorActivity", "Exif: " + orientation);
            } else if (orientation == 3) {
                matrix.postRotate(180);
                L.d("PhotoEditorActivity", "Exif: " + orientation);
            } else if (orientation == 8) {
                matrix.postRotate(270);
                L.d("PhotoEditorActivity", "Exif: " + orientation);
            }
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
            Log.d("PhotoEditorActivity", "compressImage FileNotFoundException e = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns the BitmapFactory sample factor for decoding at about reqWidth x reqHeight. It is
     * always at least 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Take the smaller of the rounded height and width ratios
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        final float totalPixels = width * height;

        // Anything more than 2x the requested pixels we'll sample down further
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // The rounded ratio can leave too many pixels, so the factor grows until the sampled image
        // is at most twice the requested area. For 4000x3000 requested at 1000x750, both ratios
        // round to 4 and 12,000,000 / 16 = 750,000 stays under the 1,500,000 cap, so the result is
        // 4.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    private void initStickerView() {
        // Passes whatever onStickerListener holds at this moment. A listener assigned later is not
        // picked up here.
        stickerView.setOnStickerOperationListener(onStickerListener);
        // Icons are 7% of the screen width
        int size = (int) (SCREEN.width / 100f * 7f);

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

        // Stickers cannot be scaled narrower than 1.3 times the delete icon's width, e.g. 97.5 px
        // for a 75 px icon.
        float minScale = deleteIcon.getWidth() * 1.3f;
        stickerView.setMinScaleWidth(minScale);

        stickerView.setBackgroundColor(Color.TRANSPARENT);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        toolsSticker = new ToolsSticker(this, stickerView);
    }

    private Drawable resizeDrawable(Drawable image, int w, int h) {
        // The drawable must be a BitmapDrawable, or this cast throws.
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
        stickerView.getLayoutParams().width = w;
        stickerView.getLayoutParams().height = h;
    }


}
