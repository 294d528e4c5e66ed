/*
 * Exercises the save-done screen for both kinds of saved work: a single GIF, and a set of photos
 * in a slider. Each test starts the screen only through its companion start methods, by way of
 * open, so the intent extras are exactly the ones those methods write. The tests then check the
 * views and the intents the screen starts.
 */
package g3.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import g3.videov2.module.uihome.R;

@RunWith(RobolectricTestRunner.class)
public class DirectSaveDoneActivityTest {

    /** The save-done screen as the home's companion call starts it, after its 1 s load. */
    private static DirectSaveDoneActivity open(java.util.function.Consumer<Activity> start) {
        // The companion method needs an Activity to start from; a plain one is enough, and the
        // intent it records as started is replayed into the save-done activity.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        DirectSaveDoneActivity activity = Robolectric.buildActivity(DirectSaveDoneActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        return activity;
    }

    @Test
    public void aSavedGifIsShownSharedRatedAndLeftForHome() throws Exception {
        File gif = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.gif");
        try (FileOutputStream out = new FileOutputStream(gif)) {
            // Writes a small fixed GIF byte sequence so the preview has a real file to load.
            out.write(new byte[]{'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0, 0, 0, ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';'});
        }
        DirectSaveDoneActivity activity = open(home -> DirectSaveDoneActivity.Companion.startActivitySaveDoneFromMenu(home, gif.getAbsolutePath()));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.uiSaveDoneLayoutPreviewGif).getVisibility());
        assertEquals(gif.getAbsolutePath(), ((TextView) activity.findViewById(R.id.uiSaveDoneTvPathSave)).getText().toString());

        activity.findViewById(R.id.btnShareFacebook).performClick();
        // Sharing is expected to send the file's URI with ACTION_SEND, addressed to one app
        // package.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.facebook.katana", share.getPackage());
        assertEquals(Uri.fromFile(gif), share.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.uiHomeImBgRateApp).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        // Only the end of the store address is checked: it must name this app's package as id,
        // whatever comes before it. Passing the address as the message shows it on failure.
        assertTrue(store.getDataString(), store.getDataString().endsWith("id=" + activity.getPackageName()));

        activity.findViewById(R.id.btnHomeSaveDone).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedPhotosAreShownOneAfterTheOther() throws Exception {
        ArrayList<String> photos = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // Two 40x30 JPEG files give the slider real images to decode.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos.add(photo.getAbsolutePath());
        }
        DirectSaveDoneActivity activity = open(home -> DirectSaveDoneActivity.Companion.startActivitySaveDoneWithPhoto(home, photos, 2));

        ViewPager slider = activity.findViewById(R.id.uiSaveDoneImageSlider);
        assertEquals(2, slider.getAdapter().getCount());
        // The counter is 1-based, so the first of two photos shows 1/2.
        assertEquals("1/2", ((TextView) activity.findViewById(R.id.uiSaveDoneTvCurrentPhoto)).getText().toString());
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS); // the slider turns by itself
        // Comparing both texts as one list reports the counter and the path together if the turn
        // did not happen.
        assertEquals(Arrays.asList("2/2", photos.get(1)), Arrays.asList(
                ((TextView) activity.findViewById(R.id.uiSaveDoneTvCurrentPhoto)).getText().toString(),
                ((TextView) activity.findViewById(R.id.uiSaveDoneTvPathSave)).getText().toString()));
    }
}
