/*
 * Scales the source to a smaller copy, then runs a box blur along rows and then columns, three
 * times over. box keeps a running sum of each channel over a sliding window, so each line costs
 * one add and one subtract per pixel whatever the radius. Windows are cut off at the edges, so
 * edge pixels average fewer neighbours instead of wrapping or padding. idx maps a line and an
 * offset to the flat pixel array in either direction.
 */
package taldatia.gifeditor.gifmaker.components.blur;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap: scaled by scale, then a box blur of the given radius run three times.
 */
public class BlurBitmap {

    public static Bitmap blurBitmap(Bitmap source, float scale, int radius) {
        // Math.max keeps each side at least 1 pixel; a 1000x600 source at scale 0.1 gives 100x60.
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        // The copy makes a mutable ARGB_8888 bitmap so setPixels can write back, leaving the
        // source untouched.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            // The horizontal pass writes into tmp and the vertical pass reads it back into pixels,
            // so after each round the result is in pixels again.
            box(pixels, tmp, w, h, radius, true);
            box(tmp, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void box(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, g = 0, b = 0;
            int count = 0;
            // Seeds the window for position 0 with the offsets 0..r that lie inside the line; r=2
            // on a line of 5 gives count 3.
            for (int i = -r; i <= r; i++) {
                if (i < 0 || i >= len) continue;
                int c = in[idx(line, i, w, horizontal)];
                a += c >>> 24; red += (c >> 16) & 255; g += (c >> 8) & 255; b += c & 255;
                count++;
            }
            for (int i = 0; i < len; i++) {
                // Each channel is the window's average; with r=0 the window is the pixel alone, so
                // the output equals the input.
                out[idx(line, i, w, horizontal)] = (int) (a / count) << 24 | (int) (red / count) << 16 | (int) (g / count) << 8 | (int) (b / count);
                // Slides the window one step: the pixel leaving at i-r is subtracted and the one
                // entering at i+r+1 is added, so count stays between 1 and 2r+1.
                int outIdx = i - r, inIdx = i + r + 1;
                if (outIdx >= 0) {
                    int c = in[idx(line, outIdx, w, horizontal)];
                    a -= c >>> 24; red -= (c >> 16) & 255; g -= (c >> 8) & 255; b -= c & 255;
                    count--;
                }
                if (inIdx < len) {
                    int c = in[idx(line, inIdx, w, horizontal)];
                    a += c >>> 24; red += (c >> 16) & 255; g += (c >> 8) & 255; b += c & 255;
                    count++;
                }
            }
        }
    }

    private static int idx(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
