/*
 * Opens the picture named by BUNDLE_KEY_PATH_FILE and shows it blurred, with a seek bar that has
 * one step per BlurLevel value. Every change blurs the original again, so levels never stack. Save
 * writes the shown bitmap to internal storage and returns RESULT_OK with its path. Back finishes
 * without setting a result.
 */
package taldatia.gifeditor.gifmaker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import lib.mylibutils.UtilLibKotlin;
import taldatia.gifeditor.gifmaker.R;
import taldatia.gifeditor.gifmaker.enums.BlurLevel;

/**
 * Blurs the picture at one of the five BlurLevel steps; save answers the file as BUNDLE_KEY_PATH_FILE_BLUR.
 */
public class BlurActivity extends AppCompatActivity {
    private Bitmap source;
    private Bitmap blurred;
    private ImageView image;

    public static void startBlurActivityForResult(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, BlurActivity.class);
        intent.putExtra("BUNDLE_KEY_PATH_FILE", path);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Shrinks the picture by a factor that grows with the level and scales it back with filtering.
     */
    public static Bitmap blur(Bitmap bitmap, BlurLevel level) {
        // The factor doubles with each level: ordinal 0 gives 2, 1 gives 4 and 2 gives 8. At
        // factor 8, a 1000px side shrinks to 125px before being scaled back up.
        int factor = 2 << level.ordinal();
        // Math.max(1, …) keeps tiny pictures from reaching a zero size, which createScaledBitmap
        // rejects.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / factor),
                Math.max(1, bitmap.getHeight() / factor), true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature_photo);
        image = findViewById(R.id.featurePhotoImage);
        source = BitmapFactory.decodeFile(getIntent().getStringExtra("BUNDLE_KEY_PATH_FILE"));
        SeekBar seekBar = findViewById(R.id.featurePhotoSeekBar);
        seekBar.setVisibility(View.VISIBLE);
        // Progress 0..values().length-1 maps directly onto BlurLevel ordinals.
        seekBar.setMax(BlurLevel.values().length - 1);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                showLevel(BlurLevel.values()[progress]);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // Attaching the listener does not call it, so the first blurred picture is drawn here.
        showLevel(BlurLevel.LEVEL_1);
        findViewById(R.id.featurePhotoBack).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.featurePhotoSave).setOnClickListener(v -> save());
    }

    private void showLevel(BlurLevel level) {
        // A path that fails to decode leaves source null. The image then stays empty and save does
        // nothing, because blurred is never set.
        if (source == null) return;
        blurred = blur(source, level);
        image.setImageBitmap(blurred);
    }

    private void save() {
        if (blurred == null) return;
        String path = UtilLibKotlin.saveToInternalStorage(this, blurred, "blur_" + System.currentTimeMillis() + ".jpg", true);
        // An empty returned path is treated as a failed save: no result is set and the screen
        // stays open.
        if (path.isEmpty()) return;
        setResult(RESULT_OK, new Intent().putExtra("BUNDLE_KEY_PATH_FILE_BLUR", path));
        finish();
    }
}
