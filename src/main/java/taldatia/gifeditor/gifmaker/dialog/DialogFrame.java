/*
 * Shows an in-activity preview overlay that layers a user photo under a frame image decoded from a
 * file path, sized to fit a container that is measured once at first layout. The constructor binds
 * views from the host activity, routes all clicks to one handler, records the container's width
 * and height, and then hides the overlay, so show must run after that layout pass or both sizes
 * are still zero. Save and share both render the save layout to a bitmap and write it as JPEG. On
 * Android Q and later the write goes through a media helper; on earlier versions it goes straight
 * to a file path. After a successful write, the code hands a saved-photo launch callback to the ad
 * helper and finishes the host.
 */
package taldatia.gifeditor.gifmaker.dialog;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import g3.crophoto.libsticker.myobject.ContinueWith;
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds;

import taldatia.gifeditor.gifmaker.AppConst;
import taldatia.gifeditor.gifmaker.AppUtils;
import taldatia.gifeditor.gifmaker.R;
import taldatia.gifeditor.gifmaker.activity.PhotoFrameActivity;
import taldatia.gifeditor.gifmaker.activity.SavedPhotoActivity;
import taldatia.gifeditor.gifmaker.utils.photoeditor.FileUtilsEditor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import lib.mylibutils.OnContinueListener;

import mylibsutil.util.ExtraUtils;

public class DialogFrame implements View.OnClickListener {

    private final String TAG = "DialogFrame";
    private PhotoFrameActivity activity;
    private RelativeLayout layoutContainerDialogFrame;
    private LinearLayout layoutDialogFrame;
    private ImageView imagePhoto, imageFrame, btnCloseDialogFrame;
    private LinearLayout btnShareDialogFrame, btnSaveDialogFrame, btnEditorDialogFrame;
    private ProgressBar progressBarLoadingDialogFrame;
    private FrameLayout layoutSaveDialogFrame;
    /**
     * Container size captured by the one-shot layout listener; both stay zero until the first
     * layout pass completes.
     */
    private int heightView = 0;
    private int withView = 0;
    /**
     * Frame path from the last show call, reused by the editor button.
     */
    private String pathFrame = "";

    private Animation fadeIn, fadeOut;

