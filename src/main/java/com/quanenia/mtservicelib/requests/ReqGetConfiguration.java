/*
 * Fetches the configuration with a GET call and relays the result to a listener. It also carries a
 * user name and password through to that listener on the response object. Unlike the requests that
 * read pref_api_root_url, it always builds its URL from the bundled service_url_root, and it
 * passes 60000 where they pass 300000. setRequestTagName creates the response object and copies
 * the credentials onto it, so it must run before makeRequest.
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

public class ReqGetConfiguration implements IServiceRequest, VolleyResponseListener {
    /**
     * Not final here, unlike the other requests.
     */
    Context mContext;
    IServiceResponseListener mResponseListner;
    GenericServiceResponse mResponse;
    String mUserName;
    /**
     * Never sent in the URL or headers below; it only reaches the listener through the response
     * object.
     */
    String mPassword;

    public ReqGetConfiguration(String userName,String userPassword, Context context) {
        mContext = context;
        mUserName = userName;
        mPassword = userPassword;
    }

    @Override
    public void makeRequest(boolean isDialogVisible, IServiceResponseListener responseListner) {

        mResponseListner = responseListner;

        // The root comes only from the resource, so a root saved in preferences has no effect on
        // this call.
        String serviceUrl = mContext.getResources().getString(R.string.service_url_root) + mContext.getResources().getString(R.string.service_url_get_configuration);

        HashMap<String, String> head = new HashMap<String, String>();
        head.put("appversion", Utility.getAppVersion(mContext));
        head.put("AppId", mContext.getResources().getString(R.string.app_id));
        head.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code","",mContext));
        head.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        // Sent as the text of the institution id from Utility.
        head.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        // 1 * 1000 * 60 is 60000, a fifth of the 300000 the other requests pass.
        JsonObjectRequest jsonObjectRequest = ServiceUtility.getJsonObjectRequest(false, isDialogVisible, mContext, Request.Method.GET, serviceUrl, head, mResponse.getRequestTagName(), "", this, 1 * 1000 * 60);

        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsonObjectRequest, mResponse.getRequestTagName().toString());
        mResponse.setServiceRequest(this);
    }

    public void setRequestTagName(MTConstants.SERVICETYPES requestTag) {
        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(requestTag);
        // The user name and password are copied onto the response here, so they reach the listener
        // with either outcome.
        mResponse.setResponseMessageTypeOne(mUserName);
        mResponse.setResponseMessageTypeTwo(mPassword);
    }

    @Override
    public void onError(VolleyError volleyError) {

        mResponse.setMessage(VolleyErrorHelper.getMessage(volleyError, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object response) {
        // The reply's toString text becomes the message, with code 200.
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);
    }

}
