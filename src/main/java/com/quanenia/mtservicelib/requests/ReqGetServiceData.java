/*
 * Sends an authenticated GET to a caller-supplied URL and hands the raw reply back through an
 * IServiceResponseListener. setRequestTagName must run first, because it creates the
 * GenericServiceResponse that makeRequest reads the tag from; calling makeRequest before it throws
 * a NullPointerException. makeRequest builds the common headers, queues the request with
 * VolleyReqManager under the tag's string form, and stores the listener that onResponse and
 * onError later use. Both callbacks fill the same response object with a code and a message before
 * passing it on.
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

/**
 * This class is for making generic request for service and making default Json object call.
 */
public class ReqGetServiceData implements IServiceRequest,VolleyResponseListener {

    private final String mUrl;

    /**
     * Created fresh by each setRequestTagName call; repeated makeRequest calls without that call
     * reuse this object, and its code and message are overwritten.
     */
    GenericServiceResponse mResponse;

    IServiceResponseListener mResponseListner;

    private final Context mContext;


    /**
     * @param url The url of the service
     */
    public ReqGetServiceData(String url, Context context)
    {
        mUrl = url;
        mContext = context;

    }

    @Override
    public void makeRequest(boolean showProgress,IServiceResponseListener responseListner) {

        mResponseListner = responseListner;

        // For device code and token, the preference lookups fall back to an empty string, so these
        // headers are still sent when nothing is stored.
        HashMap<String,String> header = new HashMap<String,String>();
        header.put("appversion",Utility.getAppVersion(mContext));
        header.put("AppId",mContext.getResources().getString(R.string.app_id));
        header.put("DeviceCode",MTPreferenceUtils.getString("pref_key_device_code", "",mContext));
        header.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "",mContext));
        header.put("InstitutionId",String.valueOf(Utility.getInstitutionId(mContext)));

        // The delimiter comes from the stored preference when one exists, otherwise from the
        // mathjax default string resource.
        header.put("DBDelimeter",
                MTPreferenceUtils.getString("pref_product_delimeter"
                        ,mContext.getResources().getString(R.string.mathjax_default_dbdelimeter)
                        ,mContext));

        JsonObjectRequest requestObj =
                ServiceUtility.getJsonObjectRequest(false,showProgress, mContext, Request.Method.GET,
                        mUrl, header, mResponse.getRequestTagName(), "", this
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

        mResponse.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object response) {

        // Any delivered reply is reported with code 200 and its full text as the message; the body
        // is not parsed here.
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);
    }
}
