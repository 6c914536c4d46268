/*
 * Builds Volley request objects for JSON arrays, JSON objects and plain strings, optionally with
 * caller-supplied headers. Success and failure are routed to a VolleyResponseListener. Every
 * factory applies the same 10-second timeout with no retries and returns the request without
 * queuing it. The caller must add it to a RequestQueue for anything to be sent. Request bodies are
 * given as strings and parsed into JSON by the private toJsonObject/toJsonArray helpers before the
 * request exists. One string variant instead posts the JSON's fields as form parameters.
 */
package com.lanvizo.videosdk.Utility;

import android.content.Context;

import com.sdk.support.logging.LogUtil;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.lanvizo.videosdk.Listener.VolleyResponseListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServiceUtility {
    /**
     * The body must be JSON array text, such as "[1,2]". Object text makes toJsonArray throw
     * before any request is built. The listener must be non-null, because both callbacks call it
     * without a check.
     */
    public static JsonArrayRequest getJsonArrayRequest(final Context context, final Map<String, String> headers, int requestMethod, String requestUrl,
                                                       String Body, final VolleyResponseListener listener, int MyRequestTag) {
        // Volley delivers these callbacks on its response thread, and the listener receives the
        // parsed JSONArray itself.
        JsonArrayRequest jsonRequest = new JsonArrayRequest(requestMethod, requestUrl, toJsonArray(Body),
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        LogUtil.log("response", response.toString());
                        listener.onResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error);
                LogUtil.log("error", error.toString());

            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() {
                // The supplied map is returned on every call, so changes the caller makes to it
                // before the request is sent are included.
                return headers;
            }
        };
        // Timeout is 10000 ms, with 0 retries so a failure is reported after the first attempt.
        // The backoff multiplier only matters if retries are raised.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return jsonRequest;
    }

    /**
     * Has no custom headers, so Volley's default headers are sent. The body must be JSON object
     * text or null/empty. The listener must be non-null.
     */
    public static JsonObjectRequest getJsonObjectRequest(Context context, int requestMethod, String requestUrl,
                                                         String requestBody, final VolleyResponseListener listener, int MyRequestTag) {
        JsonObjectRequest jsonRequest = new JsonObjectRequest(requestMethod, requestUrl, toJsonObject(requestBody),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.log("response", response.toString());
                        listener.onResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.log("error", error.toString());
                listener.onError(error);
            }
        });
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return jsonRequest;
    }

    /**
     * Same as the overload above, plus a fixed header map returned for every send.
     */
    public static JsonObjectRequest getJsonObjectRequest(final Context context, final Map<String, String> headers, int requestMethod, String requestUrl,
                                                         String Body, final VolleyResponseListener listener, int MyRequestTag) {

        JsonObjectRequest jsonRequest = new JsonObjectRequest(requestMethod, requestUrl, toJsonObject(Body),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.log("response", response.toString());
                        listener.onResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.log("error", error.toString());
                listener.onError(error);
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }
        };
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return jsonRequest;
    }

    /**
     * The requestBody argument is not sent by this StringRequest. Only the method and URL shape
     * the request. A null listener is tolerated, and it is logged rather than called.
     */
    public static Request getRequest(Context context, int requestMethod, String requestUrl,
                                     String requestBody, final VolleyResponseListener listener, int MyRequestTag) {

        StringRequest stringRequest = new StringRequest(requestMethod, requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Exceptions thrown by the listener are caught and logged, so they do not
                        // reach Volley's dispatch.
                        try {

                            if (listener != null) {
                                listener.onResponse(response.toString());
                            } else
                                LogUtil.log("ServiceUtility", "Error: SetServerResponse interface not set");
                        } catch (Exception ex) {
                            LogUtil.log("error", ex.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            listener.onError(error);
                        }
                        LogUtil.log("error", error.toString());
                    }

                }
        );
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return stringRequest;
    }


    /**
     * Uses headers plus form parameters derived from Body. Unlike the other variants, errors are
     * passed to the listener without logging.
     */
    public static Request getRequest(final Context context, final Map<String, String> headers,
                                     int requestMethod, String requestUrl, String Body,
                                     final VolleyResponseListener listener, int MyRequestTag) {

        StringRequest stringRequest = new StringRequest(requestMethod, requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (listener != null) {
                                listener.onResponse(response.toString());
                            } else
                                LogUtil.log("ServiceUtility", "Error: SetServerResponse interface not set");
                        } catch (Exception ex) {
                            LogUtil.logException("Error", ex);
                            LogUtil.logError("Error: ", ex.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            listener.onError(error);
                        }
                    }

                }
        ) {

            public Map<String, String> getHeaders() {
                return headers;
            }

            // sends the JSON body's top-level fields as form parameters
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                try {
                    // Each top-level value is stringified with "" + value. For example,
                    // {"a":1,"b":{"c":2}} gives a="1" and b="{\"c\":2}", and a JSON null becomes
                    // "null".
                    JSONObject json_data = new JSONObject(Body);
                    Iterator<String> iter = json_data.keys();

                    while (iter.hasNext()) {
                        String key = iter.next();
                        map.put(key, "" + json_data.get(key));
                    }
                    return map;
                } catch (JSONException e) {
                    LogUtil.logException("Error", e);
                }

                // Reached only when Body is not valid JSON object text. The parent's default
                // parameters are used, so none of Body's fields are sent.
                return super.getParams();
            }
        };
        // Same 10-second, no-retry policy as the other factories.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return stringRequest;
    }

    // Volley's JSON requests take the body as JSON; a null or empty body sends none.
    private static JSONObject toJsonObject(String body) {
        // Malformed text is rethrown as IllegalArgumentException wrapping the JSONException. The
        // failure surfaces when the request is built, not in the error callback.
        try {
            return body == null || body.isEmpty() ? null : new JSONObject(body);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The array counterpart of toJsonObject. It follows the same null/empty rule and the same
     * IllegalArgumentException on malformed text.
     */
    private static JSONArray toJsonArray(String body) {
        try {
            return body == null || body.isEmpty() ? null : new JSONArray(body);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
