/*
 * Two-method callback: one for a VolleyError, one for an untyped response object.
 */
package com.lanvizo.videosdk.Listener;

import com.android.volley.VolleyError;

/** Receives the result of one Volley request. */
public interface VolleyResponseListener {
    void onError(VolleyError error);

    void onResponse(Object response);
}
