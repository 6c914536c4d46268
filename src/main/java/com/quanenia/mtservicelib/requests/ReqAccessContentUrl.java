/*
 * Fetches the access URL for one piece of content from the service. The caller first calls
 * setRequestTagName, which creates the response object. makeRequest tags the request with that
 * object, and the callbacks fill it in. makeRequest builds a GET URL from the stored root URL and
 * a string resource, adds the common app and session parameters, and queues the request. Volley
 * later calls onResponse or onError on this object. Each copies the result into the response and
 * hands it to the listener saved by makeRequest.
 */
package com.quanenia.mtservicelib.requests;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanenia.mtservicelib.R;
import com.quanenia.mtservicelib.exception.VolleyErrorHelper;
import com.quanenia.mtservicelib.interfaces.IServiceRequest;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.interfaces.VolleyResponseListener;
import com.quanenia.mtservicelib.manager.VolleyReqManager;
import com.quanenia.mtservicelib.responses.ResAccessContentUrl;
import com.quanenia.mtservicelib.utility.ServiceUtility;

import java.net.URLEncoder;
import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.json.JSONObject;

/**
 * ReqAccessContentUrl is implementation of IServiceRequest
 * to call server API request build by server service for access Content Url
 * into server to get url related to some content
 */
public class ReqAccessContentUrl implements IServiceRequest, VolleyResponseListener {
    String mPath;
    Context mContext;
    ResAccessContentUrl mResAccessContentUrl;
    IServiceResponseListener mResponseListner;
    String mProductContentCode;

    /**
     * ReqAccessContentUrl is class constructor of ReqAccessContentUrl for initialization,
     * initialize path and context and also initialize local variable
     *
     * @param path   String variable used to initialize path
     * @param code   String variable used to initialize Product content code
     * @param context Context variable used for application context
     */
    public ReqAccessContentUrl(String path, String code, Context context) {
        // The path is URL-encoded once here, so a path such as "a b/c" is stored as "a+b%2Fc"
        // before it is formatted into the URL.
        mPath = URLEncoder.encode(path);
        mContext = context;
        mProductContentCode = code;
    }

    /**
     * @see IServiceRequest
     */
    @Override
    public void makeRequest(boolean showProgress, IServiceResponseListener listener) {
        mResponseListner = listener;
        // The root URL comes from preferences and falls back to the service_url_root resource when
        // none is stored.
        String url = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext)
                + String.format(mContext.getResources().getString(R.string.service_url_content_access_url), mPath);

        // TextUtils.isEmpty is true for both null and "", and in either case the path-only URL
        // above is kept. Otherwise that URL is replaced with the template that also takes the
        // product content code.
        if (!TextUtils.isEmpty(mProductContentCode)) {
            url = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext)
                    + String.format(mContext.getResources().getString(R.string.service_url_content_access_url_with_productContentCode), mPath, mProductContentCode);
        }

        // These are the same five parameters the other requests here send. Device code and token
        // default to an empty string when no preference is stored.
        HashMap<String, String> param = new HashMap<>();
        param.put("appversion", Utility.getAppVersion(mContext));
        param.put("AppId", mContext.getResources().getString(R.string.app_id));
        param.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        param.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        param.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));
        // This object is passed in as the VolleyResponseListener. The tag comes from
        // mResAccessContentUrl, so setRequestTagName must have run first. The last argument works
        // out to 5 * 60 * 1000 = 300000.
        JsonObjectRequest jsonObjectRequest = ServiceUtility.getJsonObjectRequest(false, showProgress, mContext, Request.Method.GET, url,
                param, mResAccessContentUrl.getRequestTagName(), "", this, 5 * 60 * 1000);
        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsonObjectRequest, mResAccessContentUrl.getRequestTagName().toString());
        mResAccessContentUrl.setServiceRequest(this);
    }

    /**
     * @see IServiceRequest
     */
    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES requestTagName) {
        mResAccessContentUrl = new ResAccessContentUrl();
        mResAccessContentUrl.setRequestTagName(requestTagName);
    }

    /**
     * @see VolleyResponseListener
     */
    @Override
    public void onError(VolleyError error) {
        // VolleyErrorHelper supplies the error text and code, and the filled response goes to the
        // listener's error callback.
        mResAccessContentUrl.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        mResAccessContentUrl.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResAccessContentUrl);
    }

    /**
     * @see VolleyResponseListener
     */
    @Override
    public void onResponse(Object mObject) {
        // The cast assumes a JSONObject, matching the JsonObjectRequest built in makeRequest.
        JSONObject mRes = (JSONObject) mObject;

        // Success depends only on whether ContentUrl is present. When it is, code 200 is set and
        // the URL itself is stored as the message.
        if (mRes.has("ContentUrl")) {
            mResAccessContentUrl.setCode(200);
            try {
                mResAccessContentUrl.setMessage(mRes.getString("ContentUrl"));

                // hasToken, Token and SubtitleUrl are optional and are copied only when present,
                // so a missing key leaves that field as it was.
                if (mRes.has("hasToken")) {
                    mResAccessContentUrl.setHasToken(mRes.getBoolean("hasToken"));
                }
                if (mRes.has("Token")) {
                    mResAccessContentUrl.setToken(mRes.getString("Token"));
                }
                if (mRes.has("SubtitleUrl")) {
                    mResAccessContentUrl.setSubTitlePath(mRes.getString("SubtitleUrl"));
                }

                mResponseListner.requestCompleted(mResAccessContentUrl);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without ContentUrl, the response goes to the error callback with no code or message
            // set by this method.
            mResponseListner.requestErrorOccured(mResAccessContentUrl);
        }
    }
}
