package g3.module.libui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import g3.module.libui.R;

/**
 * Horizontal slider that picks a whole duration from 1 to MAX_DURATION. The knob follows the
 * finger while dragging and snaps to the nearest lower step when released.
 */
public class UIHomeCustomDurationView extends View {

    //Chiều ngang mặc định nếu chiều ngang view giới hạn
    private final int mDesiredWidth = 100;

    //Chiều dọc mặc định nếu chiều dọc view giới hạn
    private final int mDesiredHeight = 120;

    //Khoảng thời gian có thể chỉnh sửa ít nhất là 1
    private final int MIN_DURATION = 1;

    //Khoảng thời gian có thể chỉnh sửa nhiều nhất có thể điều khiển được
    private int MAX_DURATION = 20;

    private Rect mRect;
    private Rect mRectDuration;
    private Paint mPaintBackground;
    private Paint mPaintControl;
    private Paint mPaintControlF;
    private Paint mPaintDot;
    private Paint mPaintText;
    private Paint mPaintTextDuration;


    //Điểm điều khiển
    private Control mControl;

    private float TEXT_SIZE = 35;

    private float TEXT_SIZE_DURATION = 40;

    //Chiều rộng của nét vẽ
    private float mLineWidthHor;

    private float mLineWidthVer;

    //Biến xác định đang kéo điểm điều khiển hay không
    private boolean mIsTouch;

    //Khoảng thời gian mặc định
    private int mDuration = 10;

    //Khoảng thời gian thay đổi từ việc kéo thanh control
    private int mDurationChange = 10;

    //Chiều Dài view để vẽ
    private float mWidth = 0;

    private int mColorBackgroundStart;
    private int mColorBackgroundEnd;

    //Callback khi vị trí control thay đổi sang 1 vị trí mới
    private OnDurationChangeListener mOnDurationChangeListener;

    //Chiều rộng của view
    private int mW = 0;

    //Trạng thái chạm: 0 nhấn, 1 kéo, 2 không chạm
    private int mTypeTouch = 2;


    //Bước hiển thị nhãn ngăn cách
    private int countDiv = 2;

    public void setOnDurationChangeListener(OnDurationChangeListener onDurationChangeListener) {
        this.mOnDurationChangeListener = onDurationChangeListener;
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
        this.mDurationChange = duration;
        // Step width is (mW - 12 * line width) / MAX_DURATION, offset by a 6 * line width margin.
        // At density 2 the line width is 3, so with mW 400: (400 - 36) / 20 = 18.2, and duration
        // 10 gives x = 182 + 18 = 200. Before the first layout mW is 0, but onSizeChanged then
        // recomputes x from mDuration.
        mControl.x = ((mW - (2 * mLineWidthHor * 6)) / (MAX_DURATION)) * duration + (mLineWidthHor * 6);
        mControl.r = mLineWidthHor * 7;
        invalidate();
    }

    //Danh sách các ngăn cách
    private String[] nameStr = {"0.0", "0.1", "0.2", "0.3", "0.4", "0.5", "0.6", "0.7", "0.8", "0.9", "1.0", "1.5", "2.0", "2.5", "3.0", "3.5", "4.0", "4.5", "5.0", "5.5", "6.0"};

    //Giới hạn tọa độ x của điểm điều khiển
    private float maxX, minX;

    //Biến ghi nhớ tọa độ nhấn chạm trước đó
    float mX = 0, mY = 0;


    public UIHomeCustomDurationView(Context context) {
        this(context, null);
    }

    public UIHomeCustomDurationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIHomeCustomDurationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private float dpToPx(Float dp, Context context){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    //Ham khai bao ban dau
    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // The stroke is 1.5 dp. Six times it is the horizontal margin used by every position
        // formula.
        mLineWidthHor = 1.5f * density;
        mLineWidthVer = mLineWidthHor/2;

        //Hàm khai báo khởi tạo đầu tiên
        mRect = new Rect();
        mRectDuration = new Rect();

        //Hàm tạo thanh ngang
        mPaintBackground = new Paint();
        mPaintBackground.setAntiAlias(true);
        mPaintBackground.setColor(ContextCompat.getColor(context, R.color.white));
        mPaintBackground.setDither(true);
        mPaintBackground.setStyle(Paint.Style.FILL);
        mPaintBackground.setStrokeWidth(mLineWidthHor);

        //Màu xanh
        mColorBackgroundStart = ContextCompat.getColor(context, R.color.g3_gif_31D8FF);

        //Màu hồng
        mColorBackgroundEnd = ContextCompat.getColor(context, R.color.g3_gif_FF80FF);

        // Text sizes are given in dp and converted so they scale with screen density.
        TEXT_SIZE = dpToPx(12f, context);
        TEXT_SIZE_DURATION = dpToPx(14f, context);

        mPaintText = new Paint();
        mPaintText.setTextSize(TEXT_SIZE);
        mPaintText.setAntiAlias(true);
        mPaintText.setDither(true);
        mPaintText.setStyle(Paint.Style.FILL);
        mPaintText.setColor(ContextCompat.getColor(context, R.color.g3_gif_AD97B7));

        mPaintTextDuration = new Paint();
        mPaintTextDuration.setTextSize(TEXT_SIZE_DURATION);
        mPaintTextDuration.setAntiAlias(true);
        mPaintTextDuration.setDither(true);
        mPaintTextDuration.setStyle(Paint.Style.FILL);
        mPaintTextDuration.setColor(ContextCompat.getColor(context, R.color.g3_gif_FF8585));

        //Vẽ ngăn cách
        mPaintDot = new Paint();
        mPaintDot.setAntiAlias(true);
        mPaintDot.setDither(true);
        mPaintDot.setColor(ContextCompat.getColor(context, R.color.white));
        mPaintDot.setStyle(Paint.Style.FILL);
        mPaintDot.setStrokeWidth(10);

        mPaintControl = new Paint();
        mPaintControl.setAntiAlias(true);
        mPaintControl.setDither(true);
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
        //width và height lúc này là của this View
        int width = getWidth();
        int height = getHeight();

        //Hàm vẽ chính
        drawRuler(canvas, mLineWidthHor, MAX_DURATION, TEXT_SIZE, width, height);
    }

