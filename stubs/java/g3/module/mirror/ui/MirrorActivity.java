// Stand-in for the maker's absent module g3.module.mirror (not served): mirrors the left half of EXTRA_IMAGE_PATH_INPUT onto the right; save
// hands the bitmap to the OnSaveBitmap the wrapper set.
package g3.module.mirror.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.widget.LinearLayout;

import g3.featurescreen.FeatureScreenActivity;
import g3.module.mirror.callback.IMirrorVideoAdsCallBack;
import g3.module.mirror.util.OnSaveBitmap;

public class MirrorActivity extends FeatureScreenActivity {
    private IMirrorVideoAdsCallBack callBackWatchVideo;
    private OnSaveBitmap onSaveBitmap;
    private LinearLayout layoutAds;

    @Override
    protected String inputPath() {
        return getIntent().getStringExtra("EXTRA_IMAGE_PATH_INPUT");
    }

    @Override
    protected Bitmap makePicture() {
        Bitmap source = super.makePicture();
        if (source == null) return null;
        Bitmap out = source.copy(Bitmap.Config.ARGB_8888, true);
        int half = out.getWidth() / 2;
        Bitmap left = Bitmap.createBitmap(source, 0, 0, Math.max(half, 1), source.getHeight());
        Matrix flip = new Matrix();
        flip.setScale(-1, 1);
        flip.postTranslate(out.getWidth(), 0);
        new Canvas(out).drawBitmap(left, flip, null);
        return out;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutAds = addAdsContainer(android.view.View.generateViewId());
        addTool("Locked", v -> {
            if (callBackWatchVideo != null) callBackWatchVideo.onWatchVideoCateClick(unlockAction("Mirror"));
        });
    }

    public LinearLayout getLayoutAds() {
        return layoutAds;
    }

    public void setViewButtonSave(boolean isShow) {
        showSaveLabel(isShow);
    }

    public void setOnSaveBitmap(OnSaveBitmap onSaveBitmap) {
        this.onSaveBitmap = onSaveBitmap;
    }

    public void setCallBackWatchVideo(IMirrorVideoAdsCallBack callBack) {
        callBackWatchVideo = callBack;
    }

    @Override
    protected void save() {
        if (onSaveBitmap != null && picture != null) onSaveBitmap.onSaveBitmap(picture);
    }

    @Override
    protected void deliver(String path) {
    }
}
