// Stand-in for ExoPlayer 2's MetadataRenderer (its Output type): the stand-in player reads no metadata.
package com.google.android.exoplayer2.metadata;

public final class MetadataRenderer {
    public interface Output {
    }

    private MetadataRenderer() {
    }
}
