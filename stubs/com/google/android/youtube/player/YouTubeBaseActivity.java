// Stand-in for the YouTube Android Player API's YouTubeBaseActivity: the plain Activity that hosts YouTubePlayerViews.
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Empty body: no player-view lifecycle handling.
 */
public class YouTubeBaseActivity extends Activity {
}
