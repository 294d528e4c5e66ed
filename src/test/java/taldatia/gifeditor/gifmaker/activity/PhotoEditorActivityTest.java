package taldatia.gifeditor.gifmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import mylibsutil.util.SCREEN;

import taldatia.gifeditor.gifmaker.GlobalApplication;
import taldatia.gifeditor.gifmaker.R;
import taldatia.gifeditor.gifmaker.enums.SortTabIcon;
import taldatia.gifeditor.gifmaker.enums.TypePhotoEditor;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The app's own Application (it builds Hawk, which the editor reads), not yet named in the manifest.
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = GlobalApplication.class)
public class PhotoEditorActivityTest {

    /** One red photo, the mono filter, save: a grey JPEG in the save folder and the saved-photo screen. */
    @Test
    public void filterThenSaveWritesJpegAndOpensSavedScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SCREEN.init(Robolectric.buildActivity(android.app.Activity.class).setup().get()); // as LoadingActivity does at start
        Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(220, 30, 30));
        File picked = new File(context.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // as GifMenuActivity.nextPhotoEditorActivity(PHOTO_EDITOR, path) starts it
        Intent intent = new Intent(context, PhotoEditorActivity.class);
        intent.putExtra("BUNDLE_KEY_PATH_FILE_EDITOR", picked.getAbsolutePath());
        intent.putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", TypePhotoEditor.PHOTO_EDITOR);
        intent.putExtra("IS_SORT_TAB", false);
        intent.putExtra("BUNDLE_KEY_FIRST_TAB_NAME", SortTabIcon.NONE);
        PhotoEditorActivity activity = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        idleUntil(() -> ((ImageView) activity.findViewById(R.id.photo_main)).getDrawable() != null && hasTools(activity));

        activity.findViewById(R.id.llFilterPhoto).performClick();
        idleUntil(() -> clickItem(activity.findViewById(R.id.rcItemPhoto), 0));
        idleUntil(() -> activity.findViewById(R.id.layoutFilterNew).getVisibility() == View.VISIBLE);
        idleUntil(() -> clickItem(activity.findViewById(R.id.rcApiFilter), 1));
        activity.findViewById(R.id.btnSaveFilter).performClick();
        idleUntil(() -> activity.findViewById(R.id.layoutFilterNew).getVisibility() == View.GONE);
        idle(500);

        activity.findViewById(R.id.btnSaveToolsTop).performClick();
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);

        assertEquals(SavedPhotoActivity.class.getName(), started[0].getComponent().getClassName());
        String path = started[0].getStringExtra("BUNDLE_KEY_PHOTO_SAVED_PATH");
        assertTrue(path, path.endsWith(".jpg") && new File(path).getParentFile().getName().equals("GifMaker"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertNotNull(saved);
        int c = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        assertTrue("filtered grey, not red: " + Integer.toHexString(c), Math.abs(Color.red(c) - Color.green(c)) < 20);
        SavedPhotoActivity savedScreen = Robolectric.buildActivity(SavedPhotoActivity.class, started[0]).setup().get();
        assertTrue(((TextView) savedScreen.findViewById(R.id.text_save_path)).getText().toString().contains(path));
    }

    private static boolean hasTools(PhotoEditorActivity activity) {
        RecyclerView tabs = activity.findViewById(R.id.rcItemPhoto);
        return tabs.getAdapter() != null && tabs.getAdapter().getItemCount() > 0;
    }

    private static boolean clickItem(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) return false;
        holder.itemView.performClick();
        return true;
    }

    private static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
