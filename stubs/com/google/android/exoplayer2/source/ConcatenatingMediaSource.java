// Stand-in for ExoPlayer 2's ConcatenatingMediaSource: sources played back to back.
package com.google.android.exoplayer2.source;

public final class ConcatenatingMediaSource implements MediaSource {
    public ConcatenatingMediaSource(MediaSource... sources) {
    }
}
