// Stand-in for ExoPlayer 2's VideoRendererEventListener: the stand-in player has no video renderer to report.
package com.google.android.exoplayer2.video;

/**
 * Declares none of ExoPlayer's callback methods.
 */
public interface VideoRendererEventListener {
}
