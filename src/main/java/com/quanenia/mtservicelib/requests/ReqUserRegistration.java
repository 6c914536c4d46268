/*
 * Sends a new-user registration to the service and reports the outcome to a listener supplied by
 * the caller. The caller must call setRequestTagName before makeRequest, because that call creates
 * the ResUserRegistration that makeRequest, onError and onResponse all dereference. makeRequest
 * builds the URL, the headers and a JSON body from the UserVo, then queues a POST through
 * VolleyReqManager with this object as the Volley callback. The result reaches onError or
 * onResponse, and each fills the same response object and hands it to the listener saved in
 * makeRequest.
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
import java.util.Map;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class will responsible for the New User registration.
 */
public class ReqUserRegistration implements IServiceRequest, VolleyResponseListener {

    private Context mContext;
    /**
     * Null until setRequestTagName runs. One instance holds the tag, result code and message for a
     * request, and it is shared by makeRequest and both callbacks.
     */
    ResUserRegistration mResUserRegistration;
    private UserVo mUSerVo;
    /**
     * Set on each makeRequest call, so the callbacks report to whichever listener was passed last.
     */
    IServiceResponseListener mResponseListner;

    public ReqUserRegistration(UserVo pUserVo, Context context) {
        mUSerVo = pUserVo;
        mContext = context;

    }

    @Override
    public void makeRequest(boolean blnIsForceRequest, IServiceResponseListener pResponseListener) {
        mResponseListner = pResponseListener;

        // The root comes from the stored "pref_api_root_url" preference when there is one,
        // otherwise from the service_url_root resource. The registration path resource is passed
        // through String.format with no arguments and appended to that root.
        String strRequestURL = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext) + String.format(mContext.getResources().getString(R.string.service_url_user_register));
        Map<String, String> headers = new HashMap<String, String>();
        // Add Headers here
        headers.put("appversion", Utility.getAppVersion(mContext));
        headers.put("AppId", mContext.getResources().getString(R.string.app_id));
        headers.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        // The OTP is sent as a header, not in the JSON body.
        headers.put("otp", mUSerVo.getmStrOTP());

        String request_body = null;

        try {
            JSONObject jsonObject = new JSONObject();
            // Each field is added only when it is neither null nor empty, so blank fields are left
            // out of the body rather than sent as empty strings.
            if (!TextUtils.isEmpty(mUSerVo.getFName())) {
                jsonObject.put("FirstName", mUSerVo.getFName());
            }
            if (!TextUtils.isEmpty(mUSerVo.getLName())) {
                jsonObject.put("LastName", mUSerVo.getLName());
            }
            // The email address is sent twice, as UserName and as EmailId. When it is empty, both
            // keys are left out together.
            if (!TextUtils.isEmpty(mUSerVo.getEmailId())) {
                jsonObject.put("UserName", mUSerVo.getEmailId());
            }
            if (!TextUtils.isEmpty(mUSerVo.getEmailId())) {
                jsonObject.put("EmailId", mUSerVo.getEmailId());
            }
            if (!TextUtils.isEmpty(mUSerVo.getContactNo1())) {
                jsonObject.put("ContactNo1", mUSerVo.getContactNo1());
            }
            if (!TextUtils.isEmpty(mUSerVo.getPassword())) {
                jsonObject.put("Password", mUSerVo.getPassword());

            }
            if (!TextUtils.isEmpty(mUSerVo.getSchoolName())) {
                jsonObject.put("SchoolName", mUSerVo.getSchoolName());
            }
            if (!TextUtils.isEmpty(mUSerVo.getPromoCode())) {
                jsonObject.put("PromoCode", mUSerVo.getPromoCode());
            }
            // If every field is empty, the body is "{}".
            request_body = jsonObject.toString().trim();
        } catch (JSONException e) {
            e.printStackTrace();
            // If building the JSON throws, the request is still sent, with an empty body.
            request_body = "";
        }

        JsonObjectRequest jsonObjReq = ServiceUtility.getJsonObjectRequest(false, blnIsForceRequest, mContext, Request.Method.POST, strRequestURL, headers, mResUserRegistration.getRequestTagName(), request_body, this, 300000);

        // The request is queued under the string form of the tag that was also passed to
        // getJsonObjectRequest.
        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsonObjReq, mResUserRegistration.getRequestTagName().toString());

        // The response is linked back to this request only after the request has been queued.
        mResUserRegistration.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES serviceTypeEnum) {
        // A new response object is created on every call, so calling this again drops any earlier
        // message or code.
        mResUserRegistration = new ResUserRegistration();
        mResUserRegistration.setRequestTagName(serviceTypeEnum);
    }


    @Override
    public void onError(VolleyError error) {
        mResUserRegistration.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        mResUserRegistration.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResUserRegistration);
    }

    @Override
    public void onResponse(Object response) {
        // The code is set to 200 for every reply that reaches this method, whether or not the
        // reply has a "Success" key.
        mResUserRegistration.setCode(200);

        JSONObject jsonObject = (JSONObject) response;
        // Only a reply with a "Success" key fills in the user name, password and message. Without
        // that key, the listener still receives requestCompleted, with those fields left as they
        // were.
        if (jsonObject.has("Success")) {
            try {
                // The credentials copied here are the submitted values taken from the UserVo, not
                // values from the server reply.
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
