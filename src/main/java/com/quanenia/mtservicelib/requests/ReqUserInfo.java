/*
 * Requests the current user's information with an authenticated GET and carries a NotificationVo
 * through to the listener. The constructor stores the value object, and setRequestTagName attaches
 * it to a fresh GenericServiceResponse. For that reason setRequestTagName must run after
 * construction and before makeRequest, which reads the response's tag. makeRequest builds the URL
 * and the header map, queues a JSON request on the shared VolleyReqManager, and links the response
 * back to this request. The Volley callbacks put a code and message on that response and hand it
 * to the listener, with the notification still attached.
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
import com.quanenia.mtservicelib.responses.GenericServiceResponse;
import com.quanenia.mtservicelib.utility.ServiceUtility;
import com.quanenia.mtservicelib.valueobjects.NotificationVo;

import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

public class ReqUserInfo implements IServiceRequest,VolleyResponseListener{
    GenericServiceResponse mResponse;
    IServiceResponseListener mResponseListner;
    String mUserID;
    Context mContext;
    /**
     * Stored only so that setRequestTagName can put it on the response; the listener can use it to
     * tell which notification triggered this call.
     */
    NotificationVo mVo;

    public ReqUserInfo(String userId,NotificationVo vo,Context context) {
        mUserID = userId;
        mContext=context;
        mVo=vo;
    }


    @Override
    public void makeRequest(boolean isCacheEnble, IServiceResponseListener responseListner) {
        mResponseListner = responseListner;
        // The user-info path takes no format arguments, so the root plus that resource string
        // forms the full URL.
        String mUrl = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext)+String.format(mContext.getResources().
                getString(R.string.service_url_user_info));

        HashMap<String,String> map = new HashMap<String,String>();
        map.put("appversion", Utility.getAppVersion(mContext));
        map.put("AppId", mContext.getResources().getString(R.string.app_id));
        map.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code","",mContext));
        map.put("Token", MTPreferenceUtils.getString("pref_key_user_token","",mContext));
        // Unlike the course requests, this map has no productCode entry.
        map.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        // The GET request is built with a 300000 value computed from 5 * 60 * 1000, and the
        // response's tag is used both here and as the queue tag below.
        JsonObjectRequest getReq = ServiceUtility.getJsonObjectRequest(false,isCacheEnble, mContext,Request.Method.GET, mUrl, map, mResponse.getRequestTagName(), "",this, 5 * 60 * 1000);
        VolleyReqManager.getInstance(mContext).addToRequestQueue(getReq, mResponse.getRequestTagName().toString());
        mResponse.setServiceRequest(this);

    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES argRequestTag) {
        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(argRequestTag);
        // Reads mVo, which the constructor has already set, so the notification travels with
        // whichever callback fires.
        mResponse.setNotificationVO(mVo);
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

        // The code is fixed at 200 on any reply delivered here, and the listener parses the text
        // form of the reply.
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);

    }
}
