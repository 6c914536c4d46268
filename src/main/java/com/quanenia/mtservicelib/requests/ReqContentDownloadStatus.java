/*
 * Posts a content download status report. The JSON body carries the user code, the product content
 * code, the stored device code and an app action number, and the headers carry app, device,
 * session token and institution values. setRequestTagName must be called before makeRequest,
 * because it creates the GenericServiceResponse whose tag makeRequest uses to build and queue the
 * request. makeRequest then saves the listener. This object is also the Volley callback, so
 * onError and onResponse fill that same response object and pass it to the listener.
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

import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.json.JSONObject;

public class ReqContentDownloadStatus implements IServiceRequest, VolleyResponseListener {

    Context mContext;
    IServiceResponseListener mResponseListner;
    /**
     * Created by setRequestTagName and reused for the reply. It stays null until then, so
     * makeRequest and both callbacks depend on that call.
     */
    GenericServiceResponse mResponse;
    private String mProductContentCode;
    private String mUserCode ;
    /**
     * Sent as AppAction in every body, even when it is zero.
     */
    int mAppAction;

    public ReqContentDownloadStatus(String mUserCode,String mProductContentCode,int mAppAction, Context mContext)
    {
        this.mContext = mContext;
        this.mProductContentCode = mProductContentCode;
        this.mUserCode = mUserCode;
        this.mAppAction = mAppAction;
    }

    @Override
    public void makeRequest(boolean shouldCacheRequerd, IServiceResponseListener mSevierReq) {
        String lServiceUrl;
        this.mResponseListner = mSevierReq;
        // The root URL comes from the pref_api_root_url preference, falling back to the built-in
        // service_url_root resource. The status path is then appended to it.
        lServiceUrl  = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext);
        lServiceUrl  += mContext.getResources().getString(R.string.service_url_content_download_status);
        String lPostBody = getBodyJson();
        HashMap<String, String> headerparams = new HashMap<>();
        headerparams.put("appversion", Utility.getAppVersion(mContext));
        headerparams.put("AppId", mContext.getResources().getString(R.string.app_id));
        // DeviceCode and Token fall back to empty strings when the preferences are unset, so both
        // headers are always present.
        headerparams.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code","",mContext));
        headerparams.put("Token", MTPreferenceUtils.getString("pref_key_user_token","",mContext));
        String institutionID = String.valueOf(Utility.getInstitutionId(mContext));
        headerparams.put("InstitutionId",institutionID);

        JsonObjectRequest jsonObjReq = ServiceUtility.
                getJsonObjectRequest(false, shouldCacheRequerd, mContext,
                        Request.Method.POST, lServiceUrl, headerparams,
                        mResponse.getRequestTagName(), lPostBody, this,
                        60000);
        VolleyReqManager.getInstance(mContext). addToRequestQueue(jsonObjReq,mResponse.getRequestTagName().toString());
        // Links the response back to this request object once the request is queued.
        mResponse.setServiceRequest(this);

    }

    /**
     * Builds the POST body, leaving out an empty or null user code, product code or device code.
     * For example, user "U1", product "", device "D9" and action 2 give the keys UserCode,
     * DeviceCode and AppAction.
     */
    private String getBodyJson() {
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(mUserCode)) {
                json.put("UserCode", mUserCode);
            }
            if (!TextUtils.isEmpty(mProductContentCode)) {
                json.put("ProductContentCode", mProductContentCode);
            }
            String lDeviceCode= MTPreferenceUtils.getString("pref_key_device_code","",mContext);
            if (!TextUtils.isEmpty(lDeviceCode)) {
                json.put("DeviceCode", lDeviceCode);
            }
            json.put("AppAction", mAppAction);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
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
        // Any successful reply is reported as code 200 with the raw JSON text as its message. The
        // body is not parsed here.
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);
    }
}
