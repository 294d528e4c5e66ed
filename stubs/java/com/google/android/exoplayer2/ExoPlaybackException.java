// Stand-in for ExoPlayer 2's ExoPlaybackException (served 2.14.2 does not match the code's imports).
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