    private boolean isFirst = false;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only the first size change records mW and places the knob. Later resizes keep the old mW
        // and knob position.
        if(!isFirst){
            //Lần đầu tiên khi load dữ liệu
            mW = w;
            mControl.x = ((mW - (2 * mLineWidthHor * 6)) / (MAX_DURATION)) * mDuration + (mLineWidthHor * 6);
            mControl.y = h / 2;
            mControl.r = mLineWidthHor * 7;

            isFirst = true;
        }
    }

    //Hàm vẽ chính
    private void drawRuler(Canvas canvas, float sizeS, float durration, float textSize, float width, float height) {
        float marginSPadding = sizeS * 4;
        float paddingTouch = 0;

        //Điểm bắt đầu
        float startX = mLineWidthHor * 6;

        //Điểm kết thúc bị trừ 2 lần paddingwidth nếu start vẽ là lấy làm mốc thì không cần trừ
        //Điểm kết thúc cũng là điểm phải trừ đi chiều dài end line
        float endX = width - mLineWidthHor * 6;

        //Đổi padding multi end đến start
        mWidth = endX - startX;

        float startY = height / 2;
        float endY = height / 2;

        //Khởi tạo vị trí x tối đa và tối thiểu
        minX = startX;
        maxX = endX;

        // The gradient runs from x 0 to endX rather than from startX, and MIRROR reflects it past
        // that end.
        Shader shader = new LinearGradient(0, 0, endX, endY, mColorBackgroundStart, mColorBackgroundEnd, Shader.TileMode.MIRROR);
        mPaintBackground.setShader(shader);
        drawRoundedRect(canvas, startX - paddingTouch, startY, endX + paddingTouch, endY, mControl.r, mPaintBackground);

        // The loop runs from 0 to MAX_DURATION inclusive and indexes nameStr, which has 21 labels.
        // MAX_DURATION must therefore stay at 20 or below.
        for (int i = 0; i <= durration; i++) {
            float position = i * (mWidth / durration);

            // Vẽ tọa độ tuần tự
            if (i % countDiv == 0) {
                String name = nameStr[i];
                mPaintText.getTextBounds(name, 0, name.length(), mRect);
                canvas.drawText(name, startX - mRect.width() / 2 + position, startY + marginSPadding * 7, mPaintText);
                canvas.drawCircle(startX + position - paddingTouch, startY, 4, mPaintDot);
            }
            // Trong 1 controlable có n phần nhỏ khác
            mPaintControl.setStrokeWidth(mLineWidthVer);
        }

        //Hàm vẽ tròn ngoài
        mPaintControl.setStrokeWidth(mLineWidthHor);
        canvas.drawCircle(mControl.x, mControl.y, mControl.r, mPaintControl);

        //Vẽ hình tròn dot ở giữa
        canvas.drawCircle(mControl.x, mControl.y, mControl.r * 0.6f, mPaintControlF);

        //Nếu kích hoạt
        if (mTypeTouch != 2) {
            //vẽ dot khi thao tác kích hoạt
            canvas.drawCircle(mControl.x, mControl.y, mControl.r * 1f, mPaintControlF);
            // The text is built from an int and parsed back for the listener, so it is always a
            // plain integer.
            String durationText = mControl.calcTimelineDuration() + "";
            mPaintTextDuration.getTextBounds(durationText, 0, durationText.length(), mRectDuration);
            if (mOnDurationChangeListener != null) {
                // While the knob is pressed or dragged, this fires on every redraw with the live
                // value. It can repeat the same number many times.
                mOnDurationChangeListener.onChangeDuration(Integer.parseInt(durationText));
            }
            canvas.drawText(durationText, mControl.x - mRectDuration.width() / 2, mControl.y + mRectDuration.height() / 2, mPaintTextDuration);
        }
    }

    /**
     * The end caps are circles of cornerRadius centred at left + r - 20 and right - r + 20. A thin
     * rectangle joins them.
     */
    private void drawRoundedRect(Canvas canvas, float left, float top, float right, float bottom, float cornerRadius, Paint paint) {
        // Draw the two circles at the ends
        left = left - 15 + cornerRadius;
        canvas.drawCircle(left - 5, top, cornerRadius, paint);
        right = right + 15 - cornerRadius;
        canvas.drawCircle(right + 5, top, cornerRadius, paint);

        // Draw the rectangle in the middle
        canvas.drawRect(left, top + cornerRadius, right, bottom - cornerRadius, paint);
    }

    public interface OnDurationChangeListener {
        void onChangeDuration(int duration);
    }

    private class Control {
        float x, y, r;

        //Tính tỉ lệ theo hàng ngang từ tọa độ x dấu chấm Control
        int calcTimelineDuration() {
            // The result is floored and clamped to the range 1 to MAX_DURATION, so callers never
            // receive 0 or a value past the end; 0.001 absorbs float rounding, so a control snapped
            // onto a step reads that step.
            int duration =  (int) Math.floor(((x - 6 * mLineWidthHor) * MAX_DURATION) / mWidth + 0.001f);
            if (duration > MAX_DURATION){
                duration = MAX_DURATION;
            } else if (duration < 1){
                duration = 1;
            }
            return duration;
        }
    }

    //Kiểm tra có touch bên trong bobble hay không, toạ độ chạm vào bất kì điểm nào trong vòng tròn bobble
    private boolean isTouchInside(float x, float y) {
        // The hit area is a square reaching 20 px beyond the knob radius on each side, not the
        // circle itself.
        return (x < mControl.x + mControl.r + 20)
                && (x > mControl.x - mControl.r - 20)
                && (y < mControl.y + mControl.r + 20)
                && (y > mControl.y - mControl.r - 20);
    }

    //Hàm lấy dữ liệu cảm ứng của phần tử
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            //Thao tác chạm vào màn hình
            case MotionEvent.ACTION_DOWN:
                mX = event.getX();
                mY = event.getY();
                // A drag starts only if the press lands on the knob. Touches elsewhere are
                // consumed but do not move it.
                if (isTouchInside(event.getX(), event.getY())) {
                    mTypeTouch = 0;
                    mIsTouch = true;
                }
                break;
            //Thao tác di chuyển từ điểm đầu tiên hov cho đến khi buông ra
            case MotionEvent.ACTION_MOVE:
                if (mIsTouch) {
                    //Khi user đang muốn tác động
                    mTypeTouch = 1;

                    //Chênh lệch, khoảng cách di chuyển giữa từ điểm di chuyển trước và điểm di chuyển sau
                    float deltaX = event.getX() - mX;

                    //Tọa độ vị trí mới sau khi vuốt = Tọa độ ban đầu + khoảng chênh lệch bước vuốt trước và bước vuốt sau
                    mControl.x += deltaX;

                    //Nếu kéo hết qua trái
                    if (mControl.x <= minX) {
                        mControl.x = minX;
                    }
                    //Nếu kéo hết qua phải
                    if (mControl.x >= maxX) {
                        mControl.x = maxX;
                    }

                    // The last x is updated after every move, so each deltaX is only the step
                    // since the previous event.
                    mX = event.getX();
                }

                break;
            case MotionEvent.ACTION_UP:

                if (mIsTouch) {
                    //Update khoảng thời gian mới vào control
                    mDurationChange = (int) mControl.calcTimelineDuration();

                    //Nếu giá trị = 0 khoảng thời gian
                    if (mDurationChange == 0) {
                        mDurationChange = 1;
                    }

                    //Đưa toạ độ control về vị trí kẹo kéo
                    mControl.x = ((mW - (2 * mLineWidthHor * 6)) / (MAX_DURATION)) * mDurationChange + (mLineWidthHor * 6);

                    //Báo sự thay đổi cho listener
                    if (mOnDurationChangeListener != null && mDurationChange != mDuration) {
                        mDuration = mDurationChange;
                        mOnDurationChangeListener.onChangeDuration(mDuration);
                    }
                }

                // Reset on every release, even if no drag started, which hides the value bubble.
                mTypeTouch = 2;
                mIsTouch = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mIsTouch) {
                    //Đưa control về vị trí khoảng thời gian hiện tại
                    mControl.x = ((mW - (2 * mLineWidthHor * 6)) / (MAX_DURATION)) * mDuration + (mLineWidthHor * 6);
                    // onDraw told the listener the live values; it gets the current one back.
                    if (mOnDurationChangeListener != null) {
                        mOnDurationChangeListener.onChangeDuration(mDuration);
                    }
                }
                mTypeTouch = 2;
                mIsTouch = false;
                break;
            default:
                break;
        }
        //tells the system that we've handled the touch event
        invalidate();
        // Returning true for every event keeps this view receiving the rest of the gesture.
        return true;
    }

    //Phương thức này được gọi lựa chọn kích thước phù hợp nhất cho View, trước khi onSizeChanged() được gọi
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    //Hàm reset alpha bên trong hàm paint trong color
    //alpha = 0 là full trong suốt
    private int adjustAlpha(int color, float factor) {
        // The existing alpha is scaled rather than replaced. For example, 255 * 0.5 rounds to 128.
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

}
