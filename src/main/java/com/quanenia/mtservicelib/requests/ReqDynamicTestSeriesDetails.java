/*
 * Fetches test series details for a single user code with a GET request and reports either the raw
 * reply or an error message to a listener. setRequestTagName must run before makeRequest because
 * it creates the response object whose tag is used to build and to queue the request. makeRequest
 * stores the listener, builds the URL from the saved or default root plus the formatted path, and
 * queues the request. Volley then calls onResponse or onError, and both fill in that same response
 * object and pass it on.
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

public class ReqDynamicTestSeriesDetails implements IServiceRequest, VolleyResponseListener {
    private static final String TAG = "ReqDynamicTestSeriesDetails";
    /**
     * Created in setRequestTagName. It carries the tag for the request and is then reused to hold
     * whichever result comes back.
     */
    GenericServiceResponse  mResponse;
    String mUserCode;
    IServiceResponseListener mResponseListner;
    Context mContext;

    public ReqDynamicTestSeriesDetails(String UserCode,Context context) {
        mUserCode = UserCode;
        mContext = context;

    }

    @Override
    public void makeRequest(boolean isSilentRequest, IServiceResponseListener responseListner) {

        mResponseListner = responseListner;
        String mUrl = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext);
        // The user code is the only value formatted into the endpoint path, which is appended to
        // the root.
        mUrl = mUrl + String.format(mContext.getResources().getString(R.string.service_url_get_dyn_test_series_details),mUserCode);

        HashMap<String, String> paramsMap = new HashMap<>();

        // These values are sent with every request. The device code and token fall back to empty
        // strings if those preferences were never set.
        paramsMap.put("appversion", Utility.getAppVersion(mContext));
        paramsMap.put("AppId", mContext.getResources().getString(R.string.app_id));
        paramsMap.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        paramsMap.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        paramsMap.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        // Uses the same builder call as the other request classes, here with GET and 300000 as the
        // final argument.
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

        // Queues the request under the string form of the tag that was set earlier.
        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsonRequest, mResponse.getRequestTagName().toString());
        // Stores this request on the response object after queuing. The listener later receives
        // that same object.
        mResponse.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES serviceTag) {
        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(serviceTag);
    }

    @Override
    public void onError(VolleyError pError) {
        // Both the message and the code come from VolleyErrorHelper. The listener stored by
        // makeRequest then receives the response object.
        mResponse.setMessage(VolleyErrorHelper.getMessage(pError, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object pResponse) {
        // Success is always reported as 200, with the reply's toString as the message.
        mResponse.setCode(200);
        mResponse.setMessage(pResponse.toString());
        mResponseListner.requestCompleted(mResponse);
    }

}
