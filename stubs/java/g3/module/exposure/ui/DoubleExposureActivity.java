// Stand-in for the maker's absent module g3.module.exposure (not served): the double exposure screen; blends the picture with its own
// mirror image at half opacity, save returns the file as the result's data Uri (request 2002).
package g3.module.exposure.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import g3.featurescreen.FeatureScreenActivity;

public class DoubleExposureActivity extends FeatureScreenActivity {
    @Override
    protected String inputPath() {
        return getIntent().getStringExtra("KEY_DATA");
    }

    @Override
    protected Bitmap makePicture() {
        Bitmap source = super.makePicture();
        if (source == null) return null;
        Matrix flip = new Matrix();
        flip.setScale(-1, 1);
        return blend(source, Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), flip, true));
    }

    @Override
    protected void deliver(String path) {
        finishWithUri(path);
    }
}
