/*
 * Fetches the course list with a GET request, which can be narrowed by a date value placed in the
 * URL, and reports the result through a ResCourseList. setRequestTagName must be called first to
 * create that response object and its tag. makeRequest then builds the URL and headers, queues the
 * request under that tag and keeps the listener. onError and onResponse write a code and message
 * into the same ResCourseList and pass it on.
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
import com.quanenia.mtservicelib.responses.ResCourseList;
import com.quanenia.mtservicelib.utility.ServiceUtility;

import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

public class ReqCourseList implements IServiceRequest,VolleyResponseListener {

    ResCourseList mResCourseList;
    Context mContext;
    /**
     * Optional. When non-empty, it selects the with-date URL and is overwritten with its encoded
     * form during makeRequest.
     */
    String mDate ;
    IServiceResponseListener mResponseListner;
    public ReqCourseList(String pDate, Context pContext)
    {
        this.mContext = pContext;
        this.mDate = pDate;
    }

    @Override
    public void makeRequest(boolean pShouldSaveResponse,  IServiceResponseListener ResponseListener) {
        String lServiceUrl;

        this.mResponseListner = ResponseListener;
        lServiceUrl = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext);
        lServiceUrl += String.format(mContext.getResources().getString(R.string.service_url_course_list));
        // The encoded value replaces mDate itself, so a second makeRequest on the same object
        // starts from the already encoded text.
        if(!TextUtils.isEmpty(mDate))
        {
            mDate = ServiceUtility.encodeString(mDate);
            // The whole URL is rebuilt from the root rather than appended to, so the plain course
            // list path from the line above is dropped.
            lServiceUrl = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext) + String.format(mContext.getResources().getString(R.string.service_url_course_list_with_date), mDate);

        }
        HashMap<String, String> headerparams = new HashMap<>();
        headerparams.put("appversion", Utility.getAppVersion(mContext));
        headerparams.put("AppId", mContext.getResources().getString(R.string.app_id));
        // Device code and token fall back to empty strings when unset, so every header is always
        // sent.
        headerparams.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code","",mContext));
        headerparams.put("Token", MTPreferenceUtils.getString("pref_key_user_token","",mContext));
        String institutionID = String.valueOf(Utility.getInstitutionId(mContext));
        headerparams.put("InstitutionId",institutionID);
        // GET with an empty body. The caller's save flag is passed through unchanged.
        JsonObjectRequest jsonObjReq = ServiceUtility.
                getJsonObjectRequest(false, pShouldSaveResponse, mContext,
                        Request.Method.GET, lServiceUrl, headerparams,
                        mResCourseList.getRequestTagName(), "", this,
                        300000);
        VolleyReqManager.getInstance(mContext). addToRequestQueue(jsonObjReq,mResCourseList.getRequestTagName().toString());

        // Links the response back to this request after it is queued.
        mResCourseList.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName( MTConstants.SERVICETYPES pRequestTag) {
        // Each call replaces the response object, so any code and message from an earlier run are
        // discarded.
        mResCourseList =  new ResCourseList();
        mResCourseList.setRequestTagName(pRequestTag);
    }

    @Override
    public void onError(VolleyError error) {
        mResCourseList.setMessage(VolleyErrorHelper.getMessage(error,mContext));
        mResCourseList.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResCourseList);
    }

    @Override
    public void onResponse(Object response) {
        // Code 200 and the raw JSON text are stored. No course fields are parsed into
        // ResCourseList here.
        mResCourseList.setCode(200);
        mResCourseList.setMessage(response.toString());
        mResponseListner.requestCompleted(mResCourseList);
    }
}
