// Replacement for the public library com.xiaopo.flying.photo (not served by Maven Central): a layout whose first child is zoomed by a pinch and moved by a drag.
package com.xiaopo.flying.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

public class ZoomLayout extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener {
    private static final float MIN_SCALE = 1f, MAX_SCALE = 8f;

    private final ScaleGestureDetector scaleDetector;
    private OnZoomLayoutListener listener;
    private boolean enableTouch = true;
    private float scale = 1f, dx, dy, prevDx, prevDy, startX, startY;

    public ZoomLayout(Context context) {
        this(context, null);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    public void setListener(OnZoomLayoutListener listener) {
        this.listener = listener;
    }

    public void setEnableTouch(boolean enableTouch) {
        this.enableTouch = enableTouch;
    }

    public float getPrevDx() {
        return prevDx;
    }

    public float getPrevDy() {
        return prevDy;
    }

    public View child() {
        return getChildAt(0);
    }

    /** Takes the scale that was set on the child from outside. */
    public void setLastScale(float lastScale) {
        scale = lastScale;
        if (listener != null) listener.onZoomLayoutScale(scale);
    }

    public void reset() {
        scale = 1f;
        dx = dy = prevDx = prevDy = 0f;
        apply();
    }

    /** Keeps the zoomed child over the layout: its offset is held inside what the scale leaves free. */
    public void calculator() {
        View child = child();
        if (child == null) return;
        scale = child.getScaleX();
        float maxDx = (child.getWidth() * scale - child.getWidth()) / 2f;
        float maxDy = (child.getHeight() * scale - child.getHeight()) / 2f;
        dx = Math.max(-maxDx, Math.min(maxDx, dx));
        dy = Math.max(-maxDy, Math.min(maxDy, dy));
        prevDx = dx;
        prevDy = dy;
        apply();
    }

    private void apply() {
        View child = child();
        if (child == null) return;
        child.setScaleX(scale);
        child.setScaleY(scale);
        child.setTranslationX(dx);
        child.setTranslationY(dy);
        if (listener != null) listener.onZoomLayoutScale(scale);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (enableTouch && listener != null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) listener.onTouchDown();
            else if (ev.getActionMasked() == MotionEvent.ACTION_UP) listener.onTouchUp();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableTouch || child() == null) return false;
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX() - prevDx;
                startY = event.getY() - prevDy;
                break;
            case MotionEvent.ACTION_MOVE:
                if (scale > MIN_SCALE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    dx = event.getX() - startX;
                    dy = event.getY() - startY;
                    calculator();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                prevDx = dx;
                prevDy = dy;
                int keep = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
                startX = event.getX(keep) - prevDx;
                startY = event.getY(keep) - prevDy;
                break;
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
        apply();
        if (listener != null) listener.onScale(scale);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        calculator();
        if (listener != null) listener.onScaleFinished(scale);
    }
}
