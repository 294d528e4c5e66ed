// Stand-in for the video editor's renderer (preview drawing, video encoding): draws one frame plainly (effects as a tint each);
// a video is each photo's frame shown for its duration, encoded by ffmpeg through the mobile-ffmpeg replacement.
package videorender;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.arthenica.mobileffmpeg.FFmpeg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.List;

import g3.videoeditor.myinterface.SaveVideoListener;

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

    /** Each effect as a see-through colour of its own over the whole frame. */
    public static void drawEffects(Canvas canvas, List<String> keyEffects) {
        for (String key : keyEffects) canvas.drawColor((key.hashCode() & 0xFFFFFF) | 0x40000000);
    }

    /** Renders on a worker thread; the listener hears the start, the progress and the saved path (or the failure). */
    public static void renderVideo(List<Bitmap> photos, List<Integer> durationsMs, List<Bitmap> texts, List<List<String>> keyEffects, Bitmap frame,
                                   int width, int height, String outPath, SaveVideoListener listener) {
        listener.onStart();
        new Thread(() -> {
            try {
                File folder = new File(outPath + "_frames");
                folder.mkdirs();
                File list = new File(folder, "list.txt");
                try (PrintWriter writer = new PrintWriter(list)) {
                    for (int i = 0; i < photos.size(); i++) {
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        drawFrame(canvas, photos.get(i), texts, frame);
                        drawEffects(canvas, keyEffects.get(i));
                        File png = new File(folder, i + ".png");
                        try (FileOutputStream out = new FileOutputStream(png)) {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        }
                        writer.println("file '" + png.getAbsolutePath() + "'");
                        writer.println("duration " + durationsMs.get(i) / 1000f);
                        listener.onPercent(100f * (i + 1) / (photos.size() + 1));
                    }
                    writer.println("file '" + new File(folder, (photos.size() - 1) + ".png").getAbsolutePath() + "'");
                }
                int rc = FFmpeg.execute(new String[]{"-y", "-f", "concat", "-safe", "0", "-i", list.getAbsolutePath(),
                        "-vf", "fps=30,format=yuv420p", outPath});
                for (File f : folder.listFiles()) f.delete();
                folder.delete();
                if (rc != 0) {
                    listener.onFail();
                    return;
                }
                listener.onUpdate100();
                listener.onDone(outPath);
            } catch (Exception e) {
                listener.onFail();
            }
        }).start();
    }
}
