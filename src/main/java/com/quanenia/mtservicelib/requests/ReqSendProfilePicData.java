/*
 * Uploads a user's profile picture, already encoded as a string by the caller, together with the
 * user code as a JSON POST body, and reports the outcome through a GenericServiceResponse.
 * setRequestTagName must be called before makeRequest, because it creates the response object
 * whose tag the request is queued under. Results arrive later through onResponse or onError, which
 * fill that object and hand it to the listener passed to makeRequest.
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

import org.json.JSONException;
import org.json.JSONObject;

public class ReqSendProfilePicData implements IServiceRequest, VolleyResponseListener {
    GenericServiceResponse mResponse;
    IServiceResponseListener mResponseListner;
    /**
     * Picture content exactly as the caller supplies it; it is placed into the body without
     * further encoding.
     */
    private String mFileData;
    private String mUserId;
    private Context mContext;

    public ReqSendProfilePicData(String fileData, String userId, Context context) {
        this.mFileData = fileData;
        this.mUserId = userId;
        this.mContext = context;

    }

    @Override
    public void makeRequest(boolean showProgress, IServiceResponseListener responseListener) {
        mResponseListner = responseListener;
        String requestURL = MTPreferenceUtils.getString("pref_api_root_url",
                mContext.getResources().getString(R.string.service_url_root), mContext)
                + mContext.getResources().getString(R.string.service_url_send_user_profilepic);

        // The body is built before the headers, from the values captured in the constructor.
        String requestJSON = getAttachmentJSON();

        HashMap<String, String> requestHeaders = new HashMap<String, String>();
        requestHeaders.put("appversion",
                Utility.getAppVersion(mContext));
        requestHeaders.put("AppId",
                mContext.getResources().getString(R.string.app_id));
        requestHeaders.put("DeviceCode",
                MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        requestHeaders.put("Token",
                MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        requestHeaders.put("InstitutionId",
                String.valueOf(Utility.getInstitutionId(mContext)));

        // This request passes 60000 as the last argument, where the other requests in this package
        // pass 300000.
        JsonObjectRequest jsonObjectRequest = ServiceUtility.getJsonObjectRequest(false,
                showProgress, mContext, Request.Method.POST, requestURL, requestHeaders, mResponse
                        .getRequestTagName(), requestJSON, this, 60000);

        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsonObjectRequest, mResponse.getRequestTagName().toString());

        // Links the response back to this request so the listener can reach the originating
        // request.
        mResponse.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES requestTagName) {
        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(requestTagName);
    }

    @Override
    public void onError(VolleyError error) {
        mResponse.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object response) {
        // Success always reports code 200 with the raw response text as the message.
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);
    }

    /**
     * Returns {"UserCode": userId, "ProfilePic": fileData}. A null user ID or null file data drops
     * that key, because org.json's put with a null value removes the mapping. On JSONException it
     * returns whatever was set so far.
     */
    private String getAttachmentJSON() {
        JSONObject attachmentObject = new JSONObject();
        try {
            attachmentObject.put("UserCode", mUserId);
            attachmentObject.put("ProfilePic", mFileData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return attachmentObject.toString();

    }
}
