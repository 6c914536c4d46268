/*
 * Fetches the user's rating details for a content item that is identified by a product content
 * code, and delivers the reply as plain text instead of JSON. Calls must come in a fixed order:
 * setRequestTagName creates the GenericServiceResponse, and makeRequest then stores the listener
 * and queues a Volley StringRequest tagged with that response's tag. On success, onResponse can
 * strip one character from each end of the body before the text and a fixed code of 200 go to the
 * listener. On failure, onError fills the same response object with the helper's message and code.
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

public class ReqUserContentRatingDetailsWithProductContentCode implements IServiceRequest,VolleyResponseListener {

    /**
     * Created in setRequestTagName; makeRequest, onError and onResponse all dereference it.
     */
    GenericServiceResponse mResponse;
    IServiceResponseListener mResponseListner;
    String mProductContentCode;
    Context mContext;

    public ReqUserContentRatingDetailsWithProductContentCode(String Productcontentcode, String userId, Context context) {
        mProductContentCode = Productcontentcode;
        mContext=context;
    }


    @Override
    public void makeRequest(boolean isCacheEnble, IServiceResponseListener responseListner) {
        mResponseListner = responseListner;
        // Builds the root from the stored preference or the resource default, then formats the
        // product content code into its own path template.
        String mUrl = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext)+String.format(mContext.getResources().
                getString(R.string.service_url_user_content_rating_detail_with_productContentCode),mProductContentCode);
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("appversion", Utility.getAppVersion(mContext));
        map.put("AppId", mContext.getResources().getString(R.string.app_id));
        map.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code","",mContext));
        map.put("Token", MTPreferenceUtils.getString("pref_key_user_token","",mContext));
        map.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));
        map.put("productCode",Utility.getProductCode(mContext));

        // Unlike the course-id variant, this goes through getStringRequest, so onResponse receives
        // the body as a String rather than as a parsed object.
        StringRequest getReq = ServiceUtility.getStringRequest(isCacheEnble, mContext,Request.Method.GET, mUrl, map, mResponse.getRequestTagName(), "",this, 5 * 60 * 1000);
        VolleyReqManager.getInstance(mContext).addToRequestQueue(getReq,mResponse.getRequestTagName().toString());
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
        // The cast holds because the request was built as a StringRequest.
        String strResponse = (String)response;
        // Strip the surrounding quotes of a JSON string response
        if(!strResponse.isEmpty() && strResponse.length()>2 && strResponse.contains("\"")) {
            // Strips the first and last characters whenever the body is longer than two characters
            // and contains a quote anywhere. For example, the body "4.5" with its quotes (5
            // characters) becomes 4.5. A body of two characters or fewer, such as an empty quoted
            // pair, passes through unchanged.
            strResponse = strResponse.substring(1, strResponse.length()-1);
        }
        /* Success Callback*/
        mResponse.setCode(200);

        // The listener receives the trimmed text, not the raw body.
        mResponse.setMessage(strResponse);
        mResponseListner.requestCompleted(mResponse);

    }
}
