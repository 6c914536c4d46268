/*
 * Fetches a course's database path from the web service and hands it to a listener inside a
 * ResGetCourseDBPath. The caller must first call setRequestTagName, which creates the response
 * object, and then makeRequest. makeRequest stores the listener, builds a GET URL from the
 * configured API root plus the course code, attaches header values read from preferences, and
 * queues the request under the tag's name. Volley later calls onResponse or onError; both fill
 * that same response object and pass it to the stored listener.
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
import com.quanenia.mtservicelib.responses.ResGetCourseDBPath;
import com.quanenia.mtservicelib.utility.ServiceUtility;

import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.json.JSONObject;

/**
 * <p>
 * Get Course DB path
 *     --- asks the web service for the database path of a course
 *
 */
public class ReqGetCourseDBPath implements IServiceRequest,VolleyResponseListener{

    /**
     * Created by setRequestTagName and null until then, so makeRequest and both callbacks depend
     * on that call coming first.
     */
    ResGetCourseDBPath mResponce;
    /**
     * Set in makeRequest; both callbacks report through it.
     */
    IServiceResponseListener mResponseListner;

    String mCourseCode;
    Context mContext;

    public ReqGetCourseDBPath(String mCourseCode, Context mContext)
    {
        this.mCourseCode = mCourseCode;
        this.mContext = mContext;
    }

    @Override
    public void makeRequest(boolean isFileDownload, IServiceResponseListener callbackListener) {

        mResponseListner = callbackListener;

        // The root comes from the "pref_api_root_url" preference, falling back to the bundled root
        // string, and the course code fills the path template's format placeholder.
        String mServiceUrl = MTPreferenceUtils.getString("pref_api_root_url",mContext.getResources().getString(R.string.service_url_root),mContext) +
                String.format(mContext.getResources().getString(R.string.service_url_course_db),mCourseCode);
        HashMap<String, String> mHeaderMap = new HashMap<String, String>();
        mHeaderMap.put("appversion", Utility.getAppVersion(mContext));
        mHeaderMap.put("AppId", mContext.getResources().getString(R.string.app_id));
        mHeaderMap.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code","",mContext));
        mHeaderMap.put("Token", MTPreferenceUtils.getString("pref_key_user_token","",mContext));
        mHeaderMap.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        // Passes an empty string as the body of this GET, and 300000 as the last argument where
        // several other requests pass 60000.
        JsonObjectRequest mJsonObjectsRequest = ServiceUtility.getJsonObjectRequest(false,isFileDownload,mContext,
                Request.Method.GET, mServiceUrl,
                mHeaderMap, mResponce.getRequestTagName(), "", this, 300000);

        // The tag's string form is the queue tag, so requests of the same service type share one
        // tag.
        VolleyReqManager.getInstance(mContext).addToRequestQueue(mJsonObjectsRequest, mResponce.getRequestTagName().toString());

        // Links the response back to this request once it has been queued.
        mResponce.setServiceRequest(this);

    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES mServiceType) {

        mResponce = new ResGetCourseDBPath();

        mResponce.setRequestTagName(mServiceType);

        mResponce.setCourseCode(mCourseCode);
    }

    @Override
    public void onError(VolleyError error) {


        mResponce.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        mResponce.setCode(VolleyErrorHelper.getErrorCode());

        mResponseListner.requestErrorOccured(mResponce);
    }

    @Override
    public void onResponse(Object response) {


        // The cast assumes the payload is a JSONObject, as a JsonObjectRequest yields; any other
        // object throws ClassCastException here.
        JSONObject responseJson = (JSONObject) response;

        // Without a "coursedbpath" key the listener is notified that the request failed.
        if (responseJson.has("coursedbpath"))
        {
            mResponce.setCode(200);
            try {
                    // The path is stored both as the message and as the course DB path, so a
                    // listener reading either gets the same string.
                    mResponce.setMessage(responseJson.getString("coursedbpath"));
                    mResponce.setCourseDbPath(responseJson.getString("coursedbpath"));

                    // "ludt" is optional; when it is absent, the last update time is not set.
                    if(responseJson.has("ludt")){
                        mResponce.setLastUpateTime(responseJson.getString("ludt"));
                    }
                    
                mResponseListner.requestCompleted(mResponce);
            } catch (Exception e) {

                e.printStackTrace();
            }


        }
        else
        {
            // This branch sets no message or code, so the response carries only what
            // setRequestTagName put there.
            mResponseListner.requestErrorOccured(mResponce);
        }
    }
}
