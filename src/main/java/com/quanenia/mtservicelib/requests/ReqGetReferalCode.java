/*
 * Fetches a user's referral code from the web service and passes the raw reply to a listener.
 * setRequestTagName must be called before makeRequest, because it creates the
 * GenericServiceResponse that makeRequest reads for its tag. makeRequest stores the listener,
 * builds a GET URL from the API root and the user code, adds headers from preferences, and queues
 * the request. onResponse and onError then fill that response and hand it to the listener.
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

public class ReqGetReferalCode implements IServiceRequest, VolleyResponseListener {

    /**
     * Null until setRequestTagName runs.
     */
    GenericServiceResponse mResponse;
    IServiceResponseListener mResponseListner;

    String mUserCode;
    Context mContext;

    /**
     * Get Referral Code
     *
     * @param userCode : user code for getting the referral code
     * @param context  : Context
     */
    public ReqGetReferalCode(String userCode, Context context) {
        this.mUserCode = userCode;
        this.mContext = context;

    }


    @Override
    public void makeRequest(boolean isFileDownload, IServiceResponseListener callbackListener) {

        mResponseListner = callbackListener;

        // The root comes from "pref_api_root_url" or the bundled default, and the user code fills
        // the referral path template.
        String mServiceUrl = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext) +
                String.format(mContext.getResources().getString(R.string.service_url_get_referal_code), mUserCode);


        HashMap<String, String> mHeaderMap = new HashMap<String, String>();
        mHeaderMap.put("appversion", Utility.getAppVersion(mContext));
        mHeaderMap.put("AppId", mContext.getResources().getString(R.string.app_id));
        // An empty string is the fallback passed for the device code and the token when reading
        // preferences.
        mHeaderMap.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        mHeaderMap.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        mHeaderMap.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));


        JsonObjectRequest mJsonObjectsRequest = ServiceUtility.getJsonObjectRequest(false, isFileDownload, mContext,
                Request.Method.GET, mServiceUrl,
                mHeaderMap, mResponse.getRequestTagName(), "", this, 300000);

        VolleyReqManager.getInstance(mContext).addToRequestQueue(mJsonObjectsRequest, mResponse.getRequestTagName().toString());

        // Runs after queueing and links the response back to this request object.
        mResponse.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES mServiceType) {

        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(mServiceType);

    }

    @Override
    public void onError(VolleyError error) {


        // The message and code both come from VolleyErrorHelper and are set before the listener is
        // notified.
        mResponse.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);

    }

    @Override
    public void onResponse(Object response) {


        // The reply's toString text is stored unparsed, with code 200.
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);

    }
}
