// Stand-in for ExoPlayer 2's ExtractorMediaSource: what the stand-in player is prepared with (it reads nothing).
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class ExtractorMediaSource implements MediaSource {
    public static class Factory {
        public Factory(DefaultDataSourceFactory dataSourceFactory) {
        }

        /**
         * The uri is ignored; ExoPlayer's source loads media from it.
         */
        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource();
        }
    }
}
