/*
 * Posts a user's mailing address to the app-store mailing-address endpoint and reports the result
 * to a listener. The six address strings are captured by the constructor and become a flat JSON
 * object when makeRequest runs. setRequestTagName must be called before makeRequest, since it
 * creates the GenericServiceResponse used for the queue tag and filled by the callbacks. After the
 * request is queued through VolleyReqManager, Volley calls onResponse or onError, which set the
 * code and message and forward the response to the stored listener.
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

import org.json.JSONException;
import org.json.JSONObject;

public class ReqSendAppStoreMailingAddress implements IServiceRequest, VolleyResponseListener
{




    GenericServiceResponse mResponse;
    IServiceResponseListener mResponseListner;
    /**
     * All six values are plain strings, so only their position in the constructor shows which is
     * which.
     */
    String mAddress,mUserCode,mPinCode,mCountry,mPhone,mLandmark;
    private Context mContext;

    /**
     * The parameter order (address, userCode, pinCode, country, phone, landmark) differs from the
     * key order in the JSON body, so callers must match by position.
     */
    public ReqSendAppStoreMailingAddress(String address,String userCode,String pinCode,String country,String phone,String landmark,Context context)
    {
        mAddress = address;
        mUserCode  = userCode;
        mPinCode  = pinCode;
        mCountry  = country;
        mPhone = phone;
        mLandmark = landmark;
        mContext = context;
    }

    @Override
    public void makeRequest(boolean showprogress, IServiceResponseListener listener)
    {
        // Kept for the asynchronous callbacks, which run after this method has returned.
        mResponseListner = listener;

        String url = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext);
        // Uses the same preference-stored root URL as the other requests in this package.
        url = url + mContext.getResources().getString(R.string.service_url_update_appstore_mailing_address);

        String mailingAddressJsonString = getMailingAddressJSON();

        HashMap<String, String> mailingAddressHeader = new HashMap<>();
        mailingAddressHeader.put("appversion", Utility.getAppVersion(mContext));
        mailingAddressHeader.put("AppId", mContext.getResources().getString(R.string.app_id));
        mailingAddressHeader.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        mailingAddressHeader.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        mailingAddressHeader.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        // Sent as a POST with the JSON string as its body and this object as the Volley callback.
        JsonObjectRequest updateReq2 = ServiceUtility.getJsonObjectRequest(true, showprogress, mContext, Request.Method.POST, url, mailingAddressHeader, mResponse.getRequestTagName(), mailingAddressJsonString, this, 300000);

        VolleyReqManager.getInstance(mContext).addToRequestQueue(updateReq2, mResponse.getRequestTagName().toString());

        // Lets the listener reach this request through the response it receives.
        mResponse.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES requestTagName)
    {
        // Each call replaces the response object, so calling it again discards any earlier code
        // and message.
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
        // Code 200 is set for every success, and the reply text is kept unparsed as the message.
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);
    }

    private String getMailingAddressJSON()
    {
        JSONObject mailingAddressJSON = new JSONObject();

        try
        {
            // A null field is dropped from the body entirely, because JSONObject.put with a null
            // value removes the key instead of writing null.
            mailingAddressJSON.put("UserCode",mUserCode);
            mailingAddressJSON.put("PinCode",mPinCode);
            mailingAddressJSON.put("Address",mAddress);
            mailingAddressJSON.put("Country",mCountry);
            mailingAddressJSON.put("Phone",mPhone);
            mailingAddressJSON.put("Landmark",mLandmark);
        } catch (JSONException e)
        {
            // Only the keys added before a failure appear in the returned string.
            e.printStackTrace();
        }

        return mailingAddressJSON.toString();
    }
}
