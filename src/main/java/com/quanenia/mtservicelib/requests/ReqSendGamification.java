/*
 * Uploads one gamification event, taken from a GamificationVo, as a JSON POST body and reports the
 * result to an IServiceResponseListener. setRequestTagName must be called before makeRequest,
 * since it creates mResSendMessage, which supplies the tag used to build and queue the request.
 * makeRequest builds the URL, serialises the event with getMessageJSON and enqueues the Volley
 * request with this object as the callback. onResponse or onError then fills mResSendMessage and
 * passes it to the listener. On success, the event's session ID and sequence number are copied
 * into the response next to the server text.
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
import com.quanenia.mtservicelib.valueobjects.GamificationVo;

import java.net.HttpURLConnection;
import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class use to make request to submit gmification details on server.
 * Instantiate this class where submit gmification details required.
 * Call {@link com.quanenia.mtservicelib.interfaces.IServiceRequest#makeRequest(boolean, IServiceResponseListener)}
 * on instance of this class and pass parameter for request loader and Interface
 * reference which have to be pass to recieve response.
 * Pass object of GamificationVO class which hold data of object that required to submit as parameter to the class constructor.
 *
 */
public class ReqSendGamification implements IServiceRequest, VolleyResponseListener {

    /**
     * This is the single response holder shared by makeRequest and both callbacks.
     * setRequestTagName creates it, and it stays null until then.
     */
    GenericServiceResponse mResSendMessage;
    /**
     * Source of every field in the body and, on success, of the session ID and sequence number
     * echoed back in the response.
     */
    private GamificationVo mGamificationVo;
    private Context mContext;
    IServiceResponseListener mResponseListner;

    public ReqSendGamification(GamificationVo gamificationVo, Context context) {

        mGamificationVo = gamificationVo;
        mContext = context;
    }

    @Override
    public void makeRequest(boolean isloaderRequired, IServiceResponseListener responseListner) {
        mResponseListner = responseListner;
        // The root comes from the pref_api_root_url preference, falling back to the
        // service_url_root resource, and the gamification path resource is appended to it.
        String url = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext)
                + mContext.getResources().getString(R.string.service_url_send_user_gamification_data);

        // The body is built before the values map. getMessageJSON only prints a JSONException, so
        // any fields added before the exception are still sent.
        String jsonData = getMessageJSON();
        // Per-request values: app version, app id, the stored device code and user token (empty
        // strings when never saved), and the institution id.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("appversion", Utility.getAppVersion(mContext));
        hashMap.put("AppId", mContext.getResources().getString(R.string.app_id));
        hashMap.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        hashMap.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        hashMap.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        // This object is the Volley callback, so the result arrives in onResponse or onError.
        JsonObjectRequest jsonReq = ServiceUtility.getJsonObjectRequest(false, isloaderRequired, mContext, Request.Method.POST, url, hashMap, mResSendMessage.getRequestTagName(), jsonData, this, 60000);
        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsonReq, mResSendMessage.getRequestTagName().toString());
        mResSendMessage.setServiceRequest(this);

    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES requestType) {
        mResSendMessage = new GenericServiceResponse();
        mResSendMessage.setRequestTagName(requestType);
    }

    @Override
    public void onError(VolleyError volleyError) {
        // On failure, VolleyErrorHelper supplies both the message and the code, and the listener
        // is told through requestErrorOccured.
        mResSendMessage.setMessage(VolleyErrorHelper.getMessage(volleyError, mContext));
        mResSendMessage.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResSendMessage);
    }

    @Override
    public void onResponse(Object response) {
        // Every response delivered here is reported with code 200 and the raw response text.
        // The sent event's session ID goes in message one and its sequence in message two.
        mResSendMessage.setCode(HttpURLConnection.HTTP_OK);
        mResSendMessage.setMessage(response.toString());
        mResSendMessage.setResponseMessageTypeOne(mGamificationVo.getSessionID());
        mResSendMessage.setResponseMessageTypeTwo(mGamificationVo.getEventSeq() + "");
        mResponseListner.requestCompleted(mResSendMessage);
    }

    /**
     * Serialises the event into a flat JSON object with one capitalised key per GamificationVo
     * value, from the identifying codes through session, event, score, rating and timing data.
     */
    private String getMessageJSON() {
        JSONObject messageObj = new JSONObject();
        try {
            messageObj.put("UserCode", mGamificationVo.getUserCode());
            messageObj.put("ProductCode", mGamificationVo.getProductCode());
            messageObj.put("SubjectCode", mGamificationVo.getSubjectCode());
            messageObj.put("ChapterCode", mGamificationVo.getChapterCode());
            messageObj.put("ModuleCode", mGamificationVo.getModuleCode());
            messageObj.put("ProductContentCode", mGamificationVo.getProductContentCode());
            messageObj.put("SessionID", mGamificationVo.getSessionID());
            messageObj.put("EventName", mGamificationVo.getEventName());
            messageObj.put("EventSeq", mGamificationVo.getEventSeq());
            messageObj.put("CreatedDateTime", mGamificationVo.getCreatedDateTime());
            messageObj.put("TestScore", mGamificationVo.getTestScore());
            messageObj.put("Rating", mGamificationVo.getRating());
            messageObj.put("SessionTimeSpent", mGamificationVo.getSessionTimespent());
            messageObj.put("EventTotalTime", mGamificationVo.getEventTotalTime());
            messageObj.put("EventTimeSpent", mGamificationVo.getEventTimeSpent());

            // The synced flag is sent under the key IsOnline, as 1 when true and 0 when false.
            messageObj.put("IsOnline", mGamificationVo.getIsSynced() ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A JSONException is only printed, so the caller gets whatever fields had been added
        // before it.
        return messageObj.toString();
    }


    private String millisecondsToTime(long milliseconds) {
        long seconds = milliseconds / 1000;
        long minutes = seconds / 60;
        String sSeconds = Long.toString(seconds % 60);
        sSeconds = sSeconds.length() >= 2 ? sSeconds.substring(0, 2) : "0" + sSeconds;
        return minutes + ":" + sSeconds;
    }
}
