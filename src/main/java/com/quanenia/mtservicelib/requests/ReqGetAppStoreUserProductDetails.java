/*
 * Fetches the current user's app-store product details through a fixed GET endpoint and relays the
 * result to a listener. The request carries no parameters of its own, so apart from the fixed
 * path, the only caller-specific data sent are the headers built from preferences and resources.
 * setRequestTagName creates the shared response object and must precede makeRequest. The Volley
 * callbacks then fill that object and hand it to the listener recorded by makeRequest.
 */
package com.quanenia.mtservicelib.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanenia.mtservicelib.R;
import com.quanenia.mtservicelib.exception.VolleyErrorHelper;
import com.quanenia.mtservicelib.interfaces.IServiceRequest;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.interfaces.VolleyResponseListener;
import com.quanenia.mtservicelib.manager.VolleyReqManager;
import com.quanenia.mtservicelib.responses.GenericServiceResponse;
import com.quanenia.mtservicelib.utility.ServiceUtility;

import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

public class ReqGetAppStoreUserProductDetails implements IServiceRequest, VolleyResponseListener {

    private final Context mContext;
    IServiceResponseListener mResponseListner;
    /**
     * Null until setRequestTagName is called; that method also replaces any earlier response
     * object with a new one.
     */
    GenericServiceResponse mResponse;
    public ReqGetAppStoreUserProductDetails(Context context) {
        mContext = context;
    }

    @Override
    public void makeRequest(boolean isDialogVisible, IServiceResponseListener responseListner) {

        mResponseListner = responseListner;

        String api_url_root = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext);
        // No String.format here: the resource path is appended unchanged, so which user is meant
        // is carried only by the headers below.
        String serviceUrl = api_url_root + mContext.getResources().getString(R.string.service_url_get_user_product_details);

        HashMap<String, String> head = new HashMap<String, String>();
        head.put("appversion", Utility.getAppVersion(mContext));
        head.put("AppId", mContext.getResources().getString(R.string.app_id));
        head.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code","",mContext));
        // An empty string is sent when no user token is stored.
        head.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        head.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        // The final argument, 5 * 1000 * 60, is 300000.
        JsonObjectRequest jsonObjectRequest = ServiceUtility.getJsonObjectRequest(false, isDialogVisible, mContext, Request.Method.GET, serviceUrl, head, mResponse.getRequestTagName(), "", this, 5 * 1000 * 60);

        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsonObjectRequest, mResponse.getRequestTagName().toString());
        // Attaches this request to the response after it is queued, so the listener can reach it
        // from the response it receives.
        mResponse.setServiceRequest(this);
    }

    public void setRequestTagName(MTConstants.SERVICETYPES requestTag) {
        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(requestTag);
    }

    @Override
    public void onError(VolleyError volleyError) {

        mResponse.setMessage(VolleyErrorHelper.getMessage(volleyError, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object response) {
        // The reply is passed on unparsed, as its toString text, with the code fixed at 200.
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);
    }
}
