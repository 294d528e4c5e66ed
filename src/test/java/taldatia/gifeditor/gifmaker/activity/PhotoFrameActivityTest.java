/*
 * Tests the frame screen against a local content server supplied by a JUnit rule. In one test, the
 * first category's second frame is previewed over a blue photo and saved straight to a JPEG whose
 * size and centre are checked. In the other, the frame screen is opened for a result from the
 * saved-photo screen and the picked frame is handed back, so the saved screen starts the editor in
 * frame mode, whose own save must show the frame's border. await polls the looper and click drives
 * list items for both tests.
 */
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
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;


import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import lib.mylibutils.model.PhotoFrames;
import mylibsutil.util.SCREEN;

import remote.LocalContentServerRule;
import taldatia.gifeditor.gifmaker.R;
import taldatia.gifeditor.gifmaker.enums.TypePhotoEditor;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFrameActivityTest {

    /**
     * Polls up to 500 times, each with 10 ms of looper time and 10 ms of real sleep, then asserts
     * the condition, so a timeout fails as a plain assertion.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Gets the item view from the adapter without a recycled view and passes the position as the
     * id too, so the list's item-click listener runs as for a real tap.
     */
    private static void click(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Rule
    public final LocalContentServerRule localContentServer = new LocalContentServerRule();

    /** Opens the first category and returns the frame list. */
    private static AdapterView<?> openFirstCategory(PhotoFrameActivity activity) throws InterruptedException {
        // The category list may appear later, so both its presence and its visibility are polled.
        await(() -> activity.findViewById(R.id.list_frame_category) != null
                && activity.findViewById(R.id.list_frame_category).getVisibility() == View.VISIBLE);
        AdapterView<?> categories = activity.findViewById(R.id.list_frame_category);
        assertEquals(2, categories.getAdapter().getCount());
        click(categories, 0);
        ViewPager pager = activity.findViewById(R.id.viewPagerPhotoFrame);
        // Picking a category must move the pager to page 1, where grid_photo_Frames is read from.
        await(() -> pager.getCurrentItem() == 1);
        return activity.findViewById(R.id.grid_photo_Frames);
    }

    @Test
    public void frameFromTheServerPreviewsThePhotoAndSavesAJpeg() throws Exception {
        // The photo goes to the JVM temp folder, not the app cache.
        File photo = new File(System.getProperty("java.io.tmpdir"), "frame_photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // as GifMenuActivity hands on a saved photo to continue with frames
        Intent intent = new Intent().putExtra("KEY_BUNDLE_PATH_FILE", photo.getPath());
        // The intent has no component; Robolectric builds the activity named in buildActivity and
        // passes it this intent with the path extra.
        PhotoFrameActivity activity = Robolectric.buildActivity(PhotoFrameActivity.class, intent).setup().get();

        AdapterView<?> frames = openFirstCategory(activity);
        assertEquals(2, frames.getAdapter().getCount());
        click(frames, 1);

        View preview = activity.findViewById(R.id.layoutDialogFrame);
        await(() -> preview.getVisibility() == View.VISIBLE);
        View saved = activity.findViewById(R.id.layoutSaveDialogFrame);
        // The save layout is already laid out; its width is the width the saved JPEG must have.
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
        // Blue above 200 and red below 60 at the centre shows the photo there.
        assertTrue(Color.blue(middle) > 200 && Color.red(middle) < 60);
    }

    @Test
    public void tryPhotoFrameFromSavedPhotoReturnsTheFrameToTheEditor() throws Exception {
        File photo = new File(System.getProperty("java.io.tmpdir"), "saved_photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent().putExtra("BUNDLE_KEY_PHOTO_SAVED_PATH", photo.getPath());
        SavedPhotoActivity saved = Robolectric.buildActivity(SavedPhotoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        saved.findViewById(R.id.btnTryItOutPhotoFrame).performClick();
        ShadowActivity.IntentForResult started = shadowOf(saved).getNextStartedActivityForResult();
        // The frame screen must be started for a result with request code 106.
        assertEquals(106, started.requestCode);

        PhotoFrameActivity frames = Robolectric.buildActivity(PhotoFrameActivity.class, started.intent).setup().get();
        click(openFirstCategory(frames), 1);
        await(frames::isFinishing);
        // The frame screen finishes after the pick, and its result code and data go back to the
        // saved screen as the answer to that intent.
        shadowOf(saved).receiveResult(started.intent, shadowOf(frames).getResultCode(), shadowOf(frames).getResultIntent());

        Intent editor = shadowOf(saved).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(TypePhotoEditor.PHOTO_FRAME, editor.getSerializableExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR"));
        assertNotNull(BitmapFactory.decodeFile(editor.getStringExtra("BUNDLE_KEY_PATH_FILE_FRAME")));
        PhotoFrames frame = (PhotoFrames) editor.getSerializableExtra("BUNDLE_KEY_FRAME_SELECTED");
        assertEquals(2, frame.getPhotoFramePosition());
        assertTrue(saved.isFinishing());

        SCREEN.init(saved); // as LoadingActivity does at start
        PhotoEditorActivity framed = Robolectric.buildActivity(PhotoEditorActivity.class, editor).setup().get();
        // A drawable in frameView shows the editor has loaded in frame mode.
        await(() -> ((ImageView) framed.findViewById(R.id.frameView)).getDrawable() != null);
        while (shadowOf(framed).getNextStartedActivity() != null) ; // the frame screen, answered above
        framed.findViewById(R.id.btnSaveToolsTop).performClick();
        Intent[] done = new Intent[1];
        // Once found, done[0] short-circuits, so the last check in await does not pull another,
        // null, started activity over it.
        await(() -> done[0] != null || (done[0] = shadowOf(framed).getNextStartedActivity()) != null);
        Bitmap jpeg = BitmapFactory.decodeFile(done[0].getStringExtra("BUNDLE_KEY_PHOTO_SAVED_PATH"));
        // Two pixels in from the left edge at mid-height lies in the frame's border.
        int edge = jpeg.getPixel(2, jpeg.getHeight() / 2); // the frame's teal border (#00897B)
        assertTrue(Integer.toHexString(edge), Color.red(edge) < 40 && Color.green(edge) > 110 && Color.blue(edge) > 90);
    }
}