    public DialogFrame(PhotoFrameActivity activity) {
        this.activity = activity;

        layoutDialogFrame = activity.findViewById(R.id.layoutDialogFrame);
        layoutContainerDialogFrame = activity.findViewById(R.id.layoutContainerDialogFrame);
        imagePhoto = activity.findViewById(R.id.imagePhoto);
        imageFrame = activity.findViewById(R.id.imageFrame);
        btnCloseDialogFrame = activity.findViewById(R.id.btnCloseDialogFrame);
        btnShareDialogFrame = activity.findViewById(R.id.btnShareDialogFrame);
        btnSaveDialogFrame = activity.findViewById(R.id.btnSaveDialogFrame);
        btnEditorDialogFrame = activity.findViewById(R.id.btnEditorDialogFrame);
        progressBarLoadingDialogFrame = activity.findViewById(R.id.progressBarLoadingDialogFrame);
        layoutSaveDialogFrame = activity.findViewById(R.id.layoutSaveDialogFrame);


        btnCloseDialogFrame.setOnClickListener(this);
        btnShareDialogFrame.setOnClickListener(this);
        btnSaveDialogFrame.setOnClickListener(this);
        btnEditorDialogFrame.setOnClickListener(this);

        fadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
        fadeOut = AnimationUtils.loadAnimation(activity, R.anim.fade_out);

        layoutContainerDialogFrame.setOnClickListener(this);

        // The listener removes itself on its first call, so it captures the size only once, before
        // the container's params become wrap content.
        layoutContainerDialogFrame
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        withView = layoutContainerDialogFrame.getWidth();
                        heightView = layoutContainerDialogFrame.getHeight();

                        Log.d(TAG, "withView = " + withView);
                        Log.d(TAG, "heightView = " + heightView);

                        ExtraUtils.removeGlobalOnLayoutListener(layoutContainerDialogFrame, this);

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                        layoutContainerDialogFrame.setLayoutParams(layoutParams);

                        layoutParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                        LinearLayout layoutTmp = (LinearLayout) layoutContainerDialogFrame.getParent();
                        // Ten dp converted to pixels and applied on every side of the parent. The
                        // cast assumes the container's parent is a LinearLayout.
                        int margin = (int) ExtraUtils.convertDpToPixel(10, activity);
                        layoutParams.setMargins(margin, margin, margin, margin);
                        layoutTmp.setLayoutParams(layoutParams);

                        // The overlay is hidden only after measuring, because a GONE view is not
                        // laid out and would report zero size.
                        layoutDialogFrame.setVisibility(View.GONE);
                    }
                });
    }

    public void show(String pathFrame, Bitmap bitmapPhoto) {
        this.pathFrame = pathFrame;

        imagePhoto.setImageBitmap(bitmapPhoto);
        // decodeFile yields null for a missing or undecodable file; in that case the overlay is
        // hidden instead of shown.
        Bitmap bitmapFrame = BitmapFactory.decodeFile(pathFrame);
        if (bitmapFrame != null) {
            imageFrame.setImageBitmap(bitmapFrame);

            // The code fits to full width first, keeping the frame's aspect ratio, and falls back
            // to full height if that overflows. For example, with a 1000x800 container and a
            // 600x900 frame, newH is 1500, which exceeds 800, so newH becomes 800 and newW becomes
            // 800*600/900 = 533.
            int newW = withView;
            int newH = (int) (withView * bitmapFrame.getHeight() / (float) bitmapFrame.getWidth());
            if (newH > heightView) {
                newH = heightView;
                newW = (int) (heightView * bitmapFrame.getWidth() / (float) bitmapFrame.getHeight());
            }

            // keep both dimensions even
            if (newW % 2 != 0) {
                // Continuing the example, 533 becomes 532.
                newW--;
            }
            if (newH % 2 != 0) {
                newH--;
            }

            Log.d(TAG, "newW = " + newW);
            Log.d(TAG, "newH = " + newH);

            // Photo, frame and container get the same size so the two images overlap exactly.
            imageFrame.getLayoutParams().width = newW;
            imageFrame.getLayoutParams().height = newH;
            imagePhoto.getLayoutParams().width = newW;
            imagePhoto.getLayoutParams().height = newH;
            layoutContainerDialogFrame.getLayoutParams().width = newW;
            layoutContainerDialogFrame.getLayoutParams().height = newH;

            // Tapping the overlay background closes it; hide clears this handler again.
            layoutDialogFrame.setOnClickListener(this);
            layoutDialogFrame.setVisibility(View.VISIBLE);
            layoutDialogFrame.startAnimation(fadeIn);
        } else {
            hide();
        }
    }

    /**
     * Hides the overlay and detaches the background handler that show attached.
     */
    private void hide() {
        layoutDialogFrame.setVisibility(View.GONE);
        layoutDialogFrame.startAnimation(fadeOut);
        layoutDialogFrame.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        // The container's own click matches no case, so taps on the image are consumed without
        // closing the overlay.
        switch (v.getId()) {
            case R.id.btnCloseDialogFrame:
            case R.id.layoutDialogFrame:
                hide();
                break;
            case R.id.btnEditorDialogFrame:
                activity.editor(pathFrame);
                break;
            case R.id.btnSaveDialogFrame: {
                save();
                break;
            }
            // Share runs the same save flow as Save.
            case R.id.btnShareDialogFrame: {
                save();
                break;
            }
        }
    }

    /**
     * Path passed to the saved-photo screen. It is first set to the direct file path, and on Q and
     * later it is overwritten with the string the media helper returns.
     */
    String tmpFinalPath = "";

    private void save() {
        Bitmap bitmapSave = AppUtils.saveViewToBitmap(layoutSaveDialogFrame);
        if (bitmapSave != null) {
            String path = AppConst.PATH_FILE_SAVE_PHOTO + "image" + System.currentTimeMillis() + ".jpg";
            tmpFinalPath = path;


            // Runs only after a successful write. The host is finished right after the launch
            // callback is handed to the ad helper, so the saved-photo screen starts from that
            // callback.
            OnContinueListener onContinueListener = () -> {
                InstanceConnectLibWithAds.showInterstitialWithTime(() -> {
                    Intent intent = new Intent(activity, SavedPhotoActivity.class);
                    intent.putExtra("BUNDLE_KEY_PHOTO_SAVED_PATH", tmpFinalPath);
                    intent.putExtra("BUNDLE_KEY_SHOW_POPUP_BACK_SAVE_ACTIVITY", false);
                    intent.putExtra("BUNDLE_KEY_TYPE_CONTINUE_SAVED_ACTIVITY", ContinueWith.NONE.getValue());

                    activity.startActivity(intent);
                    return null;
                }, InstanceConnectLibWithAds.time90s);

                activity.finish();
            };

            // The helper gets a millisecond name, the jpg extension, the JPEG MIME type and the
            // save folder. Its result string replaces tmpFinalPath before continuing. The callback
            // given to the constructor ignores its argument.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                FileUtilsEditor fileUtilsEditor = new FileUtilsEditor(activity, new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String s) {
                        return null;
                    }
                });
                fileUtilsEditor.saveExternal(bitmapSave,
                        "" + System.currentTimeMillis(),
                        ".jpg",
                        "image/jpeg",
                        AppConst.FOLDER_SAVE_PHOTO,
                        new Function1<String, Unit>() {
                            @Override
                            public Unit invoke(String s) {
                                tmpFinalPath = s;
                                onContinueListener.onContinueListener();
                                return null;
                            }
                        });
            } else {
                // Before Q the bitmap is written directly to path; if that returns false nothing
                // further happens and the overlay stays open.
                if (ExtraUtils.saveBitmapToJPG(bitmapSave, path)) {
                    onContinueListener.onContinueListener();
                }
            }
        }
    }

    /**
     * Returns true when the back press was consumed by closing a visible overlay; otherwise the
     * host should handle it.
     */
    public boolean onBackPressed() {
        if (layoutDialogFrame.getVisibility() == View.VISIBLE) {
            hide();
            return true;
        }
        return false;
    }

}
