// Stand-in for ExoPlayer 2's DefaultDataSourceFactory: the stand-in player reads no data.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {
    /**
     * Ignores its arguments, unlike ExoPlayer's factory.
     */
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }

    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter listener) {
    }
}
