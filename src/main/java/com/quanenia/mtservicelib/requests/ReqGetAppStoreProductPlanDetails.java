/*
 * Fetches the details of one plan of one app-store product with a GET call queued on Volley, and
 * reports the outcome to a listener. setRequestTagName must run before makeRequest, because it is
 * the only place the response object is created. makeRequest also records the listener that both
 * Volley callbacks rely on. onResponse delivers the reply text with code 200, while onError
 * delivers the helper's message and code.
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

public class ReqGetAppStoreProductPlanDetails implements IServiceRequest, VolleyResponseListener {

    private final Context mContext;
    IServiceResponseListener mResponseListner;
    /**
     * Created fresh by each setRequestTagName call; if makeRequest runs without that call first,
     * it fails with a NullPointerException on this field.
     */
    GenericServiceResponse mResponse;
    String mProductCode;
    String mPlanId;

    public ReqGetAppStoreProductPlanDetails(String productCode,String planId, Context context) {
        mContext = context;
        mProductCode = productCode;
        mPlanId = planId;
    }

    @Override
    public void makeRequest(boolean isDialogVisible, IServiceResponseListener responseListner) {

        mResponseListner = responseListner;

        // The root read from preferences overrides the bundled default, so a changed root
        // redirects this call without rebuilding the app.
        String api_url_root = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext);
        // The product code fills the first placeholder and the plan id the second, in constructor
        // order.
        String serviceUrl = api_url_root + String.format(mContext.getResources().getString(R.string.service_url_get_appstore_product_plan_details),mProductCode,mPlanId);

        HashMap<String, String> head = new HashMap<String, String>();
        head.put("appversion", Utility.getAppVersion(mContext));
        head.put("AppId", mContext.getResources().getString(R.string.app_id));
        head.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code","",mContext));
        // The token header is empty when no user token is stored, and the request is still sent.
        head.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        head.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        JsonObjectRequest jsonObjectRequest = ServiceUtility.getJsonObjectRequest(false, isDialogVisible, mContext, Request.Method.GET, serviceUrl, head, mResponse.getRequestTagName(), "", this, 5 * 1000 * 60);

        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsonObjectRequest, mResponse.getRequestTagName().toString());
        // Runs after queueing and links this request to the response object that the listener will
        // later receive.
        mResponse.setServiceRequest(this);
    }

    public void setRequestTagName(MTConstants.SERVICETYPES requestTag) {
        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(requestTag);
    }

    @Override
    public void onError(VolleyError volleyError) {

        mResponse.setMessage(VolleyErrorHelper.getMessage(volleyError, mContext));
        // The code is set after the message, and both come from VolleyErrorHelper rather than from
        // this class.
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object response) {
        // Success is hard-coded as 200, whatever the reply contains.
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);
    }
}
