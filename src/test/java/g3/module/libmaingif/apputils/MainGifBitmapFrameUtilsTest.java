/*
 * Checks with real native drawing that wholeBitmap fits a 100x200 photo into a 50x50 frame by
 * height. The scale 50/200 = 0.25 gives a 25x50 image, centred from x 12.5 to 37.5. So the centre
 * pixel (25, 25) is the photo's colour, and x = 5 stays transparent.
 */
package g3.module.libmaingif.apputils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainGifBitmapFrameUtilsTest {

    @Test
    public void tallPhotoIsFittedByHeightAndCentredInTheFrame() {
        Bitmap photo = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);

        Bitmap framed = new MainGifBitmapFrameUtils()
                .wholeBitmap(RuntimeEnvironment.getApplication(), photo, 50f, 50f);

        assertEquals(50, framed.getWidth());
        assertEquals(50, framed.getHeight());
        assertEquals(Color.RED, framed.getPixel(25, 25));
        assertEquals(Color.TRANSPARENT, framed.getPixel(5, 25));
    }
}
