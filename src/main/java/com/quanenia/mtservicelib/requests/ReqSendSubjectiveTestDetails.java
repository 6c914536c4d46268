/*
 * Sends the full details of a subjective paper correction summary as a JSON POST body and returns
 * the summary id the server reports. getSubjectiveTestActivityJSON builds the body from the
 * SubjectiveTestSummaryVo given to the constructor. It fills defaults for a missing id, submission
 * date and correction status, and leaves out optional fields that are empty. setRequestTagName
 * must run before makeRequest, because it creates the ResSendSubjectiveTestDetails that is tagged,
 * queued with and filled by onResponse or onError. makeRequest must run before any callback
 * because it stores the listener.
 */
package com.quanenia.mtservicelib.requests;

import android.content.Context;
import android.text.TextUtils;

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

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqSendSubjectiveTestDetails implements IServiceRequest, VolleyResponseListener {

    IServiceResponseListener mResponseListner;
    ResSendSubjectiveTestDetails mResSendSubjectiveTestDetails;
    private Context mContext;
    private SubjectiveTestSummaryVo mSubjectiveTestDetail;

    public ReqSendSubjectiveTestDetails(SubjectiveTestSummaryVo pSubjectiveTestDetail,Context context) {
        this.mSubjectiveTestDetail = pSubjectiveTestDetail;
        this.mContext = context;
    }

    @Override
    public void makeRequest(boolean isMainThread, IServiceResponseListener iServiceResponseListener) {
        mResponseListner = iServiceResponseListener;
        String url = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext)
                + mContext.getResources().getString(R.string.service_url_send_subjective_paper_details);
        // The body is built once here from the value object's current state, so later changes to
        // that object are not sent.
        String requestBody = getSubjectiveTestActivityJSON();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("appversion", Utility.getAppVersion(mContext));
        headers.put("AppId", mContext.getResources().getString(R.string.app_id));
        headers.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        headers.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        headers.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));
        // Same builder call as the status request, but with a body; the last argument again
        // evaluates to 300000.
        JsonObjectRequest jsObjRequest = ServiceUtility.getJsonObjectRequest(false, isMainThread, mContext, Request.Method.POST, url, headers,
                mResSendSubjectiveTestDetails.getRequestTagName(), requestBody, this, 5 * 60 * 1000);
        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsObjRequest, mResSendSubjectiveTestDetails.getRequestTagName().toString());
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
        mResSendSubjectiveTestDetails.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        mResSendSubjectiveTestDetails.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResSendSubjectiveTestDetails);
    }

    @Override
    public void onResponse(Object response) {
        // Every response gets code 200. When "SubjectivePaperCorrectionSummaryId" is present, its
        // value becomes the message, so the server's id reaches the caller through the message
        // field. Test code and type are then set again from the value object, the same values
        // setRequestTagName stored.
        mResSendSubjectiveTestDetails.setCode(200);
        JSONObject responseObj = (JSONObject) response;
        if (responseObj.has("SubjectivePaperCorrectionSummaryId")) {
            try {
                mResSendSubjectiveTestDetails.setMessage(responseObj.getString("SubjectivePaperCorrectionSummaryId"));
                mResSendSubjectiveTestDetails.setTestCode(mSubjectiveTestDetail.getTestCode());
                mResSendSubjectiveTestDetails.setTestCodeType(mSubjectiveTestDetail.getTestTypeCode());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mResponseListner.requestCompleted(mResSendSubjectiveTestDetails);
    }

    private String getSubjectiveTestActivityJSON() {
        JSONObject reqObj = new JSONObject();
        try {
            // An id that is null or empty is sent as "", because TextUtils.isEmpty treats both the
            // same way.
            reqObj.put("SubjectivePaperCorrectionSummaryId", TextUtils.isEmpty(mSubjectiveTestDetail.getSubjPaperCorrectionSummaryId()) ? "" : mSubjectiveTestDetail.getSubjPaperCorrectionSummaryId());
            reqObj.put("UserCode", mSubjectiveTestDetail.getStudentUserCode());
            reqObj.put("ProductCode", mSubjectiveTestDetail.getProductCode());
            reqObj.put("ProductContentCode", mSubjectiveTestDetail.getProductContentCode());
            reqObj.put("TestCode", mSubjectiveTestDetail.getTestCode());
            // When no submission date is stored, the current device time is formatted with the
            // "yyyy-MM-dd HH:mm" pattern, which has minutes but no seconds.
            reqObj.put("SubmissionDate", TextUtils.isEmpty(mSubjectiveTestDetail.getSubmissionDate()) ?
                    new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()) : mSubjectiveTestDetail.getSubmissionDate());
            // An empty status is sent as "Uploading".
            reqObj.put("CorrectionStatus", TextUtils.isEmpty(mSubjectiveTestDetail.getCorrectionStatus()) ? "Uploading" : mSubjectiveTestDetail.getCorrectionStatus());
            DecimalFormat df = new DecimalFormat("0.00");
            df.setMaximumFractionDigits(2);
            if (!TextUtils.isEmpty(mSubjectiveTestDetail.getTotalPaperMark())) {
                // The mark is sent as Java's float string, so "45" becomes "45.0" and "72.5" stays
                // "72.5". A value that is not a number throws NumberFormatException. The
                // JSONException catch does not handle it, so it propagates out of makeRequest
                // before anything is queued.
                float totalPaperMarks = Float.parseFloat(mSubjectiveTestDetail.getTotalPaperMark());
                df.format(totalPaperMarks);
                reqObj.put("TotalPaperMarks", totalPaperMarks + "");
            }
            if (!TextUtils.isEmpty(mSubjectiveTestDetail.getTotalMarksScored())) {
                // Converted the same way as the total: "20" becomes "20.0" and "18.25" stays
                // "18.25".
                float totalmarksScored = Float.parseFloat(mSubjectiveTestDetail.getTotalMarksScored());
                df.format(totalmarksScored);
                reqObj.put("TotalMarksScored", totalmarksScored + "");
            }
            // From here on, optional fields are added only when non-empty, so the server sees them
            // as absent rather than blank.
            if (!TextUtils.isEmpty(mSubjectiveTestDetail.getCorrectBy())) {
                reqObj.put("CorrectedBy", mSubjectiveTestDetail.getCorrectBy());
            }
            if (!TextUtils.isEmpty(mSubjectiveTestDetail.getCorrectionDate())) {
                reqObj.put("CorrectionDate", mSubjectiveTestDetail.getCorrectionDate());
            }
            if (!TextUtils.isEmpty(mSubjectiveTestDetail.getCreatedOn())) {
                reqObj.put("CreatedOn", mSubjectiveTestDetail.getCreatedOn());
            }
            if (!TextUtils.isEmpty(mSubjectiveTestDetail.getCreatedBy())) {
                reqObj.put("CreatedBy", mSubjectiveTestDetail.getCreatedBy());
            }
            if (!TextUtils.isEmpty(mSubjectiveTestDetail.getModifiedOn())) {
                reqObj.put("ModifiedOn", mSubjectiveTestDetail.getModifiedOn());
            }
            if (!TextUtils.isEmpty(mSubjectiveTestDetail.getModifiedBy())) {
                reqObj.put("ModifiedBy", mSubjectiveTestDetail.getModifiedBy());
            }
            // IsDeleted is always sent, whatever its value.
            reqObj.put("IsDeleted", mSubjectiveTestDetail.getIsDeleted());
        } catch (JSONException e) {
            // On a JSONException the body holds only the keys put before the failure, and it is
            // still returned and sent.
            e.printStackTrace();
        }
        return reqObj.toString();
    }
}
