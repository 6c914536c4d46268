/*
 * Fetches the question details for one test code and returns the raw JSON through a listener.
 * setRequestTagName must run first, because it creates the GenericServiceResponse that makeRequest
 * and both callbacks use. The URL uses only the test code. The date given to the constructor is
 * never sent; it comes back as the response's request ID on both success and failure, so the
 * listener receives the same date on either path.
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

public class ReqUserTestQuestionsDetail implements IServiceRequest,
        VolleyResponseListener {
    GenericServiceResponse mResponse;
    IServiceResponseListener mResponseListner;
    String mTestCode;
    Context mContext;
    /**
     * Returned as the request ID in both callbacks, and not part of the URL or the headers.
     */
    String mDate;

    private static final String TAG = ReqUserTestQuestionsDetail.class.getSimpleName();

    public ReqUserTestQuestionsDetail(String pTestCode, String pDate, Context pContext) {
        mTestCode = pTestCode;
        mContext = pContext;
        mDate = pDate;
    }

    @Override
    public void makeRequest(boolean blnIsForceRequest, IServiceResponseListener pResponseListener) {

        mResponseListner = pResponseListener;
        // The test code is the only argument to the path template.
        String strRequestURL = MTPreferenceUtils.getString("pref_api_root_url",
                mContext.getResources().getString(R.string.service_url_root),
                mContext)
                + String.format(
                mContext.getResources().getString(R.string.service_url_user_test_question_detail), mTestCode);

        Map<String, String> headers = new HashMap<String, String>();
        // Add Headers here

        headers.put("appversion", Utility.getAppVersion(mContext));
        headers.put("AppId", mContext.getResources().getString(R.string.app_id));
        headers.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        headers.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        headers.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));
        // Unlike ReqUserTestDetails, no productCode header is sent here. The DBDelimeter value
        // comes from the stored preference, or from the default resource when none is stored.
        headers.put("DBDelimeter", MTPreferenceUtils.getString("pref_product_delimeter", mContext.getResources().getString(R.string.mathjax_default_dbdelimeter), mContext));

        String request_body = "";

        // Queued as a GET with an empty body, with this object as the callback.
        JsonObjectRequest jsonObjReq = ServiceUtility.getJsonObjectRequest(false, blnIsForceRequest, mContext, Request.Method.GET, strRequestURL, headers, mResponse.getRequestTagName(), request_body, this, 300000);

        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsonObjReq, mResponse.getRequestTagName().toString());

        mResponse.setServiceRequest(this);

    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES serviceTypeEnum) {
        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(serviceTypeEnum);

    }

    @Override
    public void onError(VolleyError error) {
        mResponse.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        // The date is set on failure as well, so the listener can tell which request failed.
        mResponse.setRequestId(mDate);
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object response) {
        // No result code is set on success, so the code keeps whatever value the new
        // GenericServiceResponse holds. This differs from the other request classes, which set 200
        // here.
        mResponse.setRequestId(mDate);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);

    }

}
