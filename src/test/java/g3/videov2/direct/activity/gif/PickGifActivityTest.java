/*
 * Tests the GIF picker and the GIF compress and crop tools with native graphics and two test
 * shadows. placeGif makes a real three-frame GIF with an external ffmpeg process and exposes it
 * through a media store provider that builds a one-row cursor per query. waitFor polls with real
 * sleeps and looper time, then asserts. Each test drives a tool to save, reads the output path
 * from its result intent, and checks the saved file by decoding it with GifDrawable.
 */
package g3.videov2.direct.activity.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.provider.MediaStore;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import g3.videoeditor.activity.DirectSaveDoneActivity;
import g3.videov2.module.toolsvideo.R;
import g3.videov2.module.toolsvideo.ShadowMediaScannerReports;
import g3.videov2.module.toolsvideo.ShadowMovieDecodesGif;
import g3.videov2.module.toolsvideo.activity.CompressGifActivity;
import g3.videov2.module.toolsvideo.activity.CropGifActivity;
import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowMediaScannerReports.class, ShadowMovieDecodesGif.class})
public class PickGifActivityTest {
    // Static so that the provider, which Robolectric instantiates, can reach the file placed by
    // @Before.
    private static File gif;

    /** The device's media store: one row, the GIF placed on the storage. */
    public static class MediaStoreRows extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * A fresh cursor per query, so every query starts at its first row; the row is built from
         * the current file, including its real length.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED});
            rows.addRow(new Object[]{1, gif.getName(), gif.getAbsolutePath(), gif.length(), 0});
            return rows;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A 160x120 GIF of three 200 ms frames on the storage. */
    @Before
    public void placeGif() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Gif");
        dir.mkdirs();
        gif = new File(dir, "anim.gif");
        // testsrc at rate 5 gives frames 1/5 s apart, so three frames last 3 × 200 ms = 600 ms, at
        // 160x120.
        Process make = new ProcessBuilder("ffmpeg", "-nostdin", "-y", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=5",
                "-frames:v", "3", gif.getAbsolutePath()).redirectErrorStream(true).start();
        // Reading the merged output to the end before waitFor keeps the process from stalling on a
        // full output pipe.
        make.getInputStream().readAllBytes();
        // Stops the test early if the process failed or wrote an empty file, since every test
        // needs the GIF.
        assertTrue(make.waitFor() == 0 && gif.length() > 0);
        Robolectric.buildContentProvider(MediaStoreRows.class).create(MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
    }

    private static void waitFor(Activity activity, java.util.function.BooleanSupplier done) throws Exception {
        // Up to 300 rounds of a 100 ms real sleep plus 100 ms of simulated looper time, about 30
        // real seconds. Unlike the home test's helper, this one fails at the end if the condition
        // never held.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void compressFromTheHomeSavesANarrowerGifAndShowsIt() throws Exception {
        // Mode 22 is the value that the home's GIF compress button sends.
        Intent fromHome = new Intent(RuntimeEnvironment.getApplication(), PickGifActivity.class)
                .putExtra("CONSTANT_VALUE_FRAG", 2).putExtra("CONSTANT_VALUE_GIF", 22);
        PickGifActivity picker = Robolectric.buildActivity(PickGifActivity.class, fromHome).setup().get();
        RecyclerView list = picker.findViewById(R.id.g3FragmentGifRcvListGif);
        waitFor(picker, () -> list.getChildCount() > 0);
        // The only row is the placed GIF; tapping it must start CompressGifActivity instead of
        // finishing the picker.
        list.getChildAt(0).performClick();
        Intent toTool = shadowOf(picker).getNextStartedActivity();
        assertEquals(CompressGifActivity.class.getName(), toTool.getComponent().getClassName());

        CompressGifActivity tool = Robolectric.buildActivity(CompressGifActivity.class, toTool).setup().get();
        // The resolution seekbar's maximum is expected to equal the source width, 160, once the
        // GIF is loaded.
        waitFor(tool, () -> ((SeekBar) tool.findViewById(R.id.compressSeekbarResolution)).getMax() == 160);
        // Save comes first; the seekbars are set only after it and the choice is confirmed with
        // compressTvOk.
        tool.findViewById(R.id.cropVideoLayoutSave).performClick();
        ((SeekBar) tool.findViewById(R.id.compressSeekbarResolution)).setProgress(80);
        tool.findViewById(R.id.compressTvOk).performClick();
        waitFor(tool, tool::isFinishing);

        Intent result = shadowOf(tool).getResultIntent();
        String out = result.getStringExtra("INTENT_SUCCESS_VIDEO_PATH");
        GifDrawable saved = new GifDrawable(out);
        assertEquals(80, saved.getIntrinsicWidth());
        // Compression keeps all three frames; only the size changes.
        assertEquals(3, saved.getNumberOfFrames());
        assertEquals(new GifDrawable(gif.getAbsolutePath()).getDuration(), saved.getDuration()); // same frame rate

        // The picker must pass the tool's output path on to DirectSaveDoneActivity under
        // KEY_PATH_VIDEO.
        shadowOf(picker).receiveResult(toTool, Activity.RESULT_OK, result);
        Intent saveDone = shadowOf(picker).getNextStartedActivity();
        assertEquals(DirectSaveDoneActivity.class.getName(), saveDone.getComponent().getClassName());
        assertEquals(out, saveDone.getStringExtra("KEY_PATH_VIDEO"));
    }

    /** The narrowest width and the lowest quality still give a GIF: one pixel high, four colours. */
    @Test
    public void compressToOnePixelAtQualityZeroStillSavesTheGif() throws Exception {
        Intent toTool = new Intent(RuntimeEnvironment.getApplication(), CompressGifActivity.class)
                .putExtra("INTENT_VIDEO_PATH", gif.getAbsolutePath());
        CompressGifActivity tool = Robolectric.buildActivity(CompressGifActivity.class, toTool).setup().get();
        waitFor(tool, () -> ((SeekBar) tool.findViewById(R.id.compressSeekbarResolution)).getMax() == 160);
        tool.findViewById(R.id.cropVideoLayoutSave).performClick();
        ((SeekBar) tool.findViewById(R.id.compressSeekbarResolution)).setProgress(1);
        ((SeekBar) tool.findViewById(R.id.compressSeekbarQuality)).setProgress(0);
        tool.findViewById(R.id.compressTvOk).performClick();
        waitFor(tool, tool::isFinishing);

        GifDrawable saved = new GifDrawable(shadowOf(tool).getResultIntent().getStringExtra("INTENT_SUCCESS_VIDEO_PATH"));
        assertEquals(1, saved.getIntrinsicWidth());
        assertEquals(3, saved.getNumberOfFrames());
    }

    @Test
    public void cropToSixteenByNineShowsTheGifAndSavesThatRatio() throws Exception {
        Intent fromPicker = new Intent(RuntimeEnvironment.getApplication(), CropGifActivity.class)
                .putExtra("INTENT_VIDEO_PATH", gif.getAbsolutePath());
        CropGifActivity tool = Robolectric.buildActivity(CropGifActivity.class, fromPicker).setup().get();
        // The loading view is hidden once the source is ready, and by then the crop image view
        // must hold a drawable.
        waitFor(tool, () -> tool.findViewById(R.id.cropVideoVideoLoading).getVisibility() != android.view.View.VISIBLE);
        assertNotNull(((android.widget.ImageView) tool.findViewById(R.id.toolsVideoCropImageView)).getDrawable());

        RecyclerView ratios = tool.findViewById(R.id.cropVideoRvRatios);
        ratios.getChildAt(3).performClick(); // 16:9
        ShadowLooper.idleMainLooper();
        tool.findViewById(R.id.cropVideoLayoutSave).performClick();
        waitFor(tool, tool::isFinishing);

        GifDrawable saved = new GifDrawable(shadowOf(tool).getResultIntent().getStringExtra("INTENT_SUCCESS_VIDEO_PATH"));
        int w = saved.getIntrinsicWidth(), h = saved.getIntrinsicHeight();
        // The cropped GIF must be narrower than the 160-pixel source and match 16:9 within
        // rounding: |w×9 − h×16| ≤ 32 allows two pixels of height. For example, 142x80 gives |1278
        // − 1280| = 2 and passes.
        assertTrue(w + "x" + h, w < 160 && Math.abs(w * 9 - h * 16) <= 32);
    }
}
