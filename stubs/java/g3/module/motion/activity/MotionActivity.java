// Stand-in for the maker's absent module g3.module.motion (not served): the motion effect screen; shows KEY_MOTION_INTENT, save returns
// INTERNAL_STORAGE_FILE_MOTION.
package g3.module.motion.activity;

import android.content.Intent;
import android.os.Bundle;

import g3.featurescreen.FeatureScreenActivity;
import taldatia.gifeditor.gifmaker.R;

public class MotionActivity extends FeatureScreenActivity {
    @Override
    protected String inputPath() {
        return getIntent().getStringExtra("KEY_MOTION_INTENT");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addAdsContainer(R.id.layoutAdsMotion);
    }

    @Override
    protected void deliver(String path) {
        finishWith(new Intent().putExtra("INTERNAL_STORAGE_FILE_MOTION", path));
    }
}
