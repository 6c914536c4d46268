/*
 * Submits an OTP for verification as a POST whose data travels only in the URL and the headers,
 * then returns the raw reply through a listener. setRequestTagName must be called first, because
 * it creates the GenericServiceResponse and stores the OTP as its request ID. makeRequest and both
 * callbacks all use that object. The device code comes from the constructor, not from stored
 * preferences.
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

public class ReqVerifyOTPDetails implements IServiceRequest,
        VolleyResponseListener {
    GenericServiceResponse mResponse;
    IServiceResponseListener mResponseListner;
    String mOTP;
    String mDeviceCode;
    Context mContext;

    /**
     * Class constructor.
     *
     * @param pOTP        To pass OTP.
     * @param pDeviceCode To pass Device unique ID.
     * @param pContext    To pass context of activity.
     */
    public ReqVerifyOTPDetails(String pOTP, String pDeviceCode, Context pContext) {
        mOTP = pOTP;
        mDeviceCode = pDeviceCode;
        mContext = pContext;

    }

    @Override
    public void makeRequest(boolean blnIsForceRequest, IServiceResponseListener pResponseListener) {

        mResponseListner = pResponseListener;

        // The OTP is the only argument to the verify path template, so it appears in the URL.
        String strRequestURL = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext) + String.format(mContext.getResources().getString(R.string.service_url_verify_otp), mOTP);

        Map<String, String> headers = new HashMap<String, String>();
        // Add Headers here

        headers.put("appversion", Utility.getAppVersion(mContext));
        headers.put("AppId", mContext.getResources().getString(R.string.app_id));

        // RoboConnect builds send their own app code.
        if (mContext.getPackageName().contains("roboconnect")) {
            headers.put("AppCode", "RCONNECT");
        } else {
            headers.put("AppCode", "LMS");
        }

        // Sends the device code the caller passed in, which can differ from the
        // "pref_key_device_code" preference that the other requests send.
        headers.put("DeviceCode", mDeviceCode);
        headers.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        headers.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        // The POST has an empty body, because every input travels in the URL and the headers.
        String request_body = "";

        JsonObjectRequest jsonObjReq = ServiceUtility.getJsonObjectRequest(false, blnIsForceRequest, mContext, Request.Method.POST, strRequestURL, headers, mResponse.getRequestTagName(), request_body, this, 300000);

        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsonObjReq, mResponse.getRequestTagName().toString());

        mResponse.setServiceRequest(this);

    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES serviceTypeEnum) {
        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(serviceTypeEnum);
        // Storing the OTP here puts it on the response in both onError and onResponse.
        mResponse.setRequestId(mOTP);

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
