/*
 * Sends one user message from a UserMessageVo as a JSON POST to the send-message endpoint and
 * reports the outcome to an IServiceResponseListener. The endpoint path is filled with the message
 * ID and the send status. setRequestTagName must run first to create mResSendMessage, which
 * makeRequest reads for the request tag. The Volley callbacks then fill that same object and
 * forward it to the listener saved by makeRequest.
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
import com.quanenia.mtservicelib.valueobjects.UserMessageVo;

import java.net.HttpURLConnection;
import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqSendMessage implements IServiceRequest, VolleyResponseListener {
    GenericServiceResponse mResSendMessage;
    /**
     * Supplies both the two URL placeholders and every field of the body.
     */
    private UserMessageVo mUserMessageVo;
    private Context mContext;
    IServiceResponseListener mResponseListner;

    public ReqSendMessage(UserMessageVo userMessageVo, Context context) {
        mUserMessageVo = userMessageVo;
        mContext = context;
    }

    @Override
    public void makeRequest(boolean isloaderRequired, IServiceResponseListener responseListner) {
        mResponseListner = responseListner;
        // The path resource is a format string filled with the message ID and the send status as
        // stored. Unlike the body, no "Sending" default is applied here, so the URL carries
        // whatever status the value object holds.
        String url = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext)
                + String.format(mContext.getResources().getString(R.string.service_url_send_message), mUserMessageVo.getMessageId(), mUserMessageVo.getSendStatus());

        String jsonData = getMessageJSON();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("appversion", Utility.getAppVersion(mContext));
        hashMap.put("AppId", mContext.getResources().getString(R.string.app_id));
        hashMap.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        hashMap.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        hashMap.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        // Passing this object as the Volley callback routes the result to onResponse or onError.
        JsonObjectRequest jsonReq = ServiceUtility.getJsonObjectRequest(false, isloaderRequired, mContext, Request.Method.POST, url, hashMap, mResSendMessage.getRequestTagName(), jsonData, this, 300000);
        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsonReq, mResSendMessage.getRequestTagName().toString());
        mResSendMessage.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES requestType) {
        mResSendMessage = new GenericServiceResponse();
        mResSendMessage.setRequestTagName(requestType);
    }

    @Override
    public void onError(VolleyError volleyError) {
        // The error message and code come from VolleyErrorHelper and are reported through
        // requestErrorOccured.
        mResSendMessage.setMessage(VolleyErrorHelper.getMessage(volleyError, mContext));
        mResSendMessage.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResSendMessage);
    }

    @Override
    public void onResponse(Object response) {
        // Any response delivered here is reported as success, with code 200 and the raw response
        // text.
        mResSendMessage.setCode(HttpURLConnection.HTTP_OK);
        mResSendMessage.setMessage(response.toString());
        mResponseListner.requestCompleted(mResSendMessage);
    }

    /**
     * Builds the message body, which holds the IDs, the text fields, the date, the sender's user
     * ID, the status and the attachment count.
     */
    private String getMessageJSON() {
        JSONObject messageObj = new JSONObject();
        try {
            messageObj.put("MessageID", mUserMessageVo.getMessageId());
            messageObj.put("ParentMessageId", mUserMessageVo.getParentMessageId());
            messageObj.put("Title", mUserMessageVo.getTitle());
            messageObj.put("RoleName", mUserMessageVo.getRoleName());
            messageObj.put("SubTitle", mUserMessageVo.getmSubTitle());
            messageObj.put("Content", mUserMessageVo.getContent());
            messageObj.put("DateTime", mUserMessageVo.getDate());
            messageObj.put("UserID", mUserMessageVo.getMessageUserId());
            // TextUtils.isEmpty treats null and "" alike, so either one becomes "Sending". For
            // example, a new message with no status yet is sent as Sending.
            messageObj.put("SendStatus", TextUtils.isEmpty(mUserMessageVo.getSendStatus()) ? "Sending" : mUserMessageVo.getSendStatus());
            messageObj.put("AttachmentCount", mUserMessageVo.getAttachmentCount());
            // MessageType is left out entirely, not sent empty, when the type code is null or
            // empty.
            if (!TextUtils.isEmpty(mUserMessageVo.getMessageTypeCode()))
                messageObj.put("MessageType", mUserMessageVo.getMessageTypeCode());


        } catch (JSONException e) {
            // The exception is only printed, so the fields added before it are still returned.
            e.printStackTrace();
        }

        return messageObj.toString();
    }
}
