/*
 * Submits the learner's answer to one question of a test session. The constructor keeps the
 * question value object and setRequestTagName creates the shared response. makeRequest turns the
 * question into a flat JSON body with getJsonBody, adds the usual identity headers and queues a
 * POST. Volley's onResponse and onError then fill in that response and pass it to the listener
 * supplied to makeRequest.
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
import com.quanenia.mtservicelib.valueobjects.QuestionVo;

import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqSubmitTestomaniaQuestionData implements IServiceRequest,VolleyResponseListener {
    /**
     * Source of every field in the body. It is read when makeRequest runs, not when this object is
     * built, so any change made to it in between is what gets sent.
     */
    QuestionVo mQuestionVO;
    private Context mContext;
    GenericServiceResponse mResponse;
    IServiceResponseListener mResponseListner;

    public ReqSubmitTestomaniaQuestionData(QuestionVo mVo, Context context) {
        mQuestionVO = mVo;
        mContext = context;
    }

    /**
     * setRequestTagName must be called first, because mResponse supplies the request tag and is
     * then linked to this request.
     */
    @Override
    public void makeRequest(boolean showProgress, IServiceResponseListener listner) {
        mResponseListner = listner;
        String serviceURL = MTPreferenceUtils.getString(
                "pref_api_root_url", mContext
                        .getResources().getString(R.string.service_url_root),
                mContext);
        serviceURL += mContext.getResources().getString(
                R.string.service_url_testomania_questionsubmit);
        // Built fresh on each call from the current state of mQuestionVO.
        String mRequestBody=getJsonBody();
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("appversion", Utility.getAppVersion(mContext));
        header.put("AppId", mContext.getResources().getString(R.string.app_id));
        header.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        header.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        header.put("InstitutionId",String.valueOf(Utility.getInstitutionId(mContext)));
        // The body is the JSON from getJsonBody; the final argument is 1*60000 = 60000.
        JsonObjectRequest jSObjRequest= ServiceUtility.getJsonObjectRequest(false,showProgress,mContext, Request.Method.POST,serviceURL,header,mResponse.getRequestTagName(),mRequestBody,this,1*60000);
        // Access the RequestQueue through your singleton class.
        VolleyReqManager.getInstance(mContext).addToRequestQueue(jSObjRequest, mResponse.getRequestTagName().toString());
        mResponse.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES type) {
        mResponse =new GenericServiceResponse();
        mResponse.setRequestTagName(type);

    }

    @Override
    public void onError(VolleyError error) {
        // The error's message and code are copied into the shared response before the listener's
        // error callback runs.
        mResponse.setMessage(VolleyErrorHelper.getMessage(error,mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);

    }

    @Override
    public void onResponse(Object response) {
        // The code is fixed at 200 for any reply, and the reply's text becomes the message.
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);

    }

    /**
     * Builds one JSON object with seven fields copied from mQuestionVO. On a JSONException the
     * stack trace is printed and the fields added before the failure are still returned.
     */
    public String getJsonBody(){

        JSONObject object =  new JSONObject();
        try {
            object.put("TestomaniaQuestionDetailsId",mQuestionVO.getTestomaniaQuestionDetailsId());
            object.put("StudentTestomaniaPropertyId",mQuestionVO.getStudentTestomaniaPropertyId());
            object.put("QuestionId",mQuestionVO.getQuestionId());
            // TextUtils.isEmpty treats null and "" alike, and both become an empty StudentAnswer.
            // Putting "" keeps the key in the JSON, whereas putting a null value into a JSONObject
            // removes the key.
            if(!TextUtils.isEmpty(mQuestionVO.getSelectedOptionNo())){
                object.put("StudentAnswer",mQuestionVO.getSelectedOptionNo());
            }else{
                object.put("StudentAnswer","");
            }
            // TimeSpent, AnswerSelected and QuestionTagId are copied as returned, with no check
            // for empty values.
            object.put("TimeSpent",mQuestionVO.getQuestionDuration());
            object.put("AnswerSelected",mQuestionVO.getUserAnswerOrder());
            object.put("QuestionTagId",mQuestionVO.getQuestionTagId());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString().trim();
    }

}
