/*
 * Keeps one process-wide Volley RequestQueue, built on first use with a disk cache in the app's
 * cache folder and started at once. Callers hand it requests together with a tag string that is
 * set on each request before it is queued.
 */
package com.lanvizo.videosdk.Manager;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/** The video SDK's one Volley queue; requests are tagged by call. */
public final class VolleyReqManager {

    private static VolleyReqManager instance;
    private final RequestQueue requestQueue;

    private VolleyReqManager(Context context) {
        // Built over HttpURLConnection, which every supported platform has.
        requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        // Volley dispatches nothing until the queue is started, so this runs once, right after
        // construction.
        requestQueue.start();
    }

    /**
     * The context is used only on the first call, to find the cache folder; later contexts are
     * ignored and none is stored.
     */
    public static synchronized VolleyReqManager getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyReqManager(context);
        }
        return instance;
    }

    public void addToRequestQueue(Request request, String tag) {
        request.setTag(tag);
        // The queue sends the request on Volley's own threads, so this call returns at once.
        requestQueue.add(request);
    }
}
