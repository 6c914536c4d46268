/*
 * Callback with two status messages and a request to play a given address.
 */
package com.lanvizo.videosdk.Listener;

/** The app's side of the video SDK: its messages and the address to play. */
public interface PlayerAsyncListener {
    void onError(String message);

    void onSuccess(String message);

    void playVideoFile(String url);
}
