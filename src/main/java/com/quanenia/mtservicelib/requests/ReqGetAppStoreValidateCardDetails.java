/*
 * Asks the server, by GET, to validate one card for one user, and forwards the reply or the error
 * to a listener. The card id and user code given to the constructor become the two path values
 * that makeRequest formats into the URL. setRequestTagName has to run first, because it creates
 * the response object the rest of the class writes to. Both Volley callbacks complete the request
 * by calling the listener once with that object.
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

public class ReqGetAppStoreValidateCardDetails implements IServiceRequest, VolleyResponseListener {

    private final Context mContext;
    IServiceResponseListener mResponseListner;
    GenericServiceResponse mResponse;
    /**
     * Goes into the first placeholder of the validate-card path.
     */
    String mCardId;
    /**
     * Goes into the second placeholder, after the card id.
     */
    String mUserCode;

    public ReqGetAppStoreValidateCardDetails(String cardId,String userCode, Context context) {
        mContext = context;
        mCardId = cardId;
        mUserCode = userCode;
    }

    @Override
    public void makeRequest(boolean isDialogVisible, IServiceResponseListener responseListner) {

        // Must be set before queueing, because onResponse and onError use it when Volley calls
        // back.
        mResponseListner = responseListner;

        // The saved pref_api_root_url wins over the resource default service_url_root.
        String api_url_root = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext);
        String serviceUrl = api_url_root + String.format(mContext.getResources().getString(R.string.service_url_get_appstore_validate_card_details),mCardId,mUserCode);

        HashMap<String, String> head = new HashMap<String, String>();
        head.put("appversion", Utility.getAppVersion(mContext));
        head.put("AppId", mContext.getResources().getString(R.string.app_id));
        head.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code","",mContext));
        head.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        // The institution id is converted with String.valueOf, so the header always carries its
        // text form.
        head.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        // The tag set on the response goes into the request here; 5 * 1000 * 60 is 300000.
        JsonObjectRequest jsonObjectRequest = ServiceUtility.getJsonObjectRequest(false, isDialogVisible, mContext, Request.Method.GET, serviceUrl, head, mResponse.getRequestTagName(), "", this, 5 * 1000 * 60);

        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsonObjectRequest, mResponse.getRequestTagName().toString());
        mResponse.setServiceRequest(this);
    }

    public void setRequestTagName(MTConstants.SERVICETYPES requestTag) {
        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(requestTag);
    }

    @Override
    public void onError(VolleyError volleyError) {

        // The message is built from the Volley error and the context, and the code comes from the
        // helper's getErrorCode.
        mResponse.setMessage(VolleyErrorHelper.getMessage(volleyError, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object response) {
        // The code is fixed at 200, and the reply's toString text becomes the message for the
        // listener.
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);
    }
}
