// Replacement for the public library com.xiaopo.flying.photo (not served by Maven Central): an image view that takes the largest size of its ratio inside a given box and reports that size.
package com.xiaopo.flying.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ScaleImageView extends ImageView {

    public interface ScaleImageListener {
        void updateSize(int w, int h);
    }

    private ScaleImageListener callback;
    private int boxWidth, boxHeight, reportedWidth, reportedHeight;
    private float ratio;

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(ScaleImageListener callback) {
        this.callback = callback;
    }

    /** The box (in px) the view fits its ratio into. */
    public void setSizeView(int width, int height) {
        boxWidth = width;
        boxHeight = height;
    }

    public void setSizeViews(int width, int height) {
        setSizeView(width, height);
        requestLayout();
    }

    /** Width over height of the picture shown. */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratio <= 0 || boxWidth <= 0 || boxHeight <= 0) return;
        int w = boxWidth, h = boxHeight;
        if ((float) boxWidth / boxHeight > ratio) {
            w = Math.round(boxHeight * ratio);
        } else {
            h = Math.round(boxWidth / ratio);
        }
        setMeasuredDimension(w, h);
        if (w != reportedWidth || h != reportedHeight) {
            reportedWidth = w;
            reportedHeight = h;
            final int fw = w, fh = h;
            // Posted: the listener resizes other views, which must not happen during a layout pass.
            post(() -> {
                if (callback != null) callback.updateSize(fw, fh);
            });
        }
    }
}
