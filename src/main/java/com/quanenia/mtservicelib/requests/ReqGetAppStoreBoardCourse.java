/*
 * Fetches board and course data for a course code and platform with a GET request and reports the
 * outcome to a listener. setRequestTagName must be called before makeRequest because it creates
 * the response object whose tag is needed to build and queue the request. makeRequest stores the
 * listener, builds the URL from the saved or default root plus the formatted path, and queues the
 * request. Volley then calls onResponse or onError, which fill in that same object and pass it on.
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

public class ReqGetAppStoreBoardCourse implements IServiceRequest, VolleyResponseListener {

    /**
     * Created by setRequestTagName and shared by makeRequest and both callbacks.
     */
    GenericServiceResponse mResponse;
    IServiceResponseListener mResponseListner;
    /**
     * Final, unlike the context fields in the other request classes here, so it cannot be replaced
     * after construction.
     */
    private final Context mContext;
    String mCourseCode, mPlatform;

    public ReqGetAppStoreBoardCourse(String courseCode, String platform, Context context) {
        mContext = context;
        mCourseCode = courseCode;
        mPlatform = platform;
    }

    @Override
    public void makeRequest(boolean isSilentRequest, IServiceResponseListener responseListner) {
        mResponseListner = responseListner;
        String mUrl = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext);
        // Course code and platform fill the path in that order.
        mUrl = mUrl + String.format(mContext.getResources().getString(R.string.service_url_get_appstore_board_course), mCourseCode, mPlatform);

        HashMap<String, String> paramsMap = new HashMap<>();

        // These values are sent along with the URL. The device code and token are empty strings
        // until they have been stored.
        paramsMap.put("appversion", Utility.getAppVersion(mContext));
        paramsMap.put("AppId", mContext.getResources().getString(R.string.app_id));
        paramsMap.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        paramsMap.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        paramsMap.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        // GET request with 300000 as the final argument.
        JsonObjectRequest jsonRequest = ServiceUtility.getJsonObjectRequest(
                false,
                isSilentRequest,
                mContext,
                Request.Method.GET,
                mUrl,
                paramsMap,
                mResponse.getRequestTagName(),
                "",
                this,
                300000);

        // The queue tag is the string form of the tag set in setRequestTagName.
        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsonRequest, mResponse.getRequestTagName().toString());
        // Stores this request on the response object that the listener will receive.
        mResponse.setServiceRequest(this);
    }


    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES serviceTag) {
        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(serviceTag);
    }

    @Override
    public void onError(VolleyError pError) {
        // Takes the message and code from VolleyErrorHelper before notifying the listener.
        mResponse.setMessage(VolleyErrorHelper.getMessage(pError, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object pResponse) {
        // A successful reply is always reported as 200, with the full reply text as the message.
        mResponse.setCode(200);
        mResponse.setMessage(pResponse.toString());
        mResponseListner.requestCompleted(mResponse);
    }
}
