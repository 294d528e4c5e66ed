/*
 * Drives the save-done screen end to end under Robolectric. It serves remote content from a local
 * HTTP server and writes a tiny GIF file into the cache. It then opens the screen in mode 3 with
 * that file's path and clicks share, the first feature item and home in turn, checking the intent
 * each click starts. The static server settings are overwritten first and restored in finally, so
 * later tests see their earlier values.
 */
package taldatia.gifeditor.gifmaker.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import mylibsutil.util.SCREEN;
import remote.LocalContentServer;
import taldatia.gifeditor.gifmaker.AppConst;
import taldatia.gifeditor.gifmaker.GlobalApplication;
import taldatia.gifeditor.gifmaker.R;
import taldatia.gifeditor.gifmaker.RemoteSettings;

/** The save-done screen of a saved GIF (mode 3, as GifMainGifActivity opens it). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = GlobalApplication.class)
public class GifSaveDoneActivityTest {

    @Test
    public void shareHomeContinueAndMoreApps() throws Exception {
        HttpServer server = LocalContentServer.start(new File("stubs/server"), 0);
        String given = RemoteSettings.server, givenMoreApp = AppConst.API_MORE_APP;
        try {
            // The URL is built from the port the running server reports, not from the argument
            // passed to start.
            RemoteSettings.server = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            AppConst.API_MORE_APP = RemoteSettings.url("apps") + "more_app.json"; // AppConst reads it once, when loaded
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            SCREEN.init(Robolectric.buildActivity(android.app.Activity.class).setup().get()); // as LoadingActivity does
            File gif = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.gif");
            try (FileOutputStream out = new FileOutputStream(gif)) {
                // Only the six-byte signature is written, because the assertions compare paths and
                // URIs, never image content.
                out.write(new byte[]{'G', 'I', 'F', '8', '9', 'a'});
            }
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), GifSaveDoneActivity.class)
                    .putExtra("value_save_gif_to_pic", gif.getAbsolutePath()).putExtra("mode_save_gif", 3);
            GifSaveDoneActivity done = Robolectric.buildActivity(GifSaveDoneActivity.class, intent).setup().get();

            done.findViewById(R.id.g3SaveDoneLayoutFacebook).performClick();
            // getNextStartedActivity removes the intent it returns, so each later read sees only
            // intents started after it.
            Intent share = shadowOf(done).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("com.facebook.katana", share.getPackage());
            assertEquals(Uri.fromFile(gif), share.getParcelableExtra(Intent.EXTRA_STREAM));

            RecyclerView features = done.findViewById(R.id.g3SaveDoneRcvTopFuture);
            RecyclerView moreApps = done.findViewById(R.id.g3SaveDoneRcvTopApp);
            // Polls up to 200 rounds until the first feature item is bound and the more-apps list
            // has an adapter. Each round advances the main looper's clock by 50 ms and sleeps 20
            // ms of real time, so responses from the local server on other threads can arrive;
            // that caps the real wait at about 4 s.
            for (int i = 0; i < 200 && (features.findViewHolderForAdapterPosition(0) == null || moreApps.getAdapter() == null); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
            // The served more_app.json is expected to give exactly one entry.
            assertEquals(1, moreApps.getAdapter().getItemCount());
            features.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llLibUIItemTopFeature).performClick();
            Intent next = shadowOf(done).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(GifMenuActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(gif.getAbsolutePath(), next.getStringExtra("KEY_VALUE_PATH_EXTRA_CONTINUE_WITH"));
            assertTrue(next.hasExtra("KEY_VALUE_TYPE_EXTRA_CONTINUE_WITH"));

            done.findViewById(R.id.g3SaveDoneImgButtonHomeSaveDone).performClick();
            Intent home = shadowOf(done).getNextStartedActivity();
            assertEquals(GifMenuActivity.class.getName(), home.getComponent().getClassName());
            // Masking with the flag keeps other flags set alongside CLEAR_TASK from failing the
            // check.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } finally {
            RemoteSettings.server = given;
            AppConst.API_MORE_APP = givenMoreApp;
            // A delay of 0 stops the server without waiting for exchanges still in progress.
            server.stop(0);
        }
    }
}
