/*
 * Reports a new correction status for one subjective paper correction summary with a POST whose id
 * and status are formatted into the URL, with an empty body. Callers must call setRequestTagName
 * before makeRequest, because it creates the ResSendSubjectiveTestDetails object that tags the
 * queued request and that both callbacks fill in. makeRequest stores the listener that onResponse
 * and onError report to, so it must run before either callback.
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
import com.quanenia.mtservicelib.responses.ResSendSubjectiveTestDetails;
import com.quanenia.mtservicelib.utility.ServiceUtility;
import com.quanenia.mtservicelib.valueobjects.SubjectiveTestSummaryVo;

import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqSendSubjectiveTestCorrectionStatus implements IServiceRequest, VolleyResponseListener {

    /**
     * Saved by makeRequest; onResponse or onError reports the outcome to it.
     */
    IServiceResponseListener mResponseListner;
    /**
     * Created fresh by setRequestTagName and carries the tag, test code, status code and message
     * back to the listener.
     */
    ResSendSubjectiveTestDetails mResSendSubjectiveTestDetails;
    private Context mContext;
    private SubjectiveTestSummaryVo mSubjectiveTestDetail;

    public ReqSendSubjectiveTestCorrectionStatus(SubjectiveTestSummaryVo pSubjectiveTestDetail,Context context) {
        this.mSubjectiveTestDetail = pSubjectiveTestDetail;
        this.mContext = context;
    }

    @Override
    public void makeRequest(boolean isMainThread, IServiceResponseListener iServiceResponseListener) {
        mResponseListner = iServiceResponseListener;
        // The root comes from the "pref_api_root_url" preference, falling back to the
        // service_url_root resource. The endpoint resource is a format template filled with the
        // summary id and then the correction status, in that order.
        String url = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext)
                + String.format(mContext.getResources().getString(R.string.service_url_send_subjective_paper_upload_status_details), mSubjectiveTestDetail.getSubjPaperCorrectionSummaryId(),mSubjectiveTestDetail.getCorrectionStatus());
        HashMap<String, String> headers = new HashMap<>();
        headers.put("appversion", Utility.getAppVersion(mContext));
        headers.put("AppId", mContext.getResources().getString(R.string.app_id));
        headers.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        headers.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        headers.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));
        // No JSON body is sent, so the body argument is an empty string, and the last argument
        // evaluates to 300000.
        JsonObjectRequest jsObjRequest = ServiceUtility.getJsonObjectRequest(false, isMainThread, mContext, Request.Method.POST, url, headers,
                mResSendSubjectiveTestDetails.getRequestTagName(), "", this, 5 * 60 * 1000);
        // Queued under the string form of the same tag that was passed to the request builder.
        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsObjRequest, mResSendSubjectiveTestDetails.getRequestTagName().toString());
        // Stores this request on the response object that the callbacks later hand to the
        // listener.
        mResSendSubjectiveTestDetails.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES pRequestTag) {
        mResSendSubjectiveTestDetails = new ResSendSubjectiveTestDetails();
        mResSendSubjectiveTestDetails.setRequestTagName(pRequestTag);
        mResSendSubjectiveTestDetails.setTestCode(mSubjectiveTestDetail.getTestCode());
        mResSendSubjectiveTestDetails.setTestCodeType(mSubjectiveTestDetail.getTestTypeCode());
    }

    @Override
    public void onError(VolleyError error) {
        // The message and the code both come from VolleyErrorHelper, and the same response object
        // then goes to the error callback.
        mResSendSubjectiveTestDetails.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        mResSendSubjectiveTestDetails.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResSendSubjectiveTestDetails);
    }

    @Override
    public void onResponse(Object response) {
        // Any response that arrives here counts as success and gets code 200. The message is set
        // only when the JSON has a "Success" key; otherwise it keeps its previous value. A
        // JSONException while reading that key is printed, and the listener is still told the
        // request completed.
        mResSendSubjectiveTestDetails.setCode(200);
        JSONObject responseObj = (JSONObject) response;
        if (responseObj.has("Success")) {
            try {
                mResSendSubjectiveTestDetails.setMessage(responseObj.getString("Success"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mResponseListner.requestCompleted(mResSendSubjectiveTestDetails);
    }
}
