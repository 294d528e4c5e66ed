// Stand-in for the maker's private library mylibsutil (not served): the press animation (scale or fade) of the touch helpers; a touch released on the view, or performClick, reports the click.
package mylibsutil.util;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public final class TouchAnim {
    public interface Click {
        void onClick(View view, MotionEvent event);
    }

    private TouchAnim() {
    }

    public static void attach(View view, boolean scale, Click click) {
        final MotionEvent[] last = new MotionEvent[1];
        view.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (scale) v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100).start();
                    else v.setAlpha(0.5f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (scale) v.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
                    else v.setAlpha(1f);
                    boolean inside = event.getX() >= 0 && event.getY() >= 0 && event.getX() <= v.getWidth() && event.getY() <= v.getHeight();
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && inside) {
                        last[0] = MotionEvent.obtain(event);
                        v.performClick();
                    }
                    break;
                default:
                    break;
            }
            return true;
        });
        view.setOnClickListener(v -> {
            MotionEvent event = last[0];
            last[0] = null;
            if (event == null) {
                long now = SystemClock.uptimeMillis();
                event = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0f, 0f, 0);
            }
            click.onClick(v, event);
        });
    }
}
