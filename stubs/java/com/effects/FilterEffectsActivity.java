// Stand-in for the maker's private library com.effects (not served): the effects screen; shows the picture with a
// sepia effect, save returns KEY_PHOTO_APPLY_FILTER_PATH.
package com.effects;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import g3.featurescreen.FeatureScreenActivity;

public class FilterEffectsActivity extends FeatureScreenActivity {
    public static final String KEY_PHOTO_APPLY_FILTER_PATH = "KEY_PHOTO_APPLY_FILTER_PATH";

    public static void startEffectActivityForResult(Activity activity, String path, int requestCode, String gaId) {
        activity.startActivityForResult(new Intent(activity, FilterEffectsActivity.class).putExtra("KEY_PATH", path), requestCode);
    }

    @Override
    protected String inputPath() {
        return getIntent().getStringExtra("KEY_PATH");
    }

    @Override
    protected Bitmap makePicture() {
        Bitmap source = super.makePicture();
        if (source == null) return null;
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix sepia = new ColorMatrix();
        sepia.setSaturation(0);
        ColorMatrix tint = new ColorMatrix();
        tint.setScale(1f, 0.9f, 0.7f, 1f);
        sepia.postConcat(tint);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(sepia));
        new Canvas(out).drawBitmap(source, 0, 0, paint);
        return out;
    }

    @Override
    protected void deliver(String path) {
        finishWith(new Intent().putExtra(KEY_PHOTO_APPLY_FILTER_PATH, path));
    }
}
