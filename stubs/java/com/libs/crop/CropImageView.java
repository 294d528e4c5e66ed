// Stand-in for the crop view library com.libs.crop (not served): an image view with a crop frame that the finger
// moves (inside) or resizes (near a corner), an optional fixed aspect ratio, the frame in view pixels and the cropped
// bitmap.
package com.libs.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private final RectF frame = new RectF();
    private final Paint shade = new Paint();
    private final Paint border = new Paint();
    private boolean fixedAspectRatio;
    private int aspectX = 1, aspectY = 1;
    private Bitmap bitmap;
    private int corner = -1;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        shade.setColor(0x99000000);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(3);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        post(this::resetFrame);
    }

    public boolean isFixedAspectRatio() {
        return fixedAspectRatio;
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        resetFrame();
    }

    public void setAspectRatio(int x, int y) {
        aspectX = Math.max(x, 1);
        aspectY = Math.max(y, 1);
        fixedAspectRatio = true;
        resetFrame();
    }

    /** The crop frame in view pixels. */
    public Rect getCropRect() {
        Rect rect = new Rect();
        frame.round(rect);
        return rect;
    }

    /** The part of the bitmap under the crop frame. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) return null;
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        RectF inBitmap = new RectF(frame);
        inverse.mapRect(inBitmap);
        int left = clamp(inBitmap.left, bitmap.getWidth() - 1), top = clamp(inBitmap.top, bitmap.getHeight() - 1);
        int right = clamp(inBitmap.right, bitmap.getWidth()), bottom = clamp(inBitmap.bottom, bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, left, top, Math.max(right - left, 1), Math.max(bottom - top, 1));
    }

    private static int clamp(float v, int max) {
        return (int) Math.max(0, Math.min(max, v));
    }

    private RectF imageBounds() {
        Drawable d = getDrawable();
        if (d == null) return new RectF(0, 0, getWidth(), getHeight());
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getImageMatrix().mapRect(r);
        return r;
    }

    private void resetFrame() {
        RectF b = imageBounds();
        float w = b.width() * 0.8f, h = b.height() * 0.8f;
        if (fixedAspectRatio) {
            if (w * aspectY > h * aspectX) w = h * aspectX / aspectY;
            else h = w * aspectY / aspectX;
        }
        frame.set(b.centerX() - w / 2, b.centerY() - h / 2, b.centerX() + w / 2, b.centerY() + h / 2);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(this::resetFrame);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), frame.top, shade);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shade);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shade);
        canvas.drawRect(frame, border);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                corner = nearCorner(x, y);
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                RectF b = imageBounds();
                if (corner < 0) {
                    float dx = Math.max(b.left - frame.left, Math.min(b.right - frame.right, x - lastX));
                    float dy = Math.max(b.top - frame.top, Math.min(b.bottom - frame.bottom, y - lastY));
                    frame.offset(dx, dy);
                } else {
                    resize(Math.max(b.left, Math.min(b.right, x)), Math.max(b.top, Math.min(b.bottom, y)));
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                corner = -1;
                return true;
        }
    }

    private int nearCorner(float x, float y) {
        float slop = 48 * getResources().getDisplayMetrics().density;
        float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top}, {frame.left, frame.bottom}, {frame.right, frame.bottom}};
        for (int i = 0; i < 4; i++) {
            if (Math.abs(corners[i][0] - x) < slop && Math.abs(corners[i][1] - y) < slop) return i;
        }
        return -1;
    }

    private void resize(float x, float y) {
        float min = 40;
        boolean left = corner == 0 || corner == 2, top = corner == 0 || corner == 1;
        if (left) frame.left = Math.min(x, frame.right - min);
        else frame.right = Math.max(x, frame.left + min);
        if (fixedAspectRatio) y = top ? frame.bottom - frame.width() * aspectY / aspectX : frame.top + frame.width() * aspectY / aspectX;
        if (top) frame.top = Math.min(y, frame.bottom - min);
        else frame.bottom = Math.max(y, frame.top + min);
    }
}
