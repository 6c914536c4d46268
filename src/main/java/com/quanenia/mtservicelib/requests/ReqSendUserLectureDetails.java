/*
 * Posts one lecture attendance record for a user and reports the outcome through a service
 * listener. setRequestTagName creates the response and stores the product code in its first
 * message slot. makeRequest then builds the URL, headers and JSON body from the lecture VO and
 * queues a POST. When Volley answers, onResponse or onError records the lecture ID as the request
 * ID and passes the response on, so a listener can match the reply to both the product and the
 * lecture.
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
import com.quanenia.mtservicelib.valueobjects.UserActivityLectureDetailVo;

import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqSendUserLectureDetails implements IServiceRequest, VolleyResponseListener {

    /**
     * Created only in setRequestTagName; makeRequest and both callbacks read it, so that call must
     * come first.
     */
    GenericServiceResponse mResponse;
    IServiceResponseListener mResponseListner;
    private UserActivityLectureDetailVo mUSerActivityLectureDetailVo;
    private Context mContext;
    /**
     * Used only to tag the response's first message slot; it is never put into the request body.
     */
    private final String mProductCode;

    public ReqSendUserLectureDetails(UserActivityLectureDetailVo USerActivityLectureDetailVo, String productCode, Context context) {
        this.mUSerActivityLectureDetailVo = USerActivityLectureDetailVo;
        this.mContext = context;
        this.mProductCode = productCode;
    }

    @Override
    public void makeRequest(boolean showLoader, IServiceResponseListener responseListner) {

        mResponseListner = responseListner;

        String URL = MTPreferenceUtils.getString("pref_api_root_url",mContext.getResources().getString(R.string
        .service_url_root), mContext) +
                mContext.getResources().getString(R.string.service_url_user_send_lecture_details);
        // The body is built from the VO's values at the moment of this call, so later changes to
        // the VO are sent only if makeRequest runs again.
        String requestJson = getContentAccessJSON();

        // Same header set as the other send requests; there is no Enc header, and this body is
        // sent as plain JSON.
        HashMap<String, String> mHeaders = new HashMap<>();
        mHeaders.put("appversion", Utility.getAppVersion(mContext));
        mHeaders.put("AppId", mContext.getResources().getString(R.string.app_id));
        mHeaders.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        mHeaders.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        mHeaders.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        // The tag name set in setRequestTagName serves both as the request's tag here and as its
        // queue tag below.
        JsonObjectRequest req = ServiceUtility.getJsonObjectRequest(
                false,
                showLoader,
                mContext,
                Request.Method.POST,
                URL,
                mHeaders,
                mResponse.getRequestTagName(), requestJson,
                ReqSendUserLectureDetails.this,
                300000);

        VolleyReqManager.getInstance(mContext).addToRequestQueue(req,
                mResponse.getRequestTagName().toString());
        mResponse.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES requesttagname){
        // This is the only place mResponse is created, and each call replaces the previous
        // response object.
        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(requesttagname);
        mResponse.setResponseMessageTypeOne(mProductCode);
    }

    @Override
    public void onError(VolleyError error) {
        mResponse.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        // The lecture ID is set on the error path as well, so a failed send can still be matched
        // to its attendance record.
        mResponse.setRequestId(mUSerActivityLectureDetailVo.getLectureID());
        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object response) {
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        // The code is set to 200 rather than read from the reply, and the message is the reply's
        // text form.
        mResponse.setRequestId(mUSerActivityLectureDetailVo.getLectureID());
        mResponseListner.requestCompleted(mResponse);
    }

    /**
     * Builds the lecture attendance body: the ID, codes, status and in and out times always, plus
     * the two reason fields only when they have text.
     */
    private String getContentAccessJSON(){
        JSONObject contentJson = new JSONObject();
        try {
            // The lecture ID goes under StudentLectureAttendanceDetailsId, and the callbacks
            // report the same value as the request ID.
            contentJson.put("StudentLectureAttendanceDetailsId",mUSerActivityLectureDetailVo.getLectureID());
            contentJson.put("UserCode", mUSerActivityLectureDetailVo.getUserCode());
            contentJson.put("CenterCode", mUSerActivityLectureDetailVo.getCenterCode());
            contentJson.put("BatchCode", mUSerActivityLectureDetailVo.getBatchCode());
            contentJson.put("LectureDetailsCode", mUSerActivityLectureDetailVo.getLectureDetailsCode());
            contentJson.put("Status", mUSerActivityLectureDetailVo.getStatus());
            contentJson.put("InTime", mUSerActivityLectureDetailVo.getInTime());
            contentJson.put("OutTime", mUSerActivityLectureDetailVo.getOutTime());
            // TextUtils.isEmpty is true for both null and "", so a VO whose reason code is null or
            // empty produces a body with no ReasonCode key at all rather than an empty value.
            if (!TextUtils.isEmpty(mUSerActivityLectureDetailVo.getReasonCode())){
                contentJson.put("ReasonCode", mUSerActivityLectureDetailVo.getReasonCode());
            }
            if (!TextUtils.isEmpty(mUSerActivityLectureDetailVo.getReason())){
                contentJson.put("ReasonText", mUSerActivityLectureDetailVo.getReason());
            }
        } catch (JSONException je) {
            // A JSONException is only printed, and the returned string then holds just the keys
            // put before the failure.
            je.printStackTrace();
        }
        return contentJson.toString();
    }
}
