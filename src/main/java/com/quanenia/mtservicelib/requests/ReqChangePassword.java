/*
 * Asks the service to change the user's password. Both passwords are encoded with
 * ServiceUtility.encodeString and formatted into the URL of a POST request. The request also
 * carries the common app and session parameters. setRequestTagName must run before makeRequest,
 * because it creates the ResChangePassword that tags the request and collects the result. The
 * listener stored by makeRequest then receives that result from onResponse or onError.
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
import com.quanenia.mtservicelib.responses.ResChangePassword;
import com.quanenia.mtservicelib.utility.ServiceUtility;

import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqChangePassword implements IServiceRequest, VolleyResponseListener {
    String mOldPassword,mNewPassword;
    Context mContext;
    ResChangePassword mResChangePassword;
    IServiceResponseListener mResponseListner;

    /**
     * class constructor
     * @param oldPassword
     * @param newPassword
     * @param context
     */
    public ReqChangePassword(String oldPassword,String newPassword,Context context)
    {
        mOldPassword=oldPassword;
        mNewPassword=newPassword;
        mContext=context;
    }
    @Override
    public void makeRequest(boolean showProgress, IServiceResponseListener listener) {
        mResponseListner=listener;
        // The template's two arguments are filled with the old password and then the new one, each
        // passed through encodeString first.
        String url=MTPreferenceUtils.getString("pref_api_root_url",mContext.getResources().getString(R.string.service_url_root),mContext)+ String.format(
                mContext.getResources().getString(R.string.service_url_change_password),
                ServiceUtility.encodeString(mOldPassword),ServiceUtility.encodeString(mNewPassword));
        HashMap<String, String> param = new HashMap<>();
        param.put("appversion", Utility.getAppVersion(mContext));
        param.put("AppId", mContext.getResources().getString(R.string.app_id));
        param.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        param.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        param.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));
        // This request uses POST where the other requests here use GET. It sends the same five
        // parameters, and the last argument is 300000.
        JsonObjectRequest jsonObjectRequest = ServiceUtility.getJsonObjectRequest(false, showProgress, mContext, Request.Method.POST, url, param,
                mResChangePassword.getRequestTagName(), "", this, 5 * 60 * 1000);
        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsonObjectRequest, mResChangePassword.getRequestTagName().toString());
        mResChangePassword.setServiceRequest(this);

    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES getUsersTestDataTag) {
        mResChangePassword = new ResChangePassword();
        mResChangePassword.setRequestTagName(getUsersTestDataTag);
    }

    @Override
    public void onError(VolleyError error) {
        // VolleyErrorHelper supplies the error text and code, and the response goes to the
        // listener's error callback.
        mResChangePassword.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        mResChangePassword.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResChangePassword);

    }

    @Override
    public void onResponse(Object mObject) {
        // The cast assumes a JSONObject, matching the JsonObjectRequest built in makeRequest.
        JSONObject mRes = (JSONObject) mObject;
        // Code 200 and the Success text are set only when the JSON has a Success key. If reading
        // that key throws, the trace is printed and neither field is set.
        if(mRes.has("Success")) {
            try {
                mResChangePassword.setCode(200);
                mResChangePassword.setMessage(mRes.getString("Success"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
              // requestCompleted is called whether or not Success was present, so only the code
              // and message set above tell the two cases apart.
              mResponseListner.requestCompleted(mResChangePassword);

    }
}
