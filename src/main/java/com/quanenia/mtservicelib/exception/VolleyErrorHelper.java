/*
 * Turns a Volley request failure into a user-facing message and records a numeric error code in
 * shared static state. getMessage picks a handler by error class: timeout first, then server and
 * auth failures, then network failures, with a generic string resource as the fallback. Each
 * handler starts from a string resource. It may replace that with the response body or a JSON
 * error field, and it overwrites mErrorCode with the HTTP status or a body ErrorCode. Callers read
 * the code through getErrorCode after calling getMessage.
 */
package com.quanenia.mtservicelib.exception;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanenia.mtservicelib.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyErrorHelper {

    /**
     * Shared by every caller and thread; starts at 400 and keeps the last value written, because
     * timeouts, the generic fallback and errors without a networkResponse leave it unchanged.
     */
    public static int mErrorCode = 400;

    /**
     * error is typed Object, so any value can be passed; anything not among the listed Volley
     * classes, including null, gets the generic_error text.
     */
    public static String getMessage(Object error, Context context) {

        if (error instanceof TimeoutError) {
            return context.getResources().getString(R.string.generic_server_down);
        } else if (isServerProblem(error)) {
            return handleServerError(error, context);
        } else if (isNetworkProblem(error)) {
            return handleNetworkError(error, context);
        }
        return context.getResources().getString(R.string.generic_error);
    }

    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    private static String handleNetworkError(Object error, Context context) {
        // The cast holds because getMessage routes only NetworkError or NoConnectionError
        // instances here.
        VolleyError volleyError = (VolleyError) error;
        NetworkResponse response = volleyError.networkResponse;
        String errorMessage = context.getResources().getString(R.string.al_no_internet_msg);
        // Without a response the no-internet text is returned and mErrorCode keeps its prior
        // value; with one, the status is recorded before the switch.
        if (response != null) {
            mErrorCode = response.statusCode;
            switch (response.statusCode) {
                case 401:
                    // Only 401 reads the body: the raw text becomes the message, a JSON Error
                    // field replaces it, and an ErrorCode field replaces the status, e.g.
                    // {"Error":"x","ErrorCode":7} gives message x and code 7.
                    String data = new String(response.data);
                    errorMessage = data;
                    try {
                        JSONObject error1 = new JSONObject(data);
                        if (error1.has("Error"))
                            errorMessage = error1.getString("Error");
                        if (error1.has("ErrorCode"))
                            mErrorCode = error1.getInt("ErrorCode");
                    } catch (JSONException e) {
                        // keep the raw response body as the message
                    }
                    break;
                default:
                    break;
            }
        }
        return errorMessage;
    }

    private static String handleServerError(Object ob, Context context) {
        VolleyError error = (VolleyError) ob;
        NetworkResponse response = error.networkResponse;
        // Statuses outside the listed cases return this generic text unchanged, while mErrorCode
        // still takes the status.
        String errorMessage = context.getResources().getString(R.string.generic_error);
        if (response != null) {
            mErrorCode = response.statusCode;
            switch (response.statusCode) {
                case 404:
                case 422:
                    // The Volley message is kept only when the body holds no error field.
                    errorMessage = error.getMessage();
                    try {
                        String responseString = new String(response.data);
                        Gson gson = new Gson();
                        // Gson reads the body as a flat string-to-string map and only the
                        // lowercase error key counts; any exception from parsing leaves the
                        // earlier message, which may be null, in place.
                        Map<String, String> result = gson.fromJson(responseString, new TypeToken<Map<String, String>>() {
                        }.getType());
                        if (result != null && result.containsKey("error")) {
                            errorMessage = result.get("error");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 401:
                    String data = new String(response.data);
                    // For 401, a JSON body without Error yields the raw text, while a body that is
                    // not JSON yields the invalid username or password string.
                    try {
                        JSONObject error1 = new JSONObject(data);
                        if (error1.has("Error"))
                            errorMessage = error1.getString("Error");
                        else
                            errorMessage = data;
                        if (error1.has("ErrorCode"))
                            mErrorCode = error1.getInt("ErrorCode");
                    } catch (JSONException e) {
                        errorMessage = context.getResources().getString(R.string.alert_invalid_username_password);
                        e.printStackTrace();
                    }
                    break;
                case 417:
                case 400:
                case 500:
                    // data is the variable declared under case 401; switch cases share one scope,
                    // so it is assigned here before use. Unlike 401, a body that fails JSON
                    // parsing stays as the message.
                    data = new String(response.data);
                    errorMessage = data;
                    try {
                        JSONObject error1 = new JSONObject(data);
                        if (error1.has("Error"))
                            errorMessage = error1.getString("Error");
                        else
                            errorMessage = data;
                        if (error1.has("ErrorCode"))
                            mErrorCode = error1.getInt("ErrorCode");
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                    break;
                default:
                    break;
            }
        }
        return errorMessage;
    }

    /**
     * Returns the code left by the most recent handler call on any thread, not one tied to a
     * particular error.
     */
    public static int getErrorCode() {
        return mErrorCode;
    }


}
