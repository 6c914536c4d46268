/*
 * Registers the device with the service. A POST body is built from the DeviceInfoVo, leaving out
 * every empty field, and sent with the AppId header and an AppCode header chosen from the package
 * name. setRequestTagName must run first: besides creating the ResDeviceRegistration and its queue
 * tag, it stores the user name and password on that object, and neither goes into the request
 * body. On success, the server's DeviceCode, when present, becomes the response message. On error,
 * the response carries the helper's message and code.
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
import com.quanenia.mtservicelib.responses.ResDeviceRegistration;
import com.quanenia.mtservicelib.utility.ServiceUtility;
import com.quanenia.mtservicelib.valueobjects.DeviceInfoVo;

import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqDeviceRegistration implements IServiceRequest,VolleyResponseListener {

    ResDeviceRegistration mResDeviceRegistration;
    /**
     * Must be non-null, because makeRequest reads its fields without a check.
     */
    private DeviceInfoVo mDeviceInfo;
    private Context mContext;
    IServiceResponseListener mResponseListner;
    /**
     * The user name and password are only copied onto the response object in setRequestTagName.
     */
    private String mUserName;
    private String mPassword;
    public ReqDeviceRegistration(String pUserName, String Password, DeviceInfoVo pDeviceInfoVo, Context pContext)
    {
        this.mDeviceInfo =pDeviceInfoVo;
        this.mContext = pContext;
        this.mUserName = pUserName;
        this.mPassword = Password;
    }



    @Override
    public void makeRequest(boolean pShouldSaveResponse, IServiceResponseListener ResponseListener) {
        this.mResponseListner = ResponseListener;
        String lServiceUrl;
        lServiceUrl = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext);

        lServiceUrl += String.format(mContext.getResources().getString(R.string.service_url_device_registration));
        HashMap<String, String> headerparams = new HashMap<>();
        headerparams.put("AppId", mContext.getResources().getString(R.string.app_id));
        String homeProductCode = "";
        // A package name that contains the fixed substring selects the first app code, and every
        // other package gets the second.
        if (mContext.getPackageName().contains("roboconnect"))
        {
            homeProductCode = "RCONNECT";
        }else {
            homeProductCode = "LMS";
        }
        headerparams.put("AppCode", homeProductCode);
        // Stays empty if any put throws, because body is assigned only after every field is added.
        // The POST then goes out with an empty body.
        String body = "";
        try {
            JSONObject jObj = new JSONObject();
            // DeviceMacId prefers the IMEI, falls back to the device ID, and is left out when both
            // are empty. For example, IMEI "" and ID "abc" give DeviceMacId "abc".
            if(TextUtils.isEmpty(mDeviceInfo.getDeviceImeiNo()))
            {
                if(!TextUtils.isEmpty(mDeviceInfo.getDeviceID()))
                    jObj.put("DeviceMacId", mDeviceInfo.getDeviceID());
            }
            else
                jObj.put("DeviceMacId", mDeviceInfo.getDeviceImeiNo());

            if(!TextUtils.isEmpty(mDeviceInfo.getDeviceOS()))
                jObj.put("DeviceOS", mDeviceInfo.getDeviceOS());
            // DeviceName also takes the IMEI, so it is absent whenever the IMEI is empty.
            if(!TextUtils.isEmpty(mDeviceInfo.getDeviceImeiNo()))
                jObj.put("DeviceName", mDeviceInfo.getDeviceImeiNo());
            if(!TextUtils.isEmpty(mDeviceInfo.getManufaturer()))
                jObj.put("DevicePlatform", mDeviceInfo.getManufaturer());
            // DeviceModel and DeviceVersion both come from getModel, so they are present or absent
            // together and hold the same text.
            if(!TextUtils.isEmpty(mDeviceInfo.getModel()))
                jObj.put("DeviceModel", mDeviceInfo.getModel());
            if(!TextUtils.isEmpty(mDeviceInfo.getDeviceSerialNo()))
                jObj.put("DeviceSerialNo", mDeviceInfo.getDeviceSerialNo());
            if(!TextUtils.isEmpty(mDeviceInfo.getModel()))
                jObj.put("DeviceVersion", mDeviceInfo.getModel());
            // Each remaining field is sent only when non-empty, and none of them gets a default
            // value.
            if(!TextUtils.isEmpty(mDeviceInfo.getWifiMacID()))
                jObj.put("DeviceWifiMac", mDeviceInfo.getWifiMacID());
            if(!TextUtils.isEmpty(mDeviceInfo.getGcmID()))
                jObj.put("GCMRegistrationId", mDeviceInfo.getGcmID());
            if(!TextUtils.isEmpty(mDeviceInfo.getVersion()))
                jObj.put("AppVersion", mDeviceInfo.getVersion());
            if(!TextUtils.isEmpty(mDeviceInfo.getmGoogleAdvertisingID()))
                jObj.put("AdvRegID", mDeviceInfo.getmGoogleAdvertisingID());
            body = jObj.toString().trim();
        }catch (JSONException e)
        {e.printStackTrace();}
        // POST with the built body. The caller's save flag is passed through unchanged.
        JsonObjectRequest jsonObjReq = ServiceUtility.
                getJsonObjectRequest(false, pShouldSaveResponse, mContext,
                        Request.Method.POST, lServiceUrl, headerparams,
                        mResDeviceRegistration.getRequestTagName(), body, this,
                        300000);

        VolleyReqManager.getInstance(mContext). addToRequestQueue(jsonObjReq,mResDeviceRegistration.getRequestTagName().toString());

        mResDeviceRegistration.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName( MTConstants.SERVICETYPES pRequestTag) {
        // A new response object is made on each call, so the user name and password must already
        // be set by the constructor before this runs.
        this.mResDeviceRegistration =new ResDeviceRegistration();
        mResDeviceRegistration.setRequestTagName(pRequestTag);
        mResDeviceRegistration.setUserName(mUserName);
        mResDeviceRegistration.setPassword(mPassword);
    }

    @Override
    public void onError(VolleyError error) {
        mResDeviceRegistration.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        mResDeviceRegistration.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResDeviceRegistration);
    }


    @Override
    public void onResponse(Object response) {
        mResDeviceRegistration.setCode(200);
        // The reply is cast to JSONObject, so a reply of any other type throws ClassCastException
        // here.
        JSONObject jData = (JSONObject) response;
        // Without a DeviceCode key, or when reading it fails, the message is left unset, yet the
        // listener still receives code 200.
        if(jData.has("DeviceCode"))
        {
            try {
                mResDeviceRegistration.setMessage(jData.getString("DeviceCode"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mResponseListner.requestCompleted(mResDeviceRegistration);
    }
}
