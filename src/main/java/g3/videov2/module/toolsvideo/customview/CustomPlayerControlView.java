/*
 * SeekBar that forwards the start and the end of a user's drag to an OnCustomScrubListener and
 * keeps a Player reference for callers. Progress changes themselves are never reported, so
 * anything tracking the position must read it elsewhere.
 */
package g3.videov2.module.toolsvideo.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.google.android.exoplayer2.Player;

import g3.videov2.module.toolsvideo.appinterface.OnCustomScrubListener;

/** Seek bar under the player: reports the start and stop of a scrub. */
public class CustomPlayerControlView extends SeekBar {
    private Player player;
    private OnCustomScrubListener scrubListener;

    public CustomPlayerControlView(Context context) {
        this(context, null);
    }

    public CustomPlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The listener is installed once in the constructor; calling setOnSeekBarChangeListener
        // again from outside would replace it and silence both scrub callbacks.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // With no scrub listener the event is dropped, so the listener may be attached at
                // any time after construction.
                if (scrubListener != null) scrubListener.onStart();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (scrubListener != null) scrubListener.onStop();
            }
        });
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void setOnCustomScrubListener(OnCustomScrubListener listener) {
        scrubListener = listener;
    }
}
