/*
 * Posts the user, course and device codes as a JSON body to the freemium-accessed-course endpoint
 * and hands the outcome to an IServiceResponseListener. setRequestTagName must be called before
 * makeRequest, because it creates the GenericServiceResponse whose tag names and queues the
 * request. makeRequest builds the URL, the body and the per-request values, then enqueues the
 * Volley request with this object as its callback. Volley later calls onResponse or onError, which
 * fill that same response object and pass it to the listener saved by makeRequest.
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

import java.net.HttpURLConnection;
import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class use to make request to Add Freemium Accessed Course
 * Instantiate this class where to Add Freemium Accessed Course is required.
 * Call {@link com.quanenia.mtservicelib.interfaces.IServiceRequest#makeRequest(boolean, IServiceResponseListener)}
 * on instance of this class and pass parameter for request loader and Interface
 * reference which have to be pass to recieve response.
 * Pass user code, course code and device code as parameter to the class constructor.
 *
 */
public class ReqSendFreemiumAccessedCourse implements IServiceRequest, VolleyResponseListener {

    /**
     * The three codes are copied as given into the JSON body under the keys userCode, courseCode
     * and deviceCode.
     */
    private String mUserCode;
    private String mCourseCode;
    private String mDeviceCode;

    Context mContext;
    /**
     * Created by setRequestTagName and reused for both the success and the error report, so it is
     * null until that method has run.
     */
    GenericServiceResponse mResponse;
    IServiceResponseListener mResponseListner;

    public ReqSendFreemiumAccessedCourse(String userCode, String courseCode, String deviceCode, Context context) {

        this.mUserCode = userCode;
        this.mCourseCode = courseCode;
        this.mDeviceCode = deviceCode;
        mContext = context;
    }

    @Override
    public void makeRequest(boolean isloaderRequired, IServiceResponseListener responseListner) {
        mResponseListner = responseListner;
        // The API root comes from the pref_api_root_url preference, or from the service_url_root
        // resource when that preference is not set, and the endpoint path resource is appended to
        // it.
        String url = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext)
                + String.format(mContext.getResources().getString(R.string.service_url_send_freemiumaccessedcourse));
        // Stays empty if building the JSON throws, and the request then goes out with an empty
        // body.
        String jsonString = "";
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("userCode", mUserCode);
            jsonObject.put("courseCode", mCourseCode);
            jsonObject.put("deviceCode", mDeviceCode);

            jsonString = jsonObject.toString().trim();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Values sent with every call are the app version, the app id, the stored device code and
        // user token (empty when never saved) and the institution id.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("appversion", Utility.getAppVersion(mContext));
        hashMap.put("AppId", mContext.getResources().getString(R.string.app_id));
        hashMap.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        hashMap.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        hashMap.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));
        // Passing this object as the Volley callback means onResponse or onError runs when the
        // call ends.
        JsonObjectRequest jsonObjectRequest = ServiceUtility.getJsonObjectRequest(false, isloaderRequired, mContext, Request.Method.POST, url, hashMap, mResponse.getRequestTagName(), jsonString, this, 60000);
        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsonObjectRequest, mResponse.getRequestTagName().toString());
        // Links the response object back to this request once the request is queued.
        mResponse.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES requestType) {
        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(requestType);
    }

    @Override
    public void onError(VolleyError volleyError) {
        // The failure text and code both come from VolleyErrorHelper and are reported through
        // requestErrorOccured.
        mResponse.setMessage(VolleyErrorHelper.getMessage(volleyError, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object response) {
        // Any response delivered here counts as success, reported with code 200 and the raw
        // response text.
        mResponse.setCode(HttpURLConnection.HTTP_OK);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);
    }
}
