// Stand-in for ExoPlayer 2's ProgressiveMediaSource: what the stand-in player is prepared with (it reads nothing).
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class ProgressiveMediaSource implements MediaSource {
    public static class Factory {
        public Factory(DefaultDataSourceFactory dataSourceFactory) {
        }

        /**
         * The uri is ignored; ExoPlayer's source loads media from it.
         */
        public ProgressiveMediaSource createMediaSource(Uri uri) {
            return new ProgressiveMediaSource();
        }
    }
}
