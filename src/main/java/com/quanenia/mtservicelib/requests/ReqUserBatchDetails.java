/*
 * Fetches a user's batch details with a GET, optionally limited to a date. The URL carries the
 * user id and, when a date is given, the encoded date through a second endpoint pattern.
 * setRequestTagName creates the shared response and attaches the notification object supplied at
 * construction. makeRequest then queues the request, and the Volley callbacks fill that response
 * and hand it to the listener.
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

public class ReqUserBatchDetails implements IServiceRequest,VolleyResponseListener {
    String mUserID;
    Context mContext;
    GenericServiceResponse mResponse;
    IServiceResponseListener mResponseListner;
    /**
     * Not used in the request itself; it only travels on the response, so the listener gets back
     * the notification this fetch belongs to.
     */
    NotificationVo mVO;
    String mDate;
    public ReqUserBatchDetails(String userID,String date,NotificationVo mVO, Context context) {
        this.mUserID = userID;
        this.mContext = context;
        this.mVO=mVO;
        this.mDate=date;
    }

    @Override
    public void makeRequest(boolean showProgress, IServiceResponseListener listener) {
        mResponseListner = listener;
        String serviceURL = MTPreferenceUtils.getString(
                "pref_api_root_url", mContext
                        .getResources().getString(R.string.service_url_root),
                mContext);
        // Default URL with only the user id; it is replaced in full below when a date is present.
        serviceURL += String.format(mContext.getResources().getString(
                R.string.service_url_user_batch_detail), mUserID);
        // A null or empty date keeps the date-free endpoint. Otherwise the date is encoded first,
        // because it goes into the URL, and the URL is rebuilt from the root with both user id and
        // date.
        if(!TextUtils.isEmpty(mDate)){
            mDate = ServiceUtility.encodeString(mDate);
            serviceURL = MTPreferenceUtils.getString(
                    "pref_api_root_url", mContext
                            .getResources().getString(R.string.service_url_root),
                    mContext);
            serviceURL += String.format(mContext.getResources().getString(
                    R.string.service_url_user_batch_detail_with_date), mUserID,mDate);
        }
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("appversion", Utility.getAppVersion(mContext));
        header.put("AppId", mContext.getResources().getString(R.string.app_id));
        header.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        header.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        header.put("InstitutionId",String.valueOf(Utility.getInstitutionId(mContext)));
        // GET with an empty body; the final argument is 5*60000 = 300000.
        JsonObjectRequest jSObjRequest=ServiceUtility.getJsonObjectRequest(false,showProgress,mContext, Request.Method.GET,serviceURL,header,mResponse.getRequestTagName(),"",this,5*60000);
        // Access the RequestQueue through your singleton class.
        VolleyReqManager.getInstance(mContext).addToRequestQueue(jSObjRequest, mResponse.getRequestTagName().toString());
        mResponse.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES type) {
        mResponse =new GenericServiceResponse();
        mResponse.setRequestTagName(type);
        // The constructor has already set mVO, so the response carries it into both listener
        // callbacks.
        mResponse.setNotificationVO(mVO);
    }

    @Override
    public void onError(VolleyError error) {
        // The error's message and code are copied into the shared response before the listener's
        // error callback runs.
        mResponse.setMessage(VolleyErrorHelper.getMessage(error,mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object response) {
        // Any reply is reported as success, with code 200 and the reply's text as the message.
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);
    }
}
