/*
 * Registers a new user by posting the non-empty fields of a UserVo, with the one-time password in
 * an otp header. setRequestTagName must run first because it creates the ResUserRegistration that
 * tags the request and later carries the result. makeRequest builds the body inline and queues the
 * request with this object as the Volley listener. On success the reply's Success text becomes the
 * message, and the submitted email and password are copied into the result beside it; errors go
 * through the same result object with the helper's message and code.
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
import com.quanenia.mtservicelib.responses.ResUserRegistration;
import com.quanenia.mtservicelib.utility.ServiceUtility;
import com.quanenia.mtservicelib.valueobjects.UserVo;

import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqRoboConnectUserRegistration implements IServiceRequest, VolleyResponseListener {

    IServiceResponseListener mResponseListner;
    private Context mContext;
    private UserVo mUSerVo;
    ResUserRegistration mResUserRegistration;

    public ReqRoboConnectUserRegistration(UserVo userVo, Context context) {
        this.mUSerVo = userVo;
        this.mContext = context;
    }

    @Override
    public void makeRequest(boolean showDialog, IServiceResponseListener serviceResponseListener) {
        mResponseListner = serviceResponseListener;
        // String.format is called with no arguments, so the resource text is used as is unless it
        // contains format specifiers.
        String url = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext)
                + String.format(mContext.getResources().getString(R.string.robo_connect_user_register));
        // Stays empty if building the body throws, in which case an empty body is sent.
        String jsonRequest = "";
        HashMap<String, String> hmHeaders = new HashMap<>();
        hmHeaders.put("appversion", Utility.getAppVersion(mContext));
        hmHeaders.put("AppId", mContext.getResources().getString(R.string.app_id));
        hmHeaders.put("AppCode", "RCONNECT");
        // Only app details, device code and otp are sent; no Token or InstitutionId header is
        // added in this request.
        hmHeaders.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        hmHeaders.put("otp", mUSerVo.getmStrOTP());
        try {
            JSONObject jsonArray = new JSONObject();
            // Each field is added only when non-empty (null or ""), so a UserVo holding just an
            // email and password yields a body with only UserName, EmailId and Password.
            if (!TextUtils.isEmpty(mUSerVo.getFName())) {
                jsonArray.put("FirstName", mUSerVo.getFName());
            }
            if (!TextUtils.isEmpty(mUSerVo.getLName())) {
                jsonArray.put("LastName", mUSerVo.getLName());
            }
            if (!TextUtils.isEmpty(mUSerVo.getEmailId())) {
                jsonArray.put("UserName", mUSerVo.getEmailId());
            }
            // The email is used twice, filling both UserName and EmailId.
            if (!TextUtils.isEmpty(mUSerVo.getEmailId())) {
                jsonArray.put("EmailId", mUSerVo.getEmailId());
            }
            if (!TextUtils.isEmpty(mUSerVo.getContactNo1())) {
                jsonArray.put("ContactNo1", mUSerVo.getContactNo1());
            }
            if (!TextUtils.isEmpty(mUSerVo.getPassword())) {
                jsonArray.put("Password", mUSerVo.getPassword());
            }
            if (!TextUtils.isEmpty(mUSerVo.getSchoolName())) {
                jsonArray.put("SchoolName", mUSerVo.getSchoolName());
            }
            if (!TextUtils.isEmpty(mUSerVo.getPromoCode())) {
                jsonArray.put("PromoCode", mUSerVo.getPromoCode());
            }
            // The login ID is sent under the key SpiCode.
            if (!TextUtils.isEmpty(mUSerVo.getLoginId())) {
                jsonArray.put("SpiCode", mUSerVo.getLoginId());
            }
            jsonRequest = jsonArray.toString().trim();

        } catch (JSONException e) {

            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = ServiceUtility.getJsonObjectRequest(false, showDialog, mContext, Request.Method.POST, url, hmHeaders, mResUserRegistration.getRequestTagName(), jsonRequest, this,
                300000);
        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsonObjectRequest, mResUserRegistration.getRequestTagName().toString());
        mResUserRegistration.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES serviceTypes) {
        mResUserRegistration = new ResUserRegistration();
        mResUserRegistration.setRequestTagName(serviceTypes);
    }

    @Override
    public void onError(VolleyError volleyError) {
        mResUserRegistration.setMessage(VolleyErrorHelper.getMessage(
                volleyError, mContext));
        mResUserRegistration.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResUserRegistration);

    }

    @Override
    public void onResponse(Object response) {
        mResUserRegistration.setCode(200);
        // The reply is cast to JSONObject, so a reply of any other type would throw here instead
        // of reaching the listener.
        JSONObject jsonObject = (JSONObject) response;
        // Without a Success key the result still goes out with code 200, but with no message and
        // no username or password set.
        if (jsonObject.has("Success")) {
            try {
                mResUserRegistration.setmUserName(mUSerVo.getEmailId());
                mResUserRegistration.setmPassword(mUSerVo.getPassword());
                mResUserRegistration.setMessage(jsonObject.getString("Success"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mResponseListner.requestCompleted(mResUserRegistration);
    }
}
