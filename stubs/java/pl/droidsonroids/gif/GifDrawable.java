// Stand-in for android-gif-drawable's GifDrawable (its native decoder cannot load on the JVM): decodes the frames with glide's gifdecoder and animates them on the main looper.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CopyOnWriteArrayList;

public class GifDrawable extends Drawable implements Animatable {
    private final StandardGifDecoder decoder;
    private final int frameCount;
    private final int duration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final CopyOnWriteArrayList<AnimationListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable nextFrame = this::showNextFrame;
    private Bitmap frame;
    private int frameIndex = -1;
    private int loopNumber;
    private float speed = 1f;
    private boolean playing;

    public GifDrawable(String filePath) throws IOException {
        decoder = new StandardGifDecoder(new Provider());
        int status = decoder.read(Files.readAllBytes(Paths.get(filePath)));
        frameCount = decoder.getFrameCount();
        if ((status != GifDecoder.STATUS_OK && status != GifDecoder.STATUS_PARTIAL_DECODE) || frameCount == 0) {
            throw new IOException("Not a readable GIF: " + filePath);
        }
        int total = 0;
        for (int i = 0; i < frameCount; i++) total += decoder.getDelay(i);
        duration = total;
        seekToFrame(0);
        start();
    }

    private synchronized void decodeTo(int index) {
        if (index < frameIndex || frameIndex < 0) {
            decoder.resetFrameIndex();
            frameIndex = -1;
        }
        while (frameIndex < index) {
            decoder.advance();
            frameIndex = decoder.getCurrentFrameIndex();
            if (frameIndex == index) frame = decoder.getNextFrame();
        }
    }

    private void showNextFrame() {
        int delay;
        synchronized (this) {
            if (!playing) return;
            int next = frameIndex + 1;
            if (next >= frameCount) {
                next = 0;
                loopNumber++;
                for (AnimationListener listener : listeners) listener.onAnimationCompleted(loopNumber - 1);
            }
            decodeTo(next);
            delay = decoder.getDelay(frameIndex);
        }
        invalidateSelf();
        handler.postDelayed(nextFrame, (long) (Math.max(delay, 10) / speed));
    }

    /**
     * A negative index is clamped to frame 0 in this stub, unlike android-gif-drawable, whose
     * seekToFrame throws IndexOutOfBoundsException for it.
     */
    public synchronized void seekToFrame(int frameIndex) {
        decodeTo(Math.max(0, Math.min(frameIndex, frameCount - 1)));
        handler.post(this::invalidateSelf);
    }

    /**
     * This also clamps a negative index to frame 0 instead of throwing IndexOutOfBoundsException
     * as the library does; the bitmap returned here is an ARGB_8888 copy of the decoded frame.
     */
    public Bitmap seekToFrameAndGet(int frameIndex) {
        synchronized (this) {
            seekToFrame(frameIndex);
            return frame == null ? null : frame.copy(Bitmap.Config.ARGB_8888, false);
        }
    }

    public void setSpeed(float factor) {
        if (factor <= 0f) throw new IllegalArgumentException("Speed factor is not positive");
        speed = factor;
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    public int getDuration() {
        return duration;
    }

    public int getNumberOfFrames() {
        return frameCount;
    }

    public synchronized int getCurrentFrameIndex() {
        return frameIndex;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        stop();
    }

    public void reset() {
        stop();
        loopNumber = 0;
        seekToFrame(0);
        start();
    }

    @Override
    public synchronized void start() {
        if (playing) return;
        playing = true;
        handler.postDelayed(nextFrame, (long) (Math.max(decoder.getDelay(frameIndex), 10) / speed));
    }

    @Override
    public synchronized void stop() {
        playing = false;
        handler.removeCallbacks(nextFrame);
    }

    @Override
    public boolean isRunning() {
        return playing;
    }

    @Override
    public int getIntrinsicWidth() {
        return decoder.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return decoder.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap current;
        synchronized (this) {
            current = frame;
        }
        if (current != null) canvas.drawBitmap(current, null, getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private static class Provider implements GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
