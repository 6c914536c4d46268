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

import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

/**
 * Api to get the recipient list of a user, optionally for a message type.
 */

public class ReqGetRecipientList implements IServiceRequest, VolleyResponseListener {

    private final Context mContext;
    /**
     * The message type code may be null or empty, and it then selects the URL without a message
     * type.
     */
    String mUserCode, mSelectedMessageTypeCode;
    /**
     * Created in setRequestTagName, which has to run before makeRequest.
     */
    GenericServiceResponse mResponse;
    IServiceResponseListener mResponseListner;

    /**
     * Constructor
     *
     * @param mContext
     */
    public ReqGetRecipientList(Context mContext, String mUserCode, String SelectedMessageTypeCode) {
        this.mContext = mContext;
        this.mUserCode = mUserCode;
        this.mSelectedMessageTypeCode = SelectedMessageTypeCode;
    }

    /**
     * Builds the request and adds it to the request queue.
     *
     * @param IsFileDownload   flag passed on to the request
     * @param callbackListener Response listener to get response in fragment or activity
     */
    @Override
    public void makeRequest(boolean IsFileDownload, IServiceResponseListener callbackListener) {
        mResponseListner = callbackListener;

        // Default URL: root preference (or service_url_root) plus the recipient list template with
        // only the user code.
        String mServiceUrl = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext) +
                String.format(mContext.getResources().getString(R.string.service_url_get_recipient_list), mUserCode);

        // TextUtils.isEmpty covers both null and "", so only a non-empty code switches templates.
        if (!TextUtils.isEmpty(mSelectedMessageTypeCode)) {
            // The URL is rebuilt, not extended, and the message type code is formatted in as
            // given, without encoding.
            mServiceUrl = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext) +
                    String.format(mContext.getResources().getString(R.string.service_url_get_recipient_list_with_messagetype), mUserCode, mSelectedMessageTypeCode);
        }
        HashMap<String, String> mHeaderMap = new HashMap<String, String>();
        mHeaderMap.put("appversion", Utility.getAppVersion(mContext));
        mHeaderMap.put("AppId", mContext.getResources().getString(R.string.app_id));
        // Device code and token fall back to empty strings.
        mHeaderMap.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        mHeaderMap.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        mHeaderMap.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        JsonObjectRequest mJsonObjectsRequest = ServiceUtility.getJsonObjectRequest(false, IsFileDownload, mContext,
                Request.Method.GET, mServiceUrl,
                mHeaderMap, mResponse.getRequestTagName(), "", this, 60000);

        // Queued under the tag name string, the same tag handed to the request builder.
        VolleyReqManager.getInstance(mContext).addToRequestQueue(mJsonObjectsRequest, mResponse.getRequestTagName().toString());

        mResponse.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES servicetypes) {
        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(servicetypes);
    }


    /**
     * Reports the error message and code to the listener
     * in case of internet or server issues.
     *
     * @param error - VolleyError message in case of Server or Internet Issues
     */
    @Override
    public void onError(VolleyError error) {

        mResponse.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());

        mResponseListner.requestErrorOccured(mResponse);
    }


    /**
     * Stores the response as a string message and notifies the listener.
     *
     * @param response- response of the service
     */
    @Override
    public void onResponse(Object response) {

        // No key is checked; any reply is reported as 200 with the response text as the message.
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);

    }
}
