/*
 * Requests the subject paper details of a single test, identified by its test code, through an
 * authenticated GET and passes the unparsed reply to a listener. The steps run in a fixed order:
 * setRequestTagName creates the response object, makeRequest builds the URL and headers and queues
 * the call, and then one of onResponse or onError finishes it. The URL joins the stored or default
 * API root with a path resource formatted by the test code.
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

public class ReqGetTestDetails implements IServiceRequest,VolleyResponseListener {

    GenericServiceResponse mResponse;

    IServiceResponseListener mResponseListner;

    private final Context mContext;

    /**
     * Fills the placeholder in the paper-details path format; if the format string has no
     * placeholder, String.format ignores this extra argument.
     */
    String mTestCode;

    public ReqGetTestDetails(Context context, String testCode) {
        mContext = context;
        mTestCode = testCode;
    }

    @Override
    public void makeRequest(boolean showProgress,IServiceResponseListener responseListner) {
        mResponseListner = responseListner;

        String testsubjectPaperDetailsUrl = MTPreferenceUtils
                .getString("pref_api_root_url",
                        mContext.getResources().getString(R.string.service_url_root),mContext)+String.format(mContext.getResources().getString(R.string.service_url_dynamic_test_subject_paper_details),mTestCode);

        HashMap<String,String> header = new HashMap<String,String>();
        header.put("appversion",Utility.getAppVersion(mContext));
        header.put("AppId",mContext.getResources().getString(R.string.app_id));
        header.put("DeviceCode",MTPreferenceUtils.getString("pref_key_device_code", "",mContext));
        header.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "",mContext));
        header.put("InstitutionId",String.valueOf(Utility.getInstitutionId(mContext)));

        header.put("DBDelimeter",
                MTPreferenceUtils.getString("pref_product_delimeter"
                        ,mContext.getResources().getString(R.string.mathjax_default_dbdelimeter)
                        ,mContext));


        // Uses GET with an empty body string. The tag passed in is the one set by
        // setRequestTagName, so if that call was skipped this line fails with a
        // NullPointerException.
        JsonObjectRequest requestObj =
                ServiceUtility.getJsonObjectRequest(false,showProgress, mContext, Request.Method.GET,
                        testsubjectPaperDetailsUrl, header, mResponse.getRequestTagName(), "", this
                        ,60000);

        // The queue tag is the string form of the service type, so two requests of the same type
        // share one tag.
        VolleyReqManager.getInstance(mContext).addToRequestQueue(requestObj, mResponse.getRequestTagName().toString());
        mResponse.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES servicetypes) {
        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(servicetypes);
    }

    @Override
    public void onError(VolleyError error) {
        mResponse.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object response) {
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);
    }
}
