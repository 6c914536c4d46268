/*
 * Uploads a user's completed test, with per-question results, as an encrypted payload.
 * setRequestTagName creates a ResSendUserTestDetails response. makeRequest builds the body through
 * getTestActivityJSON, which serialises the summary and question list to JSON, encrypts it with a
 * resource key, Base64-encodes it under ApiData and queues a POST marked with an Enc header. On
 * either Volley callback the whole test detail VO is attached to the response before it reaches
 * the listener, so the caller gets back the record it sent.
 */
package com.quanenia.mtservicelib.requests;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanenia.mtservicelib.R;
import com.quanenia.mtservicelib.exception.VolleyErrorHelper;
import com.quanenia.mtservicelib.interfaces.IServiceRequest;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.interfaces.VolleyResponseListener;
import com.quanenia.mtservicelib.manager.VolleyReqManager;
import com.quanenia.mtservicelib.responses.ResSendUserTestDetails;
import com.quanenia.mtservicelib.utility.ServiceUtility;
import com.quanenia.mtservicelib.valueobjects.QuestionVo;
import com.quanenia.mtservicelib.valueobjects.UserActivityTestDetailVo;

import java.util.HashMap;

import lorritra.lorritra.Base64;
import lorritra.lorritra.EncryptionManager;
import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqSendUserTestDetails implements IServiceRequest, VolleyResponseListener {

    private UserActivityTestDetailVo mUserActivityTestDetail;
    private Context mContext;
    /**
     * Created in setRequestTagName and reused by both callbacks; makeRequest dereferences it, so
     * calling makeRequest before setRequestTagName fails on null.
     */
    ResSendUserTestDetails mResSendUserTestDetails;
    IServiceResponseListener mResponseListner;

    public ReqSendUserTestDetails(UserActivityTestDetailVo mUserActivityTestDetail, Context context) {
        this.mUserActivityTestDetail = mUserActivityTestDetail;
        this.mContext = context;
    }

    @Override
    public void makeRequest(boolean showLoader, IServiceResponseListener responseListner) {

        mResponseListner = responseListner;

        String URL = MTPreferenceUtils.getString("pref_api_root_url",mContext.getResources().getString(R.string
        .service_url_root), mContext) +
                mContext.getResources().getString(R.string.service_url_user_send_test_detail);
        // The body is encrypted before any header is built; if building it fails, the request
        // still goes out with whatever getTestActivityJSON returned.
        String requestJson = getTestActivityJSON();
        HashMap<String, String> mHeaders = new HashMap<>();
        mHeaders.put("appversion",  Utility.getAppVersion(mContext));
        mHeaders.put("AppId", mContext.getResources().getString(R.string.app_id));
        // An Enc value of 1 marks the body as the encrypted ApiData form built below; the other
        // send requests in this package leave this header out.
        mHeaders.put("Enc", "1");
        mHeaders.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        mHeaders.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        mHeaders.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        JsonObjectRequest req = ServiceUtility.getJsonObjectRequest(false, showLoader, mContext, Request.Method.POST, URL, mHeaders,
                mResSendUserTestDetails.getRequestTagName(), requestJson, ReqSendUserTestDetails.this, 300000);

        VolleyReqManager.getInstance(mContext).addToRequestQueue(req,
                mResSendUserTestDetails.getRequestTagName().toString());
        mResSendUserTestDetails.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES requesttagname){
        mResSendUserTestDetails = new ResSendUserTestDetails();
        mResSendUserTestDetails.setRequestTagName(requesttagname);
    }

    @Override
    public void onError(VolleyError error) {
        mResSendUserTestDetails.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        // The VO is attached on failure as well as on success, so the caller receives the test
        // record whether or not the send went through.
        mResSendUserTestDetails.setUserActivityTestDetail(mUserActivityTestDetail);
        mResSendUserTestDetails.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResSendUserTestDetails);
    }

    @Override
    public void onResponse(Object response) {
        // The code is set to 200 rather than read from the reply, and the message is the reply's
        // text form.
        mResSendUserTestDetails.setCode(200);
        mResSendUserTestDetails.setMessage(response.toString());
        mResSendUserTestDetails.setUserActivityTestDetail(mUserActivityTestDetail);
        mResponseListner.requestCompleted(mResSendUserTestDetails);
    }

    /**
     * Builds {"ApiData": <Base64 ciphertext>} from the test summary and its questions. Any
     * exception is caught and printed, including a non-numeric count or a null test type, and the
     * returned body then lacks ApiData. A failure before the final put therefore yields "{}".
     */
    private String getTestActivityJSON() {
        JSONObject testActivityJson = new JSONObject();
        JSONObject questionDetail = new JSONObject();
        try {
            // getTestType maps the test type code to the server's name; unknown codes send an
            // empty string.
            questionDetail.put("TestType", getTestType(mUserActivityTestDetail.getTestType()));
            questionDetail.put("ObjTestScoreIndividualDetailsId", mUserActivityTestDetail.getTestScoreIndividualID());
            questionDetail.put("UserCode", mUserActivityTestDetail.getUserCode());
            questionDetail.put("CenterCode", mUserActivityTestDetail.getCenterCode());
            questionDetail.put("BatchCode", mUserActivityTestDetail.getBatchCode());
            questionDetail.put("ProductCode", mUserActivityTestDetail.getProductCode());
            questionDetail.put("ProductContentCode", mUserActivityTestDetail.getmProductContentCode());
            questionDetail.put("TestCode", mUserActivityTestDetail.getTestCode());
            questionDetail.put("TestActualDuration", mUserActivityTestDetail.getTestActualDuration());
            questionDetail.put("TestAttemptedDuration", mUserActivityTestDetail.getTestAttemptedDuration());
            questionDetail.put("TestTotalMarks", mUserActivityTestDetail.getTestTotalMarks());
            questionDetail.put("MarksObtained", mUserActivityTestDetail.getMarksObtained());
            questionDetail.put("TotalQuestion", mUserActivityTestDetail.getTotalQuestion());
            // The three counts are strings that may hold decimals: they are parsed as double and
            // rounded to int, so "4.0" becomes 4 and "2.5" becomes 3. A non-numeric string throws
            // and ends the whole body build.
            questionDetail.put("SkipQuestionCount", (int) Math.round(Double.parseDouble(mUserActivityTestDetail.getSkipQuestionCount())));
            questionDetail.put("RightAnswerCount", (int) Math.round(Double.parseDouble(mUserActivityTestDetail.getRightAnswerCount())));
            questionDetail.put("WrongAnswerCount", (int) Math.round(Double.parseDouble(mUserActivityTestDetail.getWrongAnswerCount())));
            questionDetail.put("Percentage", mUserActivityTestDetail.getPercentage());
            questionDetail.put("AttemptedTestDate", mUserActivityTestDetail.getAttemptedTestDate());
            questionDetail.put("ObjTestScoreSummaryDetailsId", mUserActivityTestDetail.getTestSummeryDetailID());
            JSONObject singleQuestion;
            JSONArray questionArray = new JSONArray();
            // One JSON object per question, in list order, is collected into the Question array;
            // an empty question list still sends an empty array.
            for (QuestionVo question : mUserActivityTestDetail.getQuestionList()) {
                singleQuestion = new JSONObject();
                singleQuestion.put("ObjTestResultDetailsId", question.getQuestionActivityID());
                singleQuestion.put("QuestionCode", question.getQuestionCode());
                singleQuestion.put("IsAnsweredCorrect", question.isIsAnswerCorrect());
                singleQuestion.put("AttemptedAnswer", question.getAttemptedAns());
                singleQuestion.put("QuestionMarks", question.getQuestionmarks());
                singleQuestion.put("QuestionMarksObtained", question.getQuestionMarksObtained());
                singleQuestion.put("IsTextualSolnViewed", question.isTextualSolnViewed());
                singleQuestion.put("IsTATSolnViewed", question.isTATSolnViewed());
                singleQuestion.put("QuestionDuration", question.getQuestionDuration());
                singleQuestion.put("AnswerOrderSeq", question.getUserAnswerOrder());
                singleQuestion.put("IsQuestionSkipped", question.IsSkip());
                singleQuestion.put("IsAVSolnViewed", question.isAVSolnViewed());
                questionArray.put(singleQuestion);
            }
            // questionDetail never reaches the body in plain form; it only feeds the encryption
            // below.
            questionDetail.put("Question", questionArray);
            //Encrypt data with the admin key; the IV is the first 16 chars of the user code when available
            byte[] encrypted;
            String strEnc;
            byte[] decrypted;
            String strDec;
            // The JSON text is turned into bytes with the platform default charset before it is
            // encrypted.
            encrypted = questionDetail.toString().getBytes();
            String adminTempKey = mContext.getResources().getString(R.string.admin_temp_key);
            // The admin key is the default IV. For example, a 10-character user code leaves IV
            // equal to adminTempKey, while a 20-character one gives its first 16 characters.
            String IV  =adminTempKey;
            if (!Utility.getUserCode(mContext).equals("") && Utility.getUserCode(mContext).length() >= 16) {
                IV = Utility.getUserCode(mContext).substring(0,16);
            }
            encrypted = EncryptionManager.encrypt(encrypted, adminTempKey, IV);
            // The ciphertext is Base64-encoded so it can travel as a JSON string value.
            strEnc = Base64.encodeBytes(encrypted);
            Log.d("SAN","strEnc length-->"+strEnc.length());

            //Decrypt data again with the same key and IV
            decrypted = EncryptionManager.decrypt(Base64.decode(strEnc), adminTempKey, IV);
            strDec = new String(decrypted);
            Log.d("SAN","strDec length-->"+strDec.length());
            // Only the encrypted, encoded string goes into the body, under the single key ApiData.
            testActivityJson.put("ApiData", strEnc);

        } catch (Exception je) {
            je.printStackTrace();
        }
        return testActivityJson.toString();
    }

    /**
     * Maps test type codes to server names: "02" gives EOMOBJ, "04" gives EOLOBJ, "05" and "06"
     * both give EOCOBJ, and any other code gives an empty string; a null code throws, which
     * getTestActivityJSON catches.
     */
    private String getTestType(String TestTypeCode) {
        if (TestTypeCode.equals("02")) {
            return "EOMOBJ";
        } else if (TestTypeCode.equals("04")) {
            return "EOLOBJ";
        } else if (TestTypeCode.equals("05") || TestTypeCode.equals("06")) {
            return "EOCOBJ";
        }
        return "";
    }
}
