/*
 * Builds Volley requests for the service layer and converts values to and from URL encoding.
 * getJsonObjectRequest wraps a JsonObjectRequest whose parseNetworkResponse hook runs before the
 * success listener. That hook saves any Token header into preferences and records the ENC header
 * in a buffer, which onResponse reads to decide whether to decrypt the ApiData field. When
 * enabled, the method also collects the request and response text in a second buffer and sends it
 * as a DEVICE_CRASHLOG report. getStringRequest is a plainer variant that sends the body as raw
 * UTF-8 text and returns the response string unchanged; both record the last service access time
 * before calling the caller's listener, and both make a single attempt with the given timeout.
 */
package com.quanenia.mtservicelib.utility;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.quanenia.mtservicelib.R;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.exception.VolleyErrorHelper;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.interfaces.VolleyResponseListener;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import lorritra.lorritra.Base64;
import lorritra.lorritra.EncryptionManager;
import lorritra.lorritra.Logger;
import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.json.JSONObject;

/**
 * Purpose - Builds Volley requests and URL-encodes values for the service layer
 */
public class ServiceUtility
{

    /**
     * Purpose: Generate JsonObject request for http
     *
     * @param method   Http method
     * @param url      Http url
     * @param header   Http header
     * @param jsonBody Http body
     * @param listener response listener instance
     */
    public static JsonObjectRequest getJsonObjectRequest(final boolean isLogReportingEnabled,
                                                         final boolean islogEnabled,
                                                         final Context context,
                                                         int method,
                                                         String url,
                                                         final Map<String, String> header,
                                                         MTConstants.SERVICETYPES requestType,
                                                         String jsonBody,
                                                         final VolleyResponseListener listener,
                                                         int timeout)
    {

        // Collects the logged request and response lines and is sent as the report body when
        // reporting is enabled. Lines are added only when islogEnabled is true, so with logging
        // off but reporting on, the report text is empty.
        final StringBuilder strReqResLog = new StringBuilder();

        // Filled from the ENC response header in parseNetworkResponse, which runs before
        // onResponse reads it; it stays empty when the header is absent.
        final StringBuilder strEncrypted = new StringBuilder();
        if (islogEnabled)
        {
            String requesttype = "REQUEST :" + requestType.toString();
            Logger.writeLog(requesttype, context);
            Log.d("SAN", requesttype);

            strReqResLog.append(requesttype + "\n");
            String requestUrl = "URL:" + url;
            Logger.writeLog(requestUrl, context);
            Log.d("SAN", requestUrl);

            strReqResLog.append(requestUrl + "\n");
            // The header map is iterated here, so it must be non-null whenever logging is on.
            for (Map.Entry<String, String> entry : header.entrySet())
            {
                String header_string = entry.getKey() + " = " + entry.getValue();
                Logger.writeLog(header_string, context);
                Log.d("SAN", header_string);
                strReqResLog.append(header_string + "\n");
            }
            String requestbody = "BODY:" + (jsonBody);
            Logger.writeLog(requestbody, context);

            Log.d("SAN", requestbody);
            strReqResLog.append(requestbody + "\n");

        }
        // A null or empty body, or one that is not valid JSON (the stack trace is printed), leaves
        // requestObject null, and the request is then sent without a body.
        JSONObject requestObject = null;
        if (!TextUtils.isEmpty(jsonBody) && jsonBody != null) {

            try {
                requestObject = new JSONObject(jsonBody);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The listeners and the header override below capture both StringBuilders, and each call
        // of this method creates a new pair, so this state belongs to one request only.
        JsonObjectRequest request = new JsonObjectRequest(method, url, requestObject,
                new com.android.volley.Response.Listener<JSONObject>()
                {

                    @Override
                    public void onResponse(JSONObject json)
                    {
                        if (islogEnabled)
                        {
                            String response = "RESPONSE:SUCCESS:" + json.toString();
                            Logger.writeLog(response, context);

                            Log.d("SAN", response);
                            strReqResLog.append(response + "\n");

                        }

                        // Sends the collected log with the stored device code and the user code as
                        // a DEVICE_CRASHLOG call, and either outcome clears the buffer. The
                        // report's result does not affect delivering json to the listener below.
                        if (isLogReportingEnabled) {

                            String deviceCode = MTPreferenceUtils.getString("pref_key_device_code", "", context);
                            ServiceContoller.getInstance(context).getServiceAdapter().sendDeviceCrashReport(strReqResLog.toString(), deviceCode, Utility.getUserCode(context), MTConstants.SERVICETYPES.DEVICE_CRASHLOG,
                                    new IServiceResponseListener() {
                                        @Override
                                        public void requestCompleted(IServiceResponse response) {
                                            strReqResLog.setLength(0);
                                        }

                                        @Override
                                        public void requestErrorOccured(IServiceResponse response) {
                                            strReqResLog.setLength(0);

                                        }
                                    });
                        }

                        // "ENC" header value "1" means the payload is encrypted in "ApiData"
                        if (!TextUtils.isEmpty(strEncrypted.toString()))
                        {
                            // Only an ENC value of exactly "1" triggers decryption, and only when
                            // ApiData is present. Any other value, a missing header or a missing
                            // ApiData passes json through unchanged.
                            if (strEncrypted.toString().equals("1"))
                            {
                                if (json.has("ApiData"))
                                {
                                    byte[] byteData;
                                    String strDec = "";
                                    try
                                    {
                                        byteData = Base64.decode(json.getString("ApiData"));
                                        String tempKey = context.getResources().getString(R.string.admin_temp_key);
                                        byte[] strdec;
                                        // The Base64-decoded bytes are decrypted with
                                        // admin_temp_key as the first key. The second key is the
                                        // first 16 characters of the user code, or admin_temp_key
                                        // again when the user code is empty or shorter than 16.
                                        // For example, a 20-character user code contributes its
                                        // first 16 characters, while a 10-character one falls back
                                        // to the temp key.
                                        strdec = EncryptionManager.decrypt(byteData,tempKey,Utility.getUserCode(context).equals("") || Utility.getUserCode(context).length() < 16 ? tempKey :Utility.getUserCode(context).substring(0,16));

                                        // new String(byte[]) uses the platform default charset to
                                        // turn the decrypted bytes into JSON text.
                                        strDec = new String(strdec);
                                        if (islogEnabled) Log.d("SAN", "strDec-->" + strDec);

                                        JSONObject jsonData = new JSONObject(strDec);

                                        MTPreferenceUtils.putString("key_last_time_service_accessed", Utility.getDateTime(), context);
                                        listener.onResponse(jsonData);

                                    }
                                    catch (Exception e)
                                    {
                                        // Any failure in decoding, decrypting or parsing falls
                                        // back to delivering the undecrypted json, so the listener
                                        // may receive either the decrypted object or the raw
                                        // envelope.
                                        e.printStackTrace();
                                        MTPreferenceUtils.putString("key_last_time_service_accessed", Utility.getDateTime(), context);

                                        listener.onResponse(json);
                                    }

                                }
                                else
                                {
                                    MTPreferenceUtils.putString("key_last_time_service_accessed", Utility.getDateTime(), context);
                                    listener.onResponse(json);
                                }
                            }
                            else
                            {
                                MTPreferenceUtils.putString("key_last_time_service_accessed", Utility.getDateTime(), context);
                                listener.onResponse(json);
                            }
                        }
                        else
                        {
                            MTPreferenceUtils.putString("key_last_time_service_accessed", Utility.getDateTime(), context);
                            listener.onResponse(json);
                        }

                    }
                }, new com.android.volley.Response.ErrorListener()
        {

            @Override
            public void onErrorResponse(VolleyError error)
            {

                if (islogEnabled)
                {
                    String errmsg = "RESPONSE:ERROR:" + VolleyErrorHelper.getMessage(error, context);
                    Logger.writeLog(errmsg, context);
                    Log.d("SAN", errmsg);

                    // The error message is appended before the report below, so the sent log ends
                    // with it.
                    strReqResLog.append(errmsg + "\n");

                }
                // Reports the log as on success, then delivers the error to the listener whatever
                // the report's outcome.
                if (isLogReportingEnabled) {

                    String deviceCode = MTPreferenceUtils.getString("pref_key_device_code", "", context);
                    ServiceContoller.getInstance(context).getServiceAdapter().sendDeviceCrashReport(strReqResLog.toString(), deviceCode, Utility.getUserCode(context), MTConstants.SERVICETYPES.DEVICE_CRASHLOG,
                            new IServiceResponseListener() {
                                @Override
                                public void requestCompleted(IServiceResponse response) {
                                    strReqResLog.setLength(0);
                                }

                                @Override
                                public void requestErrorOccured(IServiceResponse response) {
                                    strReqResLog.setLength(0);

                                }
                            });
                }
                MTPreferenceUtils.putString("key_last_time_service_accessed", Utility.getDateTime(), context);
                listener.onError(error);

            }
        })

        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                // Sends exactly the caller's header map, which is the same map logged above.
                return header;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response)
            {

                if (response.headers.containsKey("Token"))
                {
                    if (islogEnabled)
                    {
                        Log.d("SAN", "Token received");
                    }

                    // A Token header replaces the stored user token and starts a new gamification
                    // session. The session id is the token, "_" and the current epoch
                    // milliseconds, e.g. token "abc" at 1000 ms gives "abc_1000", and the event
                    // sequence restarts at 0.
                    MTPreferenceUtils.putString("pref_key_user_token", response.headers.get("Token"), context);
                    MTPreferenceUtils.putString("key_last_time_service_accessed", Utility.getDateTime(), context);
                    MTPreferenceUtils.putString("pref_key_gamification_session",response.headers.get("Token")+"_"+System.currentTimeMillis(),context);
                    MTPreferenceUtils.putInt("pref_key_gamification_event_seq", 0, context);

                }
                if (response.headers.containsKey("ENC"))
                {
                    if (islogEnabled)
                    {
                        Log.d("SAN", response.headers.get("ENC"));
                    }
                    String enc = response.headers.get("ENC");
                    // Appended to a buffer that starts empty, so after one response it holds just
                    // this header value, which onResponse compares with "1".
                    strEncrypted.append(enc);
                }

                // Leaves parsing of the body to JsonObjectRequest; a body that is not a JSON
                // object becomes a parse error delivered to the error listener instead of
                // onResponse.
                return super.parseNetworkResponse(response);
            }
        };
        // timeout is the socket timeout in milliseconds for one attempt; with zero retries, the
        // backoff multiplier never comes into play.
        request.setRetryPolicy(new DefaultRetryPolicy(timeout,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return request;
    }

    /**
     * URL-encodes value as UTF-8 form data, e.g. "a b&c" becomes "a+b%26c". Any exception, such as
     * one from a null value, yields an empty string instead of propagating.
     */
    public static String encodeString(String value)
    {
        String encodeStr = "";
        try
        {
            encodeStr = URLEncoder.encode(value, "UTF-8");
        }
        catch (Exception e)
        {
        }
        return encodeStr;
    }

    /**
     * Reverses encodeString, e.g. "a+b%26c" gives "a b&c". Malformed input such as "%zz", or a
     * null value, makes URLDecoder throw, and an empty string is returned instead.
     */
    public static String decodeString(String value)
    {
        String decodeStr = "";
        try
        {
            decodeStr = URLDecoder.decode(value, "UTF-8");
        }
        catch (Exception e)
        {
        }
        return decodeStr;
    }

    /**
     * Builds a StringRequest that logs like getJsonObjectRequest but collects no report, sends
     * jsonBody without parsing it, and hands the raw response text to the listener. It reads
     * neither the Token nor the ENC header.
     */
    public static StringRequest getStringRequest(final boolean islogEnabled,final Context context, int method, String url,
                                                  final Map<String, String> header, MTConstants.SERVICETYPES requestType, final String jsonBody,
                                                  final VolleyResponseListener listener,int timeout)
    {

        if (islogEnabled)
        {
            String requesttype = "REQUEST :" + requestType.toString();
            Logger.writeLog(requesttype, context);
            Log.d("SAN", requesttype);
            String requestUrl = "URL:" + url;
            Logger.writeLog(requestUrl, context);
            Log.d("SAN", requestUrl);
            // As in the JSON variant, header must be non-null when logging is on, since it is
            // iterated here.
            for (Map.Entry<String, String> entry : header.entrySet())
            {
                String header_string = entry.getKey() + " = " + entry.getValue();
                Logger.writeLog(header_string, context);
                Log.d("SAN", header_string);
            }
            String requestbody = "BODY:" + (jsonBody);
            Logger.writeLog(requestbody, context);
            Log.d("SAN", requestbody);
        }
        StringRequest request = new StringRequest(method, url, new com.android.volley.Response.Listener<String>()
        {

            @Override
            public void onResponse(String response)
            {
                if (islogEnabled)
                {
                    String logmsg = "RESPONSE:SUCCESS:" + response;
                    Logger.writeLog(logmsg, context);
                    Log.d("SAN", logmsg);
                }
                // The access time is stored before the listener runs, on both the success and the
                // error path.
                MTPreferenceUtils.putString("key_last_time_service_accessed", Utility.getDateTime(), context);

                listener.onResponse(response);
            }
        }, new com.android.volley.Response.ErrorListener()
        {

            @Override
            public void onErrorResponse(VolleyError error)
            {
                if (islogEnabled)
                {
                    String logMessage = "RESPONSE:ERROR:" + VolleyErrorHelper.getMessage(error, context);
                    Logger.writeLog(logMessage, context);
                    Log.d("SAN", logMessage);
                }
                MTPreferenceUtils.putString("key_last_time_service_accessed", Utility.getDateTime(), context);
                listener.onError(error);

            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {

                return header;
            }

            @Override
            public String getBodyContentType()
            {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError
            {
                // A null jsonBody returns null, so the request goes out with no body; otherwise
                // its UTF-8 bytes are sent verbatim.
                return jsonBody == null ? null : jsonBody.getBytes(StandardCharsets.UTF_8);
            }
        };
        // Uses the same single-attempt policy as the JSON request, with timeout in milliseconds.
        request.setRetryPolicy(new DefaultRetryPolicy(timeout,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return request;
    }
}
