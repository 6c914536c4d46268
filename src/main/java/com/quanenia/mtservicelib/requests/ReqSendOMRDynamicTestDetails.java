/*
 * Uploads the result of one dynamic OMR test: the attempt summary and a per-question answer list,
 * serialized into one JSON body and POSTed to the submit endpoint. setRequestTagName must run
 * first, because it creates a ResSendDynamicTestDetails and stores the attempt and the question
 * list in it, so listeners get the submitted data back along with the server outcome. makeRequest
 * then reads the API root from preferences, builds the body with getRequestJson, adds the standard
 * headers and queues the request on the shared Volley queue. onResponse and onError fill that same
 * response object and pass it to the listener.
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
import com.quanenia.mtservicelib.responses.ResSendDynamicTestDetails;
import com.quanenia.mtservicelib.utility.ServiceUtility;
import com.quanenia.mtservicelib.valueobjects.DynamicTestIndividualVo;
import com.quanenia.mtservicelib.valueobjects.DynamicTestQuestionDeatilVo;

import java.util.ArrayList;
import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqSendOMRDynamicTestDetails implements IServiceRequest, VolleyResponseListener {

    /**
     * Created in setRequestTagName; makeRequest reads its tag, so calling makeRequest first would
     * dereference null.
     */
    ResSendDynamicTestDetails mResponse;
    IServiceResponseListener mResponseListner;
    DynamicTestIndividualVo mDynamicTestIndividualVo;
    /**
     * Walked in list order by getRequestJson; each element becomes one entry of the OTSAPD array,
     * so the order here is the order sent.
     */
    ArrayList<DynamicTestQuestionDeatilVo> mQuestionList;

    private Context mContext;

    public ReqSendOMRDynamicTestDetails(DynamicTestIndividualVo dynamicTestIndividualVo, ArrayList<DynamicTestQuestionDeatilVo> questionList, Context context) {
        this.mDynamicTestIndividualVo = dynamicTestIndividualVo;
        this.mQuestionList = questionList;
        this.mContext = context;

    }

    @Override
    public void makeRequest(boolean showProgress, IServiceResponseListener responseListener) {
        mResponseListner = responseListener;
        String requestURL = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext) + mContext.getResources().getString(R.string.service_url_submit_omr_dyanmic_test_details);

        // The body is built when makeRequest runs, so any change to the attempt or the questions
        // made before this call is included in the upload.
        String requestJSON = getRequestJson();

        HashMap<String, String> requestHeaders = new HashMap<String, String>();
        requestHeaders.put("appversion", Utility.getAppVersion(mContext));
        requestHeaders.put("AppId", mContext.getResources().getString(R.string.app_id));
        requestHeaders.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        requestHeaders.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        requestHeaders.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        // The response's tag name is used both by the request builder and as the queue tag below.
        JsonObjectRequest jsonObjectRequest = ServiceUtility.getJsonObjectRequest(
                false, showProgress, mContext, Request.Method.POST, requestURL, requestHeaders,
                mResponse.getRequestTagName(), requestJSON, this, 300000);

        VolleyReqManager.getInstance(mContext)
                .addToRequestQueue(jsonObjectRequest, mResponse.getRequestTagName().toString());

        mResponse.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES requestTagName) {
        mResponse = new ResSendDynamicTestDetails();
        mResponse.setRequestTagName(requestTagName);
        // The response holds the same list and value object as this request, so the listener sees
        // exactly what was serialized.
        mResponse.setmQuestionList(mQuestionList);
        mResponse.setmDynamicTestIndividualVo(mDynamicTestIndividualVo);
    }

    @Override
    public void onError(VolleyError error) {
        mResponse.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object response) {
        // Success always reports code 200 with the raw response text as the message; the body is
        // not parsed.
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());

        mResponseListner.requestCompleted(mResponse);
    }

    /**
     * Builds {"OTSAP": {attempt fields}, "OTSAPD": [one object per question]}. An empty question
     * list yields "OTSAPD": []. If a put throws JSONException, the stack trace is printed and the
     * object built so far is returned, so the caller still gets a string but some keys may be
     * missing.
     */
    public String getRequestJson() {

        JSONObject requestObject = new JSONObject();
        JSONArray jsonArray = null;

        JSONObject detailObject = new JSONObject();

        try {

            detailObject.put("OnlineStudentAssignmentPaperID", mDynamicTestIndividualVo.getmOnlineStudentAssignmentPaperID());
            detailObject.put("DeviceUniqueID", mDynamicTestIndividualVo.getDeviceUniqueID());
            detailObject.put("OnlineStudentAssignmentId", mDynamicTestIndividualVo.getOnlineStudentAssignmentId());
            detailObject.put("TestPaperId", mDynamicTestIndividualVo.getTestPaperId());
            detailObject.put("AttemptNumber", mDynamicTestIndividualVo.getAttemptNumber());
            detailObject.put("TotalMarks", mDynamicTestIndividualVo.getTotalMarks());
            detailObject.put("TotalQuestion", mDynamicTestIndividualVo.getTotalQuestion());
            detailObject.put("AttemptedDate", mDynamicTestIndividualVo.getAttemptedDate());
            detailObject.put("CompletedDate", mDynamicTestIndividualVo.getCompletedDate());
            detailObject.put("IsTestSubmitted", mDynamicTestIndividualVo.getIsTestSubmitted());
            detailObject.put("TestTime", mDynamicTestIndividualVo.getTestTime());
            detailObject.put("TotalTimeConsume", mDynamicTestIndividualVo.getTotalTimeConsume());
            detailObject.put("AutoSubmit", mDynamicTestIndividualVo.getIsAutoSubmitted());
            detailObject.put("ForcefulSubmit", mDynamicTestIndividualVo.getIsForcefulSubmit());


            // The detail object is attached only after all of its fields are set, so an exception
            // above leaves OTSAP out entirely.
            requestObject.put("OTSAP", detailObject);

            jsonArray = new JSONArray();

            for (DynamicTestQuestionDeatilVo dynamicTestQuestionDeatilVo : mQuestionList) {
                JSONObject questionObject = new JSONObject();
                questionObject.put("DeviceUniqueID", dynamicTestQuestionDeatilVo.getDeviceUniqueID());
                questionObject.put("PaperQuestionId", dynamicTestQuestionDeatilVo.getPaperQuestionId());
                questionObject.put("PaperId", dynamicTestQuestionDeatilVo.getPaperId());
                questionObject.put("PaperSectionId", dynamicTestQuestionDeatilVo.getPaperSectionId());
                questionObject.put("QuestionId", dynamicTestQuestionDeatilVo.getQuestionId());
                // A null or empty answer is sent as "" so the key is always present; org.json's
                // put with a null value removes the key instead of writing null.
                questionObject.put("StudentAnswer", TextUtils.isEmpty(dynamicTestQuestionDeatilVo.getStudentAnswer()) ? "" : dynamicTestQuestionDeatilVo.getStudentAnswer());
                questionObject.put("AnswerSelected", dynamicTestQuestionDeatilVo.getAnswerSelected());
                // This key is lowercase, unlike its siblings; changing its case changes the field
                // name sent in the body.
                questionObject.put("timespent", dynamicTestQuestionDeatilVo.getTimeSpent());

                jsonArray.put(questionObject);
            }

            // The array is attached after the loop, so an exception partway through the questions
            // leaves OTSAPD out.
            requestObject.put("OTSAPD", jsonArray);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Produces compact JSON text, which is passed as the POST body.
        return requestObject.toString();
    }
}
