/*
 * Asks the service whether a version update exists for a product and returns the raw JSON through
 * a listener. setRequestTagName must run before makeRequest, because it creates the
 * GenericServiceResponse that makeRequest and both callbacks use. makeRequest fills the current
 * version and product code into the URL, adds session headers read from preferences, and queues a
 * GET with this object as the Volley callback. The reply or the error is written into that same
 * response object and passed to the listener.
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
import java.util.Map;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

public class ReqVersionUpdate implements IServiceRequest,
        VolleyResponseListener {
    GenericServiceResponse mResponse;
    IServiceResponseListener mResponseListner;
    Context mContext;
    private String mProductCode;
    private String mCurrentVersion;

    public ReqVersionUpdate(String pCurrentVersion, String pProductCode, Context pContext) {
        mContext = pContext;
        mProductCode = pProductCode;
        mCurrentVersion = pCurrentVersion;
    }

    @Override
    public void makeRequest(boolean blnIsForceRequest, IServiceResponseListener pResponseListener) {

        mResponseListner = pResponseListener;
        // The version passed in fills the first placeholder and the product code fills the second.
        // The appversion header below is read separately from Utility, so the two values can
        // differ if the caller passes something else.
        String strRequestURL = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext) + String.format(mContext.getResources().getString(R.string.service_url_get_version_update), mCurrentVersion, mProductCode);

        Map<String, String> headers = new HashMap<String, String>();
        // Add Headers here

        headers.put("appversion", Utility.getAppVersion(mContext));
        headers.put("AppId", mContext.getResources().getString(R.string.app_id));
        headers.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        headers.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        // No productCode header is sent; the product code travels only in the URL.
        headers.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        String request_body = "";

        // The GET has an empty body, and its tag comes from setRequestTagName.
        JsonObjectRequest jsonObjReq = ServiceUtility.getJsonObjectRequest(false, blnIsForceRequest, mContext, Request.Method.GET, strRequestURL, headers, mResponse.getRequestTagName(), request_body, this, 300000);

        // Queued under the string form of the tag enum.
        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsonObjReq, mResponse.getRequestTagName().toString());

        mResponse.setServiceRequest(this);

    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES serviceTypeEnum) {
        // Each call replaces the response object, dropping any message or code from an earlier
        // request.
        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(serviceTypeEnum);

    }

    @Override
    public void onError(VolleyError error) {
        mResponse.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object response) {
        mResponse.setCode(200);
        // The whole JSON reply is stored as text, together with code 200.
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);

    }

}
