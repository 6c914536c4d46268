/*
 * Fetches test-activation details for one user and course, optionally for a given date, and
 * returns the raw JSON through a listener. setRequestTagName must run before makeRequest. It
 * creates the GenericServiceResponse that makeRequest and both callbacks use, and it attaches the
 * caller's NotificationVo so the listener receives it along with the result. makeRequest picks the
 * URL template according to whether a date was given, adds session headers, and queues a GET
 * through VolleyReqManager with this object as the callback.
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
import java.util.Map;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

public class ReqUserTestActivationDeails implements IServiceRequest,
        VolleyResponseListener {
    GenericServiceResponse mResponse;
    IServiceResponseListener mResponseListner;
    String mUserID;
    String mCourseID;
    Context mContext;
    String mDate;
    /**
     * Not used to build the request; it is only carried through on the response object.
     */
    NotificationVo mVo;

    public ReqUserTestActivationDeails(String pUserID, String pCourseID, String pDate, NotificationVo pNotificationVo, Context pContext) {
        mUserID = pUserID;
        mCourseID = pCourseID;
        mContext = pContext;
        mDate = pDate;
        mVo = pNotificationVo;

    }

    @Override
    public void makeRequest(boolean blnIsForceRequest,
                            IServiceResponseListener pResponseListener) {

        mResponseListner = pResponseListener;

        // The default URL fills the user ID and then the course ID into the template's two
        // placeholders, in that order.
        String strRequestURL = MTPreferenceUtils.getString("pref_api_root_url",
                mContext.getResources().getString(R.string.service_url_root),
                mContext)
                + String.format(mContext.getResources().getString(R.string.service_url_user_test_actication_detail), mUserID, mCourseID);
        // A null or empty date keeps the two-argument URL. Any other date is encoded first and
        // passed as the third argument of the with-date template.
        if (!TextUtils.isEmpty(mDate)) {
            // The encoded value overwrites mDate, so the field no longer holds the date the caller
            // passed in.
            mDate = ServiceUtility.encodeString(mDate);

            strRequestURL = MTPreferenceUtils.getString("pref_api_root_url",
                    mContext.getResources().getString(R.string.service_url_root),
                    mContext)
                    + String.format(mContext.getResources().getString(R.string.service_url_user_test_actication_detail_with_date), mUserID, mCourseID, mDate);
        }

        Map<String, String> headers = new HashMap<String, String>();
        // Add Headers here

        headers.put("appversion", Utility.getAppVersion(mContext));
        headers.put("AppId", mContext.getResources().getString(R.string.app_id));
        headers.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        // Token, InstitutionId and productCode are read when makeRequest runs, so they reflect the
        // session at send time. A token that was never stored is sent as an empty string.
        headers.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        headers.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));
        headers.put("productCode", Utility.getProductCode(mContext));

        // The GET request carries no body.
        String request_body = "";

        JsonObjectRequest jsonObjReq = ServiceUtility.getJsonObjectRequest(false, blnIsForceRequest, mContext, Request.Method.GET, strRequestURL, headers, mResponse.getRequestTagName(), request_body, this, 300000);

        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsonObjReq, mResponse.getRequestTagName().toString());

        mResponse.setServiceRequest(this);

    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES serviceTypeEnum) {
        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(serviceTypeEnum);
        // The NotificationVo is attached before the request is sent, so it is on the response in
        // both onError and onResponse.
        mResponse.setNotificationVO(mVo);

    }

    @Override
    public void onError(VolleyError error) {
        mResponse.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object response) {
        mResponse.setCode(200);
        // The whole JSON object is stored as text, and parsing is left to the listener.
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);

    }

}
