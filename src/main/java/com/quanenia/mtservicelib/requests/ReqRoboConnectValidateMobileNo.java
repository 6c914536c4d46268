/*
 * Posts a mobile number and a login ID for validation and reports the service's reply through a
 * GenericServiceResponse. setRequestTagName must be called before makeRequest, as it creates the
 * response object whose tag names the Volley request and its queue entry. makeRequest builds the
 * body as a hand-assembled JSON string, adds the common headers and queues the request with this
 * object as the Volley listener. onResponse and onError each fill that same response object and
 * pass it to the listener stored in makeRequest.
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

import org.json.JSONObject;

public class ReqRoboConnectValidateMobileNo implements IServiceRequest, VolleyResponseListener {

    IServiceResponseListener mResponseListner;
    private Context mContext;
    GenericServiceResponse mResponse;
    /**
     * Both are stored as given; mLoginIds goes out under the key spicode and mMobileNo under
     * MobileNo.
     */
    String mLoginIds, mMobileNo;

    public ReqRoboConnectValidateMobileNo(String mLoginIds, String mMobileNo, Context mContext) {
        this.mContext = mContext;
        this.mLoginIds = mLoginIds;
        this.mMobileNo = mMobileNo;

    }

    @Override
    public void makeRequest(boolean showDialog, IServiceResponseListener serviceResponseListener) {
        mResponseListner = serviceResponseListener;
        String url = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext)
                + mContext.getResources().getString(R.string.robo_connect_validate_mobile_no);
        // getJsonArray returns a single JSON object as text, not an array.
        String jsonRequest = getJsonArray();
        HashMap<String, String> hmHeaders = new HashMap<>();
        hmHeaders.put("appversion", Utility.getAppVersion(mContext));
        hmHeaders.put("AppId", mContext.getResources().getString(R.string.app_id));
        hmHeaders.put("AppCode", "RCONNECT");
        hmHeaders.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        hmHeaders.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        hmHeaders.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        JsonObjectRequest jsonObjectRequest = ServiceUtility.getJsonObjectRequest(false, showDialog, mContext, Request.Method.POST, url, hmHeaders, mResponse.getRequestTagName(), jsonRequest, this,
                300000);
        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsonObjectRequest, mResponse.getRequestTagName().toString());
        mResponse.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES serviceTypes) {
        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(serviceTypes);
    }

    @Override
    public void onError(VolleyError volleyError) {

        mResponse.setMessage(VolleyErrorHelper.getMessage(volleyError, mContext));
        // The code comes from VolleyErrorHelper's own value rather than directly from the
        // VolleyError.
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);

    }

    @Override
    public void onResponse(Object response) {
        // Any delivered reply counts as code 200 with the raw JSON text as the message, whatever
        // the service said about the number.
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);
    }


    /**
     * Example: mobile 98765 and login A1 give {"MobileNo":"98765","spicode": "A1"}; the space
     * after the second colon is still valid JSON.
     */
    private String getJsonArray() {

        // Values are quoted and escaped so that user input cannot break the JSON body
        String jsonBody = "{\"MobileNo\":" + JSONObject.quote(mMobileNo) + ",\"spicode\": " + JSONObject.quote(mLoginIds) + "}";
        return jsonBody;
    }
}
