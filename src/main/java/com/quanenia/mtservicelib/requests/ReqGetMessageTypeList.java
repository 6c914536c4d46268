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

/**
 * Api to get the list of message types of a user.
 */

public class ReqGetMessageTypeList implements IServiceRequest, VolleyResponseListener {

    private final Context mContext;
    String mUserCode;
    /**
     * Set only by setRequestTagName; calling makeRequest first fails on the null response.
     */
    GenericServiceResponse mResponse;
    /**
     * Assigned in makeRequest and used by both callbacks without a null check.
     */
    IServiceResponseListener mResponseListner;

    /**
     * Constructor
     *
     * @param mContext
     */
    public ReqGetMessageTypeList(Context mContext,String mUserCode) {
        this.mContext = mContext;
        this.mUserCode = mUserCode;
    }

    /**
     * Builds the request and adds it to the request queue.
     *
     * @param IsFileDownload     flag passed on to the request
     * @param callbackListener   Response listener to get response in fragment or activity
     */
    @Override
    public void makeRequest(boolean IsFileDownload, IServiceResponseListener callbackListener) {
        mResponseListner = callbackListener;

        // Root URL preference, defaulting to service_url_root, followed by the template filled
        // with the user code.
        String mServiceUrl = MTPreferenceUtils.getString("pref_api_root_url",mContext.getResources().getString(R.string.service_url_root),mContext) +
                String.format(mContext.getResources().getString(R.string.service_url_get_messagetype_list),mUserCode);
        HashMap<String, String> mHeaderMap = new HashMap<String, String>();
        mHeaderMap.put("appversion", Utility.getAppVersion(mContext));
        mHeaderMap.put("AppId", mContext.getResources().getString(R.string.app_id));
        // Missing device code or token preferences are sent as empty strings.
        mHeaderMap.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code","",mContext));
        mHeaderMap.put("Token", MTPreferenceUtils.getString("pref_key_user_token","",mContext));
        mHeaderMap.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        JsonObjectRequest mJsonObjectsRequest= ServiceUtility.getJsonObjectRequest(false, IsFileDownload, mContext,
                Request.Method.GET, mServiceUrl,
                mHeaderMap, mResponse.getRequestTagName(), "", this,60000);

        // The request is queued under the tag name string of the response, the same tag passed to
        // the builder.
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

        // The body is not inspected; any reply that reaches here is passed on as code 200 with its
        // text as the message.
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);

    }
}
