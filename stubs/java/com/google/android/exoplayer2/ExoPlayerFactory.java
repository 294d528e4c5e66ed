// Stand-in for ExoPlayer 2's ExoPlayerFactory (gone from the served 2.14.2): builds the stand-in player.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class ExoPlayerFactory {
    /**
     * Track selector and load control are ignored, unlike ExoPlayer, which builds the player with
     * them.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector, DefaultLoadControl loadControl) {
        return new SimpleExoPlayer.Builder(context).build();
    }
}
