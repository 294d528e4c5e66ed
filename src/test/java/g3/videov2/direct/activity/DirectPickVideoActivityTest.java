/*
 * Robolectric tests of DirectPickVideoActivity. placeVideos writes two small files to the device
 * storage and publishes their rows through a content provider registered under the media store
 * authority. open() starts the picker with a mode extra and waits for both rows to appear, and
 * picked() reads what the picker returned. The static rows cursor is the one piece of state shared
 * by the provider and the tests, so a test can swap it before launching, as the empty-gallery test
 * does. Mode 1 finishes on a single tap, mode 2 collects several taps and finishes on Next, and
 * the last test covers the camera path.
 */
package g3.videov2.direct.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import g3.videov2.module.permissionutils.utils.PermissionConstants;
import g3.videov2.module.selectvideo.R;
import g3.videov2.module.toolsvideo.ShadowMediaScannerReports;

@RunWith(RobolectricTestRunner.class)
public class DirectPickVideoActivityTest {
    /**
     * Absolute paths in the order the rows were added, so index i matches the row with id i+1;
     * expected results are built from this list. JUnit makes a new test instance per test method,
     * so the list is refilled for every test.
     */
    private final ArrayList<String> videos = new ArrayList<>();
    private static Cursor rows;

    /** The device's media store: the rows of the placed videos. */
    public static class MediaStoreRows extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every argument is ignored, so any query under the authority, whatever its URI,
         * projection, selection or sort order, gets this same cursor object.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return rows; }
        /**
         * The provider is read-only: type lookups return null and insert, delete and update change
         * nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Two videos on the storage, as the device's media store lists them. */
    @Before
    public void placeVideos() throws Exception {
        // Real files are needed because the DATA column points at them and the SIZE column is
        // taken from their length.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        // The values in addRow below follow this column order: id, name, path, size, modified
        // date, duration.
        MatrixCursor store = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED,
                MediaStore.Video.VideoColumns.DURATION});
        // Two files, clip0.mp4 and clip1.mp4, get ids 1 and 2; the tests expect exactly two list
        // entries.
        for (int i = 0; i < 2; i++) {
            File video = new File(dir, "clip" + i + ".mp4");
            Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            videos.add(video.getAbsolutePath());
            // Size comes from the written file, so the row agrees with the disk. Both rows share
            // modified date 0 and a duration of 1000, which the media store duration column holds
            // in milliseconds.
            store.addRow(new Object[]{i + 1, video.getName(), video.getAbsolutePath(), video.length(), 0, 1000});
        }
        rows = store;
        // Registering under MediaStore.AUTHORITY routes the activity's media queries to
        // MediaStoreRows instead of an empty store.
        Robolectric.buildContentProvider(MediaStoreRows.class).create(MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstants.listPermissionsCamera); // what the picker asks
    }

    /** Started as the home's pickVideo(mode) does; waits until the stored videos are listed. */
    private Activity open(int mode) throws Exception {
        // The same "KEY_SELECT_TO_VIDEO" key carries an int mode into the picker and a string list
        // back out in picked().
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DirectPickVideoActivity.class).putExtra("KEY_SELECT_TO_VIDEO", mode);
        // setup() takes the activity through create, start and resume and makes it visible before
        // the list is inspected.
        Activity activity = Robolectric.buildActivity(DirectPickVideoActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.uiVideoSelectRcvListVideo);
        // At most 50 rounds of a 100 ms real sleep, about five seconds. The sleep lets loading on
        // another thread progress, and idling the main looper runs whatever it posted. The loop
        // ends early once two rows are laid out.
        for (int i = 0; i < 50 && list.getChildCount() < 2; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // The adapter count is checked rather than the child count, so a timeout fails here with a
        // clear message rather than with a null child in a later tap.
        assertEquals(2, list.getAdapter().getItemCount());
        return activity;
    }

    private static ArrayList<String> picked(Activity activity) {
        // A result is accepted only with RESULT_OK; otherwise the test fails before reading the
        // extra.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringArrayListExtra("KEY_SELECT_TO_VIDEO");
    }

    @Test
    public void oneVideoIsPickedByATap() throws Exception {
        Activity activity = open(1);
        ((RecyclerView) activity.findViewById(R.id.uiVideoSelectRcvListVideo)).getChildAt(1).performClick();
        assertEquals(new ArrayList<>(Arrays.asList(videos.get(1))), picked(activity));
    }

    @Test
    public void severalVideosArePickedForTheJoiner() throws Exception {
        // Mode 2 is the value the home screen sends for the joiner, as checked in
        // DirectUiHomeActivityTest.
        Activity activity = open(2);
        RecyclerView list = activity.findViewById(R.id.uiVideoSelectRcvListVideo);
        // Pressed before any row is selected, so Next must leave the activity open.
        activity.findViewById(R.id.g3FragmentVideoIvNext).performClick();
        assertEquals(false, activity.isFinishing()); // one video is not enough to join
        // Rows are tapped in list order, so the result equal to videos does not tell whether tap
        // order or list order decides the returned order.
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        activity.findViewById(R.id.g3FragmentVideoIvNext).performClick();
        assertEquals(videos, picked(activity));
    }

    /** No video on the device yet: the one filmed with the camera is picked. */
    @Test
    @Config(shadows = ShadowMediaScannerReports.class)
    public void aVideoFilmedIntoAnEmptyGalleryIsPicked() throws Exception {
        // An empty cursor with the same columns is installed before launch, so the provider
        // returns no rows. The files from @Before stay on disk, and one of them serves as the
        // recorded clip.
        rows = new MatrixCursor(rows.getColumnNames());
        // open() is not used here because it insists on two listed videos.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DirectPickVideoActivity.class).putExtra("KEY_SELECT_TO_VIDEO", 1);
        Activity activity = Robolectric.buildActivity(DirectPickVideoActivity.class, intent).setup().get();
        // The camera button must start a video-capture intent, which the test then answers itself.
        activity.findViewById(R.id.uiVideoSelectImgCamera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());

        // The capture result is faked with a file Uri to clip0, as if the camera had written that
        // file.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(videos.get(0)))));
        // Runs the work posted after the result so the picker has set its own result before it is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(new ArrayList<>(Arrays.asList(videos.get(0))), picked(activity));
    }
}
