/*
 * Sends one user's rating for one content item, carrying all three values in the URL instead of a
 * body. setRequestTagName must run first, because it creates the response and fixes the content
 * code as its request ID. makeRequest then formats the URL, adds the shared headers and queues a
 * POST with an empty body. Volley's onResponse or onError fills in the code and message before
 * passing that same response to the listener.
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
 * Sends a user's rating for a content item.
 */
public class ReqSendUserContentRatingDetails implements IServiceRequest, VolleyResponseListener {

    /**
     * The user code, content code and rating are all placed into the URL as given, with no checks
     * in this class.
     */
    private String mUserCode;
    private String mProductContentCode;
    private String mRating;
    private Context mContext;
    /**
     * Null until setRequestTagName runs; makeRequest reads its tag name, so calling makeRequest
     * first fails.
     */
    GenericServiceResponse mResponse;
    IServiceResponseListener mResponseListner;

    public ReqSendUserContentRatingDetails(String userCode, String productContentCode, String rating, Context context) {
        this.mUserCode = userCode;
        this.mProductContentCode = productContentCode;
        this.mRating = rating;
        this.mContext = context;
    }

    @Override
    public void makeRequest(boolean showLoader, IServiceResponseListener responseListner) {

        mResponseListner = responseListner;

        // String.format fills the resource path's placeholders with the user code, the content
        // code and the rating, in that order, so the resource string decides where each value
        // lands.
        String URL = MTPreferenceUtils.getString("pref_api_root_url",mContext.getResources().getString(R.string
        .service_url_root), mContext) +
                String.format(mContext.getResources().getString(R.string.service_url_user_send_content_rating_detail), mUserCode, mProductContentCode, mRating);


        HashMap<String, String> mHeaders = new HashMap<>();
        mHeaders.put("appversion", Utility.getAppVersion(mContext));
        mHeaders.put("AppId", mContext.getResources().getString(R.string.app_id));
        mHeaders.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        mHeaders.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        mHeaders.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        // The empty string passed as the request JSON means this class adds no body content; the
        // data travels only in the URL.
        JsonObjectRequest req = ServiceUtility.getJsonObjectRequest(
                false,
                showLoader,
                mContext,
                Request.Method.POST,
                URL,
                mHeaders,
                mResponse.getRequestTagName(), "",
                ReqSendUserContentRatingDetails.this,
                300000);

        VolleyReqManager.getInstance(mContext).addToRequestQueue(req,
                mResponse.getRequestTagName().toString());
        mResponse.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES requesttagname){
        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(requesttagname);
        // Unlike the other send requests here, the request ID is set once when the response is
        // created, so neither callback needs to set it again.
        mResponse.setRequestId(mProductContentCode);
    }

    @Override
    public void onError(VolleyError error) {
        mResponse.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        // The listener receives the same response object on failure as on success; the two cases
        // are told apart by which listener method is called.
        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object response) {
        // The code is set to 200 rather than read from the reply, and the message is the reply's
        // text form.
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);
    }

}
