/*
 * Draws a horizontal duration slider: a gradient bar with tick labels 0 to 20, a caption string
 * above it and a draggable round control, and reports the chosen whole duration from 1 to 20
 * through OnDurationChangeListener. The control's x position and the duration convert both ways:
 * setDuration, onSizeChanged and the touch handler map a duration to x, while
 * Control.calcTimelineDuration maps x back. onDraw records the track ends and width that drag
 * clamping and that reverse mapping read, so values taken during a drag depend on the view having
 * been drawn. drawRuler measures the caption, so setTotalDuration needs to supply it before the
 * first draw.
 */
package g3.module.libmaingif.customview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import g3.module.libmaingif.R;

public class MainGifCustomDurationView extends View {

    private final int mDesiredWidth = 100;
    private final int mDesiredHeight = 120;

    /**
     * Selectable range; MAX_DURATION also sets how many steps the track spans, so x = startX +
     * trackWidth * duration / 20.
     */
    private final int MIN_DURATION = 1;
    private final int MAX_DURATION = 20;

    private Paint mPaintBackground, mPaintText, mPaintTextTotal, mPaintDot, mPaintTextDuration, mPaintControl, mPaintControlF;

    private int mColorBackgroundStart, mColorBackgroundEnd;

    private Rect mRect, mRectDuration, mRectTotal;
    private String mTotalDuration;
    private float mLineWidthHor, mLineWidthVer;
    /**
     * Starting values only; init replaces them with 12dp and 14dp converted to pixels.
     */
    private float TEXT_SIZE = 35;
    private float TEXT_SIZE_DURATION = 40;
    private Control mControl;

    /**
     * mDuration is the committed value that ACTION_CANCEL returns to; mDurationChange holds the
     * value computed on the last release.
     */
    private int mDuration = 4;
    private int mDurationChange = 10;
    /**
     * mIsTouch is set when a press lands on the control and gates dragging; isFirst stops
     * onSizeChanged from repositioning after the first layout.
     */
    private boolean mIsTouch, isFirst;
    /**
     * mWidth is the track length from the last draw, mW the view width captured at the first size
     * change.
     */
    private float mWidth = 0;
    private int mW = 0;
    /**
     * Touch phase: 0 pressed on the control, 1 dragging, 2 idle; any value but 2 makes drawRuler
     * show the live duration.
     */
    private int mTypeTouch = 2;

    /**
     * Last touch position; ACTION_MOVE shifts the control by the x change since the previous
     * event.
     */
    float mX = 0, mY = 0;
    /**
     * Track ends recorded by drawRuler and used to clamp the control while dragging.
     */
    private float minX;
    private float maxX;


    /**
     * Caption drawn centred above the bar; it is measured again on every draw.
     */
    public void setTotalDuration(String mTotalDuration) {
        this.mTotalDuration = mTotalDuration;
        invalidate();
    }

    private OnDurationChangeListener mOnDurationChangeListener;


    public void setOnDurationChangeListener(OnDurationChangeListener mOnDurationChangeListener) {
        this.mOnDurationChangeListener = mOnDurationChangeListener;
    }

    /**
     * Places the control with the same mapping as onSizeChanged: with a 300px view and a 3px line
     * unit, duration 4 gives x = (300 - 36) * 4 / 20 + 18 = 70.8. Before the first layout mW is 0,
     * but onSizeChanged then recomputes x from the mDuration set here. No listener is called.
     */
    public void setDuration(int duration) {
        this.mDuration = duration;
        mDurationChange = duration;
        mControl.x = (mW - mLineWidthHor * 2 * 6) * (float) duration / MAX_DURATION + mLineWidthHor * 6;
        mControl.r = mLineWidthHor * 7;
        invalidate();
    }


    public MainGifCustomDurationView(Context context) {
        this(context, null);
    }


