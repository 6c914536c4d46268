/*
 * Asks the server for a child's test performance in one subject, over a date range and a test
 * count, using a JSON POST, and relays the raw reply to a listener. The body mixes constructor
 * values with the child user and product codes that Utility returns when makeRequest runs.
 * setRequestTagName creates the response object that makeRequest needs for its tag, so it must
 * come first. Both callbacks fill that object and call the listener stored by makeRequest.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to call the Robo Connect, Get Test Performance service
 */

public class ReqRoboConnectGetTestPerformance implements IServiceRequest, VolleyResponseListener {


    GenericServiceResponse mResSendMessage;

    IServiceResponseListener mResponseListner;

    private Context mContext;

    /**
     * All four are sent as strings; the count and the dates are not checked or converted before
     * they go into the body.
     */
    String mSubjectCode, mTestCount, mFromDate, mToDate;


    public ReqRoboConnectGetTestPerformance(String subjectCode,  String testCount, String fromDate, String toDate, Context context) {


        mSubjectCode = subjectCode;
        mTestCount = testCount;
        mFromDate = fromDate;
        mToDate = toDate;

        mContext = context;

    }

    @Override
    public void makeRequest(boolean showProgress, IServiceResponseListener responseListner) {

        mResponseListner = responseListner;

        String messageRequestURL = MTPreferenceUtils
                .getString("pref_api_root_url", mContext.getResources()
                                .getString(R.string.service_url_root)
                        , mContext) + mContext.getResources().getString
                (R.string.robo_connect_get_test_performance);

        String bodyParam = getJSON();

        HashMap<String, String> header = new HashMap<String, String>();
        header.put("appversion", Utility.getAppVersion(mContext));
        header.put("AppId", mContext.getResources().getString(R.string.app_id));
        // Only this request sets an AppCode header, with a fixed value; unlike the GET requests,
        // it sends no delimiter header.
        header.put("AppCode", "RCONNECT");
        header.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        header.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        header.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        // Passes 300000 as the last argument, where the other requests here pass 60000.
        JsonObjectRequest requestObj =
                ServiceUtility.getJsonObjectRequest(false, showProgress, mContext, Request.Method.POST,
                        messageRequestURL, header, mResSendMessage.getRequestTagName(), bodyParam, this
                        , 300000);

        VolleyReqManager.getInstance(mContext).addToRequestQueue(requestObj, mResSendMessage.getRequestTagName().toString());
        mResSendMessage.setServiceRequest(this);

    }


    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES servicetypes) {

        mResSendMessage = new GenericServiceResponse();
        mResSendMessage.setRequestTagName(servicetypes);

    }

    @Override
    public void onError(VolleyError error) {
        mResSendMessage.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        mResSendMessage.setCode(VolleyErrorHelper.getErrorCode());

        mResponseListner.requestErrorOccured(mResSendMessage);
    }

    @Override
    public void onResponse(Object response) {

        // The reply's text is passed on unchanged with code 200, and its content is not checked
        // here.
        mResSendMessage.setCode(200);
        mResSendMessage.setMessage(response.toString());
        mResponseListner.requestCompleted(mResSendMessage);
    }

    /**
     * To create JSON Body of the request
     *
     * @return body string
     */
    private String getJSON() {
        // ChildUserCode and ProductCode are fetched while the body is built, so they reflect the
        // stored values at that moment, not at construction.
        JSONObject jsonObject = new JSONObject();
        try {


            jsonObject.put("subjectCode", mSubjectCode);
            jsonObject.put("ChildUserCode", Utility.getChildUserCode(mContext));
            jsonObject.put("ProductCode", Utility.getChildProductCode(mContext));
            jsonObject.put("testCount", mTestCount);
            jsonObject.put("fromDate", mFromDate);
            jsonObject.put("toDate", mToDate);

        } catch (JSONException e) {
            // A failed put still leaves the earlier keys in the returned body.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
