/*
 * Builds and queues an authenticated GET that fetches the user's rating details for one course,
 * then reports the reply through an IServiceResponseListener. setRequestTagName must be called
 * before makeRequest, because it creates the GenericServiceResponse that makeRequest reads its tag
 * from and that both Volley callbacks fill in. makeRequest stores the listener, builds the URL and
 * the map of app, device, token, institution and product values, and adds the request to the
 * shared VolleyReqManager queue under the tag's string. Volley then calls onResponse or onError,
 * which set a code and message on that same response object and pass it to the listener.
 */
package com.quanenia.mtservicelib.requests;

import android.content.Context;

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

public class ReqUserContentRatingDetails implements IServiceRequest,VolleyResponseListener {

    /**
     * Stays null until setRequestTagName runs, so makeRequest and both callbacks depend on that
     * call coming first.
     */
    GenericServiceResponse mResponse;
    IServiceResponseListener mResponseListner;
    String mCourseID;
    Context mContext;

    public ReqUserContentRatingDetails(String courseId, String userId, Context context) {
        mCourseID = courseId;
        mContext=context;
    }


    @Override
    public void makeRequest(boolean isCacheEnble, IServiceResponseListener responseListner) {
        mResponseListner = responseListner;
        // The root is the pref_api_root_url preference, or the service_url_root resource when that
        // preference is absent, followed by the rating-detail path template with the course id
        // formatted into it.
        String mUrl = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext)+String.format(mContext.getResources().
                getString(R.string.service_url_user_content_rating_detail),mCourseID);
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("appversion", Utility.getAppVersion(mContext));
        map.put("AppId", mContext.getResources().getString(R.string.app_id));
        map.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code","",mContext));
        map.put("Token", MTPreferenceUtils.getString("pref_key_user_token","",mContext));
        map.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));
        map.put("productCode",Utility.getProductCode(mContext));

        // Method 0 is Volley's Request.Method.GET, and 5 * 60 * 1000 evaluates to 300000.
        JsonObjectRequest getReq = ServiceUtility.getJsonObjectRequest(false,isCacheEnble, mContext,0, mUrl, map, mResponse.getRequestTagName(), "",this, 5 * 60 * 1000);
        // The queue call receives the same tag as a string.
        VolleyReqManager.getInstance(mContext).addToRequestQueue(getReq, mResponse.getRequestTagName().toString());
        // Links the response back to this request object, so a listener holding the response can
        // reach the request that produced it.
        mResponse.setServiceRequest(this);

    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES argRequestTag) {
        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(argRequestTag);
    }

    @Override
    public void onError(VolleyError error) {

    /* Failure Callback */
        mResponse.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);

    }

    @Override
    public void onResponse(Object response) {

    /* Success Callback*/
        mResponse.setCode(200);

        // The code is set to 200 for every reply that reaches this callback, and toString hands
        // the listener the reply as text to parse.
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);

    }
}
