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
 * Request class for assigning a dynamic sample test
 */
public class ReqDynamicAssignSampleTest implements IServiceRequest, VolleyResponseListener {
    /**
     * Each instance keeps one response object and one listener. Call setRequestTagName before
     * makeRequest, and give each call its own instance.
     */
    private static final String TAG = ReqDynamicAssignSampleTest.class.getSimpleName();
    GenericServiceResponse mResponse;
    IServiceResponseListener mResponseListner;
    Context mContext;
    String mUserCode;
    String mProductCode;

    /**
     * Constructor takes three parameters userCode, productCode and Context that are used to make the request
     * @param userCode code of the user
     * @param productCode code of the product the sample test is assigned for
     * @param context context of application
     */
    public ReqDynamicAssignSampleTest(String userCode, String productCode, Context context) {

        // Values are stored as given. A null user or product code is formatted into the URL as the
        // text "null".
        mUserCode = userCode;
        mContext = context;
        mProductCode = productCode;
    }

    /**
     * implemented by class
     * Make the JsonObjectRequest ,Add request to volley queue
     * based on response callbacks to corresponding function
     * @param showprogress flag passed on to ServiceUtility.getJsonObjectRequest
     * @param responseListener callback function for returning response
     */
    @Override
    public void makeRequest(boolean showprogress, IServiceResponseListener responseListener) {
        mResponseListner = responseListener;

        // The root URL comes from the "pref_api_root_url" preference and falls back to the
        // service_url_root resource. The path gets the user code first and the product code
        // second, so the resource's placeholders must follow that order.
        String strUrl = MTPreferenceUtils.getString("pref_api_root_url",mContext.getResources().getString(R.string.service_url_root),mContext)
                + String.format(mContext.getResources().getString(R.string.service_url_dyn_assign_sample_test), mUserCode, mProductCode);

        HashMap<String, String> header = new HashMap<String, String>();
        header.put("appversion", Utility.getAppVersion(mContext));
        header.put("AppId", mContext.getResources().getString(R.string.app_id));
        // DeviceCode and Token become an empty string when the preference is missing, and the
        // header is still sent.
        header.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code","",mContext));
        header.put("Token", MTPreferenceUtils.getString("pref_key_user_token","",mContext));
        header.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        // This is a POST; the other requests in this package use GET. mResponse is null until
        // setRequestTagName runs, so calling makeRequest first throws NullPointerException here.
        JsonObjectRequest objectRequest = ServiceUtility.getJsonObjectRequest(false, showprogress, mContext, Request.Method.POST, strUrl,
                header, mResponse.getRequestTagName(), "", this, 300000);

        // The request is queued under the tag enum's string form, the same tag the request was
        // built with.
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
        // Every success is reported with code 200. The message is the JSON text, which the
        // listener has to parse again.
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);
    }
}
