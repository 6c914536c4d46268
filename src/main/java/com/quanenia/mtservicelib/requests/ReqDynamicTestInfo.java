/*
 * Builds and queues a GET request for a dynamic test's info, identified by a user code and an
 * online assignment test id, and reports the result through an IServiceResponseListener. Callers
 * construct it, call setRequestTagName, then makeRequest. setRequestTagName creates the
 * GenericServiceResponse that makeRequest, onError and onResponse all fill in and pass on. The URL
 * is the root from the pref_api_root_url preference, falling back to the service_url_root
 * resource, followed by the formatted endpoint template. The Volley callbacks onError and
 * onResponse hand that same response object to the listener stored by makeRequest.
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

public class ReqDynamicTestInfo implements IServiceRequest, VolleyResponseListener {
    GenericServiceResponse mResponse;
    IServiceResponseListener mResponseListner;
    Context mContext;
    String mOnlineAssignTestId;
    String mUserCode;
    private static final String TAG = ReqDynamicTestInfo.class.getSimpleName();

    /**
     * Only stores the arguments; nothing is sent until makeRequest runs.
     */
    public ReqDynamicTestInfo(Context context, String userCode, String onlineAssignTestId) {

        mOnlineAssignTestId = onlineAssignTestId;
        mUserCode = userCode;
        mContext = context;
    }

    @Override
    public void makeRequest(boolean showprogress, IServiceResponseListener responseListener) {
        // Kept for onError and onResponse, which fire later and report to this listener.
        mResponseListner = responseListener;

        // Get URL of service
        String mURL = MTPreferenceUtils.getString("pref_api_root_url",mContext.getResources().getString(R.string.service_url_root),mContext) + String.format(mContext.getResources()
                .getString(R.string.service_url_dynamic_test_info), mUserCode, mOnlineAssignTestId);

        // Construct a request to server
        HashMap<String, String> header = new HashMap<String, String>();
        // DeviceCode and Token default to an empty string when their preference is unset, so those
        // entries are still added, with empty values.
        header.put("appversion", Utility.getAppVersion(mContext));
        header.put("AppId", mContext.getResources().getString(R.string.app_id));
        header.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code","",mContext));
        header.put("Token", MTPreferenceUtils.getString("pref_key_user_token","",mContext));
        header.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        // This dereferences mResponse, so setRequestTagName must have been called first or it
        // throws NullPointerException; the tag name's toString also serves as the queue tag on the
        // next line.
        JsonObjectRequest objectRequest = ServiceUtility.getJsonObjectRequest(false, showprogress, mContext, Request.Method.GET, mURL
                , header, mResponse.getRequestTagName(), "", this, 300000);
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
        mResponse.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object response) {
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);
    }
}
