// Stand-in for ExoPlayer 2's TrackSelectionArray (passed to EventListener.onTracksChanged).
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
