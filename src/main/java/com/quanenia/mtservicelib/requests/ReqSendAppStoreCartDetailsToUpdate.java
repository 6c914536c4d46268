/*
 * Sends an edited cart line for one plan to the app-store cart update endpoint and reports the
 * result to a listener. The flow matches the insert request: setRequestTagName must run first to
 * create the shared GenericServiceResponse, then makeRequest builds the URL, headers and body and
 * queues the POST, and Volley answers through onResponse or onError. The body differs from the
 * insert body. It adds the current user's code and the IsActive, IsDeleted and PromoCode fields,
 * and it leaves out Price.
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
import com.quanenia.mtservicelib.responses.GenericServiceResponse;
import com.quanenia.mtservicelib.utility.ServiceUtility;
import com.quanenia.mtservicelib.valueobjects.AppStoreProductPlanVo;

import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqSendAppStoreCartDetailsToUpdate implements IServiceRequest, VolleyResponseListener
{


    /**
     * Created by setRequestTagName; makeRequest, onError and onResponse all dereference it, so
     * that call must come first.
     */
    GenericServiceResponse mResponse;
    /**
     * Set in makeRequest and used only by the two callbacks.
     */
    IServiceResponseListener mResponseListner;
    private AppStoreProductPlanVo mCartDetail;
    private Context mContext;

    public ReqSendAppStoreCartDetailsToUpdate(AppStoreProductPlanVo CartDetail, Context context)
    {
        mCartDetail = CartDetail;
        mContext = context;
    }

    @Override
    public void makeRequest(boolean showprogress, IServiceResponseListener listener)
    {
        mResponseListner = listener;

        String url = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext);
        // Same root URL lookup as the insert request, but with the update endpoint path appended.
        url = url + mContext.getResources().getString(R.string.service_url_update_appstore_cart_details);

        // Built before headers and queueing, so an exception from the body leaves nothing queued.
        String cartDetailsJsonString = getCartDetailJSON();

        HashMap<String, String> cartDetailsHeader = new HashMap<>();
        cartDetailsHeader.put("appversion", Utility.getAppVersion(mContext));
        cartDetailsHeader.put("AppId", mContext.getResources().getString(R.string.app_id));
        cartDetailsHeader.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        cartDetailsHeader.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        cartDetailsHeader.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));


        JsonObjectRequest updateReq2 = ServiceUtility.getJsonObjectRequest(true, showprogress, mContext, Request.Method.POST, url, cartDetailsHeader, mResponse.getRequestTagName(), cartDetailsJsonString, this, 300000);

        // The service type's string form serves as the Volley queue tag.
        VolleyReqManager.getInstance(mContext).addToRequestQueue(updateReq2, mResponse.getRequestTagName().toString());

        // Attaches this request to the response so the listener can get back to it.
        mResponse.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES requestTagName)
    {
        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(requestTagName);
    }

    @Override
    public void onError(VolleyError error)
    {
        mResponse.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object response)
    {
        // Success is always reported as code 200 with the reply's text as the message, whatever
        // the server put in the body.
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);
    }

    private String getCartDetailJSON()
    {
        JSONObject cartDetailJSON = new JSONObject();

        try
        {
            // The user code comes from app-wide state through Utility, not from the plan object.
            cartDetailJSON.put("UserCode", Utility.getUserCode(mContext));
            cartDetailJSON.put("CartID", mCartDetail.getCartId());
            cartDetailJSON.put("ProductCode", mCartDetail.getProductCode());
            cartDetailJSON.put("PlanId", mCartDetail.getPlanId());
            cartDetailJSON.put("Qty", "1");
            // Price is not sent on update; the numbers are still parsed
            Integer.parseInt(mCartDetail.getMonthCount());
            Integer.parseInt(mCartDetail.getPlanPrice());
            // PlanId "3" always sends IsSubscription "0"; other plans send their own flag. A null
            // PlanId would throw NullPointerException here.
            if (mCartDetail.getPlanId().equalsIgnoreCase("3"))
            {
                cartDetailJSON.put("IsSubscription", "0");
            } else
            {
                cartDetailJSON.put("IsSubscription", mCartDetail.getIsSubscription());
            }
            cartDetailJSON.put("MonthCount", mCartDetail.getMonthCount());
            // TextUtils.isEmpty is true for null as well as for a zero-length string. Sending ""
            // keeps the key in the body, because JSONObject.put with a null value removes the key.
            cartDetailJSON.put("IsActive", TextUtils.isEmpty(mCartDetail.getIsActive()) ? "" : mCartDetail.getIsActive());
            cartDetailJSON.put("IsDeleted", TextUtils.isEmpty(mCartDetail.getIsDeleted()) ? "" : mCartDetail.getIsDeleted());
            // The PromoCode key is filled from the plan's discount code.
            cartDetailJSON.put("PromoCode", TextUtils.isEmpty(mCartDetail.getDiscountCode()) ? "" : mCartDetail.getDiscountCode());

        } catch (JSONException e)
        {
            // If a put fails, the fields added so far are still sent.
            e.printStackTrace();
        }
        return cartDetailJSON.toString();
    }
}
