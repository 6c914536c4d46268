// Stand-in for the YouTube Android Player API's YouTubePlayer, its Provider and OnInitializedListener.
package com.google.android.youtube.player;

/**
 * Declares only two of the real player's methods and no playback controls.
 */
public interface YouTubePlayer {
    void cueVideo(String videoId);

    void setShowFullscreenButton(boolean show);

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
