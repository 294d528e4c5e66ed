/*
 * Robolectric tests that make a one-second 64x64 GIF at 4 frames per second with ffmpeg and expose
 * it to the picker through a content provider registered under MediaStore.AUTHORITY. Each test
 * opens the picker with a CONSTANT_VALUE_GIF value, taps the GIF, then follows the recorded
 * intents to convert to video, split into pictures, or edit frames. At 4 frames per second over
 * one second, the GIF has 4 frames, which is the count the picture and editor tests expect. A
 * final test pads the file past 30 MB to reach the size dialog.
 */
package taldatia.gifeditor.gifmaker.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Supplier;

import g3.gifphoto.modulelistphotovideogif.R;
import g3.gifphoto.view.activity.gif.G3GifModuleListPhotovideogifGifToPhotoActivity;
import g3.module.libui.apputils.UIHomeFileUtil;
import taldatia.gifeditor.gifmaker.GlobalApplication;

/** The GIF picker of the home (values 3, 4, 5) on a GIF that MediaStore lists. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = GlobalApplication.class)
public class DirectChooseGifActivityTest {

    /** MediaStore's pictures: one row per file in {@link #listed}. */
    public static class Media extends ContentProvider {
        /**
         * The list is static and shared by every query; placeGif clears and refills it before each
         * test.
         */
        static final ArrayList<File> listed = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        /**
         * Projection, selection and sort order are ignored, and every query returns the same five
         * columns.
         */
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_display_name", "_data", "_size", "date_modified"});
            // The _id is the file's 1-based position in the list, so duplicate entries would all
            // get the first match's id; date_modified is always 0.
            for (File f : listed) cursor.addRow(new Object[]{listed.indexOf(f) + 1, f.getName(), f.getAbsolutePath(), f.length(), 0});
            return cursor;
        }
        /**
         * The write operations do nothing, since the picker only reads.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private File gif;

    @Before
    public void placeGif() throws Exception {
        // Both the older storage permissions and the newer media permissions are granted, so the
        // picker can load whichever set it checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_VIDEO);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        new UIHomeFileUtil().createFolder();
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/Cats");
        folder.mkdirs();
        gif = new File(folder, "cat.gif");
        // The testsrc pattern at rate 4 for one second gives 4 frames; -y overwrites the GIF left
        // by an earlier test, and -nostdin stops ffmpeg from waiting on input.
        Process make = new ProcessBuilder("ffmpeg", "-nostdin", "-y", "-f", "lavfi", "-i", "testsrc=size=64x64:rate=4",
                "-t", "1", gif.getAbsolutePath()).redirectErrorStream(true).start();
        // The output is read in full before waitFor, so a full pipe cannot stall ffmpeg; on a
        // non-zero exit the log becomes the assertion message.
        String log = new String(make.getInputStream().readAllBytes());
        assertEquals(log, 0, make.waitFor());
        // Clearing the list first keeps each test to exactly one listed GIF.
        Media.listed.clear();
        Media.listed.add(gif);
    }

    /** Opens the picker as the home's tile does and taps the first GIF. */
    private DirectChooseG3GifModuleListPhotovideogifGifActivity pickGif(int value) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DirectChooseG3GifModuleListPhotovideogifGifActivity.class)
                .putExtra("CONSTANT_VALUE_GIF", value);
        DirectChooseG3GifModuleListPhotovideogifGifActivity picker =
                Robolectric.buildActivity(DirectChooseG3GifModuleListPhotovideogifGifActivity.class, intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.g3FragmentGifRcvListGif);
        // The row appears only after the media query completes, so until polls for its view
        // holder.
        until(() -> list.findViewHolderForAdapterPosition(0)).itemView.performClick();
        return picker;
    }

    private static <T> T until(Supplier<T> value) throws InterruptedException {
        // Each round advances the looper by 50 ms and sleeps 25 ms, so 400 rounds give about 10
        // seconds of real time before AssertionError is thrown.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T v = value.get();
            if (v != null) return v;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void gifToVideoSavesAnMp4AndOpensSaveDone() throws Exception {
        Activity picker = pickGif(3);
        // Value 3 is expected to start the video screen as soon as the GIF is tapped, so no
        // polling is needed here, unlike value 4.
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(DirectSaveGifToVideoActivity.class.getName(), next.getComponent().getClassName());

        DirectSaveGifToVideoActivity convert = Robolectric.buildActivity(DirectSaveGifToVideoActivity.class, next).setup().get();
        convert.findViewById(R.id.g3ACTGifToVideoTvSaveGif).performClick();
        Intent done = until(() -> shadowOf(convert).getNextStartedActivity());

        assertEquals(GifSaveDoneActivity.class.getName(), done.getComponent().getClassName());
        // Mode 1 is expected for a GIF saved as video, and the mp4 path comes under
        // value_save_gif_to_vid.
        assertEquals(1, done.getIntExtra("mode_save_gif", 0));
        File video = new File(done.getStringExtra("value_save_gif_to_vid"));
        assertTrue(video.getName().endsWith(".mp4") && video.length() > 0);
    }

    @Test
    public void gifToPicturesSavesEachFrameAndSaveDoneListsThem() throws Exception {
        Activity picker = pickGif(4);
        Intent next = until(() -> shadowOf(picker).getNextStartedActivity());
        assertEquals(DirectSaveGifToImageActivity.class.getName(), next.getComponent().getClassName());

        DirectSaveGifToImageActivity frames = Robolectric.buildActivity(DirectSaveGifToImageActivity.class, next).setup().get();
        frames.findViewById(R.id.g3PickTvDone).performClick();
        Intent done = until(() -> shadowOf(frames).getNextStartedActivity());

        assertEquals(GifSaveDoneActivity.class.getName(), done.getComponent().getClassName());
        ArrayList<String> saved = done.getStringArrayListExtra("value_save_gif_to_pic");
        // One saved picture is expected for each of the GIF's 4 frames.
        assertEquals(4, saved.size());
        for (String path : saved) assertTrue(path, new File(path).length() > 0);
        GifSaveDoneActivity screen = Robolectric.buildActivity(GifSaveDoneActivity.class, done).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.g3SaveDoneListPhotoVideoSaveAndShare).getVisibility());
        // The done screen shows the first saved path as the save address.
        assertEquals(saved.get(0), ((TextView) screen.findViewById(R.id.g3tvLibUIHomeAddressSaveFileSaveToPic)).getText().toString());
    }

    @Test
    public void editGifOpensItsFramesInTheGifEditor() throws Exception {
        DirectChooseG3GifModuleListPhotovideogifGifActivity picker = pickGif(5);
        // Value 5 starts the frame screen for a result rather than as a plain start.
        ShadowActivity.IntentForResult edit = until(() -> shadowOf(picker).getNextStartedActivityForResult());
        assertEquals(G3GifModuleListPhotovideogifGifToPhotoActivity.class.getName(), edit.intent.getComponent().getClassName());

        G3GifModuleListPhotovideogifGifToPhotoActivity frames =
                Robolectric.buildActivity(G3GifModuleListPhotovideogifGifToPhotoActivity.class, edit.intent).setup().get();
        frames.findViewById(R.id.g3PickTvDone).performClick();
        assertTrue(frames.isFinishing());
        // Robolectric does not pass the result back on its own, so it is handed to the picker,
        // which then opens the editor with all 4 frames.
        shadowOf(picker).receiveResult(edit.intent, shadowOf(frames).getResultCode(), shadowOf(frames).getResultIntent());

        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(GifMainGifActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(4, editor.getStringArrayListExtra("INTENT_ADD_IMAGE_VALUE").size());
    }

    /** Taking the first frame out of the choice numbers the others 1, 2, 3 again; those three are handed back. */
    @Test
    public void frameTakenOutOfTheChoiceRenumbersTheOthers() throws Exception {
        DirectChooseG3GifModuleListPhotovideogifGifActivity picker = pickGif(5);
        ShadowActivity.IntentForResult edit = until(() -> shadowOf(picker).getNextStartedActivityForResult());
        G3GifModuleListPhotovideogifGifToPhotoActivity frames =
                Robolectric.buildActivity(G3GifModuleListPhotovideogifGifToPhotoActivity.class, edit.intent).setup().get();
        RecyclerView list = frames.findViewById(R.id.g3PickRcv);
        shadowOf(Looper.getMainLooper()).idle();
        // All frames are expected to start chosen; tapping row 0 leaves rows 1 to 3 at places 0 to
        // 2 among the chosen, which show as 1 to 3.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Runs the row rebinds that the tap posted before the names are read.
        shadowOf(Looper.getMainLooper()).idle();

        for (int row = 1; row < 4; row++) {
            TextView name = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.g3ItemMediaTvName);
            assertEquals(String.valueOf(row), name.getText().toString());
        }
        frames.findViewById(R.id.g3PickTvDone).performClick();
        assertEquals(3, shadowOf(frames).getResultIntent().getStringArrayListExtra("INTENT_EDIT_IMAGE_VALUE").size());
    }

    @Test
    public void gifOverThirtyMegabytesAsksBeforeSplitting() throws Exception {
        try (RandomAccessFile big = new RandomAccessFile(gif, "rw")) {
            // setLength pads the file to 31 MiB, over the 30 MB limit, while the GIF's own bytes
            // stay at the start.
            big.setLength(31L * 1024 * 1024);
        }
        Activity picker = pickGif(4);

        assertEquals(View.VISIBLE, picker.findViewById(R.id.dialogSizeGif).getVisibility());
        picker.findViewById(R.id.g3DiaLogprocessingTvCancel).performClick();
        // Advances the looper 2 seconds so the dialog can finish hiding after Cancel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, picker.findViewById(R.id.dialogSizeGif).getVisibility());
        // A null next intent means that Cancel started neither split nor conversion.
        assertNull(shadowOf(picker).getNextStartedActivity());
    }
}
