/*
 * Serialises a finished dynamic test attempt, with its summary and per-question results, into one
 * JSON body and posts it to the test-submission endpoint. The constructor captures the attempt
 * summary and question list. setRequestTagName puts both into a ResSendDynamicTestDetails, so the
 * listener gets the submitted data back along with the outcome. makeRequest then builds the body
 * with getRequestJson, adds session headers and queues the POST through VolleyReqManager. Volley's
 * onResponse or onError completes the shared response and forwards it to the listener, so
 * setRequestTagName must precede makeRequest.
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

/**
 * <p>Description</p>
 * This request class handles all operation related to Dynamic Test Submission
 * like return JSON string for parameters and getting response of requests.
 * <p/>
 * This class implements {@link com.quanenia.mtservicelib.interfaces.IServiceRequest}<br>
 * and {@link VolleyResponseListener}
 * To get response after calling this request.
 */
public class ReqSendDynamicTestDetails implements IServiceRequest, VolleyResponseListener {


    /**
     * Source of every field in the OTSAP summary object.
     */
    DynamicTestIndividualVo mDynamicTestIndividualVo;

    /**
     * Each element becomes one entry of the OTSAPD array; it must not be null, because
     * getRequestJson iterates over it.
     */
    ArrayList<DynamicTestQuestionDeatilVo> mQuestionList;

     
    /**
     * Null until setRequestTagName runs.
     */
    ResSendDynamicTestDetails mResponse;
    
    private Context mContext;

    /**
     * Stored by makeRequest and called from the two Volley callbacks.
     */
    IServiceResponseListener mResponseListner;

    /**
     * This constructor initialize member variable
     * @param mDynamicTestIndividualVo
     * @param mQuestionList
     * @param context
     */
    public ReqSendDynamicTestDetails(DynamicTestIndividualVo mDynamicTestIndividualVo, ArrayList<DynamicTestQuestionDeatilVo> mQuestionList, Context context) {
        this.mDynamicTestIndividualVo = mDynamicTestIndividualVo;
        this.mQuestionList = mQuestionList;
        mContext = context;
    }

    /**
     * This Method Will Make request Step2
     */
    @Override
    public void makeRequest(boolean showprogress, IServiceResponseListener listener) {
        mResponseListner = listener;

        String url = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext);
        // The endpoint path is appended to the preference-stored root URL, which falls back to the
        // string resource.
        url = url + mContext.getResources().getString(R.string.service_url_submit_dyanmic_test_details);

        // The body is built before any header or queue work, so a NullPointerException from a null
        // question list escapes makeRequest before anything is queued.
        String updatedRecentActivityJson = getRequestJson();

