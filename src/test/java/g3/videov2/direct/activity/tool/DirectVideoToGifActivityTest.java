/*
 * Runs the two video tools end to end on a real clip. makeVideo renders a one-second test pattern
 * with the ffmpeg command line into the app's cache and grants storage permissions. Each test then
 * opens its activity with that path, polls until the activity reports a trim window, presses the
 * save or convert control, and polls again until the activity finishes. The first test checks that
 * frame images come back. The second picks the first quality in the dialog and checks the returned
 * GIF's file name and pixel width.
 */
package g3.videov2.direct.activity.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import g3.videov2.module.permissionutils.utils.PermissionConstants;
import g3.videov2.module.toolsvideo.R;
import g3.videov2.module.toolsvideo.ShadowMediaScannerReports;

@RunWith(RobolectricTestRunner.class)
public class DirectVideoToGifActivityTest {

    private static File makeVideo() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // The lavfi test source at 64x64 and 5 frames per second for one second gives a short
        // clip. -nostdin and -y keep ffmpeg from waiting on the terminal or on an overwrite
        // prompt. -pix_fmt fixes the output pixel format.
        Process make = new ProcessBuilder("ffmpeg", "-nostdin", "-y", "-f", "lavfi", "-i", "testsrc=size=64x64:rate=5",
                "-t", "1", "-pix_fmt", "yuv420p", video.getAbsolutePath()).redirectErrorStream(true).start();
        // The merged output is drained before waitFor, so the process cannot block on a full pipe.
        make.getInputStream().readAllBytes();
        // ffmpeg must be on the PATH, because start throws when the binary cannot be run. A
        // nonzero exit code or an empty file fails here.
        assertTrue(make.waitFor() == 0 && video.length() > 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstants.listPermissionsStorage);
        return video;
    }

    @Test
    public void savingATrimHandsBackItsFrames() throws Exception {
        File video = makeVideo();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DirectVideoToGifActivity.class)
                .putExtra("INTENT_VIDEO_PATH", video.getAbsolutePath());
        DirectVideoToGifActivity activity = Robolectric.buildActivity(DirectVideoToGifActivity.class, intent).setup().get();
        // Sleeps and drains the main looper up to 50 times, about five seconds in all, until
        // getMTrimEnd becomes nonzero. The assertion below prints the value if it never does.
        for (int i = 0; i < 50 && activity.getMTrimEnd() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        assertTrue("trim window " + activity.getMTrimEnd(), activity.getMTrimEnd() > 0);
        activity.findViewById(R.id.trimmerLayoutSave).performClick();
        // Saving gets up to 300 rounds of a 100 ms sleep plus 100 ms of looper time, about a
        // minute at most, and the loop ends as soon as the activity finishes.
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        // On failure the message is the latest toast text, which shows what the activity reported
        // instead of a result.
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(),
                shadowOf(activity).getResultCode() == Activity.RESULT_OK);
        ArrayList<String> frames = shadowOf(activity).getResultIntent().getStringArrayListExtra("INTENT_SUCCESS_PHOTOS_PATH");
        assertNotNull(frames);
        assertTrue(frames.size() > 1);
        // ImageIO.read returning non-null proves the first path names a decodable image, not just
        // a file name.
        assertNotNull(ImageIO.read(new File(frames.get(0))));
    }

    /** Video to GIF from the home at 360p: a GIF 360 pixels wide is handed back. */
    @Test
    @Config(shadows = ShadowMediaScannerReports.class)
    public void convertingAtAChosenQualityGivesAGifOfThatWidth() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DirectConvertVideoToGifActivity.class)
                .putExtra("INTENT_VIDEO_PATH", makeVideo().getAbsolutePath());
        DirectConvertVideoToGifActivity activity = Robolectric.buildActivity(DirectConvertVideoToGifActivity.class, intent).setup().get();
        for (int i = 0; i < 50 && activity.getMTrimEnd() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        activity.findViewById(R.id.convertVideoToGifLayoutConvert).performClick();
        // The latest dialog is the quality picker opened by the convert click. Its first option is
        // reached through the first child of the dialog's content view.
        ViewGroup qualities = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) qualities.getChildAt(0)).getChildAt(0).performClick(); // 360p
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String gif = shadowOf(activity).getResultIntent().getStringExtra("INTENT_SUCCESS_VIDEO_PATH");
        // The file name ending carries the chosen quality, and the decoded width confirms the GIF
        // was scaled to it.
        assertTrue(gif, gif.endsWith("_360.gif"));
        assertEquals(360, ImageIO.read(new File(gif)).getWidth());
    }
}
