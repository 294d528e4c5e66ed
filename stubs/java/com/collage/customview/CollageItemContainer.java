// Stand-in for the collage library com.collage (the maker's, not served): one cell of a collage,
// drawing its photo centre-cropped with its own rotation, flip, zoom and drag, clipped to rounded corners.
package com.collage.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class CollageItemContainer extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private String pathFile;
    private Bitmap bitmap;
    private float rotate, zoom = 1f, dx, dy, lastX, lastY;
    private boolean flipH, flipV, masked;
    private float corner;

    public CollageItemContainer(Context context) {
        super(context);
    }

    public String getPathFile() {
        return pathFile;
    }

    public Bitmap getBitmapCollage() {
        return bitmap;
    }

    public void setPhoto(String pathFile, Bitmap bitmap) {
        this.pathFile = pathFile;
        this.bitmap = bitmap;
        rotate = 0;
        zoom = 1f;
        dx = dy = 0;
        flipH = flipV = false;
        invalidate();
    }

    public void rotate(float degrees) {
        rotate = (rotate + degrees) % 360;
        invalidate();
    }

    public void zoom(float factor) {
        zoom = Math.max(0.2f, Math.min(8f, zoom * factor));
        invalidate();
    }

    public void flipH() {
        flipH = !flipH;
        invalidate();
    }

    public void flipV() {
        flipV = !flipV;
        invalidate();
    }

    public void setCorner(float corner) {
        this.corner = corner;
        invalidate();
    }

    public void setMasked(boolean masked) {
        this.masked = masked;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
            performClick();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            dx += event.getX() - lastX;
            dy += event.getY() - lastY;
            lastX = event.getX();
            lastY = event.getY();
            invalidate();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) return;
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, w, h), corner, corner, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        canvas.drawColor(Color.LTGRAY);
        if (bitmap != null) {
            float scale = Math.max(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight()) * zoom;
            Matrix m = new Matrix();
            m.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
            m.postScale(scale * (flipH ? -1 : 1), scale * (flipV ? -1 : 1));
            m.postRotate(rotate);
            m.postTranslate(w / 2f + dx, h / 2f + dy);
            canvas.drawBitmap(bitmap, m, paint);
        }
        if (masked) canvas.drawColor(0x99000000);
        canvas.restore();
    }
}
