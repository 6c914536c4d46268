// Stand-in for ExoPlayer 2's PlaybackControlView (its VisibilityListener, told when the player view's controller shows or hides).
package com.google.android.exoplayer2.ui;

public final class PlaybackControlView {
    private PlaybackControlView() {
    }

    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }
}
