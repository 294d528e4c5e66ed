package taldatia.gifeditor.gifmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import remote.LocalContentServer;
import taldatia.gifeditor.gifmaker.R;
import taldatia.gifeditor.gifmaker.RemoteSettings;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFrameActivityTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void click(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void frameFromTheServerPreviewsThePhotoAndSavesAJpeg() throws Exception {
        HttpServer server = LocalContentServer.start(new File("stubs/server"), 0);
        String given = RemoteSettings.server;
        try {
            RemoteSettings.server = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            File photo = new File(System.getProperty("java.io.tmpdir"), "frame_photo.jpg");
            Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // as GifMenuActivity hands on a saved photo to continue with frames
            Intent intent = new Intent().putExtra("KEY_BUNDLE_PATH_FILE", photo.getPath());
            PhotoFrameActivity activity = Robolectric.buildActivity(PhotoFrameActivity.class, intent).setup().get();

            await(() -> activity.findViewById(R.id.list_frame_category) != null
                    && activity.findViewById(R.id.list_frame_category).getVisibility() == View.VISIBLE);
            AdapterView<?> categories = activity.findViewById(R.id.list_frame_category);
            assertEquals(2, categories.getAdapter().getCount());
            click(categories, 0);

            ViewPager pager = activity.findViewById(R.id.viewPagerPhotoFrame);
            await(() -> pager.getCurrentItem() == 1);
            AdapterView<?> frames = activity.findViewById(R.id.grid_photo_Frames);
            assertEquals(2, frames.getAdapter().getCount());
            click(frames, 1);

            View preview = activity.findViewById(R.id.layoutDialogFrame);
            await(() -> preview.getVisibility() == View.VISIBLE);
            View saved = activity.findViewById(R.id.layoutSaveDialogFrame);
            assertTrue(saved.getWidth() > 0);

            activity.findViewById(R.id.btnSaveDialogFrame).performClick();
            await(activity::isFinishing);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(SavedPhotoActivity.class.getName(), next.getComponent().getClassName());
            Bitmap jpeg = BitmapFactory.decodeFile(next.getStringExtra("BUNDLE_KEY_PHOTO_SAVED_PATH"));
            assertNotNull(jpeg);
            assertEquals(saved.getWidth(), jpeg.getWidth());
            // the frame is clear in its middle, so the photo shows there
            int middle = jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2);
            assertTrue(Color.blue(middle) > 200 && Color.red(middle) < 60);
        } finally {
            RemoteSettings.server = given;
            server.stop(0);
        }
    }
}
