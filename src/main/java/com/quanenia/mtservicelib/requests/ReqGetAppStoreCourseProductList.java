/*
 * Asks the server, by GET, for the app-store products of one course on one platform, and hands the
 * raw reply or the failure to a listener. The caller constructs it and calls setRequestTagName,
 * which creates the response object. Only then may it call makeRequest, which builds the URL and
 * headers and queues the call on Volley. Volley later calls onResponse or onError, and both fill
 * that same response object before passing it to the listener.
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

public class ReqGetAppStoreCourseProductList implements IServiceRequest, VolleyResponseListener {

    private final Context mContext;
    IServiceResponseListener mResponseListner;
    /**
     * Stays null until setRequestTagName runs, and makeRequest, onError and onResponse all
     * dereference it.
     */
    GenericServiceResponse mResponse;
    String mCourseCode;
    String mPlatform;

    public ReqGetAppStoreCourseProductList(String courseCode, String platform, Context context) {
        mContext = context;
        mCourseCode = courseCode;
        mPlatform = platform;
    }

    @Override
    public void makeRequest(boolean isDialogVisible, IServiceResponseListener responseListner) {

        mResponseListner = responseListner;

        // A root URL saved under pref_api_root_url takes precedence; the bundled service_url_root
        // string is used only when none is saved.
        String api_url_root = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext);
        // String.format puts the course code into the first placeholder of the resource path and
        // the platform into the second.
        String serviceUrl = api_url_root + String.format(mContext.getResources().getString(R.string.service_url_get_appstore_course_product_list),mCourseCode, mPlatform);

        HashMap<String, String> head = new HashMap<String, String>();
        head.put("appversion", Utility.getAppVersion(mContext));
        head.put("AppId", mContext.getResources().getString(R.string.app_id));
        // With no stored device code or token, the header is still added and carries an empty
        // string.
        head.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code","",mContext));
        head.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        head.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        // The tag set by setRequestTagName goes into the request here, and its string form is the
        // queue tag on the next line; the last argument evaluates to 300000.
        JsonObjectRequest jsonObjectRequest = ServiceUtility.getJsonObjectRequest(false, isDialogVisible, mContext, Request.Method.GET, serviceUrl, head, mResponse.getRequestTagName(), "", this, 5 * 1000 * 60);

        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsonObjectRequest, mResponse.getRequestTagName().toString());
        mResponse.setServiceRequest(this);
    }

    public void setRequestTagName(MTConstants.SERVICETYPES requestTag) {
        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(requestTag);
    }

    @Override
    public void onError(VolleyError volleyError) {

        mResponse.setMessage(VolleyErrorHelper.getMessage(volleyError, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object response) {
        // Every reply that reaches this callback is marked 200 and passed on as its toString text,
        // so the listener must parse it itself.
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);
    }
}
