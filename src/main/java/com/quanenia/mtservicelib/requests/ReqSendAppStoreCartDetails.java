/*
 * Builds a JSON description of one selected plan and posts it to the app-store cart insert
 * endpoint, then hands the outcome to a listener. The caller must call setRequestTagName before
 * makeRequest, because that call creates the GenericServiceResponse that makeRequest uses as the
 * queue tag and that both callbacks fill in. makeRequest joins the API root URL from preferences
 * (falling back to a string resource) with the endpoint path, adds the session headers and queues
 * the request through VolleyReqManager. Volley later calls onResponse or onError, which record a
 * code and message on the shared response and pass it on.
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
import com.quanenia.mtservicelib.valueobjects.AppStoreProductPlanVo;

import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqSendAppStoreCartDetails implements IServiceRequest, VolleyResponseListener
{


    /**
     * Read only when makeRequest builds the body, not at construction.
     */
    private AppStoreProductPlanVo mCartDetail;

    private Context mContext;

    /**
     * Null until setRequestTagName runs, so makeRequest and both callbacks depend on that call
     * coming first.
     */
    GenericServiceResponse mResponse;

    /**
     * Stored by makeRequest so the asynchronous callbacks know whom to notify.
     */
    IServiceResponseListener mResponseListner;


    public ReqSendAppStoreCartDetails(AppStoreProductPlanVo CartDetail, Context context)
    {
        mCartDetail = CartDetail;
        mContext = context;
    }

    @Override
    public void makeRequest(boolean showprogress, IServiceResponseListener listener)
    {
        mResponseListner = listener;

        String url = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext);
        url = url + mContext.getResources().getString(R.string.service_url_insert_appstore_cart_details);

        // The body is built before anything is queued, so a NumberFormatException from the price
        // calculation leaves makeRequest with no request sent.
        String cartDetailsJsonString = getCartDetailJSON();

        HashMap<String, String> cartDetailsHeader = new HashMap<>();
        cartDetailsHeader.put("appversion", Utility.getAppVersion(mContext));
        cartDetailsHeader.put("AppId", mContext.getResources().getString(R.string.app_id));
        // Device code and token are passed an empty default for when nothing is stored under these
        // preference keys.
        cartDetailsHeader.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        cartDetailsHeader.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        cartDetailsHeader.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));


        JsonObjectRequest updateReq2 = ServiceUtility.getJsonObjectRequest(true, showprogress, mContext, Request.Method.POST, url, cartDetailsHeader, mResponse.getRequestTagName(), cartDetailsJsonString, this, 300000);

        // The queue tag is the string form of the same service type that was given to the request
        // itself.
        VolleyReqManager.getInstance(mContext).addToRequestQueue(updateReq2, mResponse.getRequestTagName().toString());

        // Links the response back to this request object, so whoever receives mResponse can reach
        // the request that produced it.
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
        // Every successful reply gets code 200, and its raw text becomes the message; no parsing
        // happens here.
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);
    }

    private String getCartDetailJSON()
    {
        JSONObject cartDetailJSON = new JSONObject();

        try
        {
            cartDetailJSON.put("CartID", mCartDetail.getCartId());
            cartDetailJSON.put("ProductCode", mCartDetail.getProductCode());
            cartDetailJSON.put("PlanId", mCartDetail.getPlanId());
            // Quantity is always sent as "1".
            cartDetailJSON.put("Qty", "1");
            // Price is month count times plan price, both parsed as base-10 ints and sent as a
            // string; for example MonthCount "6" and PlanPrice "150" give "900". A null or
            // non-numeric value throws NumberFormatException, which this catch does not handle.
            cartDetailJSON.put("Price", String.valueOf(Integer.parseInt(mCartDetail.getMonthCount()) * Integer.parseInt(mCartDetail.getPlanPrice())));
            // For PlanId "3", IsSubscription is forced to "0" whatever the plan object holds;
            // every other plan ID passes its own flag through.
            if (mCartDetail.getPlanId().equalsIgnoreCase("3"))
            {
                cartDetailJSON.put("IsSubscription", "0");
            } else
            {
                cartDetailJSON.put("IsSubscription", mCartDetail.getIsSubscription());
            }
            cartDetailJSON.put("MonthCount", mCartDetail.getMonthCount());

        } catch (JSONException e)
        {
            // On JSONException the fields added before the failure are still returned.
            e.printStackTrace();
        }

        return cartDetailJSON.toString();
    }
}
