/*
 * Exercises the photo editor end to end under Robolectric with real bitmap pixels. Test photos are
 * JPEGs written to the cache. Each test clicks tool rows, answers the feature screens the editor
 * starts for a result, then saves and decodes the saved JPEG to check its pixels. Every wait goes
 * through idleUntil or idle, which advance the main looper in 50 ms steps with short real sleeps
 * so background threads can finish, while clickItem and shown return false or null until their
 * view exists so a wait can retry them. SCREEN.init runs before any editor or saved screen is
 * built, and tests that read content URIs call oneExternalStorage first.
 */
package taldatia.gifeditor.gifmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import mylibsutil.util.SCREEN;

import taldatia.gifeditor.gifmaker.AppConst;
import taldatia.gifeditor.gifmaker.GlobalApplication;
import taldatia.gifeditor.gifmaker.R;
import taldatia.gifeditor.gifmaker.RemoteSettings;
import taldatia.gifeditor.gifmaker.enums.SortTabIcon;
import taldatia.gifeditor.gifmaker.enums.TypePhotoEditor;
import taldatia.gifeditor.gifmaker.gif.GifMenuActivity;

/**
 * Native graphics mode gives bitmaps real pixels, so getPixel on saved JPEGs returns drawn
 * colours, and the qualifiers fix one 360x640dp xhdpi screen for every test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The app's own Application (it builds Hawk, which the editor reads), not yet named in the manifest.
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = GlobalApplication.class)
public class PhotoEditorActivityTest {

    /**
     * Fills a 200x150 ARGB bitmap with one colour and writes it as a JPEG in the app cache.
     */
    private static File photo(String name, int colour) throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        return photo(name, photo);
    }

    /**
     * JPEG at quality 95 is lossy, which is why the pixel checks compare against ranges such as
     * above 200 rather than exact values; an existing file of the same name is overwritten.
     */
    private static File photo(String name, Bitmap photo) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** The editor on one photo, as GifMenuActivity.nextPhotoEditorActivity(PHOTO_EDITOR, path) starts it. */
    private static PhotoEditorActivity openEditor(File picked) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SCREEN.init(Robolectric.buildActivity(android.app.Activity.class).setup().get()); // as LoadingActivity does at start
        Intent intent = new Intent(context, PhotoEditorActivity.class);
        // Extras use the editor's own string keys: the photo path, the editor type, and
        // IS_SORT_TAB false with SortTabIcon.NONE as the first tab.
        intent.putExtra("BUNDLE_KEY_PATH_FILE_EDITOR", picked.getAbsolutePath());
        intent.putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", TypePhotoEditor.PHOTO_EDITOR);
        intent.putExtra("IS_SORT_TAB", false);
        intent.putExtra("BUNDLE_KEY_FIRST_TAB_NAME", SortTabIcon.NONE);
        PhotoEditorActivity activity = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        // Returns only once photo_main has a drawable, the tool row has items and no dialog is
        // showing, so later clicks find bound rows.
        idleUntil(() -> ((ImageView) activity.findViewById(R.id.photo_main)).getDrawable() != null && hasTools(activity) && loaded());
        return activity;
    }

    /** Mirror from the creative tab: past its intro the editor hands the photo on and shows the picture it hands back. */
    @Test
    public void mirrorGetsThePhotoAndItsResultBecomesThePhoto() throws Exception {
        PhotoEditorActivity activity = openEditor(photo("picked.jpg", Color.rgb(220, 30, 30)));
        activity.findViewById(R.id.llCreativePhoto).performClick();
        // clickItem returns false until row 2 of the creative tab is bound, so idleUntil keeps
        // advancing the looper until the click lands exactly once.
        idleUntil(() -> clickItem(activity.findViewById(R.id.rcItemPhoto), 2)); // MIRROR
        ShadowActivity.IntentForResult intro = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(IntroActivity.class.getName(), intro.intent.getComponent().getClassName());
        // The first screen started for a result is the intro; answering RESULT_OK with no data
        // lets the editor go on and start the mirror screen.
        shadowOf(activity).receiveResult(intro.intent, Activity.RESULT_OK, null);
        idle(200);

        ShadowActivity.IntentForResult mirror = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MainMirrorActivity.class.getName(), mirror.intent.getComponent().getClassName());
        // The request code is asserted exactly, so the editor must start the mirror screen with
        // 1811.
        assertEquals(1811, mirror.requestCode);
        String handed = photo("mirrored.jpg", Color.GREEN).getAbsolutePath();
        // The reply points to a green JPEG under EXTRA_IMAGE_PATH_OUTPUT; since the picked photo
        // is red, a green centre can only come from the returned file.
        shadowOf(activity).receiveResult(mirror.intent, Activity.RESULT_OK, new Intent().putExtra("EXTRA_IMAGE_PATH_OUTPUT", handed));
        ImageView main = activity.findViewById(R.id.photo_main);
        idleUntil(() -> {
            Bitmap shown = ((BitmapDrawable) main.getDrawable()).getBitmap();
            // The centre pixel's green must exceed 200; the picked photo's green is 30.
            return Color.green(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)) > 200;
        });
    }

    /** Runs the feature screen that the editor started for a result, saves there and hands the answer back. */
    private static void answer(PhotoEditorActivity editor, Class<? extends Activity> screen, int requestCode) throws Exception {
        // A one-element array lets the lambda store the intent, as captured locals must be
        // effectively final.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        idleUntil(() -> (started[0] = shadowOf(editor).getNextStartedActivityForResult()) != null);
        assertEquals(screen.getName(), started[0].intent.getComponent().getClassName());
        assertEquals(requestCode, started[0].requestCode);
        // The feature screen is built from the editor's own intent, so it reads the same extras
        // the editor sent.
        Activity feature = Robolectric.buildActivity(screen, started[0].intent).setup().get();
        idle(100);
        feature.findViewById(R.id.featurePhotoSave).performClick();
        // The result code and data the feature screen set when saving go back to the editor as the
        // result for that intent.
        shadowOf(editor).receiveResult(started[0].intent, shadowOf(feature).getResultCode(), shadowOf(feature).getResultIntent());
    }

    private static Bitmap shownPhoto(PhotoEditorActivity editor) {
        // Assumes photo_main holds a BitmapDrawable; any other drawable type throws
        // ClassCastException.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.photo_main)).getDrawable()).getBitmap();
    }

    /** Red left, blue right, a green band on top: crop, flip, rotate, border, blur and a text, then one save shows each. */
    @Test
    public void cropFlipRotateBorderBlurAndTextShowInTheSavedJpeg() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A 200x150 picture: red left half, blue from x=100 to the right edge, then a green strip
        // over the top 8 rows.
        Bitmap picked = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.RED);
        android.graphics.Canvas canvas = new android.graphics.Canvas(picked);
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColor(Color.BLUE);
        canvas.drawRect(100, 0, 200, 150, paint);
        paint.setColor(Color.GREEN);
        canvas.drawRect(0, 0, 200, 8, paint); // inside the crop's default margin
        PhotoEditorActivity activity = openEditor(photo("picked.jpg", picked));
        RecyclerView tools = activity.findViewById(R.id.rcItemPhoto);

        activity.findViewById(R.id.llEditorPhoto).performClick();
        idleUntil(() -> clickItem(tools, 1)); // CROP_IMAGE
        // Crop is a separate screen answered with its defaults and request code 111.
        answer(activity, CropActivity.class, 111);
        // Narrower than 200 shows the cropped bitmap now replaces the shown photo.
        idleUntil(() -> shownPhoto(activity).getWidth() < 200);
        idleUntil(() -> clickItem(tools, 2)); // FLIP_H: blue on the left
        // Before the flip x=5 was red; blue above 200 there proves the horizontal flip.
        idleUntil(() -> Color.blue(shownPhoto(activity).getPixel(5, shownPhoto(activity).getHeight() / 2)) > 200);
        // findViewHolderForAdapterPosition returns null for a row not laid out, so the list is
        // scrolled to row 6 before clicking it.
        tools.scrollToPosition(6);
        idleUntil(() -> clickItem(tools, 6)); // ROTATE a quarter turn clockwise: blue on top
        // A photo wider than high turned a quarter becomes taller than wide.
        idleUntil(() -> shownPhoto(activity).getHeight() > shownPhoto(activity).getWidth());
        // The width before the border is kept so the bordered photo is recognised by being wider.
        int width = shownPhoto(activity).getWidth();
        tools.scrollToPosition(0);
        idleUntil(() -> clickItem(tools, 0)); // BORDER, white by default
        // The border's save button only exists once its panel is inflated, so its presence is
        // awaited before the click.
        idleUntil(() -> activity.findViewById(R.id.imgBorderSave) != null);
        activity.findViewById(R.id.imgBorderSave).performClick();
        idleUntil(() -> shownPhoto(activity).getWidth() > width);
        activity.findViewById(R.id.llFilterPhoto).performClick();
        idleUntil(() -> clickItem(tools, 3)); // BLUR
        // The reference is kept because the blur result counts as shown once photo_main holds a
        // different Bitmap object.
        Bitmap bordered = shownPhoto(activity);
        answer(activity, BlurActivity.class, 103);
        idleUntil(() -> shownPhoto(activity) != bordered);
        activity.findViewById(R.id.llAddPhoto).performClick();
        idleUntil(() -> clickItem(tools, 1)); // TEXT
        // The text tool opens a dialog; getLatestDialog returns the newest one, whose text field
        // and apply button are used directly.
        android.app.Dialog text = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) text.findViewById(R.id.edit_txt_dialog_text)).setText("WWW");
        text.findViewById(R.id.g3GifDecorTextApply).performClick();
        Bitmap blurred = shownPhoto(activity);
        // Applying the text again swaps in a new Bitmap object, which is what the wait checks.
        activity.findViewById(R.id.btnApplyToolsSticker).performClick();
        idleUntil(() -> shownPhoto(activity) != blurred);
        while (shadowOf(activity).getNextStartedActivity() != null) ; // crop and blur, answered above

        activity.findViewById(R.id.btnSaveToolsTop).performClick();
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(SavedPhotoActivity.class.getName(), started[0].getComponent().getClassName());
        // The saved path comes back under BUNDLE_KEY_PHOTO_SAVED_PATH on the SavedPhotoActivity
        // intent.
        Bitmap saved = BitmapFactory.decodeFile(started[0].getStringExtra("BUNDLE_KEY_PHOTO_SAVED_PATH"));
        int w = saved.getWidth(), h = saved.getHeight(), dark = 0, green = 0, blended = 0;
        // Every second pixel in each direction is sampled, a quarter of the image.
        for (int y = 0; y < h; y += 2) {
            for (int x = 0; x < w; x += 2) {
                int c = saved.getPixel(x, y), r = Color.red(c), g = Color.green(c), b = Color.blue(c);
                if (r + g + b < 150) dark++; // the black text
                if (g > 150 && r < 100 && b < 100) green++; // the band that the crop cut off
                // After flip then rotate the blue/red seam runs across the image, so the centre
                // column crosses it; a blurred seam leaves mixed pixels with red and blue above 60
                // and little green.
                if (x == w / 2 && r > 60 && b > 60 && g < 60) blended++; // blue fading into red: the blur
            }
        }
        assertTrue("portrait after the rotate: " + w + "x" + h, h > w);
        // Pixels 3 in from opposite corners lie inside the border, so both must be near white.
        assertTrue("white border", Color.green(saved.getPixel(3, 3)) > 230 && Color.green(saved.getPixel(w - 4, h - 4)) > 230);
        assertTrue("flipped, then rotated: blue on top, red below",
                Color.blue(saved.getPixel(w / 2, h / 4)) > 200 && Color.red(saved.getPixel(w / 2, h * 3 / 4)) > 200);
        // Not one sampled pixel may match the green strip.
        assertEquals(0, green);
        assertTrue("text: " + dark, dark > 10);
        // More than 6 mixed pixels on the centre column shows a soft blend, not a sharp step.
        assertTrue("blurred edge: " + blended, blended > 6);
    }

    /** The shown item of the editor's item bars with this label (the tools are rows of labelled items). */
    /** Blur gets the photo as it is shown: turned a quarter, with no step in between that writes it. */
    @Test
    public void rotateThenBlurHandsTheTurnedPhotoToBlur() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhotoEditorActivity activity = openEditor(photo("picked.jpg", Color.RED));
        RecyclerView tools = activity.findViewById(R.id.rcItemPhoto);
        activity.findViewById(R.id.llEditorPhoto).performClick();
        tools.scrollToPosition(6);
        // Rotate only, with no save or other tool before blur.
        idleUntil(() -> clickItem(tools, 6)); // ROTATE
        idleUntil(() -> shownPhoto(activity).getHeight() > shownPhoto(activity).getWidth());
        activity.findViewById(R.id.llFilterPhoto).performClick();
        idleUntil(() -> clickItem(tools, 3)); // BLUR

        // The blur screen is only inspected, never run: the file it would open, read from
        // BUNDLE_KEY_PATH_FILE, must already be portrait.
        ShadowActivity.IntentForResult[] blur = new ShadowActivity.IntentForResult[1];
        idleUntil(() -> (blur[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        assertEquals(103, blur[0].requestCode);
        Bitmap handed = BitmapFactory.decodeFile(blur[0].intent.getStringExtra("BUNDLE_KEY_PATH_FILE"));
        assertTrue(handed.getWidth() + "x" + handed.getHeight(), handed.getHeight() > handed.getWidth());
    }

    /**
     * Depth-first search from view for the first TextView whose text equals label and that
     * isShown, which also needs every ancestor visible and the view attached; null when none
     * matches.
     */
    private static View shown(View view, String label) {
        if (view instanceof TextView && view.isShown() && label.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }

    /** Red, green and blue photos in a collage: second layout, wider space, blue background; save. */
    @Test
    public void collageOfThreePhotosSavesAJpegWithEachPhotoAndTheBackground() throws Exception {
        // Points storage and FileProvider at one root before anything is saved, so the later share
        // URI opens through the content resolver.
        oneExternalStorage();
        SCREEN.init(Robolectric.buildActivity(android.app.Activity.class).setup().get()); // as LoadingActivity does at start
        java.util.ArrayList<String> picked = new java.util.ArrayList<>();
        // The third photo is yellow, so the yellow check and the blue background check below
        // cannot match the same pixels.
        int[] colours = {Color.RED, Color.GREEN, Color.YELLOW};
        for (int i = 0; i < 3; i++) picked.add(photo("collage" + i + ".jpg", colours[i]).getAbsolutePath());
        // as GifMenuActivity.nextPhotoEditorActivity(PHOTO_COLLAGE) starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class)
                .putExtra("BUNDLE_KEY_GRID_STYLE", 3).putExtra("BUNDLE_KEY_IMAGE_INDEX", 0)
                .putStringArrayListExtra("BUNDLE_KEY_LIST_IMG_PICK", picked)
                .putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", TypePhotoEditor.PHOTO_COLLAGE)
                .putExtra("IS_SORT_TAB", false).putExtra("BUNDLE_KEY_FIRST_TAB_NAME", SortTabIcon.NONE);
        // The collage intent carries the list of paths with grid style 3 and image index 0 but no
        // single path, so only the tools and the closed loading dialog are awaited, not
        // photo_main.
        PhotoEditorActivity activity = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        idleUntil(() -> hasTools(activity) && loaded());

        idleUntil(() -> clickItem(activity.findViewById(R.id.rcItemPhoto), 0)); // PHOTO_COLLAGE: the layouts
        // Layout choices are labelled with numbers; the one showing "2" is awaited, then clicked.
        idleUntil(() -> shown(activity.getWindow().getDecorView(), "2") != null);
        shown(activity.getWindow().getDecorView(), "2").performClick();
        idleUntil(() -> clickItem(activity.findViewById(R.id.rcItemPhoto), 2)); // BORDER
        idle(200);
        // The space seek bar is reached through its label: the second child of the label's parent
        // row is cast to SeekBar.
        android.widget.SeekBar space = (android.widget.SeekBar) ((ViewGroup) shown(activity.getWindow().getDecorView(),
                activity.getString(R.string.text_tool_space)).getParent()).getChildAt(1);
        // A touch down then up at 90% of the bar's width sets the space near its top through the
        // bar's own touch handling.
        space.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, space.getWidth() * 0.9f, 5, 0));
        space.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, space.getWidth() * 0.9f, 5, 0));
        idleUntil(() -> clickItem(activity.findViewById(R.id.rcItemPhoto), 1)); // PHOTO_BACKGROUND
        // Colour items carry a two-space label, which makes them findable with shown; their parent
        // holds the whole palette.
        idleUntil(() -> shown(activity.getWindow().getDecorView(), "  ") != null); // the colour items
        ViewGroup backgrounds = (ViewGroup) shown(activity.getWindow().getDecorView(), "  ").getParent();
        backgrounds.getChildAt(6).performClick(); // #2196F3
        idle(500);

        activity.findViewById(R.id.btnSaveToolsTop).performClick();
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(SavedPhotoActivity.class.getName(), started[0].getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(started[0].getStringExtra("BUNDLE_KEY_PHOTO_SAVED_PATH"));
        // One flag each for the red, green and yellow photos and the blue background; each needs
        // only one matching sampled pixel.
        boolean[] seen = new boolean[4];
        for (int x = 0; x < saved.getWidth(); x += 4) {
            for (int y = 0; y < saved.getHeight(); y += 4) {
                int c = saved.getPixel(x, y), r = Color.red(c), g = Color.green(c), b = Color.blue(c);
                if (r > 200 && g < 60 && b < 60) seen[0] = true;
                if (g > 200 && r < 60 && b < 60) seen[1] = true;
                if (r > 200 && g > 200 && b < 60) seen[2] = true;
                // The background's red and green must each be within 30 of the expected values,
                // with blue above 200, a tolerance for JPEG loss.
                if (Math.abs(r - 0x21) < 30 && Math.abs(g - 0x96) < 30 && b > 200) seen[3] = true;
            }
        }
        assertTrue(java.util.Arrays.toString(seen), seen[0] && seen[1] && seen[2] && seen[3]);

        // My photos and the more-share find the saved file
        SavedPhotoActivity savedScreen = Robolectric.buildActivity(SavedPhotoActivity.class, started[0]).setup().get();
        // The more-share starts a chooser; the shared URI is taken from the wrapped intent's
        // EXTRA_STREAM and must open as a decodable image.
        tap(savedScreen.findViewById(R.id.btnShareMessageMore));
        Uri more = shadowOf(savedScreen).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(BitmapFactory.decodeStream(savedScreen.getContentResolver().openInputStream(more)));
        // A gallery built with no extras must list the saved file, seen as a title beginning "1 /
        // ".
        PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class).setup().get();
        assertTrue(((TextView) gallery.findViewById(R.id.featurePhotoTitle)).getText().toString().startsWith("1 / "));
    }

    /** One red photo, the mono filter, save: a grey JPEG in the save folder and the saved-photo screen. */
    @Test
    public void filterThenSaveWritesJpegAndOpensSavedScreen() throws Exception {
        PhotoEditorActivity activity = openEditor(photo("picked.jpg", Color.rgb(220, 30, 30)));

        activity.findViewById(R.id.llFilterPhoto).performClick();
        // Row 0 of the filter tab opens layoutFilterNew; row 1 of rcApiFilter picks the filter,
        // and btnSaveFilter applies it and hides the panel.
        idleUntil(() -> clickItem(activity.findViewById(R.id.rcItemPhoto), 0));
        idleUntil(() -> activity.findViewById(R.id.layoutFilterNew).getVisibility() == View.VISIBLE);
        idleUntil(() -> clickItem(activity.findViewById(R.id.rcApiFilter), 1));
        activity.findViewById(R.id.btnSaveFilter).performClick();
        idleUntil(() -> activity.findViewById(R.id.layoutFilterNew).getVisibility() == View.GONE);
        // Half a second more of looper time lets posted work finish before the save is pressed.
        idle(500);

        activity.findViewById(R.id.btnSaveToolsTop).performClick();
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);

        assertEquals(SavedPhotoActivity.class.getName(), started[0].getComponent().getClassName());
        String path = started[0].getStringExtra("BUNDLE_KEY_PHOTO_SAVED_PATH");
        // The saved file must be a .jpg whose parent folder is named GifMaker.
        assertTrue(path, path.endsWith(".jpg") && new File(path).getParentFile().getName().equals("GifMaker"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertNotNull(saved);
        int c = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // The picked red is 220 against a green of 30, a gap of 190; after the filter the two
        // channels must be within 20.
        assertTrue("filtered grey, not red: " + Integer.toHexString(c), Math.abs(Color.red(c) - Color.green(c)) < 20);
        SavedPhotoActivity savedScreen = Robolectric.buildActivity(SavedPhotoActivity.class, started[0]).setup().get();
        // The saved screen must display the saved path in text_save_path.
        assertTrue(((TextView) savedScreen.findViewById(R.id.text_save_path)).getText().toString().contains(path));
    }

    /**
     * Robolectric gives each test a new external storage folder, while AppConst and FileProvider keep the
     * one they first saw; as in one app process, both are put back on AppConst's.
     */
    private static void oneExternalStorage() throws Exception {
        // The storage root is taken as TEMP_PHOTO's grandparent folder, so TEMP_PHOTO must sit two
        // levels below it.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConst.TEMP_PHOTO).getParentFile().getParentFile().toPath());
        // FileProvider keeps its path setup in a static cache; clearing it through reflection
        // makes the next URI lookup read the storage root set above.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * A down then an up at (2,2) in the view's own coordinates, 10 ms apart, so the view's touch
     * handling sees a whole tap rather than a bare performClick.
     */
    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 2, 2, 0));
    }

    /** The saved-photo screen: share to an app, set as wallpaper, continue with a feature in the home. */
    @Test
    public void savedPhotoSharesSetsWallpaperAndContinuesInTheHome() throws Exception {
        oneExternalStorage();
        SCREEN.init(Robolectric.buildActivity(android.app.Activity.class).setup().get()); // as LoadingActivity does at start
        // The saved file is created under the storage root just reset, in Pictures/GifMaker.
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/GifMaker");
        folder.mkdirs();
        File saved = new File(folder, "image1.jpg");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SavedPhotoActivity.class)
                .putExtra("BUNDLE_KEY_PHOTO_SAVED_PATH", saved.getAbsolutePath());
        SavedPhotoActivity activity = Robolectric.buildActivity(SavedPhotoActivity.class, intent).setup().get();

        tap(activity.findViewById(R.id.btnShareFacebook));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.katana", share.getPackage());
        // The first share goes straight to one app package and carries a file URI, not a content
        // URI.
        assertEquals(Uri.fromFile(saved), share.getParcelableExtra(Intent.EXTRA_STREAM));
        tap(activity.findViewById(R.id.btnShareMessageMore));
        Uri more = shadowOf(activity).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(more)));

        activity.findViewById(R.id.btnSetLiveWallpaper).performClick();
        // Set as wallpaper starts a chooser wrapping ACTION_ATTACH_DATA with the file URI as its
        // data.
        Intent wallpaper = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, wallpaper.getAction());
        assertEquals(Uri.fromFile(saved), wallpaper.getData());

        ViewGroup features = activity.findViewById(R.id.layoutListFeatures);
        // Feature buttons are added after setup, so their presence is awaited.
        idleUntil(() -> features.getChildCount() > 0);
        // The first row's first child is tapped as the first feature.
        tap(((ViewGroup) features.getChildAt(0)).getChildAt(0));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(GifMenuActivity.class.getName(), home.getComponent().getClassName());
        // Continue-with hands the home the saved path plus a feature type.
        assertEquals(saved.getAbsolutePath(), home.getStringExtra("KEY_VALUE_PATH_EXTRA_CONTINUE_WITH"));
        assertTrue(home.hasExtra("KEY_VALUE_TYPE_EXTRA_CONTINUE_WITH"));
    }

    /** Try tattoo on the saved-photo screen names the editor's sticker tab; crown from the home opens the crown stickers. */
    @Test
    public void tryTattooNamesTheStickerTabAndCrownOpensOnTheCrownStickers() throws Exception {
        SCREEN.init(Robolectric.buildActivity(android.app.Activity.class).setup().get()); // as LoadingActivity does at start
        String photo = photo("saved.jpg", Color.RED).getAbsolutePath();
        SavedPhotoActivity saved = Robolectric.buildActivity(SavedPhotoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SavedPhotoActivity.class).putExtra("BUNDLE_KEY_PHOTO_SAVED_PATH", photo)).setup().get();
        saved.findViewById(R.id.btnTryItOutTattooDesign).performClick();
        // The editor is built from exactly the intent the saved screen started.
        PhotoEditorActivity tattoo = Robolectric.buildActivity(PhotoEditorActivity.class, shadowOf(saved).getNextStartedActivity()).setup().get();
        idleUntil(() -> hasTools(tattoo) && ((ImageView) tattoo.findViewById(R.id.photo_main)).getDrawable() != null);
        // The add tab's label reading Tattoo shows the sticker tab was named.
        assertEquals("Tattoo", ((TextView) tattoo.findViewById(R.id.txtAddPhoto)).getText().toString());

        // the served sticker packs, the second one named crown
        File root = java.nio.file.Files.createTempDirectory("packs").toFile(), json = new File(root, "sticker/o/API/AllApp/sticker_v2.json");
        // Parent folders are made first because Files.writeString does not create them; the copy
        // swaps every quoted "stars" for "crown".
        json.getParentFile().mkdirs();
        java.nio.file.Files.writeString(json.toPath(), java.nio.file.Files.readString(
                new File("stubs/server/sticker/o/API/AllApp/sticker_v2.json").toPath()).replace("\"stars\"", "\"crown\""));
        com.sun.net.httpserver.HttpServer server = remote.LocalContentServer.start(root, remote.LocalContentServer.PORT);
        // RemoteSettings.server is static and shared by every test in the JVM, so it is saved here
        // and put back in finally, where the server is also stopped even if the wait times out.
        String given = RemoteSettings.server;
        RemoteSettings.server = "http://127.0.0.1:" + remote.LocalContentServer.PORT + "/";
        try { // as GifMenuActivity.nextPhotoEditorActivity(PHOTO_EDITOR, path, CROWN) starts it after the crown tile's picker
            PhotoEditorActivity crown = Robolectric.buildActivity(PhotoEditorActivity.class, new Intent(saved, PhotoEditorActivity.class)
                    .putExtra("BUNDLE_KEY_PATH_FILE_EDITOR", photo).putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", TypePhotoEditor.PHOTO_EDITOR)
                    .putExtra("BUNDLE_KEY_TYPE_CONTINUE_WITH", g3.crophoto.libsticker.myobject.ContinueWith.CROWN.getValue())).setup().get();
            // Done when the sticker panel is visible and its pager has moved to page 1.
            idleUntil(() -> crown.findViewById(R.id.icSticker).getVisibility() == View.VISIBLE
                    && ((androidx.viewpager.widget.ViewPager) crown.findViewById(R.id.viewpagerSticker)).getCurrentItem() == 1);
        } finally {
            RemoteSettings.server = given;
            server.stop(0);
        }
    }

    /** The editor's loading dialog is gone: its background setup has ended (onCompleted built the views). */
    private static boolean loaded() {
        // True also when no dialog was ever shown, since noneMatch on an empty stream is true.
        return org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing);
    }

    private static boolean hasTools(PhotoEditorActivity activity) {
        // The adapter is checked for null first, avoiding a NullPointerException before the editor
        // sets it.
        RecyclerView tabs = activity.findViewById(R.id.rcItemPhoto);
        return tabs.getAdapter() != null && tabs.getAdapter().getItemCount() > 0;
    }

    /**
     * Returns false instead of throwing while the row is unbound, so it can serve as an idleUntil
     * condition that clicks once, on the first poll where the holder exists.
     */
    private static boolean clickItem(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) return false;
        holder.itemView.performClick();
        return true;
    }

    /**
     * Advances the main looper 50 ms per step with 10 ms of real sleep between steps so background
     * threads can post; idle(200) is four steps.
     */
    private static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /**
     * At most 300 rounds: 15 seconds of looper time and about 3 seconds of real sleep, checking
     * after each advance and failing with AssertionError when the rounds run out.
     */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
