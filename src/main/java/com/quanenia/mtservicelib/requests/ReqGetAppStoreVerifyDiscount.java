/*
 * Checks a discount code against a cart for one user through a GET call queued on Volley, and
 * passes the outcome to a listener. The constructor takes the cart id, discount code and user
 * code, and makeRequest formats them into the endpoint path in that order. As with every request
 * here, setRequestTagName must be called before makeRequest to create the response object. It also
 * differs from its neighbours by passing true, not false, as the first argument to
 * ServiceUtility.getJsonObjectRequest.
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

public class ReqGetAppStoreVerifyDiscount implements IServiceRequest, VolleyResponseListener {

    private final Context mContext;
    IServiceResponseListener mResponseListner;
    GenericServiceResponse mResponse;
    /**
     * First of the three path values.
     */
    String mCartId;
    /**
     * Second path value, placed between the cart id and the user code.
     */
    String mDiscountCode;
    String mUserCode;

    public ReqGetAppStoreVerifyDiscount(String cartId,String discountCode,String userCode, Context context) {
        mContext = context;
        mCartId = cartId;
        mDiscountCode = discountCode;
        mUserCode = userCode;
    }

    @Override
    public void makeRequest(boolean isDialogVisible, IServiceResponseListener responseListner) {

        mResponseListner = responseListner;

        String api_url_root = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext);
        // The three values fill the format placeholders in the order cart id, discount code, user
        // code, so reordering the arguments changes which value lands where.
        String serviceUrl = api_url_root + String.format(mContext.getResources().getString(R.string.service_url_get_appstore_verify_discount_code),mCartId,mDiscountCode, mUserCode);

        HashMap<String, String> head = new HashMap<String, String>();
        head.put("appversion", Utility.getAppVersion(mContext));
        head.put("AppId", mContext.getResources().getString(R.string.app_id));
        head.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code","",mContext));
        // Sent as an empty string when no device code is stored.
        head.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        head.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        // The leading true is the one argument that differs from the sibling requests; 5 * 1000 *
        // 60 evaluates to 300000.
        JsonObjectRequest jsonObjectRequest = ServiceUtility.getJsonObjectRequest(true, isDialogVisible, mContext, Request.Method.GET, serviceUrl, head, mResponse.getRequestTagName(), "", this, 5 * 1000 * 60);

        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsonObjectRequest, mResponse.getRequestTagName().toString());
        // Ties this request to the response object after queueing.
        mResponse.setServiceRequest(this);
    }

    public void setRequestTagName(MTConstants.SERVICETYPES requestTag) {
        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(requestTag);
    }

    @Override
    public void onError(VolleyError volleyError) {

        // Failure leaves the code and message to VolleyErrorHelper, and the listener gets the same
        // response object as on success.
        mResponse.setMessage(VolleyErrorHelper.getMessage(volleyError, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object response) {
        // Any reply that arrives here is reported as 200, with its toString text as the message.
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);
    }
}
