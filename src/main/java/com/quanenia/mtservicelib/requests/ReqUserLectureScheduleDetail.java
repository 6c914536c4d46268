/*
 * Fetches a user's lecture schedule for one course, optionally narrowed to a date, through an
 * authenticated GET that also carries a NotificationVo. setRequestTagName must come before
 * makeRequest: it creates the GenericServiceResponse, attaches the notification, and supplies the
 * tag that makeRequest reads. makeRequest picks one of two URL templates depending on whether a
 * date was given, builds the header map, queues the request on the shared VolleyReqManager, and
 * links the response to this request. The callbacks set a code and message on that response and
 * forward it to the listener.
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
import com.quanenia.mtservicelib.valueobjects.NotificationVo;

import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

public class ReqUserLectureScheduleDetail implements IServiceRequest, VolleyResponseListener {
    GenericServiceResponse mResponse;
    IServiceResponseListener mResponseListner;
    /**
     * mDate may be null or empty, which selects the URL without a date.
     */
    String mUserID, mCourseID, mDate;
    Context mContext;
    NotificationVo mNotificationVo;

    public ReqUserLectureScheduleDetail(String argDate, String argUserId, String argCourseID, NotificationVo mNotificationVo, Context argContext) {
        mUserID = argUserId;
        mCourseID = argCourseID;
        mContext = argContext;
        mDate = argDate;
        this.mNotificationVo = mNotificationVo;
    }


    @Override
    public void makeRequest(boolean isCacheEnble, IServiceResponseListener responseListner) {
        mResponseListner = responseListner;

        // This default URL formats two values, the user id and then the course id, into the
        // lecture-schedule template.
        String mUrl = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext) + String.format(mContext.getResources().
                getString(R.string.service_url_user_lecture_schedule), mUserID, mCourseID);

        // TextUtils.isEmpty treats both null and an empty string as no date, so the two-argument
        // URL above is kept.
        if (!TextUtils.isEmpty(mDate)) {
            // The date is encoded before it goes into the path, and the encoded value is written
            // back into mDate.
            mDate = ServiceUtility.encodeString(mDate);

            // Replaces the default URL with the three-argument template: user id, course id, then
            // the encoded date, in that order.
            mUrl = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext) + String.format(mContext.getResources().
                    getString(R.string.service_url_user_lecture_schedule_with_date), mUserID, mCourseID, mDate);
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appversion", Utility.getAppVersion(mContext));
        map.put("AppId", mContext.getResources().getString(R.string.app_id));
        map.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        map.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        map.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));
        // As in the course-id requests, the product code is sent along with the other values.
        map.put("productCode",Utility.getProductCode(mContext));

        // Built as a GET, with 5 * 60 * 1000 evaluating to 300000; the response's tag goes both
        // into the request and into the queue call.
        JsonObjectRequest getReq = ServiceUtility.getJsonObjectRequest(false,isCacheEnble, mContext,Request.Method.GET, mUrl, map, mResponse.getRequestTagName(), "",this, 5 * 60 * 1000);
        VolleyReqManager.getInstance(mContext).addToRequestQueue(getReq, mResponse.getRequestTagName().toString());
        mResponse.setServiceRequest(this);

    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES argRequestTag) {
        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(argRequestTag);
        // The notification is attached here, before any callback can fire, so both success and
        // error responses carry it.
        mResponse.setNotificationVO(mNotificationVo);
    }

    @Override
    public void onError(VolleyError error) {

    /* Failure Callback */
        mResponse.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);

    }

    @Override
    public void onResponse(Object response) {

    /* Success Callback*/
        mResponse.setCode(200);

        // Every reply reaching this callback gets code 200, and its text form becomes the message.
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);

    }
}
