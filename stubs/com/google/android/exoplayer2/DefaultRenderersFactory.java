// Stand-in for ExoPlayer 2's DefaultRenderersFactory (its extension-mode constants).
package com.google.android.exoplayer2;

public class DefaultRenderersFactory {
    public static final int EXTENSION_RENDERER_MODE_OFF = 0;
    public static final int EXTENSION_RENDERER_MODE_ON = 1;
}
