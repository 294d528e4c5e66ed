package taldatia.gifeditor.gifmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import taldatia.gifeditor.gifmaker.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeatureHandOffTest {

    private static String photo(Activity activity, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(activity.getFilesDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** Opens the screen the host started for a result (checking its request code), presses save, returns its answer. */
    private static Intent saveOn(Activity host, Class<? extends Activity> screen, int requestCode, int saveId) {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        Activity feature = Robolectric.buildActivity(screen, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        feature.findViewById(saveId).performClick();
        assertTrue(feature.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(feature).getResultCode());
        return shadowOf(feature).getResultIntent();
    }

    @Test
    public void mirrorHandsBackAPictureFileAsTheHomeReadsIt() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        String path = photo(home, 80, 60);

        MainMirrorActivity.Companion.start(home, 1811, path, "START_MENU");
        Intent result = saveOn(home, MainMirrorActivity.class, 1811, R.id.featureScreenSave);

        Bitmap saved = BitmapFactory.decodeFile(result.getStringExtra("EXTRA_IMAGE_PATH_OUTPUT"));
        assertNotNull(saved);
        assertEquals(80, saved.getWidth());
        assertEquals(60, saved.getHeight());
    }

    @Test
    public void cropHandsBackASmallerPictureUnderBundleKeyPathFileCrop() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        String path = photo(home, 400, 300);

        Intent intent = new Intent(home, CropActivity.class);
        intent.putExtra("BUNDLE_KEY_URI_CROP", Uri.fromFile(new File(path)));
        home.startActivityForResult(intent, 111);
        Intent result = saveOn(home, CropActivity.class, 111, R.id.featurePhotoSave);

        Bitmap cropped = BitmapFactory.decodeFile(result.getStringExtra("BUNDLE_KEY_PATH_FILE_CROP"));
        assertNotNull(cropped);
        assertTrue(cropped.getWidth() < 400 && cropped.getHeight() < 300);
        assertTrue(cropped.getWidth() > 200 && cropped.getHeight() > 150);
    }
}
