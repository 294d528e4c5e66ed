// Stand-in for ExoPlayer 2's SimpleExoPlayer: a player that plays nothing; it keeps position, state and playWhenReady and reports states to its listeners.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long position;

    public static class Builder {
        public Builder(Context context) {
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer();
        }
    }

    // Like the real player, states reached by preparing arrive later on the main looper.
    public void prepare(MediaSource mediaSource) {
        position = 0;
        setState(STATE_BUFFERING);
        // The source is ignored and READY follows on the next main-looper pass; nothing plays, so
        // position never advances and STATE_ENDED never comes, unlike ExoPlayer.
        handler.post(() -> {
            if (state == STATE_BUFFERING) setState(STATE_READY);
        });
    }

    private void setState(int newState) {
        state = newState;
        notifyListeners();
    }

    private void notifyListeners() {
        for (EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, state);
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        notifyListeners();
    }

    @Override
    public boolean isPlaying() {
        return playWhenReady && state == STATE_READY;
    }

    @Override
    public long getCurrentPosition() {
        return position;
    }

    @Override
    public void seekTo(long positionMs) {
        position = Math.max(0, positionMs);
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        state = STATE_IDLE;
        listeners.clear();
    }
}
