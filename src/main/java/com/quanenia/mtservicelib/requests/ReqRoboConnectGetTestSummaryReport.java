/*
 * Sends one POST request that asks the service for a test summary report, using filter values
 * fixed at construction and child identifiers read from the context at send time. The caller must
 * call setRequestTagName before makeRequest, because that call creates the GenericServiceResponse
 * whose tag names both the Volley request and its queue entry. makeRequest builds the URL from the
 * stored API root plus the report path, attaches the common headers and queues the request with
 * this object as the Volley listener. Volley then calls back onResponse or onError, which fill
 * that same response object and hand it to the listener given to makeRequest.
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

import org.json.JSONException;
import org.json.JSONObject;

public class ReqRoboConnectGetTestSummaryReport implements IServiceRequest,VolleyResponseListener{

    /**
     * Filter values are kept as strings and copied into the body unchanged, with no parsing or
     * range checks.
     */
    String mSubjectCode, mTestCount, mFromDate, mToDate, mSPID, mReportType;
    private Context mContext;
    /**
     * Created by setRequestTagName and null until then, so makeRequest and both callbacks rely on
     * that call having come first.
     */
    GenericServiceResponse mResSendMessage;
    IServiceResponseListener mResponseListner;

    public ReqRoboConnectGetTestSummaryReport(String subjectCode, String testCount, String fromDate, String toDate, String SPID, String reportType, Context context)
    {
        this.mSubjectCode=subjectCode;
        this.mTestCount=testCount;
        this.mFromDate=fromDate;
        this.mToDate=toDate;
        this.mContext = context;
        this.mSPID = SPID;
        this.mReportType= reportType;

    }
    @Override
    public void makeRequest(boolean showDialog, IServiceResponseListener serviceResponseListener) {
        mResponseListner = serviceResponseListener;
        // The root comes from the pref_api_root_url preference when set, otherwise from the
        // service_url_root resource, and the report path is appended directly with no separator
        // added.
        String url = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext) + mContext.getResources().getString(R.string.robo_connect_get_test_summary_report);
        String jsonRequest = getJSON();
        HashMap<String, String> hmHeaders = new HashMap<>();
        hmHeaders.put("appversion", Utility.getAppVersion(mContext));
        hmHeaders.put("AppId", mContext.getResources().getString(R.string.app_id));
        hmHeaders.put("AppCode", "RCONNECT");
        // Device code and token fall back to empty strings when their preferences are missing, so
        // these header keys are always present, possibly empty.
        hmHeaders.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        hmHeaders.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        hmHeaders.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        JsonObjectRequest jsonObjectRequest = ServiceUtility.getJsonObjectRequest(false, showDialog, mContext, Request.Method.POST, url, hmHeaders, mResSendMessage.getRequestTagName(), jsonRequest, this,
                300000);
        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsonObjectRequest, mResSendMessage.getRequestTagName().toString());
        // Links the response object back to this request only after the request has been queued.
        mResSendMessage.setServiceRequest(this);

    }

    /**
     * Builds the POST body; ChildUserCode and ProductCode are read from Utility at call time
     * rather than stored, so they reflect whichever child is current when makeRequest runs. A
     * JSONException is only printed, and the keys put before it are still returned and sent.
     */
    private String getJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("subjectCode", mSubjectCode);
            jsonObject.put("ChildUserCode", Utility.getChildUserCode(mContext));
            jsonObject.put("ProductCode", Utility.getChildProductCode(mContext));
            jsonObject.put("testCount", mTestCount);
            jsonObject.put("fromDate", mFromDate);
            jsonObject.put("toDate", mToDate);
            jsonObject.put("ChildSPID", mSPID);
            jsonObject.put("ReportType", mReportType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES serviceTypes) {
        mResSendMessage = new GenericServiceResponse();
        mResSendMessage.setRequestTagName(serviceTypes);
    }

    @Override
    public void onError(VolleyError volleyError) {
        mResSendMessage.setMessage(VolleyErrorHelper.getMessage(volleyError, mContext));
        // The error code comes from VolleyErrorHelper's own value rather than directly from
        // volleyError.
        mResSendMessage.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResSendMessage);

    }

    @Override
    public void onResponse(Object response) {
        // Any delivered reply is reported as code 200 with the whole JSON text as the message; the
        // body is not inspected here.
        mResSendMessage.setCode(200);
        mResSendMessage.setMessage(response.toString());
        mResponseListner.requestCompleted(mResSendMessage);

    }
}
