/*
 * Requests the table of contents for one book and passes the raw response text to the listener.
 * setRequestTagName must be called first, because it creates the GenericServiceResponse. That
 * object's tag names the queued request, and both callbacks fill it in. makeRequest formats the
 * book ID into the fetch URL, adds the common app and session parameters, and queues a string GET
 * request with this object as its Volley listener.
 */
package com.quanenia.mtservicelib.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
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

public class ReqBookTOCInfo implements IServiceRequest, VolleyResponseListener {

    GenericServiceResponse mResponse;
    IServiceResponseListener mResponseListner;
    Context mContext;
    private String mBookID;

    public ReqBookTOCInfo(String mBookId, Context context) {
        mContext = context;
        mBookID = mBookId;
    }

    @Override
    public void makeRequest(boolean showProgress, IServiceResponseListener listener) {
        mResponseListner = listener;

        // The root URL comes from preferences and falls back to the service_url_root resource. The
        // book ID is formatted in as given, with no encoding.
        String url = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext)
                + String.format(mContext.getResources().getString(R.string.service_url_fetch_book_toc_list), mBookID);
        HashMap<String, String> param = new HashMap<>();
        param.put("appversion", Utility.getAppVersion(mContext));
        param.put("AppId", mContext.getResources().getString(R.string.app_id));
        param.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        param.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        param.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));
        // This uses a string request rather than a JSON request. The tag comes from mResponse, and
        // the final argument is 5 * 60 * 1000 = 300000.
        StringRequest stringRequest = ServiceUtility.getStringRequest(showProgress, mContext, Request.Method.GET, url, param, mResponse.getRequestTagName(), "", this, 5 * 60 * 1000);
        VolleyReqManager.getInstance(mContext).addToRequestQueue(stringRequest, mResponse.getRequestTagName().toString());
        mResponse.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES job_form_get) {
        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(job_form_get);
    }

    @Override
    public void onError(VolleyError error) {
        // VolleyErrorHelper supplies the message and code, and the listener's error callback
        // receives the same response object.
        mResponse.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);

    }

    @Override
    public void onResponse(Object mObject) {
        // Any response counts as success: code 200 is set, and the whole body's string form
        // becomes the message for the caller to parse.
        mResponse.setCode(200);
        mResponse.setMessage(mObject.toString());
        mResponseListner.requestCompleted(mResponse);

    }
}
