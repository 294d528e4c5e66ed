// Stand-in for the video editor's renderer (preview drawing, video encoding): draws one frame plainly.
package videorender;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import java.util.List;

public final class EditorRenderer {
    private EditorRenderer() {
    }

    /** The photo fitted into the canvas, each text picture centred on it, then the frame over all. */
    public static void drawFrame(Canvas canvas, Bitmap photo, List<Bitmap> texts, Bitmap frame) {
        canvas.drawColor(Color.BLACK);
        if (photo != null) {
            float scale = Math.min(canvas.getWidth() / (float) photo.getWidth(), canvas.getHeight() / (float) photo.getHeight());
            int w = (int) (photo.getWidth() * scale), h = (int) (photo.getHeight() * scale);
            int l = (canvas.getWidth() - w) / 2, t = (canvas.getHeight() - h) / 2;
            canvas.drawBitmap(photo, null, new Rect(l, t, l + w, t + h), null);
        }
        for (Bitmap text : texts) {
            if (text != null) canvas.drawBitmap(text, (canvas.getWidth() - text.getWidth()) / 2f, (canvas.getHeight() - text.getHeight()) / 2f, null);
        }
        if (frame != null) canvas.drawBitmap(frame, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
    }
}
