/*
 * Builds and queues a POST request for a test report, identified by user, test, online test,
 * online student and report type, and passes the outcome to a listener supplied by the caller.
 * setRequestTagName has to be called first because it creates the response object. makeRequest
 * then reads that object's tag both to build the request and to queue it, and stores the listener.
 * When Volley calls onResponse or onError on this object, each callback fills in that same
 * response object and forwards it to the stored listener.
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
 * Get TestReport by Calling this
 */

public class ReqDynamicTestReport implements IServiceRequest, VolleyResponseListener {

    /**
     * Created only in setRequestTagName. makeRequest and both callbacks dereference it, so it must
     * exist before any of them runs.
     */
    GenericServiceResponse mResponse;
    /**
     * Assigned in makeRequest. Both callbacks report through it, so they depend on makeRequest
     * having run first.
     */
    IServiceResponseListener mResponseListner;
    Context mContext;
    String mUserID, mTestID, mOnlineTestID, mOnlineStudentID, mReportType;

    public ReqDynamicTestReport(String userID, String testID, String OnlineTestID, String OnlineStudentID, String ReportType, Context context) {
        mUserID = userID;
        mTestID = testID;
        mOnlineTestID = OnlineTestID;
        mOnlineStudentID = OnlineStudentID;
        mReportType = ReportType;
        mContext = context;
    }

    @Override
    public void makeRequest(boolean isSilentRequest, IServiceResponseListener responseListner) {

        mResponseListner = responseListner;
        // The root comes from the saved pref_api_root_url preference, or from the bundled
        // service_url_root string when nothing is saved. The five identifiers are then formatted
        // into the endpoint path in the same order as the constructor takes them.
        String mUrl = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext);
        mUrl = mUrl + String.format(mContext.getResources().getString(R.string.service_url_dynamic_test_report), mUserID, mTestID, mOnlineTestID, mOnlineStudentID, mReportType);

        HashMap<String, String> paramsMap = new HashMap<>();

        // These values go to ServiceUtility along with the URL. The device code and token default
        // to empty strings when they have not been stored yet.
        paramsMap.put("appversion", Utility.getAppVersion(mContext));
        paramsMap.put("AppId", mContext.getResources().getString(R.string.app_id));
        paramsMap.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        paramsMap.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        paramsMap.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        // This request passes 60000 as the final argument, where the other request classes in this
        // package pass 300000.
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
                60000);

        // The tag's string form serves as the queue tag, so the tag set in setRequestTagName is
        // the one that identifies this request in the queue.
        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsonRequest, mResponse.getRequestTagName().toString());
        mResponse.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES serviceTag) {
        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(serviceTag);
    }

    @Override
    public void onError(VolleyError pError) {
        mResponse.setMessage(VolleyErrorHelper.getMessage(pError, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object pResponse) {
        // Every successful reply is reported as code 200, with the whole reply text as the
        // message. Parsing that text is left to the listener.
        mResponse.setCode(200);
        mResponse.setMessage(pResponse.toString());
        mResponseListner.requestCompleted(mResponse);
    }
}
