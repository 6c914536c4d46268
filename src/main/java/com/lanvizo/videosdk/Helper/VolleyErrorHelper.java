/*
 * Turns a Volley request failure into a user-facing message string and an error code. getMessage
 * sorts the error by type. Timeouts and unmatched types get fixed text. Server and auth failures
 * go to getServerErrorMessage, and network failures go to getNetworkErrorMessage. Both helpers
 * read the HTTP status, and for some statuses they read an "Error"/"ErrorCode" JSON body. They
 * record the code in the shared static mErrorCode, which getErrorCode() later returns, so the code
 * always reflects the most recent getMessage call.
 */
package com.lanvizo.videosdk.Helper;

import android.content.Context;

import com.sdk.support.logging.LogUtil;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class VolleyErrorHelper {

    /**
     * Last error code seen by getMessage. It is shared by all callers and starts at 400 until a
     * failure with a response overwrites it. It is first set to the HTTP status, then replaced by
     * a body "ErrorCode" when one is present.
     */
    public static int mErrorCode = 400;

    /**
     * Starts from a no-connection message and refines it from the exception cause and, for 401
     * responses, from the JSON body. The cast means a non-VolleyError argument throws
     * ClassCastException.
     */
    private static String getNetworkErrorMessage(Object error, final Context context) {
        VolleyError volleyError = (VolleyError) error;

        String resultError = "No internet Connection";
        NetworkResponse response = volleyError.networkResponse;

        // The cause's text is matched as a substring. Any cause whose string contains this phrase
        // turns the message into the other-device login text.
        if (volleyError.getCause() != null
                && volleyError.getCause().toString().contains("No authentication challenges found")) {
            resultError = "Login in another Device";
        }

        if (response != null) {
            LogUtil.log("errorjson", response.data + "");
            // The status is stored even for statuses the switch ignores, so getErrorCode() reports
            // it afterwards.
            mErrorCode = response.statusCode;

            switch (response.statusCode) {
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    // Decodes the body with the platform default charset. If the body is not valid
                    // JSON, the message from the earlier steps is returned unchanged.
                    String json = new String(response.data);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.has("Error"))
                            resultError = jsonObject.getString("Error");

                        if (jsonObject.has("ErrorCode"))
                            mErrorCode = jsonObject.getInt("ErrorCode");
                    } catch (JSONException e) {
                        // body is not JSON; keep the current message
                    }

                    break;

                default:
                    break;
            }
        }
        return resultError;
    }

    private static boolean isNetworkError(Object error) {
        return (error instanceof NetworkError || error instanceof NoConnectionError);
    }

    /**
     * Returns "" unless a matching status and body supply text. It also returns "" when there is
     * no response or the status is outside the cases below. Statuses 400, 401, 500 and 417 use the
     * capitalised "Error"/"ErrorCode" keys. Statuses 404 and 422 use a lowercase "error" key
     * parsed as a flat string map.
     */
    private static String getServerErrorMessage(Object error, final Context context) {
        VolleyError volleyError = (VolleyError) error;

        String resultError = "";

        NetworkResponse response = volleyError.networkResponse;
        if (response != null) {
            mErrorCode = response.statusCode;

            switch (response.statusCode) {

                case HttpURLConnection.HTTP_BAD_REQUEST: // 400
                case HttpURLConnection.HTTP_UNAUTHORIZED:

                    String json = new String(response.data);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.has("Error"))
                            resultError = jsonObject.getString("Error");

                        if (jsonObject.has("ErrorCode"))
                            mErrorCode = jsonObject.getInt("ErrorCode");
                    } catch (JSONException e) {
                        LogUtil.logException("Error", e);
                    }
                    break;

                case HttpURLConnection.HTTP_INTERNAL_ERROR:
                case 417:
                    json = new String(response.data);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.has("Error"))
                            resultError = jsonObject.getString("Error");

                        if (jsonObject.has("ErrorCode"))
                            mErrorCode = jsonObject.getInt("ErrorCode");
                    } catch (JSONException e) {
                        LogUtil.logException("Error", e);
                    }
                    break;

                case HttpURLConnection.HTTP_NOT_FOUND:
                case 422:
                    try {
                        // Gson fails if the body is not a JSON object of string values. For
                        // example, a numeric field throws, which lands in the catch and falls back
                        // to the Volley message.
                        Map<String, String> errorObj = new Gson().fromJson(
                                new String(response.data),
                                new TypeToken<Map<String, String>>() {
                                }.getType());
                        // If the parse yields null or lacks "error", the exception's own message
                        // is used, and that message may itself be null.
                        resultError = (errorObj != null && errorObj.containsKey("error")) ?
                                errorObj.get("error") : volleyError.getMessage();
                        break;
                    } catch (Exception ex) {
                        LogUtil.logException("Error", ex);
                        resultError = volleyError.getMessage();
                        break;
                    }
            } // end switch

        } // end if (response != null)

        return resultError;
    } // end func getServerErrorMessage

    private static boolean isServerError(Object error) {
        return (error instanceof ServerError || error instanceof AuthFailureError);
    }

    public static int getErrorCode() {
        return mErrorCode;
    }

    /**
     * Unlike getMessage, this never updates mErrorCode. It returns the response's HTTP status, or
     * the last stored code when the error carries no response.
     */
    public static int getErrorCode(Object error) {
        NetworkResponse response = ((VolleyError) error).networkResponse;

        int resultCode = mErrorCode;
        if (response != null) {
            resultCode = response.statusCode;
        }

        return resultCode;
    }

    /**
     * Classifies by runtime type in a fixed order. A null or unrecognised error, such as a parse
     * failure, matches no branch and gets the generic slow-connection text.
     */
    public static String getMessage(Object error, final Context context) {

        if (error instanceof TimeoutError) {
            return "Server Down";
        } else if (isServerError(error)) {
            return getServerErrorMessage(error, context);
        } else if (isNetworkError(error)) {
            return getNetworkErrorMessage(error, context);
        }

        return "Slow Connection";
    }
}
