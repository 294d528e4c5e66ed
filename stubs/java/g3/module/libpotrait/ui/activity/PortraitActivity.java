// Stand-in for the maker's absent module g3.module.libpotrait (not served): the portrait screen; shows KEY_DATA, save returns the file as the
// result's data Uri (getUri).
package g3.module.libpotrait.ui.activity;

import android.content.Intent;
import android.net.Uri;

import g3.featurescreen.FeatureScreenActivity;

public class PortraitActivity extends FeatureScreenActivity {
    public static Uri getUri(Intent data) {
        return uriOf(data);
    }

    @Override
    protected String inputPath() {
        return getIntent().getStringExtra("KEY_DATA");
    }

    public void setViewButtonSave(boolean isShow) {
        showSaveLabel(isShow);
    }

    @Override
    protected void deliver(String path) {
        finishWithUri(path);
    }
}
