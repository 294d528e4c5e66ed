/*
 * Robolectric tests that drive GifMainGifActivity from launch to saved file: each builds the
 * editor on generated one-colour JPEGs, works its tools with clicks and synthetic touch events,
 * then saves and decodes the output with GifDrawable to check frame count, duration, aspect and
 * pixel colours. The helpers chain: picture writes a file, startEditor grants permissions, creates
 * the output folder and launches the activity with the path list, awaitFrames polls the play
 * counter, and save clicks through the dialog and polls for the started save-done screen. Every
 * wait alternates a real Thread.sleep with idling the main looper, so background work can finish
 * and the callbacks it posts then run. One test points the shared RemoteSettings.server at a local
 * stub server and restores it in a finally block.
 */
package taldatia.gifeditor.gifmaker.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import g3.module.libmaingif.R;
import g3.module.libui.apputils.UIHomeFileUtil;
import pl.droidsonroids.gif.GifDrawable;
import remote.LocalContentServer;
import taldatia.gifeditor.gifmaker.GlobalApplication;
import taldatia.gifeditor.gifmaker.RemoteSettings;

/**
 * NATIVE graphics mode makes Bitmap and Canvas really draw pixels, which every colour assert
 * relies on; the fixed qualifiers pin screen size and density, so view widths and the
 * density-based speed geometry come out the same on each run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = GlobalApplication.class)
public class GifMainGifActivityTest {

    /** A 120 x 120 JPEG of one colour in the cache folder. */
    private static String picture(int colour, String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        // Fills every pixel, so any sample point in a frame reads the same colour.
        b.eraseColor(colour);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // JPEG at quality 95 is lossy, so colours read back near the source rather than exact;
            // the pixel checks below compare against ranges.
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return f.getAbsolutePath();
    }

    /** Waits until the editor plays that many frames (Glide loads the pictures off the main thread). */
    private static void awaitFrames(GifMainGifActivity activity, String count) throws Exception {
        TextView total = activity.findViewById(R.id.g3MainGifHomeTvTotalPlay);
        // At most 600 rounds of 100 ms, about a minute of real time; on timeout the loop just
        // ends, and the caller's later asserts are what fail.
        for (int i = 0; i < 600 && !count.contentEquals(total.getText()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100);
        }
        // A further 2000 ms of looper time after the count matches lets work still posted to the
        // main thread run before the test goes on.
        ShadowLooper.idleMainLooper(2000);
    }

    /** Opens the editor on three pictures (red, green, blue) as the image picker starts it. */
    private static GifMainGifActivity openEditor() throws Exception {
        return openEditor(null);
    }

    /** As {@link #openEditor()}, with a path that can't be read picked second when one is given. */
    private static GifMainGifActivity openEditor(String unreadable) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) paths.add(picture(colours[i], "pic" + i));
        // Inserting at index 1 gives red, unreadable, green, blue; awaitFrames still waits for "3"
        // because the unreadable entry must be dropped.
        if (unreadable != null) paths.add(1, unreadable);
        GifMainGifActivity activity = startEditor(paths);
        awaitFrames(activity, "3");
        return activity;
    }

    private static GifMainGifActivity startEditor(ArrayList<String> paths) {
        Context context = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so permission checks made during its creation
        // already pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        new UIHomeFileUtil().createFolder(); // as the home (UIHomeMainUIActivity.createView) does at start
        // as DirectChooseG3GifModuleListPhotovideogifImageActivity starts it
        Intent intent = new Intent(context, GifMainGifActivity.class).putStringArrayListExtra("INTENT_ADD_IMAGE_VALUE", paths);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be found and clicked at once.
        return Robolectric.buildActivity(GifMainGifActivity.class, intent).setup().get();
    }

    /** Save with the dialog's choice (GIF or video); returns the save-done intent. */
    private static Intent save(GifMainGifActivity activity, boolean video) throws Exception {
        activity.findViewById(R.id.g3MainGifHomeTvSaveGif).performClick();
        // Clicked after the dialog opens and before OK; left unclicked, the dialog's default
        // choice is used, which is the GIF path in these tests.
        if (video) activity.findViewById(R.id.g3MainGifDialogSaveRbTypeVideoSave).performClick();
        activity.findViewById(R.id.g3MainGifDialogSaveTvOK).performClick();
        Intent started = null;
        // Up to 1200 rounds of 100 ms. getNextStartedActivity removes the intent it returns from
        // the shadow's queue, so each save sees only intents started after earlier ones were
        // consumed.
        for (int i = 0; i < 1200 && started == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100);
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(started);
        // Checks that the first activity started after OK is the save-done screen and not some
        // other screen.
        assertEquals(GifSaveDoneActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Three pictures, save as GIF: a three-frame .gif and the save-done screen. */
    @Test
    public void picturesToGifSavesThreeFrames() throws Exception {
        Intent started = save(openEditor(), false);

        String path = started.getStringExtra("value_save_gif_to_pic");
        // The path is the failure message; it must lie under the app's output folder, end in .gif
        // and exist as a file.
        assertTrue(path, path.startsWith(new UIHomeFileUtil().getPathFolder()) && path.endsWith(".gif") && new File(path).isFile());
        // One frame per readable picture: three pictures give three frames.
        assertEquals(3, new GifDrawable(path).getNumberOfFrames());
    }

    /** A picked picture that is gone is left out: the other three play and are saved. */
    @Test
    public void unreadablePictureIsLeftOut() throws Exception {
        // No test writes gone.jpg, so the path names a file that does not exist.
        GifMainGifActivity activity = openEditor(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg").getPath());

        // Still three frames: red, green and blue, with the missing path skipped.
        assertEquals(3, new GifDrawable(save(activity, false).getStringExtra("value_save_gif_to_pic")).getNumberOfFrames());
    }

    /** With one readable picture there is no GIF: the editor says it takes two and closes. */
    @Test
    public void oneReadablePictureClosesTheEditor() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture(Color.RED, "only"));
        paths.add(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg").getPath());
        // Started directly, without awaitFrames, because the editor is expected to close instead
        // of playing.
        GifMainGifActivity activity = startEditor(paths);
        // Up to 100 rounds of 50 ms, about 5 s, for the activity to finish.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50);
        }

        assertTrue(activity.isFinishing());
        // The closing must come with the toast telling the user that at least two images are
        // needed.
        assertEquals(activity.getString(R.string.g3_gif_module_maingif_msg_choose_less_2_image), ShadowToast.getTextOfLatestToast());
    }

    /** Hue set to 0, then brightness up: the saved red picture is lighter. */
    @Test
    public void brightnessAppliesWithHueAtZero() throws Exception {
        GifMainGifActivity activity = openEditor();
        activity.findViewById(R.id.g3MainGifFratherToolsLayoutAdjustment).performClick();
        SeekBar bar = activity.findViewById(R.id.g3MainGifAdjustmentSbAdjustment);
        // The one SeekBar is shared; the icon clicked before setProgress picks which setting it
        // drives, so 0 goes to hue here and 75 to brightness below.
        activity.findViewById(R.id.g3MainGifAdjustmentImgHue).performClick();
        bar.setProgress(0);
        activity.findViewById(R.id.g3MainGifAdjustmentImgBrightness).performClick();
        bar.setProgress(75);

        Bitmap first = new GifDrawable(save(activity, false).getStringExtra("value_save_gif_to_pic")).seekToFrameAndGet(0);
        // Sampled at a quarter of the width and height, on the picture itself and away from the
        // middle.
        int red = first.getPixel(first.getWidth() / 4, first.getHeight() / 4);
        // Pure red has green 0; green above 90 with red above 230 shows the red was lightened
        // toward white.
        assertTrue("lighter red " + Integer.toHexString(red), Color.red(red) > 230 && Color.green(red) > 90);
    }

    /** Speed dragged to about 10 (800 ms a frame), ratio 9:16, a text sticker, the first frame removed in the manager. */
    @Test
    public void toolsChangeTheSavedGif() throws Exception {
        GifMainGifActivity activity = openEditor();

        activity.findViewById(R.id.g3MainGifFratherToolsLayoutSpeed).performClick();
        // Idling lets the speed panel lay out, so getWidth and getHeight are no longer zero.
        ShadowLooper.idleMainLooper(500);
        View speed = activity.findViewById(R.id.g3LayoutSpeedCustomDurationViewSpeed);
        // Runs the view's draw pass once, into a throwaway bitmap, before any touch is sent.
        speed.draw(new Canvas(Bitmap.createBitmap(speed.getWidth(), speed.getHeight(), Bitmap.Config.ARGB_8888)));
        // line is 1.5 dp in pixels, 3 px at xhdpi; six lines are margins and the rest is split
        // into 20 steps, e.g. a 636 px view gives step = (636 - 36) / 20 = 30 px.
        float line = activity.getResources().getDisplayMetrics().density * 1.5f, step = (speed.getWidth() - 12 * line) / 20;
        float x = 6 * line + 4 * step, y = speed.getHeight() / 2f; // the control starts at 4
        speed.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // 6.5 steps from the start value 4 lands at 10.5, inside the step for 10.
        speed.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + 6.5f * step, y, 0));
        speed.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + 6.5f * step, y, 0));

        activity.findViewById(R.id.g3MainGifFratherToolsLayoutCrop).performClick();
        // Idling lets the crop list bind its items, so the holder at adapter position 4 exists;
        // that entry is the 9:16 ratio checked at the end.
        ShadowLooper.idleMainLooper(500);
        ((RecyclerView) activity.findViewById(R.id.g3MainEditRcvCrop)).findViewHolderForAdapterPosition(4).itemView.performClick();

        activity.findViewById(R.id.g3MainGifFratherToolsLayoutDecoration).performClick();
        activity.findViewById(R.id.g3GifDecorationImgText).performClick();
        // The dialog the text tool just opened, taken from Robolectric's record of shown dialogs.
        Dialog text = ShadowDialog.getLatestDialog();
        ((EditText) text.findViewById(R.id.edit_txt_dialog_text)).setText("Hi");
        text.findViewById(R.id.g3GifDecorTextApply).performClick();
        ShadowLooper.idleMainLooper(500);
        // Applying the text must add exactly one sticker to the sticker view.
        assertEquals(1, ((StickerView) activity.findViewById(R.id.g3GifStickerView)).getStickers().size());

        activity.findViewById(R.id.g3MainGifFratherToolsLayoutManage).performClick();
        activity.findViewById(R.id.g3MainEditManagerImgEdit).performClick();
        ShadowLooper.idleMainLooper(500);
        RecyclerView frames = activity.findViewById(R.id.g3MainGifLayoutManagerImageRcvLoadImage);
        // Deletes the frame at position 0, the red picture, leaving green and blue.
        frames.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.g3MainEditItemImageImgDelete).performClick();
        activity.findViewById(R.id.g3MainGifLayoutManagerImageImgClose).performClick();
        // 2000 ms of looper time lets the editor rebuild its frames after the manager closes.
        ShadowLooper.idleMainLooper(2000);

        GifDrawable gif = new GifDrawable(save(activity, false).getStringExtra("value_save_gif_to_pic"));
        assertEquals(2, gif.getNumberOfFrames());
        // Two frames at 800 ms give 1600 ms; the upper bound of 2000 leaves room for up to 1000 ms
        // a frame.
        assertTrue("about 800 ms a frame, not 200: " + gif.getDuration(), gif.getDuration() >= 1600 && gif.getDuration() <= 2000);
        // 9 / 16 is 0.5625, with 0.02 of slack for rounding the pixel sizes.
        assertEquals(9f / 16, gif.getIntrinsicWidth() / (float) gif.getIntrinsicHeight(), 0.02f);
    }

    /**
     * A yellow picture added in the manager, a white brush stamp in the middle, brightness up, the server's first frame,
     * saved (four frames), then the trim start dragged to the third picture and saved again: two frames (blue, yellow),
     * both lighter, framed and stamped.
     */
    @Test
    public void managerBrushAdjustmentFrameAndTrimChangeTheSavedGif() throws Exception {
        // Serves the files under stubs/server on the fixed port from LocalContentServer.
        HttpServer server = LocalContentServer.start(new File("stubs/server"), LocalContentServer.PORT);
        String given = RemoteSettings.server;
        // Points the editor's remote content at the local stub; the old value is kept in given and
        // put back in finally, even when an assert fails.
        RemoteSettings.server = "http://127.0.0.1:" + LocalContentServer.PORT + "/";
        try {
            GifMainGifActivity activity = openEditor();

            activity.findViewById(R.id.g3MainGifFratherToolsLayoutManage).performClick();
            activity.findViewById(R.id.g3MainEditManagerImgEdit).performClick();
            ShadowLooper.idleMainLooper(500);
            activity.findViewById(R.id.g3MainGifLayoutManagerImageFabAdd).performClick();
            activity.findViewById(R.id.g3MainGifDialogAddImageLayoutImage).performClick();
            ArrayList<String> picked = new ArrayList<>();
            picked.add(picture(Color.YELLOW, "added"));
            // Answers the picker the add-image dialog launched with RESULT_OK and the yellow path
            // under the key the manager reads, as a real picker return would.
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("INTENT_ADD_IMAGE_MANAGER_VALUE", picked));
            activity.findViewById(R.id.g3MainGifLayoutManagerImageImgClose).performClick();
            // Red, green, blue plus the added yellow gives four frames.
            awaitFrames(activity, "4");

            stampBrushInTheMiddle(activity);

            activity.findViewById(R.id.g3MainGifFratherToolsLayoutAdjustment).performClick();
            ((SeekBar) activity.findViewById(R.id.g3MainGifAdjustmentSbAdjustment)).setProgress(75); // brightness

            activity.findViewById(R.id.g3MainGifFratherToolsLayoutFrames).performClick();
            RecyclerView thumbs = activity.findViewById(R.id.g3MainGifFramesRcvThumbFrames);
            // Waits up to 300 rounds of 50 ms until the thumbnail list has bound its second item.
            for (int i = 0; i < 300 && thumbs.findViewHolderForAdapterPosition(1) == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(50);
            }
            // Position 1 is the server's first frame named in the test's description.
            thumbs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.g3ItemFrameIvLibMainGifThumbFrame).performClick();
            View loading = activity.findViewById(R.id.g3MainGifHomeViewLoading);
            // Applying the frame shows a loading view; saving before it hides could miss the
            // frame.
            for (int i = 0; i < 300 && loading.getVisibility() == View.VISIBLE; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(50);
            }
            activity.findViewById(R.id.g3MainGifFramesImgOK).performClick();
            assertEquals(4, new GifDrawable(save(activity, false).getStringExtra("value_save_gif_to_pic")).getNumberOfFrames());

            activity.findViewById(R.id.g3MainGifFratherToolsLayoutTrim).performClick();
            ShadowLooper.idleMainLooper(500);
            View trim = activity.findViewById(R.id.g3GifTimeLineTrimTrimmer);
            // The track runs from paddingLeft to width minus paddingRight; for a 700 px view with
            // 50 px padding each side, half = 50 + 600 / 2 = 350.
            float left = trim.getPaddingLeft(), half = left + (trim.getWidth() - left - trim.getPaddingRight()) / 2f, y = trim.getHeight() / 2f;
            // Dragging the start handle from the track's start to its middle drops the first half:
            // red and green go, blue and yellow stay.
            trim.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, left, y, 0));
            trim.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, half, y, 0));
            trim.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, half, y, 0));

            GifDrawable gif = new GifDrawable(save(activity, false).getStringExtra("value_save_gif_to_pic"));
            assertEquals(2, gif.getNumberOfFrames());
            Bitmap first = gif.seekToFrameAndGet(0);
            int w = first.getWidth(), h = first.getHeight();
            // Three sample points: a quarter in for the photo, the centre for the brush stamp, and
            // w / 50 at mid height, near the left edge, for the frame border.
            int photo = first.getPixel(w / 4, h / 4), stamp = first.getPixel(w / 2, h / 2), frame = first.getPixel(w / 50, h / 2);
            // Pure blue has red 0; red between 90 and 180 with blue above 200 shows the blue was
            // lightened.
            assertTrue("lighter blue " + Integer.toHexString(photo), Color.blue(photo) > 200 && Color.red(photo) > 90 && Color.red(photo) < 180);
            assertTrue("white stamp " + Integer.toHexString(stamp), Color.red(stamp) > 230 && Color.green(stamp) > 230 && Color.blue(stamp) > 230);
            assertTrue("purple frame " + Integer.toHexString(frame), Math.abs(Color.red(frame) - 0x8e) < 30 && Color.green(frame) < 80 && Math.abs(Color.blue(frame) - 0xaa) < 30);
            Bitmap last = gif.seekToFrameAndGet(1);
            int added = last.getPixel(w / 4, h / 4);
            // Pure yellow has blue 0; blue between 50 and 180 shows the yellow was lightened too.
            assertTrue("lighter yellow " + Integer.toHexString(added), Color.red(added) > 230 && Color.blue(added) > 50 && Color.blue(added) < 180);
        } finally {
            RemoteSettings.server = given;
            // stop(0) closes the server without waiting for exchanges still in progress.
            server.stop(0);
        }
    }

    /** Opens the brush tool and taps the middle of its view, which stamps the first (white) brush there. */
    private static View stampBrushInTheMiddle(GifMainGifActivity activity) {
        // Opens the brush tool, then idles so its view is laid out before the tap.
        activity.findViewById(R.id.g3MainGifFratherToolsLayoutBrush).performClick();
        ShadowLooper.idleMainLooper(500);
        View brush = activity.findViewById(R.id.brushView);
        float cx = brush.getWidth() / 2f, cy = brush.getHeight() / 2f;
        // DOWN and UP at the same point with no MOVE make a single tap, which stamps once.
        brush.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx, cy, 0));
        brush.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cx, cy, 0));
        // Returned so callers can send further touches and draw the same view.
        return brush;
    }

    /** A drag straight out from the middle does not turn the brush: the stroke's two stamps look the same. */
    @Test
    public void dragStraightOutFromTheMiddleStampsUnturned() throws Exception {
        GifMainGifActivity activity = openEditor();
        View brush = stampBrushInTheMiddle(activity);
        int cx = brush.getWidth() / 2, cy = brush.getHeight() / 2;
        // The stroke starts 20 px out on the up-right diagonal from the middle stamp.
        brush.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx + 20, cy - 20, 0));
        // Both moves stay on that diagonal, so the direction from the middle never changes along
        // the stroke.
        for (int out : new int[]{140, 260}) {
            brush.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, cx + out, cy - out, 0));
        }
        brush.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cx + 260, cy - 260, 0));

        Bitmap screen = Bitmap.createBitmap(brush.getWidth(), brush.getHeight(), Bitmap.Config.ARGB_8888);
        brush.draw(new Canvas(screen));
        // Compares a 21 by 21 grid, every 5 px within 50 px, around both stamp centres; equal
        // pixels mean both stamps share one orientation.
        for (int dx = -50; dx <= 50; dx += 5) {
            for (int dy = -50; dy <= 50; dy += 5) {
                assertEquals("at " + dx + "," + dy, screen.getPixel(cx + 140 + dx, cy - 140 + dy), screen.getPixel(cx + 260 + dx, cy - 260 + dy));
            }
        }
    }

    /** A white stamp rubbed out again shows the red picture in the save; undo brings the stamp back. */
    @Test
    public void brushEraseAndItsUndoShowInTheSavedGif() throws Exception {
        GifMainGifActivity activity = openEditor();
        View brush = stampBrushInTheMiddle(activity);
        float cx = brush.getWidth() / 2f, cy = brush.getHeight() / 2f;
        // Switches the brush tool to erasing, so the next stroke rubs out instead of stamping.
        activity.findViewById(R.id.txtEaser).performClick();
        Canvas screen = new Canvas(Bitmap.createBitmap(brush.getWidth(), brush.getHeight(), Bitmap.Config.ARGB_8888));
        // The stroke runs from 60 px left of the middle to 60 px right, across the white stamp.
        brush.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx - 60, cy, 0));
        for (float x : new float[]{cx, cx + 60}) {
            brush.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, cy, 0));
            brush.draw(screen); // a frame of the screen between moves
        }
        brush.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cx + 60, cy, 0));

        Bitmap erased = new GifDrawable(save(activity, false).getStringExtra("value_save_gif_to_pic")).seekToFrameAndGet(0);
        int middle = erased.getPixel(erased.getWidth() / 2, erased.getHeight() / 2);
        // Strong red and low green in the middle mean the stamp is gone and the red picture shows
        // through.
        assertTrue("red picture " + Integer.toHexString(middle), Color.red(middle) > 200 && Color.green(middle) < 80);

        // The brush tool is opened again so its undo button can be clicked.
        activity.findViewById(R.id.g3MainGifFratherToolsLayoutBrush).performClick();
        ShadowLooper.idleMainLooper(500);
        activity.findViewById(R.id.imgUndo).performClick();
        Bitmap undone = new GifDrawable(save(activity, false).getStringExtra("value_save_gif_to_pic")).seekToFrameAndGet(0);
        middle = undone.getPixel(undone.getWidth() / 2, undone.getHeight() / 2);
        // Red is high for both red and white, so green and blue decide it: both above 230 means
        // the white stamp is back.
        assertTrue("white stamp " + Integer.toHexString(middle), Color.green(middle) > 230 && Color.blue(middle) > 230);
    }

    /** The dialog's video choice: the save ends in an .mp4. */
    @Test
    public void saveAsVideoGivesAnMp4() throws Exception {
        Intent started = save(openEditor(), true);

        // The save-done intent carries mode 1 for video; 0 is only the default used when the extra
        // is missing.
        assertEquals(1, started.getIntExtra("mode_save_gif", 0));
        File video = new File(started.getStringExtra("value_save_gif_to_vid"));
        // The video must be an .mp4 and not empty.
        assertTrue(video.getName().endsWith(".mp4") && video.length() > 0);
    }
}
