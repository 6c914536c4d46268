/*
 * Fetches test tiles for a user, course and type with a GET request, adding a date to the path
 * when one was given, and reports the outcome to a listener. setRequestTagName must be called
 * before makeRequest because it creates the response object whose tag is needed to build and queue
 * the request. makeRequest first builds a URL without a date and replaces it with a dated one if
 * mDate is non-empty. The Volley callbacks fill in the same response object and hand it to the
 * listener that makeRequest stored.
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
import com.quanenia.mtservicelib.responses.GenericServiceResponse;
import com.quanenia.mtservicelib.utility.ServiceUtility;

import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

public class ReqDynamicTestTile implements IServiceRequest, VolleyResponseListener {

    /**
     * Created by setRequestTagName and shared by makeRequest and both callbacks.
     */
    GenericServiceResponse mResponse;
    IServiceResponseListener mResponseListner;
    Context mContext;
    private String mCourseID, mUserCode, mType;
    /**
     * This field is not final: makeRequest overwrites it with its encoded form when it is
     * non-empty.
     */
    String mDate;

    public ReqDynamicTestTile(String UserCode, String courseID, String mType, String date, Context context) {
        mContext = context;
        mCourseID = courseID;
        mUserCode = UserCode;
        this.mType = mType;
        this.mDate = date;
    }

    @Override
    public void makeRequest(boolean isSilentRequest, IServiceResponseListener responseListner) {

        mResponseListner = responseListner;
        String mUrl = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext);
        // Builds the default URL, with user code, course id and type filling the tile path in that
        // order.
        mUrl = mUrl + String.format(mContext.getResources().getString(R.string.service_url_get_dynamic_test_tile), mUserCode, mCourseID, mType);

        // TextUtils.isEmpty treats both null and "" as no date, so in either case the three-value
        // URL from above is kept.
        if (!TextUtils.isEmpty(mDate)) {
            // The date is encoded before it goes into the path, and the encoded value is written
            // back to mDate.
            mDate = ServiceUtility.encodeString(mDate);
            // The URL is rebuilt from the root instead of appended to, because the current value
            // already holds the path without a date. The root is read with the same preference and
            // fallback as before.
            mUrl = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext);
            // The dated format takes four values: the same three as before, followed by the
            // encoded date.
            mUrl = mUrl + String.format(mContext.getResources().getString(R.string.service_url_get_dynamic_test_tile_with_date), mUserCode, mCourseID, mType, mDate);
        }

        HashMap<String, String> paramsMap = new HashMap<>();

        // These values are passed to ServiceUtility with the URL. The device code and token are
        // empty strings if they were never stored.
        paramsMap.put("appversion", Utility.getAppVersion(mContext));
        paramsMap.put("AppId", mContext.getResources().getString(R.string.app_id));
        paramsMap.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        paramsMap.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        paramsMap.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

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
        mResponse.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES serviceTag) {
        mResponse = new GenericServiceResponse();
        // Creates a fresh response object on every call, so the tag has to be set again before
        // each new makeRequest.
        mResponse.setRequestTagName(serviceTag);
    }

    @Override
    public void onError(VolleyError pError) {
        mResponse.setMessage(VolleyErrorHelper.getMessage(pError, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        // Reports the error message and code from VolleyErrorHelper through the listener saved in
        // makeRequest.
        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object pResponse) {
        // Every successful reply becomes code 200, with the raw reply text as the message.
        mResponse.setCode(200);
        mResponse.setMessage(pResponse.toString());
        mResponseListner.requestCompleted(mResponse);
    }
}
