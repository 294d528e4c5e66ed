/*
 * Checks video-to-GIF saving end to end. It makes a real one-second 64x64 clip at 5 frames per
 * second with the host's ffmpeg, opens the activity on that path, presses save and waits for the
 * save listener. The test needs ffmpeg on the PATH, and passes only if the saved file is a GIF
 * with more than one frame.
 */
package g3.gifphoto.view.activity.video;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import g3.gifphoto.modulelistphotovideogif.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class G3GifModuleListPhotovideogifGifVideoActivityTest {

    @Test
    public void savingAVideoGivesAGifWithItsFrames() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Process make = new ProcessBuilder("ffmpeg", "-nostdin", "-y", "-f", "lavfi", "-i", "testsrc=size=64x64:rate=5",
                "-t", "1", "-pix_fmt", "yuv420p", video.getAbsolutePath()).redirectErrorStream(true).start();
        // Reading all merged output drains the pipe, so ffmpeg cannot stall on a full buffer
        // before waitFor returns.
        make.getInputStream().readAllBytes();
        assertTrue(make.waitFor() == 0 && video.length() > 0);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), G3GifModuleListPhotovideogifGifVideoActivity.class)
                .putExtra("INTENT_VIDEO_URI", video.getAbsolutePath());
        G3GifModuleListPhotovideogifGifVideoActivity activity =
                Robolectric.buildActivity(G3GifModuleListPhotovideogifGifVideoActivity.class, intent).setup().get();
        // A one-element array lets the lambda store the path, since captured locals must be
        // effectively final.
        String[] saved = new String[1];
        activity.setMOnListenerSaveVideoToGif(path -> saved[0] = path);

        activity.findViewById(R.id.g3VidToGifTvSave).performClick();
        // Polls up to 300 times at 100 ms each, about 30 s, running the main looper each time so
        // callbacks posted to the main thread reach the listener.
        for (int i = 0; i < 300 && saved[0] == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        assertNotNull(saved[0]);
        assertTrue(saved[0].endsWith(".gif"));
        assertTrue(new GifDrawable(saved[0]).getNumberOfFrames() > 1);
    }
}
