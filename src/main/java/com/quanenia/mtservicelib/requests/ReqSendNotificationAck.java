/*
 * Sends a POST that acknowledges one notification, whose ID is formatted into the endpoint path,
 * and reports the outcome through a GenericServiceResponse. setRequestTagName must be called
 * before makeRequest, because it creates the response object that makeRequest uses for the queue
 * tag and that both callbacks fill. makeRequest builds the URL and the common headers and hands
 * the request to the shared Volley queue with this object as listener. Later, onResponse or
 * onError passes the filled response to the listener that was stored.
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

import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

public class ReqSendNotificationAck implements IServiceRequest, VolleyResponseListener
{

    /**
     * Created by setRequestTagName and null until then, so makeRequest and both callbacks depend
     * on that call coming first.
     */
    GenericServiceResponse mResponse;
    Context mContext;
    IServiceResponseListener mResponseListner;
    String mNotificationID;

    public ReqSendNotificationAck(String notificationID, Context context)
    {
        mNotificationID = notificationID;
        this.mContext = context;

    }

    @Override
    public void makeRequest(boolean showProgress, IServiceResponseListener responseListener)
    {
        mResponseListner = responseListener;
        // The root URL comes from the saved preference and falls back to the bundled resource
        // value; the endpoint resource is a format string into which the notification ID is
        // substituted.
        String requestURL = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext) + String.format(mContext.getResources().getString(R.string.service_url_send_notification_ack), mNotificationID);

        HashMap<String, String> requestHeaders = new HashMap<String, String>();
        requestHeaders.put("appversion", Utility.getAppVersion(mContext));
        requestHeaders.put("AppId", mContext.getResources().getString(R.string.app_id));
        requestHeaders.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        requestHeaders.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        requestHeaders.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        // The body argument is empty because the notification ID travels only in the URL.
        JsonObjectRequest jsonObjectRequest = ServiceUtility.getJsonObjectRequest(
                false, showProgress, mContext, Request.Method.POST, requestURL, requestHeaders,
                mResponse.getRequestTagName(), "", this, 300000);

        VolleyReqManager.getInstance(mContext)
                .addToRequestQueue(jsonObjectRequest, mResponse.getRequestTagName().toString());

        // Links the response back to the request that produced it, so the listener can reach this
        // request from the result.
        mResponse.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES requestTagName)
    {
        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(requestTagName);

    }

    @Override
    public void onError(VolleyError error)
    {
        mResponse.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object response)
    {
        // Success always reports code 200 with the raw response text as the message; the body is
        // not parsed.
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());

        mResponseListner.requestCompleted(mResponse);
    }
}
