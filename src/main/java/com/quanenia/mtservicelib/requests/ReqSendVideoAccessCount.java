/*
 * Reports to the server that a user opened a course's video content. The user code, course code
 * and audio-video flag go into the endpoint path, not a body, and the POST is sent with an empty
 * body and the usual identity headers. setRequestTagName must run before makeRequest to create the
 * shared response. The Volley callbacks then fill that response in and pass it to the listener.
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

public class ReqSendVideoAccessCount implements IServiceRequest,VolleyResponseListener {
    private String mUserCode;
    private String mCourseCode;
    private Context mContext;
    GenericServiceResponse mResponse;
    IServiceResponseListener mResponseListner;
    /**
     * Boxed from the constructor's primitive boolean, so it is never null; toString gives "true"
     * or "false" for the URL.
     */
    Boolean mIsAv;

    public ReqSendVideoAccessCount(String userCode, String courseCode, boolean isAV,Context context) {
        this.mUserCode = userCode;
        this.mCourseCode=courseCode;
        this.mContext = context;
        this.mIsAv=isAV;
    }

    @Override
    public void makeRequest(boolean showProgress,  IServiceResponseListener listner) {
        mResponseListner = listner;
            String serviceURL = MTPreferenceUtils.getString(
                    "pref_api_root_url", mContext
                            .getResources().getString(R.string.service_url_root),
                    mContext);
            // The endpoint resource is a format pattern filled, in order, with user code, course
            // code and flag. For user U1, course C2 and isAV true, the three values inserted are
            // U1, C2 and true. None of them is encoded first.
            serviceURL += String.format(mContext.getResources()
                            .getString(R.string.service_url_send_video_access_count), mUserCode,mCourseCode,mIsAv.toString()
                   );

        HashMap<String, String> header = new HashMap<String, String>();
        header.put("appversion", Utility.getAppVersion(mContext));
        header.put("AppId", mContext.getResources().getString(R.string.app_id));
        header.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        header.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        header.put("InstitutionId",String.valueOf(Utility.getInstitutionId(mContext)));

        // All parameters are in the URL, so the body is an empty string; the final argument is
        // 1*60000 = 60000.
        JsonObjectRequest     jSObjRequest=ServiceUtility.getJsonObjectRequest(false,showProgress,mContext, Request.Method.POST,serviceURL,header,mResponse.getRequestTagName(),"",this,1*60000);
        // Access the RequestQueue through your singleton class.
        VolleyReqManager.getInstance(mContext).addToRequestQueue(jSObjRequest, mResponse.getRequestTagName().toString());
        mResponse.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES type) {
        mResponse =new GenericServiceResponse();
        mResponse.setRequestTagName(type);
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
        // Any reply is reported as success with code 200 and the reply's text as the message.
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);
    }
}
