// Stand-in for the maker's absent module g3.modulepip (not served): draws MPIP_PATH_INTENT_FOREGROUND at 60 % in the middle of
// MPIP_PATH_INTENT_BACKGROUND; save returns MPIP_PATH_SUCCESS.
package g3.modulepip.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

import g3.featurescreen.FeatureScreenActivity;
import g3.modulepip.listener.G3PIPListener;
import taldatia.gifeditor.gifmaker.R;

public class PipMainActivity extends FeatureScreenActivity {
    private G3PIPListener listener;

    @Override
    protected String inputPath() {
        return getIntent().getStringExtra("MPIP_PATH_INTENT_BACKGROUND");
    }

    @Override
    protected Bitmap makePicture() {
        Bitmap background = super.makePicture();
        Bitmap foreground = BitmapFactory.decodeFile(getIntent().getStringExtra("MPIP_PATH_INTENT_FOREGROUND"));
        if (background == null || foreground == null) return background;
        Bitmap out = background.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth() * 6 / 10, h = out.getHeight() * 6 / 10;
        int left = (out.getWidth() - w) / 2, top = (out.getHeight() - h) / 2;
        new Canvas(out).drawBitmap(foreground, null, new Rect(left, top, left + w, top + h), new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addAdsContainer(R.id.layoutAdsPIP);
        addTool("Tab", v -> {
            if (listener != null) listener.onClickTab();
        });
        addTool("Filter", v -> {
            if (listener != null) listener.onClickItemFilter();
            onShowAdsFilter();
        });
        addTool("PIP", v -> {
            if (listener != null) listener.onClickItemPIP();
        });
        addTool("Sticker", v -> {
            if (listener != null) listener.onAddSticker();
        });
        addTool("Text", v -> {
            if (listener != null) listener.onAddText();
        });
    }

    public void setViewButtonSave(boolean isShow) {
        showSaveLabel(isShow);
    }

    public void setG3PIPListener(G3PIPListener listener) {
        this.listener = listener;
    }

    public void onShowAdsFilter() {
    }

    @Override
    protected void deliver(String path) {
        finishWith(new Intent().putExtra("MPIP_PATH_SUCCESS", path));
    }
}