        HashMap<String, String> recentActHeader = new HashMap<>();
        recentActHeader.put("appversion", Utility.getAppVersion(mContext));
        recentActHeader.put("AppId", mContext.getResources().getString(R.string.app_id));
        recentActHeader.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        recentActHeader.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        recentActHeader.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));


        JsonObjectRequest updateReq2 = ServiceUtility.getJsonObjectRequest(false, showprogress, mContext, Request.Method.POST, url, recentActHeader, mResponse.getRequestTagName(), updatedRecentActivityJson, this, 300000);

        // The queue tag is the string form of the service type held by mResponse.
        VolleyReqManager.getInstance(mContext).addToRequestQueue(updateReq2, mResponse.getRequestTagName().toString());
        mResponse.setServiceRequest(this);
    }

    /**
     * This Method Will Set RequestTagName Step1
     * @param requestTagName
     */

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES requestTagName)
    {
        // The references were captured by the constructor, so the listener later receives the same
        // list and summary objects that were serialised.
        mResponse = new ResSendDynamicTestDetails();
        mResponse.setRequestTagName(requestTagName);
        mResponse.setmQuestionList(mQuestionList);
        mResponse.setmDynamicTestIndividualVo(mDynamicTestIndividualVo);
    }

    /**
     * This Method Will Handle Error If Any Occurred
     * @param error
     */
    @Override
    public void onError(VolleyError error) {
        mResponse.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);
    }

    /**
     * This Method Set Status Code And Pass To Res Class
     * @param response
     */

    @Override
    public void onResponse(Object response) {
        // Any successful reply is reported as code 200 with its raw text as the message; this
        // class does not parse it.
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);
    }

    /**
     * This function used for make JSON from Dyanmic Test details like OTSAP and question details and parementer
     * @return JSONString for send to server.
     */
    public String getRequestJson()
    {
        // Overwritten below; the method always returns the serialised object, even after a
        // JSONException.
        String RequestJson = "";

        JSONObject DynamicTestDetailsJsonObject = new JSONObject();
        JSONObject OTSAPJsonObject = new JSONObject();

        try {
            // These values are written into OTSAP as the getters return them; a null value leaves
            // its key out, because JSONObject.put with null removes the key.
            OTSAPJsonObject.put("OnlineStudentAssignmentPaperID",mDynamicTestIndividualVo.getmOnlineStudentAssignmentPaperID());
            OTSAPJsonObject.put("DeviceUniqueID",mDynamicTestIndividualVo.getDeviceUniqueID());
            OTSAPJsonObject.put("OnlineStudentAssignmentId",mDynamicTestIndividualVo.getOnlineStudentAssignmentId());
            OTSAPJsonObject.put("TestPaperId",mDynamicTestIndividualVo.getTestPaperId());
            OTSAPJsonObject.put("AttemptNumber",mDynamicTestIndividualVo.getAttemptNumber());
            OTSAPJsonObject.put("TotalMarks",mDynamicTestIndividualVo.getTotalMarks());
            OTSAPJsonObject.put("MarksObtained",mDynamicTestIndividualVo.getMarksObtained());
            OTSAPJsonObject.put("TotalQuestion",mDynamicTestIndividualVo.getTotalQuestion());
            OTSAPJsonObject.put("SkipQuestionCount",mDynamicTestIndividualVo.getSkipQuestionCount());
            OTSAPJsonObject.put("RightAnswerCount",mDynamicTestIndividualVo.getRightAnswerCount());
            OTSAPJsonObject.put("WrongAnswerCount",mDynamicTestIndividualVo.getWrongAnswerCount());
            OTSAPJsonObject.put("AttemptedDate",mDynamicTestIndividualVo.getAttemptedDate());
            OTSAPJsonObject.put("CompletedDate",mDynamicTestIndividualVo.getCompletedDate());
            OTSAPJsonObject.put("IsSolutionViewed",mDynamicTestIndividualVo.getIsSolutionViewed());
            OTSAPJsonObject.put("IsTestSubmitted",mDynamicTestIndividualVo.getIsTestSubmitted());
            OTSAPJsonObject.put("TestTime",mDynamicTestIndividualVo.getTestTime());
            OTSAPJsonObject.put("TotalTimeConsume",mDynamicTestIndividualVo.getTotalTimeConsume());
            // The key names differ from the getters here: AutoSubmit comes from getIsAutoSubmitted
            // and ForcefulSubmit from getIsForcefulSubmit.
            OTSAPJsonObject.put("AutoSubmit",mDynamicTestIndividualVo.getIsAutoSubmitted());
            OTSAPJsonObject.put("ForcefulSubmit",mDynamicTestIndividualVo.getIsForcefulSubmit());

            // QuestionSequence is sent only when a random sequence exists; otherwise the key is
            // absent rather than empty.
            if(!TextUtils.isEmpty(mDynamicTestIndividualVo.getRandomSequence())) {
                OTSAPJsonObject.put("QuestionSequence", mDynamicTestIndividualVo.getRandomSequence());
            }
            DynamicTestDetailsJsonObject.put("OTSAP",OTSAPJsonObject);

            JSONArray QuestionJsonArray = new JSONArray();

            // An empty list produces an empty OTSAPD array, and questions keep the list's order.
            for(DynamicTestQuestionDeatilVo questionDeatilVo :mQuestionList)
            {
                JSONObject QuestionJsonObject = new JSONObject();
                QuestionJsonObject.put("DeviceUniqueID",questionDeatilVo.getDeviceUniqueID());
                QuestionJsonObject.put("PaperQuestionId",questionDeatilVo.getPaperQuestionId());
                QuestionJsonObject.put("PaperId",questionDeatilVo.getPaperId());
                QuestionJsonObject.put("PaperSectionId",questionDeatilVo.getPaperSectionId());
                QuestionJsonObject.put("QuestionId",questionDeatilVo.getQuestionId());
                // A null or empty answer is sent as "" so that StudentAnswer is always present.
                QuestionJsonObject.put("StudentAnswer",TextUtils.isEmpty(questionDeatilVo.getStudentAnswer()) ? "" : questionDeatilVo.getStudentAnswer());
                QuestionJsonObject.put("AnswerSelected",questionDeatilVo.getAnswerSelected());
                // The key is the lowercase "timespent", and its value is read from getTimeSpent.
                QuestionJsonObject.put("timespent",questionDeatilVo.getTimeSpent());
                QuestionJsonObject.put("IsQuestionSkipped",questionDeatilVo.getIsQuestionSkipped());
                QuestionJsonObject.put("AttemptedAnswer",questionDeatilVo.getAttemptedAnswer());
                QuestionJsonObject.put("IsAnsweredCorrect",questionDeatilVo.getIsAnsweredCorrect());
                QuestionJsonObject.put("QuestionMarks",questionDeatilVo.getQuestionMarks());
                QuestionJsonObject.put("QuestionMarksObtained",questionDeatilVo.getQuestionMarksObtained());
                QuestionJsonObject.put("IsTextualSolnViewed",questionDeatilVo.getIsTextualSolnViewed());
                QuestionJsonObject.put("IsAVSolnViewed",questionDeatilVo.getIsAVSolnViewed());
                QuestionJsonObject.put("IsTATSolnViewed",questionDeatilVo.getIsTATSolnViewed());
                QuestionJsonObject.put("IsQuestonSubmitted",questionDeatilVo.getIsQuestonSubmitted());
                QuestionJsonObject.put("CorrectToIncorrect",questionDeatilVo.getCorrectToIncorrect());
                QuestionJsonObject.put("IncorrectToCorrect",questionDeatilVo.getIncorrectToCorrect());
                QuestionJsonObject.put("IncorrectToIncorrect",questionDeatilVo.getIncorrectToIncorrect());
                QuestionJsonObject.put("CorrectToUnanswered",questionDeatilVo.getCorrectToUnanswered());
                QuestionJsonObject.put("InCorrectToUnanswered",questionDeatilVo.getInCorrectToUnanswered());
                QuestionJsonObject.put("MarkforReview",questionDeatilVo.getMarkforReview());
                QuestionJsonObject.put("AnsweredMarkedforReview",questionDeatilVo.getAnsweredMarkedforReview());
                QuestionJsonObject.put("BonusMark",questionDeatilVo.getBonusMark());

                // Each question object is added only after all its fields are set.
                QuestionJsonArray.put(QuestionJsonObject);
            }

            // The final shape is {"OTSAP":{summary},"OTSAPD":[questions]}.
            DynamicTestDetailsJsonObject.put("OTSAPD",QuestionJsonArray);

        }catch (JSONException ex)
        {
            // After a failure the returned JSON holds only what was added before it, and OTSAP or
            // OTSAPD may be missing.
            ex.printStackTrace();
        }
        RequestJson = DynamicTestDetailsJsonObject.toString();
        return  RequestJson;
    }
}
