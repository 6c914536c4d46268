/*
 * Posts a single test event (user code, assignment id, screen, app name and event name) and passes
 * the raw reply text to the listener. getBodyJson puts each of the five strings into the body only
 * when it is non-empty, so a request with all five empty sends "{}". setRequestTagName must be
 * called before makeRequest, because it creates the GenericServiceResponse used for the request
 * tag and filled by the callbacks. makeRequest stores the listener that those callbacks report to.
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
import com.quanenia.mtservicelib.responses.GenericServiceResponse;
import com.quanenia.mtservicelib.utility.ServiceUtility;

import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.json.JSONObject;

public class ReqSendTestEventStatus implements IServiceRequest, VolleyResponseListener {

    IServiceResponseListener mResponseListner;
    GenericServiceResponse mResponse;
    Context mContext;
    /**
     * The five values given to the constructor, each sent under its own key; mScreenName goes out
     * as "Screen".
     */
    String mUserCode, mOnlineStudentAssignmentID, mScreenName, mAppName, mEventName;

    public ReqSendTestEventStatus(Context pContext, String pUserCode, String pOnlineStudentAssignmentID, String pScreenName, String pAppName, String pEventName) {
        this.mContext = pContext;
        this.mUserCode = pUserCode;
        this.mOnlineStudentAssignmentID = pOnlineStudentAssignmentID;
        this.mScreenName = pScreenName;
        this.mAppName = pAppName;
        this.mEventName = pEventName;
    }

    @Override
    public void makeRequest(boolean isMainThread, IServiceResponseListener iServiceResponseListener) {
        mResponseListner = iServiceResponseListener;
        String url = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext)
                + mContext.getResources().getString(R.string.service_url_dynamic_test_event_status);
        // The body is built before the headers from the five stored strings.
        String requestBody = getBodyJson();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("appversion", Utility.getAppVersion(mContext));
        headers.put("AppId", mContext.getResources().getString(R.string.app_id));
        headers.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        headers.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        headers.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));
        // The last argument is 1 * 60 * 1000, which evaluates to 60000, a fifth of the 300000 that
        // the other requests here pass.
        JsonObjectRequest jsObjRequest = ServiceUtility.getJsonObjectRequest(false, isMainThread, mContext, Request.Method.POST, url, headers,
                mResponse.getRequestTagName(), requestBody, this, 1 * 60 * 1000);
        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsObjRequest, mResponse.getRequestTagName().toString());
        mResponse.setServiceRequest(this);
    }

    /**
     * Keys are added in a fixed order, and any empty value is skipped rather than sent as an empty
     * string.
     */
    private String getBodyJson() {
        JSONObject reqObj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(mUserCode)) {
                reqObj.put("UserCode", mUserCode);
            }
            if (!TextUtils.isEmpty(mOnlineStudentAssignmentID)) {
                reqObj.put("OnlineStudentAssignmentID", mOnlineStudentAssignmentID);
            }
            if (!TextUtils.isEmpty(mScreenName)) {
                reqObj.put("Screen", mScreenName);
            }
            if (!TextUtils.isEmpty(mAppName)) {
                reqObj.put("AppName", mAppName);
            }
            if (!TextUtils.isEmpty(mEventName)) {
                reqObj.put("EventName", mEventName);
            }
        } catch (Exception e) {
            // Any exception while building is printed, and the keys added so far are still
            // returned.
            e.printStackTrace();
        }
        return reqObj.toString();
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES pRequestTag) {
        // Replaced on every call, so calling setRequestTagName again discards any earlier response
        // state.
        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(pRequestTag);
    }

    @Override
    public void onError(VolleyError error) {
        mResponse.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object response) {
        // Every response is treated as success with code 200. The whole JSON reply, as text,
        // becomes the message, and no fields are read from it.
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);
    }
}
