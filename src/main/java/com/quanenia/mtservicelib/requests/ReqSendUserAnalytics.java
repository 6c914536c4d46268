/*
 * Uploads a batch of user analytics records in one JSON POST and hands the raw reply text to the
 * listener. makeRequest turns each UserAnalyticsVo in the constructor's list into one object of an
 * "analytics" array, keeping list order and skipping empty fields. It then adds the shared headers
 * and queues the request. setRequestTagName must be called first, since it creates the
 * GenericServiceResponse that tags the request. onResponse and onError fill that response before
 * calling the listener saved by makeRequest.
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
import com.quanenia.mtservicelib.valueobjects.UserAnalyticsVo;

import java.util.ArrayList;
import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqSendUserAnalytics implements IServiceRequest, VolleyResponseListener {
    Context mContext;
    IServiceResponseListener mResponseListner;
    GenericServiceResponse mResponse;
    /**
     * All records go in a single request; an empty list gives the body {"analytics":[]}.
     */
    ArrayList<UserAnalyticsVo> mAnalyticsLists;

    public ReqSendUserAnalytics(ArrayList<UserAnalyticsVo> analyticsLists, Context context) {
        this.mAnalyticsLists = analyticsLists;
        this.mContext = context;
    }

    @Override
    public void makeRequest(boolean isMainThread, IServiceResponseListener iServiceResponseListener) {
        mResponseListner = iServiceResponseListener;
        String url = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext)
                + String.format(mContext.getResources().getString(R.string.service_url_send_user_anlaytics));
        JSONObject reqObj = new JSONObject();
        JSONArray analyticsArray = new JSONArray();
        // Stays "" if a JSONException stops the build, and the request is then sent with an empty
        // body.
        String requestBody = "";
        try {
            // A null list throws before any request is queued, because the loop dereferences it
            // directly.
            for (UserAnalyticsVo analyticsVo : mAnalyticsLists) {
                JSONObject obj = new JSONObject();
                // Field names on the wire differ from the getters: device code is sent as
                // "DeviceId", user code as "UserId" and event name as "Event".
                if (!TextUtils.isEmpty(analyticsVo.getDeviceCode())) {
                    obj.put("DeviceId", analyticsVo.getDeviceCode());
                }
                if (!TextUtils.isEmpty(analyticsVo.getUserCode())) {
                    obj.put("UserId", analyticsVo.getUserCode());
                }
                if (!TextUtils.isEmpty(analyticsVo.getLocation())) {
                    obj.put("Location", analyticsVo.getLocation());
                }
                if (!TextUtils.isEmpty(analyticsVo.getActivityName())) {
                    obj.put("ActivityName", analyticsVo.getActivityName());
                }
                if (!TextUtils.isEmpty(analyticsVo.getEventName())) {
                    obj.put("Event", analyticsVo.getEventName());
                }
                if (!TextUtils.isEmpty(analyticsVo.getTimeStamp())) {
                    obj.put("TimeStamp", analyticsVo.getTimeStamp());
                }
                // Each record adds one object even when all its fields are empty, giving {} in
                // that slot, so the array length matches the list size.
                analyticsArray.put(obj);
            }
            reqObj.put("analytics", analyticsArray);
            requestBody = reqObj.toString();
            requestBody = requestBody.trim();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("appversion", Utility.getAppVersion(mContext));
        headers.put("AppId", mContext.getResources().getString(R.string.app_id));
        headers.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        headers.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        headers.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));
        // The last argument evaluates to 300000, the same as the subjective test requests.
        JsonObjectRequest jsObjRequest = ServiceUtility.getJsonObjectRequest(false, isMainThread, mContext, Request.Method.POST, url, headers,
                mResponse.getRequestTagName(), requestBody, this, 5 * 60 * 1000);
        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsObjRequest, mResponse.getRequestTagName().toString());
        mResponse.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES pRequestTag) {
        // A new response object is made per call to setRequestTagName, holding only the tag until
        // a callback fills in the code and message.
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
        // Every response is treated as success with code 200, and the reply's text form becomes
        // the message unchanged.
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);
    }
}
