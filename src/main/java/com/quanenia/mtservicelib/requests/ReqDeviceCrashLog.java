/*
 * Uploads a crash log as a JSON POST carrying the given device code, user code, app version and
 * log text. It sends only the AppId header, with no token or institution ID. setRequestTagName
 * must be called before makeRequest, because the GenericServiceResponse it creates supplies the
 * queue tag. Both callbacks then report through that object to the listener saved in makeRequest.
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

public class ReqDeviceCrashLog implements IServiceRequest,VolleyResponseListener{

    Context mContext;
    IServiceResponseListener mResponseListner;
    GenericServiceResponse mResponse;
    /**
     * All three values are used exactly as passed to the constructor. mDeviceID is sent as
     * DeviceCode and is not read from preferences.
     */
    String mUserCode, mCrashLog, mDeviceID;
    public ReqDeviceCrashLog(Context pContext, String pCrashLog, String pDeviceCode, String pUsercode)
    {
        this.mContext = pContext;
        this.mUserCode = pUsercode;
        this.mCrashLog = pCrashLog;
        this.mDeviceID = pDeviceCode;
    }

    @Override
    public void makeRequest(boolean shouldCacheRequerd, IServiceResponseListener mSevierReq) {
        String lServiceUrl;
        this.mResponseListner=mSevierReq;
        lServiceUrl= MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext)+String.format(mContext.getResources().getString(R.string.service_url_device_crash_log));
        // Stays empty if building the JSON fails, so the POST then goes out with an empty body.
        String body = "";
        try {
            JSONObject jObj = new JSONObject();
            // A null DeviceCode or UserCode leaves that key out, because JSONObject.put drops null
            // values.
            jObj.put("DeviceCode", mDeviceID);
            jObj.put("UserCode", mUserCode);
            // Joins the version name and the version code with a dot. For example, name "2.1" and
            // code 15 give "2.1.15".
            jObj.put("AppVersion", Utility.getAppVersion(mContext)+"."+Utility.getAppVersionCode(mContext));
            jObj.put("LogDetails", mCrashLog);
            body = jObj.toString().trim();
        }catch (JSONException e)
        {e.printStackTrace();}
        HashMap<String, String> headerparams = new HashMap<>();
        headerparams.put("AppId", mContext.getResources().getString(R.string.app_id));
        JsonObjectRequest jsonObjReq = ServiceUtility.
                getJsonObjectRequest(false, shouldCacheRequerd, mContext,
                        Request.Method.POST, lServiceUrl, headerparams,
                        mResponse.getRequestTagName(), body, this,
                        60000);
        // Queued under the tag's string form, the same tag the response object carries.
        VolleyReqManager.getInstance(mContext). addToRequestQueue(jsonObjReq,mResponse.getRequestTagName().toString());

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
        // Code 200 and the raw reply text go to the listener unparsed.
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);
    }
}
