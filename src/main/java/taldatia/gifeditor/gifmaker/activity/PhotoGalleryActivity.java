/*
 * Shows saved photos one at a time in the shared feature-photo layout. Its save button becomes
 * Next, and a Previous button is added to the tools row. onCreate lists the jpg and png files,
 * sorts them, and calls show. show clamps the index, stores it in position, and updates the image
 * and the counter. Both buttons simply call show with position plus or minus one.
 */
package taldatia.gifeditor.gifmaker.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mylibsutil.util.SharePrefUtils;
import taldatia.gifeditor.gifmaker.AppConst;
import taldatia.gifeditor.gifmaker.R;

/**
 * My photos: the saved pictures of AppConst.PATH_FILE_SAVE_PHOTO, newest first, opened at the position the home
 * stored in POSITION_ITEM_MY_PHOTO_CLICK_MENU (-1 opens the first).
 */
public class PhotoGalleryActivity extends AppCompatActivity {
    private final List<File> photos = new ArrayList<>();
    private int position;
    private ImageView image;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature_photo);
        image = findViewById(R.id.featurePhotoImage);
        title = findViewById(R.id.featurePhotoTitle);
        findViewById(R.id.featurePhotoBack).setOnClickListener(v -> onBackPressed());
        Button next = findViewById(R.id.featurePhotoSave);
        next.setText(R.string.text_next);
        next.setOnClickListener(v -> show(position + 1));
        // The Previous button is created in code because the shared layout has only one action
        // button.
        Button previous = new Button(this);
        previous.setText(R.string.text_previous);
        previous.setOnClickListener(v -> show(position - 1));
        ((LinearLayout) findViewById(R.id.featurePhotoTools)).addView(previous);
        // The extension check ignores case. listFiles returns null when the folder is missing, and
        // then the list stays empty.
        File[] files = new File(AppConst.PATH_FILE_SAVE_PHOTO).listFiles((dir, name) ->
                name.toLowerCase().endsWith(".jpg") || name.toLowerCase().endsWith(".png"));
        if (files != null) photos.addAll(Arrays.asList(files));
        // Sorts newest first by modification time, so index 0 is the most recently saved photo.
        Collections.sort(photos, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        // A stored -1 becomes 0. An index past the end is clamped by show to the last photo.
        show(Math.max(0, SharePrefUtils.getInt("POSITION_ITEM_MY_PHOTO_CLICK_MENU", 0)));
    }

    private void show(int index) {
        // With no photos nothing is decoded, the counter reads 0 / 0, and position stays 0.
        if (photos.isEmpty()) {
            title.setText("0 / 0");
            return;
        }
        // Clamping holds Next and Previous at the ends. With 5 photos, show(5) stays on index 4
        // and show(-1) stays on index 0.
        position = Math.max(0, Math.min(photos.size() - 1, index));
        image.setImageBitmap(BitmapFactory.decodeFile(photos.get(position).getAbsolutePath()));
        title.setText((position + 1) + " / " + photos.size());
    }
}
