/*
 * Keeps one process-wide Volley request queue, which is built and started on first use. Callers
 * add tagged requests to it or cancel every pending request that shares a tag.
 */
package com.quanenia.mtservicelib.manager;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class VolleyReqManager {

    private static VolleyReqManager instance;
    private RequestQueue requestQueue;


    private VolleyReqManager(Context context) {
        // What Volley.newRequestQueue builds, without loading the Apache client it also names.
        requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
        requestQueue.start();
    }

    /**
     * The context is used only on the first call. Later calls return the existing instance and
     * ignore their argument.
     */
    public static VolleyReqManager getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyReqManager(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // cancelRunningServiceReq matches on the tag set here, so a request can be cancelled only
        // with this same string.
        req.setTag(tag);
        getRequestQueue().add(req);
    }

    public void cancelRunningServiceReq(String requestTag) {
        if (requestQueue != null)
            requestQueue.cancelAll(requestTag);
    }
}
