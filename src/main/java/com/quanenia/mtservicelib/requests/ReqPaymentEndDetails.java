/*
 * Reports the outcome of a finished payment to the server as a JSON POST and passes the server's
 * reply to a listener. The PaymentResponseDetailsVO given to the constructor is used twice:
 * getJsonBody copies its fields into the body, and setRequestTagName attaches it to the
 * ResPaymentEndDetails response so the listener gets it back with the result. setRequestTagName
 * must be called before makeRequest, which reads the tag from that response. Unlike the GET
 * requests, it sends no delimiter header and passes true as the first flag.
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
import com.quanenia.mtservicelib.responses.ResPaymentEndDetails;
import com.quanenia.mtservicelib.utility.ServiceUtility;
import com.quanenia.mtservicelib.valueobjects.PaymentResponseDetailsVO;

import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqPaymentEndDetails implements IServiceRequest,VolleyResponseListener {

    ResPaymentEndDetails mResponse;

    IServiceResponseListener mResponseListner;

    /**
     * Must not be null, because getJsonBody calls its getters directly.
     */
    PaymentResponseDetailsVO mPaymentVo;

    private Context mContext;

    public ReqPaymentEndDetails(PaymentResponseDetailsVO  paymentResponseDetailsVO, Context context) {

        mContext = context;

        mPaymentVo = paymentResponseDetailsVO;
    }

    @Override
    public void makeRequest(boolean showProgress,IServiceResponseListener responseListner) {

        mResponseListner = responseListner;

        String paymentEndDetailsRequestURL = MTPreferenceUtils
                .getString("pref_api_root_url",mContext.getResources()
                        .getString(R.string.service_url_root)
                        ,mContext) + mContext.getResources().getString(R.string.service_url_payment_end_details);

        // The body is turned into a string here, before the headers are built; later changes to
        // the value object do not reach this request.
        String bodyParam = getJsonBody();

        HashMap<String,String> header = new HashMap<String,String>();
        header.put("appversion",Utility.getAppVersion(mContext));
        header.put("AppId",mContext.getResources().getString(R.string.app_id));
        header.put("DeviceCode",MTPreferenceUtils.getString("pref_key_device_code", "",mContext));
        header.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "",mContext));
        header.put("InstitutionId",String.valueOf(Utility.getInstitutionId(mContext)));

        JsonObjectRequest requestObj =
                ServiceUtility.getJsonObjectRequest(true,showProgress, mContext, Request.Method.POST,
                        paymentEndDetailsRequestURL, header, mResponse.getRequestTagName(), bodyParam, this
                        ,60000);

        VolleyReqManager.getInstance(mContext).addToRequestQueue(requestObj, mResponse.getRequestTagName().toString());
        mResponse.setServiceRequest(this);

    }


    /**
     * to create JSON for body
     * @return Body string
     */
    private String getJsonBody() {

        // Keys follow the server's field names. A getter that returns null leaves its key out,
        // because JSONObject.put removes the mapping for a null value.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("txn_status",mPaymentVo.getTxnStaus());
            jsonObject.put("txn_msg",mPaymentVo.getTxnMsg());
            jsonObject.put("txn_err_msg",mPaymentVo.getTxnErrorMessage());
            jsonObject.put("clnt_txn_ref",mPaymentVo.getTxnRef());
            jsonObject.put("tpsl_bank_cd",mPaymentVo.getTpslBankCD());
            jsonObject.put("tpsl_txn_id",mPaymentVo.getTpslTxnID());
            jsonObject.put("txn_amt",mPaymentVo.getTxnAmount());
            jsonObject.put("clnt_rqst_meta",mPaymentVo.getClntReqMeta());
            jsonObject.put("tpsl_txn_time",mPaymentVo.getTpslTxnTime());
            jsonObject.put("tpsl_rfnd_id",mPaymentVo.getTpslRfndID());
            jsonObject.put("bal_amt",mPaymentVo.getBalanceAmount());
            jsonObject.put("rqst_token",mPaymentVo.getToken());
            jsonObject.put("TransactionId",mPaymentVo.getTransactionID());


        } catch (JSONException e) {
            // If a put fails, the keys added so far are still returned and sent, and the rest are
            // missing.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES servicetypes) {

        mResponse = new ResPaymentEndDetails();
        mResponse.setRequestTagName(servicetypes);

        // The value object is attached here, not in makeRequest, so the response carries it even
        // when the request fails.
        mResponse.setPaymentVo(mPaymentVo);

    }

    @Override
    public void onError(VolleyError error) {
        mResponse.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());

        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object response) {


        // Success and error both hand over the same ResPaymentEndDetails, so the listener finds
        // the value object on either path.
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);
    }
}
