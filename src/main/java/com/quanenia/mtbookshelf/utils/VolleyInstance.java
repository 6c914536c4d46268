/*
 * Wraps a Context so bookshelf code can reach the shared Volley queue. Each getInstance call
 * builds a new, light wrapper, and getRequestQueue asks VolleyReqManager for the queue on every
 * call instead of holding it.
 */
package com.quanenia.mtbookshelf.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.quanenia.mtservicelib.manager.VolleyReqManager;

/**
 * The bookshelf's access to the app's one Volley queue, the one VolleyReqManager keeps.
 */
public class VolleyInstance {

    private final Context mContext;

    private VolleyInstance(Context context) {
        mContext = context;
    }

    public static VolleyInstance getInstance(Context context) {
        return new VolleyInstance(context);
    }

    public RequestQueue getRequestQueue() {
        return VolleyReqManager.getInstance(mContext).getRequestQueue();
    }
}
