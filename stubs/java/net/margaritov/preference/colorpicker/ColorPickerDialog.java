// Replacement for the public library net.margaritov.preference.colorpicker (not served by Maven Central): a dialog that picks a colour (saturation/value square, hue bar, alpha bar, hex field) and hands it to the listener.
package net.margaritov.preference.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class ColorPickerDialog extends Dialog {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private final PickerView picker;
    private final EditText hexField;
    private final Button okButton;
    private OnColorChangedListener listener;
    private boolean updatingHex;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        picker = new PickerView(context, initialColor);
        root.addView(picker, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 18 * pad));
        hexField = new EditText(context);
        hexField.setSingleLine(true);
        hexField.setVisibility(View.GONE);
        hexField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (updatingHex) return;
                try {
                    picker.setColor(Color.parseColor(s.toString().startsWith("#") ? s.toString() : "#" + s));
                    showColor(false);
                } catch (IllegalArgumentException ignored) {
                    // not a colour yet: keep the last one
                }
            }
        });
        root.addView(hexField);
        // Here the picked colour reaches the listener, followed by dismiss, only when this plain
        // OK button is pressed, whose background shows the current colour; the public library's
        // dialog has no such button and instead shows the old and new colours as two panels side
        // by side, reporting the colour and dismissing when the new-colour panel is tapped.
        okButton = new Button(context);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(v -> {
            if (listener != null) listener.onColorChanged(picker.getColor());
            dismiss();
        });
        root.addView(okButton);
        setContentView(root);
        showColor(true);
    }

    public void setHexValueEnabled(boolean enabled) {
        hexField.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setAlphaSliderVisible(boolean visible) {
        picker.alphaVisible = visible;
        picker.invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    private void showColor(boolean updateHex) {
        int color = picker.getColor();
        okButton.setBackgroundColor(color);
        boolean light = Color.alpha(color) < 128 || (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000 > 128;
        okButton.setTextColor(light ? Color.BLACK : Color.WHITE);
        if (updateHex) {
            updatingHex = true;
            hexField.setText(String.format("#%08X", color));
            updatingHex = false;
        }
    }

    private final class PickerView extends View {
        private final float[] hsv = new float[3];
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint marker = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float bar, gap;
        private int alpha;
        private int dragging;
        boolean alphaVisible;

        PickerView(Context context, int color) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            bar = 30 * density;
            gap = 10 * density;
            marker.setStyle(Paint.Style.STROKE);
            marker.setStrokeWidth(2 * density);
            setColor(color);
        }

        int getColor() {
            return Color.HSVToColor(alpha, hsv);
        }

        void setColor(int color) {
            Color.colorToHSV(color, hsv);
            alpha = Color.alpha(color);
            invalidate();
        }

        private float squareRight() {
            return getWidth() - bar - gap;
        }

        private float squareBottom() {
            return alphaVisible ? getHeight() - bar - gap : getHeight();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float r = squareRight(), b = squareBottom();
            int hue = Color.HSVToColor(new float[]{hsv[0], 1f, 1f});
            paint.setShader(new LinearGradient(0, 0, r, 0, Color.WHITE, hue, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, r, b, paint);
            paint.setShader(new LinearGradient(0, 0, 0, b, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, r, b, paint);
            int[] hues = new int[7];
            for (int i = 0; i < 7; i++) hues[i] = Color.HSVToColor(new float[]{360f - i * 60f, 1f, 1f});
            paint.setShader(new LinearGradient(0, 0, 0, b, hues, null, Shader.TileMode.CLAMP));
            canvas.drawRect(r + gap, 0, getWidth(), b, paint);
            if (alphaVisible) {
                int opaque = Color.HSVToColor(hsv);
                paint.setShader(new LinearGradient(0, 0, getWidth(), 0, opaque & 0x00FFFFFF, opaque, Shader.TileMode.CLAMP));
                canvas.drawRect(0, b + gap, getWidth(), getHeight(), paint);
            }
            paint.setShader(null);
            marker.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
            canvas.drawCircle(hsv[1] * r, (1f - hsv[2]) * b, bar / 4f, marker);
            marker.setColor(Color.BLACK);
            float hy = (360f - hsv[0]) / 360f * b;
            canvas.drawRect(r + gap, hy - 3, getWidth(), hy + 3, marker);
            if (alphaVisible) {
                float ax = alpha / 255f * getWidth();
                canvas.drawRect(ax - 3, b + gap, ax + 3, getHeight(), marker);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX(), y = event.getY(), r = squareRight(), b = squareBottom();
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                dragging = y > b ? 3 : x > r ? 2 : 1;
            }
            if (dragging == 1) {
                hsv[1] = clamp(x / r);
                hsv[2] = 1f - clamp(y / b);
            } else if (dragging == 2) {
                hsv[0] = 360f - clamp(y / b) * 360f;
            } else if (dragging == 3 && alphaVisible) {
                alpha = Math.round(clamp(x / getWidth()) * 255);
            }
            invalidate();
            showColor(true);
            return true;
        }

        private float clamp(float v) {
            return Math.max(0f, Math.min(1f, v));
        }
    }
}
