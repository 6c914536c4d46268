/*
 * Fetches a corrected subjective answer sheet, identified by the correction summary id of the
 * SubjectiveTestSummaryVo it is given, and reports the result to a listener. It fills a
 * ResCorrectedSubjAnswerSheet rather than a GenericServiceResponse. setRequestTagName creates that
 * object and must run before makeRequest. On success the original summary object is attached to
 * the response, so the listener receives the server reply together with the data that selected it.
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
import com.quanenia.mtservicelib.responses.ResCorrectedSubjAnswerSheet;
import com.quanenia.mtservicelib.utility.ServiceUtility;
import com.quanenia.mtservicelib.valueobjects.NotificationVo;
import com.quanenia.mtservicelib.valueobjects.SubjectiveTestSummaryVo;

import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

public class ReqGetCorrectedSubjAnswerSheet implements IServiceRequest, VolleyResponseListener {

    private final Context mContext;
    IServiceResponseListener mResponseListner;
    /**
     * Null until setRequestTagName builds a new ResCorrectedSubjAnswerSheet.
     */
    ResCorrectedSubjAnswerSheet mResponse;
    /**
     * Must be non-null by the time makeRequest runs, because the URL is built from its correction
     * summary id.
     */
    SubjectiveTestSummaryVo mData;
    /**
     * Stored by the constructor; none of the methods shown read it.
     */
    NotificationVo mVo;

    public ReqGetCorrectedSubjAnswerSheet(SubjectiveTestSummaryVo data, NotificationVo vo, Context context) {
        mContext = context;
        mData = data;
        mVo = vo;
    }

    @Override
    public void makeRequest(boolean isDialogVisible, IServiceResponseListener responseListner) {

        mResponseListner = responseListner;

        // A root saved under pref_api_root_url overrides the bundled default.
        String api_url_root = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext);
        // The correction summary id from mData is the only value formatted into the path.
        String serviceUrl = api_url_root + String.format(mContext.getResources().getString(R.string.service_url_get_corrected_paper_details),mData.getSubjPaperCorrectionSummaryId());

        HashMap<String, String> head = new HashMap<String, String>();
        head.put("appversion", Utility.getAppVersion(mContext));
        head.put("AppId", mContext.getResources().getString(R.string.app_id));
        head.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        // An empty string is sent when no user token is stored.
        head.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        head.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        // The last argument evaluates to 300000 (5 * 1000 * 60).
        JsonObjectRequest jsonObjectRequest = ServiceUtility.getJsonObjectRequest(false, isDialogVisible, mContext, Request.Method.GET, serviceUrl, head, mResponse.getRequestTagName(), "", this, 5 * 1000 * 60);

        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsonObjectRequest, mResponse.getRequestTagName().toString());
        // Links this request to the response object after it is queued.
        mResponse.setServiceRequest(this);
    }

    public void setRequestTagName(MTConstants.SERVICETYPES requestTag) {
        mResponse = new ResCorrectedSubjAnswerSheet();
        mResponse.setRequestTagName(requestTag);
    }

    @Override
    public void onError(VolleyError volleyError) {

        // On failure mData is not attached, so the listener gets only the message and code.
        mResponse.setMessage(VolleyErrorHelper.getMessage(volleyError, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object response) {
        mResponse.setCode(200);
        // The summary passed to the constructor is attached before the listener is called, so the
        // listener can tell which paper the reply belongs to.
        mResponse.setData(mData);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);
    }
}
