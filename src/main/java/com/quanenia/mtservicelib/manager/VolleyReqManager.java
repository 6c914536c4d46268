package com.quanenia.mtservicelib.manager;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyReqManager {

    private static VolleyReqManager instance;
    private RequestQueue requestQueue;


    private VolleyReqManager(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }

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
        req.setTag(tag);
        getRequestQueue().add(req);
    }

    public void cancelRunningServiceReq(String requestTag) {
        if (requestQueue != null)
            requestQueue.cancelAll(requestTag);
    }
}
