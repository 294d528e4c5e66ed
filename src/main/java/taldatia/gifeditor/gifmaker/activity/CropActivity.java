/*
 * Places a CropImageView in the shared feature-photo layout and loads the file behind
 * BUNDLE_KEY_URI_CROP. On save it writes the cropped bitmap to internal storage and returns its
 * path with RESULT_OK.
 */
package taldatia.gifeditor.gifmaker.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.libs.crop.CropImageView;

import lib.mylibutils.UtilLibKotlin;
import taldatia.gifeditor.gifmaker.R;

/**
 * Crops the picture of BUNDLE_KEY_URI_CROP; save answers the cropped file as BUNDLE_KEY_PATH_FILE_CROP. The
 * buttons take the labels BUNDLE_KEY_TEXT_BUTTON_SAVE / _BACK when given.
 */
public class CropActivity extends AppCompatActivity {
    private CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature_photo);
        Uri uri = getIntent().getParcelableExtra("BUNDLE_KEY_URI_CROP");
        cropImageView = new CropImageView(this);
        ((FrameLayout) findViewById(R.id.featurePhotoContainer)).addView(cropImageView);
        // Only the Uri's path is read, so the Uri must point to a file. A missing Uri or an
        // unreadable file gives a null bitmap.
        Bitmap bitmap = uri == null ? null : BitmapFactory.decodeFile(uri.getPath());
        cropImageView.setImageBitmap(bitmap);
        Button save = findViewById(R.id.featurePhotoSave);
        Button back = findViewById(R.id.featurePhotoBack);
        String textSave = getIntent().getStringExtra("BUNDLE_KEY_TEXT_BUTTON_SAVE");
        String textBack = getIntent().getStringExtra("BUNDLE_KEY_TEXT_BUTTON_BACK");
        // When a label extra is missing, the button keeps the layout's own text.
        if (textSave != null) save.setText(textSave);
        if (textBack != null) back.setText(textBack);
        back.setOnClickListener(v -> onBackPressed());
        save.setOnClickListener(v -> save());
    }

    private void save() {
        Bitmap cropped = cropImageView.getCroppedImage();
        // When the view gives no cropped image, nothing is saved and the screen stays open.
        if (cropped == null) return;
        String path = UtilLibKotlin.saveToInternalStorage(this, cropped, "crop_" + System.currentTimeMillis() + ".jpg", true);
        // An empty path is treated as a failed save: no result is set and the screen stays open.
        if (path.isEmpty()) return;
        setResult(RESULT_OK, new Intent().putExtra("BUNDLE_KEY_PATH_FILE_CROP", path));
        finish();
    }
}
