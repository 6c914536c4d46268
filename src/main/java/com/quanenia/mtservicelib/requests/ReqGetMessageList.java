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
 * Api to get the message list of a user for a month and year,
 * optionally limited by a last update date.
 */

public class ReqGetMessageList implements IServiceRequest, VolleyResponseListener {

    private final Context mContext;
    String mUserCode;
    /**
     * Created by setRequestTagName, which has to be called before makeRequest.
     */
    GenericServiceResponse mResponse;
    IServiceResponseListener mResponseListner;
    String mMonth,mYear,mDate;

    /**
     * Constructor
     *
     * @param mContext
     */
    public ReqGetMessageList(Context mContext,String mUserCode,String mMonth,String mYear,String mDate) {
        this.mContext = mContext;
        this.mUserCode = mUserCode;
        this.mMonth = mMonth;
        this.mYear = mYear;
        this.mDate = mDate;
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

        // Root URL preference, defaulting to service_url_root, plus the template filled with user
        // code, month and year in that order.
        String mServiceUrl = MTPreferenceUtils.getString("pref_api_root_url",mContext.getResources().getString(R.string.service_url_root),mContext) +
                String.format(mContext.getResources().getString(R.string.service_url_get_message_list),mUserCode,mMonth,mYear);

        // TextUtils.isEmpty treats null and "" alike, so either keeps the URL without a last
        // update date.
        if(!TextUtils.isEmpty(mDate)){
            // The encoded date replaces mDate, so the field holds the encoded form after this
            // call.
            mDate = ServiceUtility.encodeString(mDate);
            // The URL is rebuilt from the root rather than appended to, using the template that
            // takes the date as a fourth argument.
            mServiceUrl = MTPreferenceUtils.getString("pref_api_root_url",mContext.getResources().getString(R.string.service_url_root),mContext) +
                    String.format(mContext.getResources().getString(R.string.service_url_get_message_list_with_ludt),mUserCode,mMonth,mYear,mDate);
        }

        HashMap<String, String> mHeaderMap = new HashMap<String, String>();
        mHeaderMap.put("appversion", Utility.getAppVersion(mContext));
        mHeaderMap.put("AppId", mContext.getResources().getString(R.string.app_id));
        // Empty strings are sent when the device code or token preferences are missing.
        mHeaderMap.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code","",mContext));
        mHeaderMap.put("Token", MTPreferenceUtils.getString("pref_key_user_token","",mContext));
        mHeaderMap.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        JsonObjectRequest mJsonObjectsRequest= ServiceUtility.getJsonObjectRequest(false, IsFileDownload, mContext,
                Request.Method.GET, mServiceUrl,
                mHeaderMap, mResponse.getRequestTagName(), "", this,60000);

        // The tag name string is also the queue tag for this request.
        VolleyReqManager.getInstance(mContext).addToRequestQueue(mJsonObjectsRequest, mResponse.getRequestTagName().toString());

        // Links the response back to this request once it is queued.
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

        // Any successful reply is reported as 200 with the whole response text as the message, and
        // no key is checked.
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);

    }
}
