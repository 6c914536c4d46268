/*
 * Fetches solution details for one test, chosen by its test code, with an authenticated GET and
 * relays the raw JSON text to a listener. The URL is the stored API root, or the root string
 * resource when no preference exists, followed by a resource path formatted with the test code.
 * setRequestTagName has to run before makeRequest, since it creates the response object whose tag
 * names both the request and its queue entry. Success and failure both end in the listener that
 * makeRequest stored, and both pass on that same response object.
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

public class ReqGetSubjectPaperSolutionHtmlData implements IServiceRequest, VolleyResponseListener {

    GenericServiceResponse mResponse;

    IServiceResponseListener mResponseListner;
    private final Context mContext;
    /**
     * Only used to fill the format placeholder in the solution-details path; the request has no
     * body.
     */
    String mTestCode;


    public ReqGetSubjectPaperSolutionHtmlData(Context context, String testCode) {

        mContext = context;

        mTestCode = testCode;
    }

    @Override
    public void makeRequest(boolean showProgress, IServiceResponseListener responseListner) {

        mResponseListner = responseListner;

        String subjectvideoDetailsUrl = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext) +
                String.format(mContext.getResources().getString(R.string.service_url_dynamic_test_subject_solution_details), mTestCode);


        // Header values are read each time makeRequest runs, so a token saved after construction
        // is still picked up.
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
        JsonObjectRequest requestObj =
                ServiceUtility.getJsonObjectRequest(false,showProgress, mContext, Request.Method.GET,
                        subjectvideoDetailsUrl, header, mResponse.getRequestTagName(), "", this
                        ,60000);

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

        // The error message and code replace whatever the response held, and then the listener's
        // error path is called instead of requestCompleted.
        mResponse.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object response) {

        // Code 200 is set for every delivered reply; callers must parse the message text to find
        // any service-level failure.
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);
    }
}
