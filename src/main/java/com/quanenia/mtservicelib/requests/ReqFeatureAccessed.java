/*
 * Sends a POST request that records access to a named feature and reports the server's reply, or
 * an error, to a listener. setRequestTagName must run before makeRequest because it creates the
 * response object whose tag is used to build and queue the request. makeRequest stores the
 * listener and queues the request. Volley's onResponse or onError then fills in that same response
 * object and forwards it to the listener.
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

public class ReqFeatureAccessed implements IServiceRequest, VolleyResponseListener {

    /**
     * Exists only after setRequestTagName. makeRequest and both callbacks read it.
     */
    GenericServiceResponse mResponse;
    /**
     * Stored by makeRequest and used by both callbacks to deliver the result.
     */
    IServiceResponseListener mResponseListner;
    Context mContext;
    String mFeatureRequested;

    public ReqFeatureAccessed(String featureRequested, Context context) {
        mFeatureRequested = featureRequested;
        mContext = context;
    }

    @Override
    public void makeRequest(boolean isSilentRequest, IServiceResponseListener responseListner) {

        mResponseListner = responseListner;
        String mUrl = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext);
        // The feature name is the single value formatted into the endpoint path, which is appended
        // to the saved root or to the bundled default root.
        mUrl = mUrl + String.format(mContext.getResources().getString(R.string.service_url_feature_request), mFeatureRequested);

        HashMap<String, String> paramsMap = new HashMap<String, String>();

        // These values go to ServiceUtility along with the URL. The device code and token fall
        // back to empty strings when they have not been stored.
        paramsMap.put("appversion", Utility.getAppVersion(mContext));
        paramsMap.put("AppId", mContext.getResources().getString(R.string.app_id));
        paramsMap.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        paramsMap.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        paramsMap.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        // Uses the same builder call as the other request classes, here with POST and 300000 as
        // the final argument.
        JsonObjectRequest jsonRequest = ServiceUtility.getJsonObjectRequest(
                false,
                isSilentRequest,
                mContext,
                Request.Method.POST,
                mUrl,
                paramsMap,
                mResponse.getRequestTagName(),
                "",
                this,
                300000);

        // The string form of the request tag is used as the queue tag.
        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsonRequest, mResponse.getRequestTagName().toString());
        // Stores this request on the response object that the listener will receive.
        mResponse.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES serviceTag) {
        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(serviceTag);
    }

    @Override
    public void onError(VolleyError pError) {
        // The message and code both come from VolleyErrorHelper before the listener is told about
        // the error.
        mResponse.setMessage(VolleyErrorHelper.getMessage(pError, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object pResponse) {
        // Any successful reply is reported as 200, with the whole reply text as the message.
        mResponse.setCode(200);
        mResponse.setMessage(pResponse.toString());
        mResponseListner.requestCompleted(mResponse);
    }
}
