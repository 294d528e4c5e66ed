/*
 * Drives a first launch under Robolectric with storage and camera permissions granted. A folder
 * name typed on the loading screen and saved must become AppConst.FOLDER_SAVE_PHOTO, and the
 * loading screen must start the gif menu and finish. The menu is then built from that same intent
 * and must show its banner pager, a six-item feature grid and the bottom bar.
 */
package taldatia.gifeditor.gifmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import taldatia.gifeditor.gifmaker.AppConst;
import taldatia.gifeditor.gifmaker.R;
import taldatia.gifeditor.gifmaker.gif.GifMenuActivity;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Test
    public void saveFolderChosenThenHomeShows() {
        // Permissions are granted before the activity is built, so setup() already runs with them
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ((EditText) loading.findViewById(R.id.openAppEdtFolder)).setText("MyGifs");
        loading.findViewById(R.id.openAppBtnSave).performClick();
        // Runs what the click posted to the main looper, so the folder and the next activity are
        // set before the asserts read them.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("MyGifs", AppConst.FOLDER_SAVE_PHOTO);
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(GifMenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());

        // The home is built from the captured intent, so it sees whatever extras the loading
        // screen put there.
        GifMenuActivity home = Robolectric.buildActivity(GifMenuActivity.class, next).setup().get();
        // One second of looper time lets work the home posts run before its adapters are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager banner = home.findViewById(R.id.g3HomeFragmentVp);
        assertTrue(banner.getAdapter().getCount() > 0);
        RecyclerView grid = home.findViewById(R.id.g3HomeFragmetRcvMainFeature);
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.g3MainUIBottomBar).getVisibility());
    }
}
