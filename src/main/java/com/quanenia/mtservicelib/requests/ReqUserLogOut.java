/*
 * Sends a logout call for the current user as a POST, using the stored device code and token, and
 * reports the result to an IServiceResponseListener. Only the context is given at construction;
 * the response object is spelled mResponce in this class. As in the other requests,
 * setRequestTagName must create that response before makeRequest, which reads its tag to build and
 * queue the request. The Volley callbacks then fill that same object with a code and message and
 * forward it.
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

public class ReqUserLogOut implements IServiceRequest,VolleyResponseListener{

    Context mContext;
    /**
     * Null until setRequestTagName runs; makeRequest, onError and onResponse all use it.
     */
    GenericServiceResponse mResponce;
    IServiceResponseListener mResponseListner;

    public ReqUserLogOut(Context argContext) {
        mContext = argContext;
    }

    @Override
    public void makeRequest(boolean isCacheEnble, IServiceResponseListener responseListner) {
        mResponseListner = responseListner;
        // The logout path takes no format arguments, so the URL is simply the configured root
        // followed by that path.
        String mUrl = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext)+String.format(mContext.getResources().
                getString(R.string.service_url_user_logout));

        HashMap<String,String> map = new HashMap<String,String>();
        map.put("appversion", Utility.getAppVersion(mContext));
        map.put("AppId", mContext.getResources().getString(R.string.app_id));
        map.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code","",mContext));
        // The token and device code are read from preferences at call time, with an empty string
        // when either is missing.
        map.put("Token", MTPreferenceUtils.getString("pref_key_user_token","",mContext));
        // This map carries no productCode entry.
        map.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        // This is the only request among these classes that uses Request.Method.POST; its last
        // argument, 5 * 60 * 1000, is 300000.
        JsonObjectRequest getReq = ServiceUtility.getJsonObjectRequest(false,isCacheEnble, mContext,Request.Method.POST, mUrl, map, mResponce.getRequestTagName(),"", this, 5 * 60 * 1000);
        VolleyReqManager.getInstance(mContext).addToRequestQueue(getReq, mResponce.getRequestTagName().toString());

        // Links the response to this request after queuing, so the listener can reach the request
        // from the response.
        mResponce.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES argRequestTag) {
        mResponce = new GenericServiceResponse();
        mResponce.setRequestTagName(argRequestTag);
    }

    @Override
    public void onError(VolleyError error) {

    /* Failure Callback */
        mResponce.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        mResponce.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponce);

    }

    @Override
    public void onResponse(Object response) {

    /* Success Callback*/
        mResponce.setCode(200);

        // The code is 200 for any reply delivered here, whatever the body says, and the listener
        // receives the body as text.
        mResponce.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponce);

    }

}
