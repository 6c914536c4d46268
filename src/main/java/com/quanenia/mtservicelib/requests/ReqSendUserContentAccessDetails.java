/*
 * Posts one content-access record to the server and reports the outcome to a service listener. A
 * caller first calls setRequestTagName, which creates the GenericServiceResponse and tags it with
 * the user code, product code and summary ID. It then calls makeRequest, which builds the URL,
 * headers and JSON body and queues a Volley POST under that tag. Volley later calls onResponse or
 * onError, which stamp the user activity ID as request ID and hand the same response object to the
 * listener that makeRequest captured.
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
import com.quanenia.mtservicelib.valueobjects.UserActivityContentDetailVo;

import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance carries one record and one response object, so it serves one send; calling
 * setRequestTagName again replaces the response and drops whatever earlier callbacks set on it.
 */
public class ReqSendUserContentAccessDetails implements IServiceRequest, VolleyResponseListener {

    private UserActivityContentDetailVo mUserActivityContentDetail;
    private Context mContext;
    /**
     * Created only in setRequestTagName and null until then, so makeRequest and both callbacks
     * depend on that call having happened first.
     */
    GenericServiceResponse mResponse;
    IServiceResponseListener mResponseListner;

    public ReqSendUserContentAccessDetails(UserActivityContentDetailVo userActivityContentDetail, Context context) {
        this.mUserActivityContentDetail = userActivityContentDetail;
        this.mContext = context;
    }

    @Override
    public void makeRequest(boolean showLoader, IServiceResponseListener responseListner) {

        // Kept for the Volley callbacks, which arrive after this method returns and report only
        // through this listener.
        mResponseListner = responseListner;

        // The root is read through MTPreferenceUtils under pref_api_root_url, with the resource
        // root given as its default argument, and the endpoint path from resources is appended to
        // it.
        String URL = MTPreferenceUtils.getString("pref_api_root_url",mContext.getResources().getString(R.string
        .service_url_root), mContext) +
                mContext.getResources().getString(R.string.service_url_user_send_content_activity_detail);
        String requestJson = getContentAccessJSON();

        // Same five headers as the other send requests here: app version and app ID, plus device
        // code, token and institution ID read from preferences and Utility, with empty defaults
        // for device code and token.
        HashMap<String, String> mHeaders = new HashMap<>();
        mHeaders.put("appversion", Utility.getAppVersion(mContext));
        mHeaders.put("AppId", mContext.getResources().getString(R.string.app_id));
        mHeaders.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        mHeaders.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        mHeaders.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        JsonObjectRequest req = ServiceUtility.getJsonObjectRequest(false, showLoader, mContext, Request.Method.POST, URL, mHeaders,
                mResponse.getRequestTagName(), requestJson, ReqSendUserContentAccessDetails.this,
                300000);

        // The request is queued under the same tag name stored in the response, so requests of one
        // service type share a queue tag.
        VolleyReqManager.getInstance(mContext).addToRequestQueue(req,
                mResponse.getRequestTagName().toString());
        // The response keeps a link back to this request, so a listener receiving it can reach the
        // request object that produced it.
        mResponse.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES requesttagname){
        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(requesttagname);
        mResponse.setResponseMessageTypeOne(mUserActivityContentDetail.getUserCode());
        mResponse.setResponseMessageTypeTwo(mUserActivityContentDetail.getProductCode());
        mResponse.setResponseMessageTypeThree(mUserActivityContentDetail.getUSerActivitySummeryID());
    }

    @Override
    public void onError(VolleyError error) {
        // Message and code come from VolleyErrorHelper; the activity ID is set here as well, so a
        // failed send can still be matched to its record.
        mResponse.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        mResponse.setRequestId(mUserActivityContentDetail.getUserActivityID());
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object response) {
        // On success the code is set to 200 rather than read from the reply, and the message is
        // the reply's text form.
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponse.setRequestId(mUserActivityContentDetail.getUserActivityID());
        mResponseListner.requestCompleted(mResponse);
    }

    /**
     * Builds the body as one flat JSON object that maps the VO's fields to the server's key names;
     * a JSONException is only printed, and the string returned then holds just the keys put before
     * the failure.
     */
    private String getContentAccessJSON(){
        JSONObject contentJson = new JSONObject();
        try {
            contentJson.put("StudentContentActivityIndividualId", mUserActivityContentDetail.getUserActivityID());
            contentJson.put("UserCode", mUserActivityContentDetail.getUserCode());
            contentJson.put("CenterCode", mUserActivityContentDetail.getCenterCode());
            contentJson.put("BatchCode", mUserActivityContentDetail.getBatchCode());
            contentJson.put("ProductCode", mUserActivityContentDetail.getProductCode());
            contentJson.put("ProductContentCode", mUserActivityContentDetail.getProductContentCode());
            contentJson.put("AccessDate", mUserActivityContentDetail.getAccessDate());
            contentJson.put("AccessDuration", mUserActivityContentDetail.getAccessDuration());
            contentJson.put("StudentContentActivitySummaryId", mUserActivityContentDetail.getUSerActivitySummeryID());
        } catch (JSONException je) {
            je.printStackTrace();
        }
        return contentJson.toString();
    }
}
