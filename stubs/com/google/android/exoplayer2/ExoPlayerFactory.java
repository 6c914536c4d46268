// Stand-in for ExoPlayer 2's ExoPlayerFactory: makes the stand-in SimpleExoPlayer.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, String extension, DefaultTrackSelector trackSelector,
                                                    DefaultLoadControl loadControl, Object drmSessionManager, int extensionRendererMode) {
        // Every argument but the context is ignored here.
        return new SimpleExoPlayer(context);
    }
}
