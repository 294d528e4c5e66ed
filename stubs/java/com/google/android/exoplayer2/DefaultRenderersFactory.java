// Stand-in for ExoPlayer 2's DefaultRenderersFactory: nothing is rendered by the stand-in player.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
    public DefaultRenderersFactory(Context context) {
    }
}
