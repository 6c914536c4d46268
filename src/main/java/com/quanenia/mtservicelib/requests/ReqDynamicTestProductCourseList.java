/*
 * Builds and queues a GET request for the product course list of one user and reports the result
 * through an IServiceResponseListener. The user code is formatted into the
 * service_url_get_product_course_list template and appended to the root URL read from the
 * pref_api_root_url preference, which falls back to the service_url_root resource.
 * setRequestTagName creates the GenericServiceResponse and must come before makeRequest, which
 * reads its tag. onError and onResponse later fill in that same object and pass it to the listener
 * saved by makeRequest.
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

public class ReqDynamicTestProductCourseList implements IServiceRequest, VolleyResponseListener {
    GenericServiceResponse mResponse;
    IServiceResponseListener mResponseListner;
    Context mContext;
    private String mUserCode;

    public ReqDynamicTestProductCourseList(String userCode, Context context) {

        mContext = context;
        mUserCode = userCode;
    }

    @Override
    public void makeRequest(boolean showprogress, IServiceResponseListener responseListener) {
        // Must be set before queuing, since the callbacks below read it.
        mResponseListner = responseListener;
        // Get URL of service
        String url = MTPreferenceUtils.getString("pref_api_root_url",mContext.getResources().getString(R.string.service_url_root),mContext) + String.format(mContext.getResources()
                .getString(R.string.service_url_get_product_course_list),mUserCode);

        // Construct a request to server
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("appversion", Utility.getAppVersion(mContext));
        header.put("AppId", mContext.getResources().getString(R.string.app_id));
        header.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code","",mContext));
        header.put("Token", MTPreferenceUtils.getString("pref_key_user_token","",mContext));
        header.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        // mResponse is null here unless setRequestTagName ran first, in which case this throws
        // NullPointerException.
        JsonObjectRequest objectRequest =  ServiceUtility.getJsonObjectRequest(false,showprogress,mContext,Request.Method.GET,url
                ,header,mResponse.getRequestTagName(),"",this,300000);

        VolleyReqManager.getInstance(mContext).addToRequestQueue(objectRequest, mResponse.getRequestTagName().toString());

        mResponse.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES requestTagName) {

        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(requestTagName);


    }

    @Override
    public void onError(VolleyError error) {
        // The message and code both come from VolleyErrorHelper, and the listener is told through
        // requestErrorOccured rather than requestCompleted.
        mResponse.setMessage(VolleyErrorHelper.getMessage(error,mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object response) {
        // Success is marked with code 200, and the JSON reply's string form becomes the message.
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);
    }
}
