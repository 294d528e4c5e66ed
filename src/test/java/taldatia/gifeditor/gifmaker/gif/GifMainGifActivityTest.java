package taldatia.gifeditor.gifmaker.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaopo.flying.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import g3.module.libmaingif.R;
import g3.module.libui.apputils.UIHomeFileUtil;
import pl.droidsonroids.gif.GifDrawable;
import taldatia.gifeditor.gifmaker.GlobalApplication;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = GlobalApplication.class)
public class GifMainGifActivityTest {

    /** Opens the editor on three pictures (red, green, blue) as the image picker starts it. */
    private static GifMainGifActivity openEditor() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        new UIHomeFileUtil().createFolder(); // as the home (UIHomeMainUIActivity.createView) does at start
        ArrayList<String> paths = new ArrayList<>();
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            Bitmap b = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
            b.eraseColor(colours[i]);
            File f = new File(context.getCacheDir(), "pic" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            paths.add(f.getAbsolutePath());
        }
        // as DirectChooseG3GifModuleListPhotovideogifImageActivity starts it
        Intent intent = new Intent(context, GifMainGifActivity.class).putStringArrayListExtra("INTENT_ADD_IMAGE_VALUE", paths);
        GifMainGifActivity activity = Robolectric.buildActivity(GifMainGifActivity.class, intent).setup().get();
        TextView total = activity.findViewById(R.id.g3MainGifHomeTvTotalPlay);
        for (int i = 0; i < 600 && !"3".contentEquals(total.getText()); i++) { // Glide loads the pictures off the main thread
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100);
        }
        ShadowLooper.idleMainLooper(2000);
        return activity;
    }

    /** Save with the dialog's choice (GIF or video); returns the save-done intent. */
    private static Intent save(GifMainGifActivity activity, boolean video) throws Exception {
        activity.findViewById(R.id.g3MainGifHomeTvSaveGif).performClick();
        if (video) activity.findViewById(R.id.g3MainGifDialogSaveRbTypeVideoSave).performClick();
        activity.findViewById(R.id.g3MainGifDialogSaveTvOK).performClick();
        Intent started = null;
        for (int i = 0; i < 1200 && started == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100);
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(GifSaveDoneActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Three pictures, save as GIF: a three-frame .gif and the save-done screen. */
    @Test
    public void picturesToGifSavesThreeFrames() throws Exception {
        Intent started = save(openEditor(), false);

        String path = started.getStringExtra("value_save_gif_to_pic");
        assertTrue(path, path.startsWith(new UIHomeFileUtil().getPathFolder()) && path.endsWith(".gif") && new File(path).isFile());
        assertEquals(3, new GifDrawable(path).getNumberOfFrames());
    }

    /** Speed dragged to about 10 (800 ms a frame), ratio 9:16, a text sticker, the first frame removed in the manager. */
    @Test
    public void toolsChangeTheSavedGif() throws Exception {
        GifMainGifActivity activity = openEditor();

        activity.findViewById(R.id.g3MainGifFratherToolsLayoutSpeed).performClick();
        ShadowLooper.idleMainLooper(500);
        View speed = activity.findViewById(R.id.g3LayoutSpeedCustomDurationViewSpeed);
        speed.draw(new Canvas(Bitmap.createBitmap(speed.getWidth(), speed.getHeight(), Bitmap.Config.ARGB_8888)));
        float line = activity.getResources().getDisplayMetrics().density * 1.5f, step = (speed.getWidth() - 12 * line) / 20;
        float x = 6 * line + 4 * step, y = speed.getHeight() / 2f; // the control starts at 4
        speed.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        speed.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + 6.5f * step, y, 0));
        speed.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + 6.5f * step, y, 0));

        activity.findViewById(R.id.g3MainGifFratherToolsLayoutCrop).performClick();
        ShadowLooper.idleMainLooper(500);
        ((RecyclerView) activity.findViewById(R.id.g3MainEditRcvCrop)).findViewHolderForAdapterPosition(4).itemView.performClick();

        activity.findViewById(R.id.g3MainGifFratherToolsLayoutDecoration).performClick();
        activity.findViewById(R.id.g3GifDecorationImgText).performClick();
        Dialog text = ShadowDialog.getLatestDialog();
        ((EditText) text.findViewById(R.id.edit_txt_dialog_text)).setText("Hi");
        text.findViewById(R.id.g3GifDecorTextApply).performClick();
        ShadowLooper.idleMainLooper(500);
        assertEquals(1, ((StickerView) activity.findViewById(R.id.g3GifStickerView)).getStickers().size());

        activity.findViewById(R.id.g3MainGifFratherToolsLayoutManage).performClick();
        activity.findViewById(R.id.g3MainEditManagerImgEdit).performClick();
        ShadowLooper.idleMainLooper(500);
        RecyclerView frames = activity.findViewById(R.id.g3MainGifLayoutManagerImageRcvLoadImage);
        frames.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.g3MainEditItemImageImgDelete).performClick();
        activity.findViewById(R.id.g3MainGifLayoutManagerImageImgClose).performClick();
        ShadowLooper.idleMainLooper(2000);

        GifDrawable gif = new GifDrawable(save(activity, false).getStringExtra("value_save_gif_to_pic"));
        assertEquals(2, gif.getNumberOfFrames());
        assertTrue("about 800 ms a frame, not 200: " + gif.getDuration(), gif.getDuration() >= 1600 && gif.getDuration() <= 2000);
        assertEquals(9f / 16, gif.getIntrinsicWidth() / (float) gif.getIntrinsicHeight(), 0.02f);
    }

    /** The dialog's video choice: the save ends in an .mp4. */
    @Test
    public void saveAsVideoGivesAnMp4() throws Exception {
        Intent started = save(openEditor(), true);

        assertEquals(1, started.getIntExtra("mode_save_gif", 0));
        File video = new File(started.getStringExtra("value_save_gif_to_vid"));
        assertTrue(video.getName().endsWith(".mp4") && video.length() > 0);
    }
}
