/*
 * Fetches course information for a single user code with a GET request and passes the raw reply,
 * or an error message, to a listener. setRequestTagName must be called first because it creates
 * the response object that makeRequest needs for the request tag. makeRequest builds the URL from
 * the saved or default root plus the formatted path, stores the listener and queues the request.
 * Volley's onResponse or onError then fills in that same object and forwards it.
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

public class ReqFetchFreemiumAccessedCourseInfo implements IServiceRequest, VolleyResponseListener {

    /**
     * Created by setRequestTagName. It supplies the tag for building and queuing, and later holds
     * the result.
     */
    GenericServiceResponse mResponse;
    /**
     * Set in makeRequest and used by both callbacks.
     */
    IServiceResponseListener mResponseListner;
    Context mContext;
    private String mUserCode;

    public ReqFetchFreemiumAccessedCourseInfo(String UserCode, Context context) {
        mUserCode = UserCode;
        mContext = context;
    }

    @Override
    public void makeRequest(boolean isSilentRequest, IServiceResponseListener responseListner) {

        mResponseListner = responseListner;
        String mUrl = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext);
        // The user code is the only value placed into the endpoint path.
        mUrl = mUrl + String.format(mContext.getResources().getString(R.string.service_url_fetch_freemiumaccessedcourse), mUserCode);

        HashMap<String, String> paramsMap = new HashMap<String, String>();

        // These values are passed to ServiceUtility with the URL. The device code and token are
        // empty strings when those preferences are unset.
        paramsMap.put("appversion", Utility.getAppVersion(mContext));
        paramsMap.put("AppId", mContext.getResources().getString(R.string.app_id));
        paramsMap.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        paramsMap.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        paramsMap.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        // GET request, with 300000 as the final argument, like most of the request classes here.
        JsonObjectRequest jsonRequest = ServiceUtility.getJsonObjectRequest(
                false,
                isSilentRequest,
                mContext,
                Request.Method.GET,
                mUrl,
                paramsMap,
                mResponse.getRequestTagName(),
                "",
                this,
                300000);

        // Queues the request under the string form of the tag set earlier.
        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsonRequest, mResponse.getRequestTagName().toString());
        // Stores this request on the response object that the callbacks will later deliver.
        mResponse.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES serviceTag) {
        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(serviceTag);
    }

    @Override
    public void onError(VolleyError pError) {
        // Takes the error text and code from VolleyErrorHelper, then notifies the listener stored
        // in makeRequest.
        mResponse.setMessage(VolleyErrorHelper.getMessage(pError, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object pResponse) {
        // Success is always reported as 200, with the reply's toString as the message.
        mResponse.setCode(200);
        mResponse.setMessage(pResponse.toString());
        mResponseListner.requestCompleted(mResponse);
    }
}
