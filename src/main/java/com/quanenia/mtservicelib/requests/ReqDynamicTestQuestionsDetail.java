/*
 * Builds and queues a GET request for the question details of a dynamic test and passes the
 * outcome to an IServiceResponseListener. Callers create it with a test code, an online assignment
 * id and a date, then call setRequestTagName to create the shared GenericServiceResponse, then
 * call makeRequest, which throws NullPointerException if that response was not created. The
 * response holds the test code and assignment id from the start, and each Volley callback also
 * sets the date as its request id before the listener is told. The headers carry app and device
 * identity, the stored token, the institution id and a DBDelimeter value.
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

public class ReqDynamicTestQuestionsDetail implements IServiceRequest, VolleyResponseListener {
    GenericServiceResponse mResponse;
    String mDate;
    Context mContext;
    String mTestCode;
    String mOnlineAssignmentID;
    IServiceResponseListener mResponseListner;
    private static final String TAG = ReqDynamicTestQuestionsDetail.class.getSimpleName();

    /**
     * Only stores values; the URL uses mTestCode alone, while the id and date reach the listener
     * through the response object.
     */
    public ReqDynamicTestQuestionsDetail(String testCode,String onlineAssignmentId, String date, Context context) {

        mTestCode = testCode;
        mContext = context;
        mDate = date;
        mOnlineAssignmentID = onlineAssignmentId;
    }

    @Override
    public void makeRequest(boolean showprogress, IServiceResponseListener responseListener) {
        // Saved for the asynchronous callbacks, which report to this listener.
        mResponseListner = responseListener;
        // Get URL of service
        String url = MTPreferenceUtils.getString("pref_api_root_url",mContext.getResources().getString(R.string.service_url_root),mContext) + String.format(mContext.getResources()
                .getString(R.string.service_url_get_dynamic_test_question_details), mTestCode);

        // Construct a request to server
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("appversion", Utility.getAppVersion(mContext));
        header.put("AppId", mContext.getResources().getString(R.string.app_id));
        header.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code","",mContext));
        header.put("Token", MTPreferenceUtils.getString("pref_key_user_token","",mContext));
        header.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));
        // Uses the pref_product_delimeter preference, falling back to the
        // mathjax_default_dbdelimeter resource string.
        header.put("DBDelimeter", MTPreferenceUtils.getString("pref_product_delimeter", mContext.getResources()
                .getString(R.string.mathjax_default_dbdelimeter), mContext));


        JsonObjectRequest objectRequest = ServiceUtility.getJsonObjectRequest(false, showprogress, mContext, Request.Method.GET, url
                , header, mResponse.getRequestTagName(),"", this, 300000);
        // The queue tag is the tag name's string form, the same tag passed into the request above.
        VolleyReqManager.getInstance(mContext).addToRequestQueue(objectRequest, mResponse.getRequestTagName().toString());

        mResponse.setServiceRequest(this);

    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES requestTagName) {
        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(requestTagName);
        // These read the constructor values, which are always set by then since this is an
        // instance method.
        mResponse.setResponseMessageTypeOne(mTestCode);
        mResponse.setResponseMessageTypeTwo(mOnlineAssignmentID);
    }

    @Override
    public void onError(VolleyError error) {
        mResponse.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        mResponse.setRequestId(mDate);
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object response) {
        mResponse.setRequestId(mDate);
        // The reply is kept in its string form as the message.
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);
    }
}
