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
 * Request to get overall rating
 */

public class ReqGetOverallRanking implements IServiceRequest,VolleyResponseListener{
    private final Context mContext;

    /**
     * Exists only after setRequestTagName, and makeRequest dereferences it.
     */
    GenericServiceResponse mResponse;
    IServiceResponseListener mResponseListner;

    /**
     * Course code comes first and user code second, which is the order the URL template receives
     * them.
     */
    String mCourseCode,mUserCode;

    /**
     * Constructor
     *
     * @param mContext
     */
    public ReqGetOverallRanking( String mCourseCode,String mUserCode,Context mContext) {
        this.mContext = mContext;
        this.mCourseCode = mCourseCode;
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

        // The overall rating template gets the course code first and the user code second, so
        // swapping the constructor arguments swaps them in the URL.
        String mServiceUrl = MTPreferenceUtils.getString("pref_api_root_url",mContext.getResources().getString(R.string.service_url_root),mContext) +
                String.format(mContext.getResources().getString(R.string.service_url_get_overall_rating),mCourseCode,mUserCode);

        HashMap<String, String> mHeaderMap = new HashMap<String, String>();
        mHeaderMap.put("appversion", Utility.getAppVersion(mContext));
        mHeaderMap.put("AppId", mContext.getResources().getString(R.string.app_id));
        mHeaderMap.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code","",mContext));
        // Token and device code default to empty strings when they are not stored.
        mHeaderMap.put("Token", MTPreferenceUtils.getString("pref_key_user_token","",mContext));
        mHeaderMap.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        JsonObjectRequest mJsonObjectsRequest= ServiceUtility.getJsonObjectRequest(false, IsFileDownload, mContext,
                Request.Method.GET, mServiceUrl,
                mHeaderMap, mResponse.getRequestTagName(), "", this, 60000);

        VolleyReqManager.getInstance(mContext).addToRequestQueue(mJsonObjectsRequest, mResponse.getRequestTagName().toString());

        // Linked to this request after it is queued.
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

        // Every reply that reaches here is treated as a success, with code 200 and its text as the
        // message.
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);
    }
}
