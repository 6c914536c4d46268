/*
 * Signs a user in by one of two routes, chosen by the constructor flag. With a device code, the
 * code goes into the endpoint path and only app headers are sent. Otherwise the user name and
 * password are sent as an HTTP Basic Authorization header, together with the stored device code.
 * Both routes are POSTs with empty bodies. setRequestTagName must run first: it creates the
 * ResUserAuthentication that makeRequest tags the request with and that the callbacks fill before
 * calling the listener.
 */
package com.quanenia.mtservicelib.requests;

import android.content.Context;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanenia.mtservicelib.R;
import com.quanenia.mtservicelib.exception.VolleyErrorHelper;
import com.quanenia.mtservicelib.interfaces.IServiceRequest;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.interfaces.VolleyResponseListener;
import com.quanenia.mtservicelib.manager.VolleyReqManager;
import com.quanenia.mtservicelib.responses.ResUserAuthentication;
import com.quanenia.mtservicelib.utility.ServiceUtility;

import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqUserAuthentication implements IServiceRequest,VolleyResponseListener {
    /**
     * Chooses the branch in makeRequest. When it is true, mUserName and mPassword are not sent.
     */
    boolean mIsUsingDeviceCode;
    String mUserName;
    String mPassword;
    String mDeviceCode;
    Context mContext;
    ResUserAuthentication mResponse;
    IServiceResponseListener mResponseListner;


    public ReqUserAuthentication(boolean isUsingDeviceCode, String userName, String password, String deviceCode, Context context) {
        this.mIsUsingDeviceCode = isUsingDeviceCode;
        this.mUserName = userName;
        this.mPassword = password;
        this.mDeviceCode = deviceCode;
        this.mContext = context;
    }

    @Override
    public void makeRequest(boolean showProgress, IServiceResponseListener listner) {
        mResponseListner = listner;
        if (mIsUsingDeviceCode) {
            String serviceURL = MTPreferenceUtils.getString(
                    "pref_api_root_url", mContext
                            .getResources().getString(R.string.service_url_root),
                    mContext);
            serviceURL += String.format(mContext.getResources()
                    .getString(R.string.service_url_user_authentication_by_deviceid), mDeviceCode);
            HashMap<String, String> header = new HashMap<String, String>();
            header.put("appversion", Utility.getAppVersion(mContext));
            header.put("AppId", mContext.getResources().getString(R.string.app_id));
            // AppCode depends on the app's package name: one fixed substring selects RCONNECT, and
            // any other package sends LMS. The password branch repeats the same rule.
            if(mContext.getPackageName().contains("roboconnect")) {
                header.put("AppCode", "RCONNECT");
            }
            else
            {
                header.put("AppCode", "LMS");
            }
            // The device-code route sends no token, institution id or DeviceCode header. Its final
            // argument is 10*60000 = 600000, ten times the 60000 of the password route.
            JsonObjectRequest jSObjRequest=ServiceUtility.getJsonObjectRequest(false,showProgress,mContext, Request.Method.POST,serviceURL,header,mResponse.getRequestTagName(),"",this,10*60000);
            // Access the RequestQueue through your singleton class.
            VolleyReqManager.getInstance(mContext).addToRequestQueue(jSObjRequest, mResponse.getRequestTagName().toString());
        } else {
            String serviceURL = MTPreferenceUtils.getString(
                    "pref_api_root_url", mContext
                            .getResources().getString(R.string.service_url_root),
                    mContext);
            // The pattern is given no arguments here, so the resource string is appended as-is,
            // apart from format handling of any % sequences.
            serviceURL += String.format(mContext.getResources()
                    .getString(R.string.service_url_user_authentication_by_username_password));
            HashMap<String, String> headerValues = new HashMap<String, String>();
            headerValues.put("appversion", Utility.getAppVersion(mContext));
            // Basic credentials are the name and password joined by a colon, then Base64 with
            // NO_WRAP so no line break ends up in the header. For name a and password b, "a:b"
            // encodes to "YTpi". getBytes uses the platform default charset.
            String auth = mUserName + ":" + mPassword;
            String base64Auth = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
            headerValues.put("Authorization", "Basic " + base64Auth);
            if(mContext.getPackageName().contains("roboconnect")) {
                headerValues.put("AppCode", "RCONNECT");
            }
            else
            {
                headerValues.put("AppCode", "LMS");
            }
            headerValues.put("AppId", mContext.getResources().getString(R.string.app_id));
            headerValues.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
            JsonObjectRequest     jSObjRequest=ServiceUtility.getJsonObjectRequest(false,showProgress,mContext, Request.Method.POST,serviceURL,headerValues,mResponse.getRequestTagName(),"",this,1*60000);
            // Access the RequestQueue through your singleton class.
            VolleyReqManager.getInstance(mContext).addToRequestQueue(jSObjRequest, mResponse.getRequestTagName().toString());
            mResponse.setServiceRequest(this);
        }
    }
    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES type) {
        mResponse =new ResUserAuthentication();
        mResponse.setRequestTagName(type);
        // For the forgot-password service type, the user name is stored on the response as its
        // email id, so the listener receives it with the result.
        if (type == MTConstants.SERVICETYPES.USER_AUTHENTICATION_UNIQUE_DEVICE_KEY_FORGET_PASSWORD) {
            mResponse.setmEmailID(mUserName);
        }
    }

    @Override
    public void onError(VolleyError error) {
        // The error's message and code are copied into the shared response before the listener's
        // error callback runs.
        mResponse.setMessage(VolleyErrorHelper.getMessage(error,mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object response) {
        // Treats the reply as a JSONObject, matching the JsonObjectRequest built in makeRequest.
        JSONObject tempObject = (JSONObject) response;
        // Only a reply with a Success key sets code 200, the credentials and the message. Without
        // that key the response keeps whatever those fields held before, yet requestCompleted is
        // still called.
        if (tempObject.has("Success")) {
            try {
                mResponse.setCode(200);
                // The entered credentials are copied onto the response, so the listener receives
                // them together with the success message.
                mResponse.setmUserName(mUserName);
                mResponse.setmPassword(mPassword);
                mResponse.setMessage(tempObject.getString("Success"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mResponseListner.requestCompleted(mResponse);
    }

}
