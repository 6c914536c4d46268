/*
 * Sends a POST request to the forgotten-password endpoint, with an email id and mobile number in
 * the path, and reports the reply to a listener. Unlike most of the other requests here, it
 * carries its result in a ResForgetPassword instead of a GenericServiceResponse. setRequestTagName
 * creates that object and must run before makeRequest, which reads its tag to build and queue the
 * request. Volley's callbacks fill in the same object and pass it to the listener stored by
 * makeRequest.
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
import com.quanenia.mtservicelib.responses.ResForgetPassword;
import com.quanenia.mtservicelib.utility.ServiceUtility;

import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

public class ReqForgetPassword implements IServiceRequest, VolleyResponseListener {

    /**
     * Created only in setRequestTagName. Both makeRequest and the callbacks dereference it.
     */
    ResForgetPassword mResForgetPassword;
    /**
     * Assigned in makeRequest and used by both callbacks to report the outcome.
     */
    IServiceResponseListener mResponseListner;
    String mEmailID, mMobileNo;
    Context mContext;

    public ReqForgetPassword(String emailId, String mobileNo, Context context) {
        mEmailID = emailId;
        mMobileNo = mobileNo;
        mContext = context;
    }

    @Override
    public void makeRequest(boolean isSilentRequest, IServiceResponseListener responseListner) {

        mResponseListner = responseListner;
        String mUrl = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext);
        // Email id and mobile number are formatted into the path in that order, after the saved or
        // default root.
        mUrl = mUrl + String.format(mContext.getResources().getString(R.string.service_url_forget_password), mEmailID, mMobileNo);

        HashMap<String, String> paramsMap = new HashMap<>();

        // These are the same values the other requests send, plus an AppCode entry fixed to LMS.
        // The device code and token default to empty strings when not stored.
        paramsMap.put("appversion", Utility.getAppVersion(mContext));
        paramsMap.put("AppId", mContext.getResources().getString(R.string.app_id));
        paramsMap.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        paramsMap.put("AppCode", "LMS");
        paramsMap.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        paramsMap.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        // POST request with 300000 as the final argument.
        JsonObjectRequest jsonRequest = ServiceUtility.getJsonObjectRequest(
                false,
                isSilentRequest,
                mContext,
                Request.Method.POST,
                mUrl,
                paramsMap,
                mResForgetPassword.getRequestTagName(),
                "",
                this,
                300000);

        // The tag's string form is used as the queue tag.
        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsonRequest, mResForgetPassword.getRequestTagName().toString());
        // Stores this request on the result object after it has been queued.
        mResForgetPassword.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES serviceTag) {
        mResForgetPassword = new ResForgetPassword();
        mResForgetPassword.setRequestTagName(serviceTag);
    }

    @Override
    public void onError(VolleyError pError) {
        // The message and code come from VolleyErrorHelper, and the listener is then handed the
        // ResForgetPassword object.
        mResForgetPassword.setMessage(VolleyErrorHelper.getMessage(pError, mContext));
        mResForgetPassword.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResForgetPassword);
    }

    @Override
    public void onResponse(Object pResponse) {
        // Any successful reply is reported as 200, with the raw reply text as the message. Reading
        // it is left to the listener.
        mResForgetPassword.setCode(200);
        mResForgetPassword.setMessage(pResponse.toString());
        mResponseListner.requestCompleted(mResForgetPassword);
    }
}
