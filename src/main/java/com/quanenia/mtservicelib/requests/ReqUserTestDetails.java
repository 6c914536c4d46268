/*
 * Fetches a user's test details for a course, optionally narrowed by date, and passes the raw JSON
 * to a listener inside a ResUserTestDetails. setRequestTagName must come first, because it creates
 * the response and copies the user code and product code into it. makeRequest and both callbacks
 * dereference that response object. makeRequest chooses a URL template by date, adds session
 * headers including a DBDelimeter value, and queues a GET with this object as the Volley callback.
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
import com.quanenia.mtservicelib.responses.ResUserTestDetails;
import com.quanenia.mtservicelib.utility.ServiceUtility;
import com.quanenia.mtservicelib.valueobjects.NotificationVo;

import java.util.HashMap;
import java.util.Map;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

public class ReqUserTestDetails implements IServiceRequest,
        VolleyResponseListener {
    ResUserTestDetails mResponse;
    IServiceResponseListener mResponseListner;
    String mCourseID;
    Context mContext;
    String mDate;
    private String mUserCode;
    /**
     * Not sent in the request. The productCode header comes from Utility.getProductCode, and this
     * value is only copied onto the response.
     */
    private String mProductCode;
    NotificationVo mVO;

    public ReqUserTestDetails(String pCourseID, String pDate, NotificationVo pNotificationVo, String pUserCode, String pProductCode, Context pContext) {
        mCourseID = pCourseID;
        mContext = pContext;
        mDate = pDate;
        mUserCode = pUserCode;
        mProductCode = pProductCode;
        mVO = pNotificationVo;

    }

    @Override
    public void makeRequest(boolean blnIsForceRequest, IServiceResponseListener pResponseListener) {

        mResponseListner = pResponseListener;

        // Only the course ID fills the base template. No user ID appears in the URL; the request
        // carries the Token header instead.
        String strRequestURL = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext) + String.format(mContext.getResources().getString(R.string.service_url_user_test_detail), mCourseID);
        // A null or empty date keeps the one-argument URL. Otherwise the date is encoded and
        // becomes the second argument of the with-date template.
        if (!TextUtils.isEmpty(mDate)) {
            mDate = ServiceUtility.encodeString(mDate);
            strRequestURL = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext) + String.format(mContext.getResources().getString(R.string.service_url_user_test_detail_with_date), mCourseID, mDate);
        }

        Map<String, String> headers = new HashMap<String, String>();
        // Add Headers here

        headers.put("appversion", Utility.getAppVersion(mContext));
        headers.put("AppId", mContext.getResources().getString(R.string.app_id));
        headers.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        headers.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        headers.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));
        headers.put("productCode", Utility.getProductCode(mContext));
        // Uses the stored "pref_product_delimeter" value, or the mathjax_default_dbdelimeter
        // resource when none is stored.
        headers.put("DBDelimeter", MTPreferenceUtils.getString("pref_product_delimeter", mContext.getResources().getString(R.string.mathjax_default_dbdelimeter), mContext));

        String request_body = "";

        // The tag comes from setRequestTagName. If that call was skipped, mResponse is null and a
        // NullPointerException is thrown here.
        JsonObjectRequest jsonObjReq = ServiceUtility.getJsonObjectRequest(false, blnIsForceRequest, mContext, Request.Method.GET, strRequestURL, headers, mResponse.getRequestTagName(), request_body, this, 300000);

        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsonObjReq, mResponse.getRequestTagName().toString());

        mResponse.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES serviceTypeEnum) {
        mResponse = new ResUserTestDetails();
        mResponse.setRequestTagName(serviceTypeEnum);
        // The codes are copied before sending, so they are on the response object in both onError
        // and onResponse.
        mResponse.setProductCode(mProductCode);
        mResponse.setUserCode(mUserCode);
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
        // The whole JSON reply is stored as text, together with code 200.
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);

    }

}
