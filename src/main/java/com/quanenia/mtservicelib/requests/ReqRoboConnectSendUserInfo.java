/*
 * Posts a user's profile fields from a UserVo as one JSON request and reports the outcome through
 * a GenericServiceResponse. Calls must go in order: setRequestTagName creates the response object
 * and its tag, then makeRequest builds the URL from the stored API root plus the profile-update
 * path, adds the common headers and queues the request under that tag. Volley calls back
 * onResponse or onError on this object, and each fills the same response object before passing it
 * to the listener captured in makeRequest.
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
import com.quanenia.mtservicelib.valueobjects.UserVo;

import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqRoboConnectSendUserInfo implements IServiceRequest, VolleyResponseListener {

    IServiceResponseListener mResponseListner;
    /**
     * Null until setRequestTagName runs, yet makeRequest and both callbacks dereference it, so
     * that call must come first.
     */
    GenericServiceResponse mResSendMessage;

    private UserVo mUserVo;
    private Context mContext;

    public ReqRoboConnectSendUserInfo(UserVo UserVo, Context Context) {
        this.mUserVo = UserVo;
        this.mContext = Context;
    }

    @Override
    public void makeRequest(boolean showDialog, IServiceResponseListener serviceResponseListener) {
        mResponseListner = serviceResponseListener;
        String url = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext)
                    + mContext.getResources().getString(R.string.robo_connect_update_parent_profile);
        String jsonRequest = getJSON();
        HashMap<String, String> hmHeaders = new HashMap<>();
        hmHeaders.put("appversion", Utility.getAppVersion(mContext));
        hmHeaders.put("AppId", mContext.getResources().getString(R.string.app_id));
        hmHeaders.put("AppCode", "RCONNECT");
        // Missing device code or token preferences fall back to empty strings, so these header
        // keys are always present.
        hmHeaders.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        hmHeaders.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        hmHeaders.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));
        JsonObjectRequest jsonObjectRequest = ServiceUtility.getJsonObjectRequest(false, showDialog, mContext, Request.Method.POST, url, hmHeaders, mResSendMessage.getRequestTagName(), jsonRequest, this,
                300000);
        // The queue entry is keyed by the tag's string form, the same tag already passed to the
        // request itself.
        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsonObjectRequest, mResSendMessage.getRequestTagName().toString());
        mResSendMessage.setServiceRequest(this);

    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES serviceTypes) {
        mResSendMessage = new GenericServiceResponse();
        mResSendMessage.setRequestTagName(serviceTypes);
    }

    @Override
    public void onError(VolleyError volleyError) {

        mResSendMessage.setMessage(VolleyErrorHelper
                .getMessage(volleyError, mContext));
        mResSendMessage.setCode(VolleyErrorHelper.getErrorCode());
        // No request ID or extra fields are set here, so the listener gets only the error message
        // and code.
        mResponseListner.requestErrorOccured(mResSendMessage);
    }

    @Override
    public void onResponse(Object response) {
        // Success is reported as code 200 with the raw reply JSON as the message; the body isn't
        // checked for any failure field here.
        mResSendMessage.setCode(200);
        mResSendMessage.setMessage(response.toString());
        mResponseListner.requestCompleted(mResSendMessage);

    }

    private String getJSON() {
        JSONObject jsonObject = new JSONObject();
        try {

            // Every key is put even when its value is null or empty; ContactNo is filled from
            // getContactNo2, not ContactNo1, and childInfo carries the student code.
            jsonObject.put("UserCode", mUserVo.getUserCode());
            jsonObject.put("FirstName", mUserVo.getFName());
            jsonObject.put("LastName", mUserVo.getLName());
            jsonObject.put("EmailId", mUserVo.getEmailId());
            jsonObject.put("ContactNo", mUserVo.getContactNo2());
            jsonObject.put("childInfo", mUserVo.getStudentCode());

        } catch (JSONException e) {
            // A JSONException is only printed, and the keys already added are still sent.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