    public MainGifCustomDurationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainGifCustomDurationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Converts dp to pixels with the display density, e.g. 12dp at density 2 gives 24px.
     */
    private float dpToPx(Float size, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, context.getResources().getDisplayMetrics());
    }


    private void init(Context context) {

        Resources resources = context.getResources();
        // Base line unit of 1.5dp in pixels; the track inset (6 units), control radius (7 units)
        // and text offsets are all multiples of it.
        mLineWidthHor = resources.getDisplayMetrics().density * 1.5f;
        mLineWidthVer = mLineWidthHor / 2;

        mRect = new Rect();
        mRectDuration = new Rect();
        mRectTotal = new Rect();

        mPaintBackground = new Paint();
        mPaintBackground.setAntiAlias(true);
        mPaintBackground.setColor(ContextCompat.getColor(context, R.color.white));
        mPaintBackground.setDither(true);
        mPaintBackground.setStyle(Paint.Style.FILL);
        mPaintBackground.setStrokeWidth(mLineWidthHor);


        mColorBackgroundStart = ContextCompat.getColor(context, R.color.g3_gif_31D8FF);
        mColorBackgroundEnd = ContextCompat.getColor(context, R.color.g3_gif_FF80FF);
        TEXT_SIZE = dpToPx(12f, context);
        TEXT_SIZE_DURATION = dpToPx(14f, context);

        mPaintText = new Paint();
        mPaintText.setTextSize(TEXT_SIZE);
        mPaintText.setAntiAlias(true);
        mPaintText.setDither(true);
        mPaintText.setStyle(Paint.Style.FILL);
        mPaintText.setColor(ContextCompat.getColor(context, R.color.g3_gif_AD97B7));

        mPaintTextTotal = new Paint();
        mPaintTextTotal.setTextSize(TEXT_SIZE_DURATION);
        mPaintTextTotal.setAntiAlias(true);
        mPaintTextTotal.setDither(true);
        mPaintTextTotal.setStyle(Paint.Style.FILL);
        // Resources.getFont needs API 26, so older devices keep the default typeface for the
        // caption.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Typeface typeface = resources.getFont(R.font.segeo_semibold);
            mPaintTextTotal.setTypeface(typeface);
        }
        mPaintTextTotal.setColor(ContextCompat.getColor(context, R.color.color_3A0B51));

        mPaintTextDuration = new Paint();
        mPaintTextDuration.setTextSize(TEXT_SIZE_DURATION);
        mPaintTextDuration.setAntiAlias(true);
        mPaintTextDuration.setDither(true);
        mPaintTextDuration.setStyle(Paint.Style.FILL);
        mPaintTextDuration.setColor(ContextCompat.getColor(context, R.color.g3_gif_FF8585));

        mPaintDot = new Paint();
        mPaintDot.setAntiAlias(true);
        mPaintDot.setDither(true);
        mPaintDot.setColor(ContextCompat.getColor(context, R.color.white));
        mPaintDot.setStyle(Paint.Style.FILL);
        mPaintDot.setStrokeWidth(10);

        mPaintControl = new Paint();
        mPaintControl.setAntiAlias(true);
        mPaintControl.setDither(true);
        // Half-transparent white for the control's outer ring; see adjustAlpha.
        mPaintControl.setColor(adjustAlpha(Color.WHITE, 0.5f));
        mPaintControl.setStyle(Paint.Style.FILL);
        mPaintControl.setStrokeWidth(10);


        mPaintControlF = new Paint();
        mPaintControlF.setAntiAlias(true);
        mPaintControlF.setColor(ContextCompat.getColor(context, R.color.white));

        mPaintControlF.setDither(true);
        mPaintControlF.setStyle(Paint.Style.FILL);

        mControl = new Control();

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final float mCanvasWidth = getWidth();
        final float mCanvasHeight = getHeight();

        // Number of tick intervals, equal to MAX_DURATION so each tick is one duration step.
        final float size = 20;
        final float hText = TEXT_SIZE;


        drawRuler(canvas, mLineWidthHor, size, hText, mCanvasWidth, mCanvasHeight);


    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only the first size change stores the width and places the control, including its
        // vertical centre; later resizes leave mW and the control as they were.
        if (!isFirst) {
            mW = w;
            mControl.x = (mW - mLineWidthHor * 2 * 6) * (float) mDuration / MAX_DURATION + mLineWidthHor * 6;
            mControl.y = h / 2;
            mControl.r = mLineWidthHor * 7;
            isFirst = true;
        }
    }

    private void drawRuler(Canvas canvas, float lineW, float size, float hText,
                           float mCanvasWidth, float mCanvasHeight) {

        // Offsets in line units: labels sit 28 units below the centre line and the caption 24
        // units above it.
        final float hSpace = lineW * 4;
        final float startX = mLineWidthHor * 6;
        final float endX = mCanvasWidth - mLineWidthHor * 6;
        final float topY = mCanvasHeight / 2;

        // Saved for calcTimelineDuration and drag clamping, so both follow the latest drawn width.
        mWidth = endX - startX;

        minX = startX;
        maxX = endX;

        // The gradient runs from the view's top-left corner to the bar's right end and mirrors
        // beyond it; it is rebuilt on each draw.
        mPaintBackground.setShader(new LinearGradient(0, 0, endX, topY, mColorBackgroundStart, mColorBackgroundEnd, Shader.TileMode.MIRROR));
        // Passing topY as both top and bottom makes drawRoundedRect build a bar 2r tall around the
        // centre line, where r is the control's radius.
        drawRoundedRect(canvas, startX, topY, endX, topY, mControl.r, mPaintBackground);

        // 21 tick positions, i from 0 to 20, spaced mWidth / 20 apart; only even ones get a label
        // and dot, giving 11 labels 0, 2, ..., 20.
        for (int i = 0; i <= size; i++) {

            float x = startX + mWidth / size * i;


            if ((i % 2) == 0) {
                String text = i == 0 ? "0" : i + "";
                mPaintText.getTextBounds(text, 0, text.length(), mRect);
                // The label is centred on its tick using the measured text width.
                canvas.drawText(text, startX + mWidth / size * i - mRect.width() / 2, topY + hSpace * 7, mPaintText);
                canvas.drawCircle(x, topY, 4, mPaintDot);
            }
            mPaintControl.setStrokeWidth(mLineWidthVer);
        }


        mPaintTextTotal.getTextBounds(mTotalDuration, 0, mTotalDuration.length(), mRectTotal);
        // Centred horizontally in the whole view, not on the track.
        canvas.drawText(mTotalDuration, mCanvasWidth / 2 - mRectTotal.width() / 2, topY - hSpace * 6, mPaintTextTotal);

        mPaintControl.setStrokeWidth(lineW);
        // The control is two concentric circles: a translucent ring of radius r and an opaque core
        // of 0.6r.
        canvas.drawCircle(mControl.x, mControl.y, mControl.r, mPaintControl);
        canvas.drawCircle(mControl.x, mControl.y, mControl.r * 0.6f, mPaintControlF);
        // while dragging, show the current duration inside the control
        if (mTypeTouch != 2) {
            // While touched, a full-radius opaque disc covers the ring so the number stays
            // readable.
            canvas.drawCircle(mControl.x, mControl.y, mControl.r * 1, mPaintControlF);
            String dur = mControl.calcTimelineDuration() + "";
            mPaintTextDuration.getTextBounds(dur, 0, dur.length(), mRectDuration);
            // The listener hears the live value on every redraw during a touch, not only on
            // release, so it can receive the same number many times.
            if (mOnDurationChangeListener != null) {
                mOnDurationChangeListener.onChangeDuration(Integer.parseInt(dur));
            }
            canvas.drawText(dur, mControl.x - mRectDuration.width() / 2, mControl.y + mRectDuration.height() / 2, mPaintTextDuration);
        }


    }


    /**
     * The rectangle's ends are pushed out 15px and pulled back in by r, then capped by circles of
     * radius r centred 5px beyond each end.
     */
    private void drawRoundedRect(Canvas canvas, float startX, float topY, float endX, float endY, float r, Paint paint) {

        float h = 15;
        canvas.drawCircle(startX - h + r - 5, topY, r, paint);
        canvas.drawCircle(endX + h - r + 5, topY, r, paint);

        canvas.drawRect(startX - h + r, topY + r, endX + h - r, endY - r, paint);

    }

    private class Control {
        float x;
        float y;
        float r;

        int calcTimelineDuration() {
            // Floors the control's position on the track to a whole duration, then clamps it to
            // 1..20; 0.001 absorbs float rounding, so a control snapped onto a step reads that step.
            int duration = (int) Math.floor(MAX_DURATION * (x - mLineWidthHor * 6) / mWidth + 0.001f);
            // E.g. with startX 18 and mWidth 264, x = 70.8 gives floor(4.001) = 4; a control held
            // at startX gives 0 and is raised to 1.
            if (duration > MAX_DURATION) {
                duration = MAX_DURATION;
            } else if (duration < MIN_DURATION) {
                duration = MIN_DURATION;
            }
            return duration;
        }
    }


    /**
     * Hit test on the control's bounding square grown by 20px on each side, so with r = 21 a press
     * less than 41px from the centre on both axes counts.
     */
    private boolean isTouchInside(float eventX, float eventY) {
        if (eventX < (mControl.x + mControl.r + 20) && eventX > (mControl.x - mControl.r - 20)
                && eventY < (mControl.y + mControl.r + 20) && eventY > (mControl.y - mControl.r - 20)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mX = event.getX();
                mY = event.getY();
                // A press away from the control is still recorded but starts no drag.
                if (isTouchInside(event.getX(), event.getY())) {
                    mTypeTouch = 0;
                    mIsTouch = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsTouch) {
                    mTypeTouch = 1;
                    // Moves by the change rather than jumping to the finger, so the offset where
                    // the control was grabbed is kept.
                    float x = event.getX() - mX;

                    mControl.x += x;
                    if (mControl.x <= minX) {
                        mControl.x = minX;
                    }
                    if (mControl.x >= maxX) {
                        mControl.x = maxX;
                    }

                    mX = event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsTouch) {

                    // Release snaps to the floored whole duration; mDuration is committed and the
                    // listener told only when a listener is set and the value differs.
                    mDurationChange = mControl.calcTimelineDuration();
                    if (mDurationChange == 0) {
                        mDurationChange = 1;
                    }
                    // snap the control to the selected duration
                    mControl.x = (mW - mLineWidthHor * 2 * 6) * (float) mDurationChange / MAX_DURATION + mLineWidthHor * 6;
                    if (mOnDurationChangeListener != null && mDurationChange != mDuration) {
                        mDuration = mDurationChange;
                        mOnDurationChangeListener.onChangeDuration(mDurationChange);
                    }

                }
                // Reset after every release, even one that never grabbed the control.
                mTypeTouch = 2;
                mIsTouch = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // The control goes back to the current duration, which onDraw's live values replaced.
                if (mIsTouch) {
                    mControl.x = (mW - mLineWidthHor * 2 * 6) * (float) mDuration / MAX_DURATION + mLineWidthHor * 6;
                    if (mOnDurationChangeListener != null) {
                        mOnDurationChangeListener.onChangeDuration(mDuration);
                    }
                }
                mTypeTouch = 2;
                mIsTouch = false;
                break;
        }
        // Every event is consumed, so the view keeps receiving the rest of the gesture, and each
        // one triggers a redraw.
        invalidate();
        return true;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // alpha is a value between 0 (transparent) and 1 (opaque)
    private int adjustAlpha(int color, float alpha) {
        // Scales the color's existing alpha and keeps its RGB: WHITE at 0.5 gives round(255 * 0.5)
        // = 128, so 0x80FFFFFF.
        int alphaBits = Math.round(Color.alpha(color) * alpha);
        int colorBits = color & 0x00ffffff;
        return colorBits | (alphaBits << 24);
    }

    /**
     * Receives durations from 1 to 20, both live during a touch and on release or cancel.
     */
    public interface OnDurationChangeListener {
        /**
         * called when user changes duration
         *
         * @param duration duration user have selected
         */
        void onChangeDuration(int duration);
    }
}
