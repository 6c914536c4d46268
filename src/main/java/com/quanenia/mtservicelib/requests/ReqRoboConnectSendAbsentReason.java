/*
 * Posts one lecture attendance record, with an optional absence reason, for the lecture described
 * by a UserActivityLectureDetailVo. setRequestTagName must run before makeRequest: it creates the
 * GenericServiceResponse and stores the product code in its first response-message slot.
 * makeRequest sends the attendance type as a header and the lecture fields as the JSON body, then
 * queues the request with this object as the Volley listener. Both callbacks put the lecture ID on
 * the same response object as its request ID before passing it on, and a success also replaces the
 * product code slot with the lecture details code.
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

public class ReqRoboConnectSendAbsentReason implements IServiceRequest,VolleyResponseListener{

    private Context mContext;
    GenericServiceResponse mResponse;
    IServiceResponseListener mResponseListner;
    private UserActivityLectureDetailVo mUSerActivityLectureDetailVo;
    /**
     * mProductCode never goes into the request itself and only travels in the response object;
     * mAttendanceType is sent as a header, not in the body.
     */
    String mProductCode,mAttendanceType;

    public ReqRoboConnectSendAbsentReason(UserActivityLectureDetailVo mUSerActivityLectureDetailVo, String attendanceType, String ProductCode, Context mContext) {

        this.mUSerActivityLectureDetailVo = mUSerActivityLectureDetailVo;
        this.mProductCode = ProductCode;
        this.mAttendanceType = attendanceType;
        this.mContext = mContext;
    }

    @Override
    public void makeRequest(boolean showDialog, IServiceResponseListener serviceResponseListener) {

        mResponseListner = serviceResponseListener;
        String url = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext)
                + mContext.getResources().getString(R.string.service_url_user_send_lecture_details);
        String jsonRequest = getJSON();
        HashMap<String, String> hmHeaders = new HashMap<>();
        hmHeaders.put("appversion", Utility.getAppVersion(mContext));
        hmHeaders.put("AppId", mContext.getResources().getString(R.string.app_id));
        hmHeaders.put("AppCode", "RCONNECT");
        hmHeaders.put("AttendanceType", mAttendanceType);
        hmHeaders.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        hmHeaders.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        hmHeaders.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));
        JsonObjectRequest jsonObjectRequest = ServiceUtility.getJsonObjectRequest(false, showDialog, mContext, Request.Method.POST, url, hmHeaders, mResponse.getRequestTagName(), jsonRequest, this,
                300000);
        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsonObjectRequest, mResponse.getRequestTagName().toString());
        mResponse.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES serviceTypes) {

        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(serviceTypes);

        // This product code survives only on the error path, because onResponse overwrites the
        // same slot with the lecture details code.
        mResponse.setResponseMessageTypeOne(mProductCode);
    }

    @Override
    public void onError(VolleyError volleyError) {

        mResponse.setMessage(VolleyErrorHelper.getMessage(volleyError, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        // The failed result carries the lecture ID as its request ID, the same value sent as
        // StudentLectureAttendanceDetailsId in the body.
        mResponse.setRequestId(mUSerActivityLectureDetailVo.getLectureID());
        mResponseListner.requestErrorOccured(mResponse);

    }

    @Override
    public void onResponse(Object response) {
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponse.setRequestId(mUSerActivityLectureDetailVo.getLectureID());
        // Example: tagged with product code P, a failure leaves P in this slot, while a success
        // replaces it with the lecture's details code, so a listener reading it gets different
        // kinds of value on the two paths.
        mResponse.setResponseMessageTypeOne(mUSerActivityLectureDetailVo.getLectureDetailsCode());
        mResponseListner.requestCompleted(mResponse);

    }

    private String getJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The lecture ID goes out under StudentLectureAttendanceDetailsId; both callbacks
            // reuse it as the response's request ID.
            jsonObject.put("StudentLectureAttendanceDetailsId", mUSerActivityLectureDetailVo.getLectureID());
            jsonObject.put("UserCode", mUSerActivityLectureDetailVo.getUserCode());
            jsonObject.put("CenterCode", mUSerActivityLectureDetailVo.getCenterCode());
            jsonObject.put("BatchCode", mUSerActivityLectureDetailVo.getBatchCode());
            jsonObject.put("LectureDetailsCode", mUSerActivityLectureDetailVo.getLectureDetailsCode());
            jsonObject.put("Status", mUSerActivityLectureDetailVo.getStatus());
            jsonObject.put("InTime", mUSerActivityLectureDetailVo.getInTime());
            jsonObject.put("OutTime", mUSerActivityLectureDetailVo.getOutTime());
            // ReasonCode and ReasonText are added only when non-empty, and TextUtils.isEmpty
            // treats null and "" alike, so a record without a reason sends neither key.
            if (!TextUtils.isEmpty(mUSerActivityLectureDetailVo.getReasonCode())) {
                jsonObject.put("ReasonCode", mUSerActivityLectureDetailVo.getReasonCode());
            }
            if (!TextUtils.isEmpty(mUSerActivityLectureDetailVo.getReason())) {
                jsonObject.put("ReasonText", mUSerActivityLectureDetailVo.getReason());
            }
        } catch (JSONException e) {
            // A JSONException is only printed; the partly built body is still returned and sent.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
