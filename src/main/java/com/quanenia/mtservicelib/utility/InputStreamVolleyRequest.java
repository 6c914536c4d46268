/*
 * Volley calls parseNetworkResponse on its worker thread, which stores the response headers in a
 * field and passes the body bytes through unchanged. deliverResponse later runs on the delivery
 * thread and gives both bytes and headers to the IDownloadResponseListner. The mResponseHeaders
 * field links the two steps, so parsing must come before delivery, which is the order Volley uses.
 */
package com.quanenia.mtservicelib.utility;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.quanenia.mtservicelib.interfaces.IDownloadResponseListner;

import java.util.HashMap;
import java.util.Map;

/**
 * A Volley request whose answer is the raw body bytes, handed on with the response headers.
 */
public class InputStreamVolleyRequest extends Request<byte[]> {

    private final IDownloadResponseListner mListener;
    private final Map<String, String> mHeaders;
    private Map<String, String> mResponseHeaders;

    public InputStreamVolleyRequest(int method, String url, IDownloadResponseListner listener,
                                    Response.ErrorListener errorListener, HashMap<String, String> headers) {
        super(method, url, errorListener);
        // With caching off, every run of this request fetches the body from the network and never
        // serves a stored copy.
        setShouldCache(false);
        mListener = listener;
        mHeaders = headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        mResponseHeaders = response.headers;
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        mListener.onResponse(response, mResponseHeaders);
    }
}
