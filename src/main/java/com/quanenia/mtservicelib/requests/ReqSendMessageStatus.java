/*
 * Updates the send status of an existing message by POSTing to the send-message endpoint with an
 * empty body. The message ID and status are filled into the endpoint path. The outcome is reported
 * to an IServiceResponseListener. setRequestTagName must precede makeRequest, because it creates
 * mResponse, whose tag names and queues the request. The Volley callbacks fill that object and
 * forward it to the listener saved in makeRequest.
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

import java.net.HttpURLConnection;
import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

public class ReqSendMessageStatus implements IServiceRequest, VolleyResponseListener {

    GenericServiceResponse mResponse;
    private String mStatus;
    private String mMessageId;
    private Context mContext;
    IServiceResponseListener mResponseListner;

    /**
     * The status and message ID are kept as given and are used only to fill the URL.
     */
    public ReqSendMessageStatus(String status, String messageId, Context context) {
        mStatus = status;
        mMessageId = messageId;
        mContext = context;
    }

    @Override
    public void makeRequest(boolean isloaderRequired, IServiceResponseListener responseListner) {
        mResponseListner = responseListner;
        // Uses the same path resource as ReqSendMessage, with the message ID as the first argument
        // and the status as the second.
        String url = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext)
                + String.format(mContext.getResources().getString(R.string.service_url_send_message), mMessageId, mStatus);

        // The same per-request values as the other senders: app version, app id, the stored device
        // code and token (empty when unset), and the institution id.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("appversion", Utility.getAppVersion(mContext));
        hashMap.put("AppId", mContext.getResources().getString(R.string.app_id));
        hashMap.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        hashMap.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        hashMap.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        // The body argument is an empty string, so everything the server receives about the change
        // is in the URL and the per-request values.
        JsonObjectRequest jsonReq = ServiceUtility.getJsonObjectRequest(false, isloaderRequired, mContext, Request.Method.POST, url, hashMap, mResponse.getRequestTagName(), "", this, 300000);
        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsonReq, mResponse.getRequestTagName().toString());
        // Links the response object back to this request after it has been queued.
        mResponse.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES requestType) {
        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(requestType);
    }

    @Override
    public void onError(VolleyError volleyError) {
        // The error text and code come from VolleyErrorHelper and are reported through
        // requestErrorOccured.
        mResponse.setMessage(VolleyErrorHelper.getMessage(volleyError, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object response) {
        // Any delivered response counts as success, reported with code 200 and the raw response
        // text.
        mResponse.setCode(HttpURLConnection.HTTP_OK);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);
    }
}
