/*
 * An AppCompatImageView that adds getHeightFrameView, which returns the view's laid-out height, 0
 * before the first layout pass.
 */
package taldatia.gifeditor.gifmaker.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The frame picture laid over a framed photo.
 */
public class FrameView extends AppCompatImageView {

    public FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getHeightFrameView() {
        return getHeight();
    }
}
