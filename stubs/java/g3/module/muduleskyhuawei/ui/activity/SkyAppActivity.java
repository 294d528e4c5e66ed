// Stand-in for the maker's absent module g3.module.muduleskyhuawei (not served): the sky replacement screen; shows KEY_DATA, one button per tab
// (tab, first item, locked item), save returns the file as the result's data Uri (getUri).
package g3.module.muduleskyhuawei.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import g3.featurescreen.FeatureScreenActivity;
import g3.module.muduleskyhuawei.SkyAppClickListener;
import taldatia.gifeditor.gifmaker.R;

public class SkyAppActivity extends FeatureScreenActivity {
    private SkyAppClickListener listener;

    public static Uri getUri(Intent data) {
        return uriOf(data);
    }

    @Override
    protected String inputPath() {
        return getIntent().getStringExtra("KEY_DATA");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addAdsContainer(R.id.layoutAdsSky);
        addTool("Sky", v -> {
            if (listener == null) return;
            listener.onSkyAppClick();
            listener.onItemAdapterSkyAppClick(0, "sky_0");
        });
        addTool("Sky locked", v -> {
            if (listener != null) listener.onShowAdsAppSky();
        });
        addTool("Overlay", v -> {
            if (listener == null) return;
            listener.onOverlaySkyAppClick();
            listener.onItemAdapterOverlayAppClick(0, "overlay_0");
        });
        addTool("Overlay locked", v -> {
            if (listener != null) listener.onShowAdsOverlayAppSky();
        });
        addTool("Element", v -> {
            if (listener == null) return;
            listener.onElementSkyAppClick();
            listener.onItemAdapterElementAppClick(0, "element_0");
        });
        addTool("Element locked", v -> {
            if (listener != null) listener.onShowAdsElementAppSky();
        });
        addTool("Filter", v -> {
            if (listener == null) return;
            listener.onFilterSkyAppClick();
            listener.onItemAdapterFilterAppClick(0, "filter_0");
        });
        addTool("Filter locked", v -> {
            if (listener != null) listener.onShowAdsFilterAppSky();
        });
        addTool("Text", v -> {
            if (listener != null) listener.onTextSkyAppClick();
        });
        addTool("Sticker", v -> {
            if (listener != null) listener.onStickerSkyClick();
        });
    }

    public void checkButtonSave(boolean isShow) {
        showSaveLabel(isShow);
    }

    public void setOnSkyClick(SkyAppClickListener listener) {
        this.listener = listener;
    }

    public void unLockerAdsSky() {
        unlockAction("Sky").invoke();
    }

    public void unLockerAdsOverlay() {
        unlockAction("Overlay").invoke();
    }

    public void unLockerAdsElement() {
        unlockAction("Element").invoke();
    }

    public void unLockerAdsFilter() {
        unlockAction("Filter").invoke();
    }

    @Override
    protected void save() {
        if (listener != null) listener.onSaveSkyAppClick();
        super.save();
    }

    @Override
    protected void deliver(String path) {
        finishWithUri(path);
    }
}
