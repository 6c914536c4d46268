// Stand-in for ExoPlayer 2's TrackGroupArray (passed to EventListener.onTracksChanged).
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
