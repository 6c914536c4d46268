/*
 * Opens a payment on the server by POSTing a transaction ID, cart details and user code as JSON,
 * and hands the server's reply to a listener. setRequestTagName creates the response and stores
 * the transaction ID and transaction reference in it, so the caller gets both back with the
 * result. makeRequest then reads the tag from that response, so it has to be called second. The
 * transaction reference never goes into the request body; it only travels back inside the
 * response.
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

public class ReqPaymentStartDetails implements IServiceRequest,VolleyResponseListener {

    GenericServiceResponse mResponse;

    IServiceResponseListener mResponseListner;

    private String mUserCode;
    private String mTransactionID;
    /**
     * Sent as it is under the CartID key, as a JSON string rather than a nested array or object.
     */
    private String mStrCartDetails;
    private String mTransactionReference;

    private Context mContext;

    public ReqPaymentStartDetails(String userCode, String transactionID,
                                  String strCartDetails, String transactionReference,
                                  Context context)  {

        mContext = context;

        mUserCode = userCode;
        mTransactionID = transactionID;
        mStrCartDetails = strCartDetails;
        mTransactionReference = transactionReference;
    }

    @Override
    public void makeRequest(boolean showProgress,IServiceResponseListener responseListner) {
        mResponseListner = responseListner;

        String paymentStartDetailsRequestURL = MTPreferenceUtils
                .getString("pref_api_root_url", mContext.getResources()
                                .getString(R.string.service_url_root)
                        ,mContext) + mContext.getResources().getString
                (R.string.service_url_payment_start_details);

        // The body string is built once per makeRequest call from the values given to the
        // constructor.
        String bodyParam = getJsonBody();

        HashMap<String,String> header = new HashMap<String,String>();
        header.put("appversion",Utility.getAppVersion(mContext));
        header.put("AppId",mContext.getResources().getString(R.string.app_id));
        header.put("DeviceCode",MTPreferenceUtils.getString("pref_key_device_code", "",mContext));
        header.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "",mContext));
        header.put("InstitutionId",String.valueOf(Utility.getInstitutionId(mContext)));

        JsonObjectRequest requestObj =
                ServiceUtility.getJsonObjectRequest(true,showProgress, mContext, Request.Method.POST,
                        paymentStartDetailsRequestURL, header, mResponse.getRequestTagName(), bodyParam, this
                        ,60000);

        VolleyReqManager.getInstance(mContext).addToRequestQueue(requestObj, mResponse.getRequestTagName().toString());
        mResponse.setServiceRequest(this);

    }


    /**
     * To create request body json string
     * @return Json string for request body
     */
    private String getJsonBody() {

        // A null constructor argument drops its key, since JSONObject.put removes a mapping when
        // the value is null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("TransactionId",mTransactionID);
            jsonObject.put("CartID",mStrCartDetails);
            jsonObject.put("UserCode",mUserCode);


        } catch (JSONException e) {
            // On failure the partly filled object is still returned, so the request goes out with
            // fewer keys.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES servicetypes) {

        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(servicetypes);

        // These values are set before the request is queued, so both are in the response on the
        // success path and on the error path.
        mResponse.setResponseMessageTypeOne(mTransactionID);
        mResponse.setResponseMessageTypeTwo(mTransactionReference);

    }

    @Override
    public void onError(VolleyError error) {
        mResponse.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());

        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object response) {

        // Only the code and message are overwritten here; the two stored transaction values stay
        // as set in setRequestTagName.
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);
    }
}
