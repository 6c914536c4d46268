/*
 * Asks the web service to generate an OTP for a mobile number and returns the raw reply to a
 * listener. setRequestTagName must run first, because it creates the GenericServiceResponse that
 * makeRequest reads for its tag. makeRequest then POSTs to the OTP URL with headers and queues the
 * request. Volley's onResponse or onError fills that response and passes it to the listener stored
 * by makeRequest.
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

/**
 * <p>
 *  OTP Generate
 *
 */
public class ReqGetMobileOTPDetails implements IServiceRequest,VolleyResponseListener{

    /**
     * Null until setRequestTagName creates it.
     */
    GenericServiceResponse mResponse;
    IServiceResponseListener mResponseListner;

    String mMobileNo;
    /**
     * Sent as the DeviceCode header in place of the stored device-code preference read by the
     * other requests.
     */
    String mDeviceID;
    Context mContext;

    /**
     * Get OTP
     * @param  mMobileNo : Mobile No. for getting OTP
     * @param  mDeviceID : device code sent with the request
     * @param  mContext : Context
     *
     */
    public ReqGetMobileOTPDetails(String mMobileNo,String mDeviceID, Context mContext)
    {
        this.mMobileNo = mMobileNo;
        this.mDeviceID = mDeviceID;
        this.mContext = mContext;

    }


    @Override
    public void makeRequest(boolean isFileDownload, IServiceResponseListener callbackListener) {

        mResponseListner = callbackListener;

        // The mobile number fills the OTP URL template, so it travels in the URL and not in a
        // request body.
        String mServiceUrl = MTPreferenceUtils.getString("pref_api_root_url",mContext.getResources().getString(R.string.service_url_root),mContext) +
        String.format(mContext.getResources().getString(R.string.service_url_generate_otp),mMobileNo);

        HashMap<String, String> mHeaderMap = new HashMap<String, String>();
        mHeaderMap.put("appversion", Utility.getAppVersion(mContext));
        mHeaderMap.put("AppId", mContext.getResources().getString(R.string.app_id));
        // The AppCode header depends on the package name: a package name containing "roboconnect"
        // sends "RCONNECT", and any other sends "LMS".
        if (mContext.getPackageName().contains("roboconnect")) {

            mHeaderMap.put("AppCode", "RCONNECT");
        } else {

            mHeaderMap.put("AppCode", "LMS");
        }
        mHeaderMap.put("DeviceCode", mDeviceID);
        mHeaderMap.put("Token", MTPreferenceUtils.getString("pref_key_user_token","",mContext));
        mHeaderMap.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        // A POST with an empty-string body, passing 300000 as the last argument.
        JsonObjectRequest mJsonObjectsRequest = ServiceUtility.getJsonObjectRequest(false,isFileDownload,mContext,
                Request.Method.POST, mServiceUrl,
                mHeaderMap, mResponse.getRequestTagName(), "", this, 300000);

        VolleyReqManager.getInstance(mContext).addToRequestQueue(mJsonObjectsRequest, mResponse.getRequestTagName().toString());

        mResponse.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES mServiceType) {

        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(mServiceType);

    }

    @Override
    public void onError(VolleyError error) {


        mResponse.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);

    }

    @Override
    public void onResponse(Object response) {


        // No parsing is done: the reply's toString text becomes the message with code 200, and the
        // listener interprets it.
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);

    }
}
