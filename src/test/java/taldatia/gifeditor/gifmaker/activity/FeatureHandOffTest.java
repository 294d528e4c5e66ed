/*
 * Walks each feature entry of the home screen through the screens it opens. It checks that the
 * chain ends in the save screen or the photo editor with a decodable picture. follow acts as the
 * user: it answers the photo picker with a prepared JPEG, and for any other screen it builds the
 * screen, presses its save view and hands the result back to the home through the shadow. It loops
 * until one of the two end screens is started. Other tests check that a cancelled picker leaves
 * the home unchanged and that cropping hands back a smaller image.
 */
package taldatia.gifeditor.gifmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.piclistphotofromgallery.activity.PickImageExtendsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import taldatia.gifeditor.gifmaker.R;
import taldatia.gifeditor.gifmaker.gif.GifMenuActivity;
import taldatia.gifeditor.gifmaker.gif.GifMenuActivityTest;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeatureHandOffTest {

    /**
     * Writes a blue JPEG of the given size to the activity's files directory. Every call uses the
     * same name, picked.jpg, so a later call replaces the earlier file.
     */
    private static String photo(Activity activity, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(activity.getFilesDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** Opens the screen the host started for a result (checking its request code), presses save, returns its answer. */
    private static Intent saveOn(Activity host, Class<? extends Activity> screen, int requestCode, int saveId) {
        // Takes the next result-requesting start off the host's queue, so it must be called once
        // for each screen the host started for a result.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        Activity feature = Robolectric.buildActivity(screen, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        feature.findViewById(saveId).performClick();
        // The save click must finish the screen and set its result at once, since this is checked
        // with no looper time after the click.
        assertTrue(feature.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(feature).getResultCode());
        return shadowOf(feature).getResultIntent();
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round. The test fails with the message after 300
        // rounds, each advancing the looper 50 ms and sleeping 10 ms.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue(what, i < 300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private static GifMenuActivity startHome() {
        // Storage and camera are granted before the home is built, so no permission request
        // interrupts the feature flows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        GifMenuActivity home = Robolectric.buildActivity(GifMenuActivity.class).setup().get();
        // One second of looper time lets the home fill its lists before a test taps them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return home;
    }

    /**
     * Answers each screen the home opens as the user would (the intro continues, the picker hands back the photo as
     * often as it is asked, the feature screen saves) until the save screen or the photo editor opens; returns that.
     */
    @SuppressWarnings("unchecked")
    private static Intent follow(GifMenuActivity home, Intent next, String photo) throws Exception {
        // Kept in a one-element array so the await lambda below can write the next intent into it.
        Intent[] found = {next};
        // The loop stops only when the current intent names SavedPhotoActivity or
        // PhotoEditorActivity. A chain that never reaches either fails through an await timeout.
        while (!found[0].getComponent().getClassName().equals(SavedPhotoActivity.class.getName())
                && !found[0].getComponent().getClassName().equals(PhotoEditorActivity.class.getName())) {
            Intent started = found[0];
            Intent answer;
            if (started.getComponent().getClassName().equals(PickImageExtendsActivity.class.getName())) {
                // KEY_ACTION 1, which is also the default, is answered with a single path. Any
                // other action gets a list of the photo repeated KEY_LIMIT_MIN_IMAGE times, for
                // example three copies when the picker asks for at least 3.
                answer = started.getIntExtra("KEY_ACTION", 1) == 1 ? new Intent().putExtra("KEY_PATH_IMAGE_RESULT", photo)
                        : new Intent().putStringArrayListExtra("KEY_DATA_RESULT",
                        new ArrayList<>(Collections.nCopies(started.getIntExtra("KEY_LIMIT_MIN_IMAGE", 1), photo)));
            } else {
                // Any other started class is built as an activity from its own intent, so the
                // home's extras reach it unchanged.
                Activity screen = Robolectric.buildActivity((Class<Activity>) Class.forName(started.getComponent().getClassName()), started).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                // Feature screens carry one of two save view ids, and featureScreenSave is
                // preferred when both exist.
                View save = screen.findViewById(R.id.featureScreenSave);
                (save != null ? save : screen.findViewById(R.id.featurePhotoSave)).performClick();
                await(started.getComponent().getShortClassName() + " saves", screen::isFinishing);
                // When the screen started another activity itself, that intent replaces the
                // current one and the loop goes on without sending a result to the home.
                Intent own = shadowOf(screen).getNextStartedActivity();
                if (own != null) { // the screen opened the next one itself
                    found[0] = own;
                    continue;
                }
                assertEquals(started.getComponent().getShortClassName(), Activity.RESULT_OK, shadowOf(screen).getResultCode());
                answer = shadowOf(screen).getResultIntent();
            }
            // The answer goes to the home as an activity result with RESULT_OK. The home must then
            // start its next screen within the await limit.
            shadowOf(home).receiveResult(started, Activity.RESULT_OK, answer);
            await("the home goes on after " + started.getComponent().getShortClassName(), () -> (found[0] = shadowOf(home).getNextStartedActivity()) != null);
        }
        return found[0];
    }

    private static void assertEndsWithPicture(String feature, boolean saved, Intent end) {
        assertEquals(feature, (saved ? SavedPhotoActivity.class : PhotoEditorActivity.class).getName(), end.getComponent().getClassName());
        // The save screen hands on one path extra. The editor gets either a single file path or,
        // when that extra is absent, a pick list whose first entry is checked.
        String path = saved ? end.getStringExtra("BUNDLE_KEY_PHOTO_SAVED_PATH")
                : end.hasExtra("BUNDLE_KEY_PATH_FILE_EDITOR") ? end.getStringExtra("BUNDLE_KEY_PATH_FILE_EDITOR")
                : end.getStringArrayListExtra("BUNDLE_KEY_LIST_IMG_PICK").get(0);
        // decodeFile returns null for a missing or undecodable file, so a non-null bitmap proves a
        // real picture was handed on.
        assertNotNull(feature, BitmapFactory.decodeFile(path));
    }

    @Test
    public void eachFeatureOfTheHomeEndsInTheSaveScreenOrTheEditorWithAPicture() throws Exception {
        GifMenuActivity home = startHome();
        // A 120x90 photo is enough for every picker answer, and all features share it.
        String photo = photo(home, 120, 90);
        // top-row features 7-25 (position + 7): S the save screen, E the photo editor (19, frames, has its own test)
        String ends = "SSSSSSSSESES-SSESSE";
        // Index i is top-row position i, reported as feature i+7. For example, index 8 is 'E', so
        // feature 15 must end in the photo editor, and index 12 is '-', so feature 19 is skipped.
        for (int i = 0; i < ends.length(); i++) {
            if (ends.charAt(i) != '-') {
                // tap gets the top-feature list, the position and the item view id, and the intent
                // it returns starts the chain that follow plays through.
                Intent tapped = GifMenuActivityTest.tap(home, R.id.g3HomeFragmetRcvTopFeature, i, R.id.llLibUIItemTopFeature);
                assertEndsWithPicture("feature " + (i + 7), ends.charAt(i) == 'S', follow(home, tapped, photo));
            }
        }
        // double exposure and blender are only in the home's row of feature shortcuts
        ViewGroup shortcuts = (ViewGroup) ((ViewGroup) home.findViewById(R.id.layoutListFeatures)).getChildAt(0);
        int tapped = 0;
        for (int title : new int[]{R.string.txt_features_doubleex, R.string.txt_features_blender}) {
            for (int i = 0; i < shortcuts.getChildCount(); i++) {
                View tile = shortcuts.getChildAt(i);
                if (((TextView) tile.findViewById(R.id.featuresTitle)).getText().toString().equals(home.getString(title))) {
                    tile.performClick();
                    tapped++;
                    // The home's next started intent after the tile click starts the chain, and
                    // both shortcuts must end in the save screen.
                    assertEndsWithPicture(home.getString(title), true, follow(home, shadowOf(home).getNextStartedActivity(), photo));
                }
            }
        }
        // Exactly two tiles must match, so a shortcut that is missing or shown twice fails here.
        assertEquals(2, tapped);
    }

    @Test
    public void cancellingThePickerLeavesTheHomeAsItWas() {
        GifMenuActivity home = startHome();
        Intent picker = GifMenuActivityTest.tap(home, R.id.g3HomeFragmetRcvTopFeature, 18, R.id.llLibUIItemTopFeature); // tattoo
        assertEquals(PickImageExtendsActivity.class.getName(), picker.getComponent().getClassName());
        // A cancelled result with no data must not start anything, finish the home or hide its
        // function layout.
        shadowOf(home).receiveResult(picker, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.g3MainUILayoutFunction).getVisibility());
    }

    @Test
    public void cropHandsBackASmallerPictureUnderBundleKeyPathFileCrop() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        String path = photo(home, 400, 300);

        Intent intent = new Intent(home, CropActivity.class);
        // The crop screen gets a file Uri of a 400x300 photo and is started with request code 111,
        // which saveOn checks.
        intent.putExtra("BUNDLE_KEY_URI_CROP", Uri.fromFile(new File(path)));
        home.startActivityForResult(intent, 111);
        Intent result = saveOn(home, CropActivity.class, 111, R.id.featurePhotoSave);

        Bitmap cropped = BitmapFactory.decodeFile(result.getStringExtra("BUNDLE_KEY_PATH_FILE_CROP"));
        assertNotNull(cropped);
        // The crop must shrink both sides but keep each above half. So a 400x300 input must give a
        // width from 201 to 399 and a height from 151 to 299.
        assertTrue(cropped.getWidth() < 400 && cropped.getHeight() < 300);
        assertTrue(cropped.getWidth() > 200 && cropped.getHeight() > 150);
    }
}
