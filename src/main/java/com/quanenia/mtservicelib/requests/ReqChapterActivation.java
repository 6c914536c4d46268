/*
 * Asks the service to activate chapters for a user and product, optionally for a given date, and
 * carries a NotificationVo through to the response. setRequestTagName must be called after
 * construction and before makeRequest. It creates the GenericServiceResponse, tags it and attaches
 * the notification passed to the constructor. makeRequest then builds the GET URL, adds the common
 * app and session parameters, and queues the request. onResponse or onError fill the same response
 * and pass it to the listener.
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

/**
 * ReqChapterActivation is implementation of IServiceRequest interface
 * this function call request in server to activate chapter
 */
public class ReqChapterActivation implements IServiceRequest, VolleyResponseListener {
    GenericServiceResponse mResponse;
    IServiceResponseListener mResponseListner;
    /**
     * This is held only so setRequestTagName can attach it to the response the listener later
     * receives.
     */
    NotificationVo mVO;
    Context mContext;
    private String mUserCode;
    String mDate;
    private String mProductCode;

    /**
     * ReqChapterActivation is class constructor of ReqChapterActivation
     *
     * @param user        user to initialises
     * @param productCode product to initialises
     * @param mDate       optional date to initialises
     * @param notification {@link NotificationVo} to initialize
     * @param context     context to initialises
     */
    public ReqChapterActivation(String user, String productCode, String mDate, NotificationVo notification, Context context) {
        mContext = context;
        mProductCode = productCode;
        mUserCode = user;
        this.mDate = mDate;
        mVO = notification;

    }

    /**
     * @see IServiceRequest
     */
    @Override
    public void makeRequest(boolean showProgress, IServiceResponseListener listener) {
        mResponseListner = listener;

        // The root URL comes from preferences, falling back to the service_url_root resource. User
        // and product codes are formatted in as given.
        String url = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext)
                + String.format(mContext.getResources().getString(R.string.service_url_chapter_activation), mUserCode, mProductCode);

        // With a null or empty date, the user-and-product URL above is kept. Otherwise the date is
        // encoded, stored back into mDate, and the template that also takes the date replaces the
        // URL.
        if (!TextUtils.isEmpty(mDate)) {
            mDate = ServiceUtility.encodeString(mDate);
            url = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext)
                    + String.format(mContext.getResources().getString(R.string.service_url_chapter_activation_with_date), mUserCode, mProductCode, mDate);
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("appversion", Utility.getAppVersion(mContext));
        param.put("AppId", mContext.getResources().getString(R.string.app_id));
        param.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        param.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        param.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));
        // The last argument is 60 * 1000 = 60000, a fifth of the 300000 used by the other requests
        // here. The tag again comes from mResponse.
        JsonObjectRequest jsonObjectRequest = ServiceUtility.getJsonObjectRequest(false, showProgress, mContext, Request.Method.GET, url, param,
                mResponse.getRequestTagName(), "", this, 60 * 1000);
        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsonObjectRequest, mResponse.getRequestTagName().toString());
        mResponse.setServiceRequest(this);
    }

    /**
     * @see IServiceRequest
     */
    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES job_form_get) {
        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(job_form_get);
        // The notification has already been set by the constructor, so the response carries it
        // back to the listener on both the success and error paths.
        mResponse.setNotificationVO(mVO);
    }

    /**
     * @see VolleyResponseListener
     */
    @Override
    public void onError(VolleyError error) {
        // VolleyErrorHelper supplies the message and code, and the listener's error callback
        // receives the same response, with its notification still attached.
        mResponse.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);

    }

    /**
     * @see VolleyResponseListener
     */
    @Override
    public void onResponse(Object mObject) {
        // Any body counts as success: code 200 is set, and the body's string form becomes the
        // message.
        mResponse.setCode(200);
        mResponse.setMessage(mObject.toString());
        mResponseListner.requestCompleted(mResponse);

    }
}
