// Stand-in for the maker's absent module g3.libblender (not served): blends KEY_BLENDER_INTENT2 over KEY_BLENDER_INTENT1 at half opacity;
// save returns INTERNAL_STORAGE_FILE_BLENDER.
package g3.libblender.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import g3.featurescreen.FeatureScreenActivity;
import g3.libblender.module.OnShapeBlenderListener;
import taldatia.gifeditor.gifmaker.R;

public class BlenderActivity extends FeatureScreenActivity {
    private OnShapeBlenderListener listener;

    @Override
    protected String inputPath() {
        return getIntent().getStringExtra("KEY_BLENDER_INTENT1");
    }

    @Override
    protected Bitmap makePicture() {
        return blend(super.makePicture(), BitmapFactory.decodeFile(getIntent().getStringExtra("KEY_BLENDER_INTENT2")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addAdsContainer(R.id.layoutAdsBlender);
        addTool("Shape", v -> {
            if (listener != null) listener.onItemClick();
        });
    }

    public void setListener(OnShapeBlenderListener listener) {
        this.listener = listener;
    }

    @Override
    protected void deliver(String path) {
        finishWith(new Intent().putExtra("INTERNAL_STORAGE_FILE_BLENDER", path));
    }
}
