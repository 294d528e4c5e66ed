package taldatia.gifeditor.gifmaker.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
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

    /** Three pictures, save as GIF: a three-frame .gif and the save-done screen. */
    @Test
    public void picturesToGifSavesThreeFrames() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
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
        ShadowLooper.idleMainLooper(2000);

        activity.findViewById(R.id.g3MainGifHomeTvSaveGif).performClick();
        activity.findViewById(R.id.g3MainGifDialogSaveTvOK).performClick();
        Intent started = null;
        for (int i = 0; i < 300 && started == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100);
            started = shadowOf(activity).getNextStartedActivity();
        }

        assertNotNull(started);
        assertEquals(GifSaveDoneActivity.class.getName(), started.getComponent().getClassName());
        String path = started.getStringExtra("value_save_gif_to_pic");
        assertTrue(path, path.startsWith(new UIHomeFileUtil().getPathFolder()) && path.endsWith(".gif") && new File(path).isFile());
        assertEquals(3, new GifDrawable(path).getNumberOfFrames());
    }
}
