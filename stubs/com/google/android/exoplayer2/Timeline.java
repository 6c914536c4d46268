// Stand-in for ExoPlayer 2's Timeline (passed to EventListener.onTimelineChanged).
package com.google.android.exoplayer2;

public class Timeline {
}
