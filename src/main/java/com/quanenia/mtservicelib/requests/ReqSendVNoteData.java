/*
 * Uploads a batch of video notes to the server in one POST. The caller builds the object with the
 * notes and the user and course codes, then calls setRequestTagName to create the shared
 * GenericServiceResponse. It then calls makeRequest, which turns every note into one JSON body,
 * adds the usual identity headers and queues the request on VolleyReqManager. Volley then calls
 * back onResponse or onError, which fill in that same response object and hand it to the listener
 * given to makeRequest.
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

import java.util.ArrayList;
import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;
import lorritra.valueobjects.VNotesVo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqSendVNoteData implements IServiceRequest,VolleyResponseListener {

    private Context mContext;
    /**
     * Notes to send. Each element becomes one entry of the VNoteList array, so an empty list still
     * sends an object with an empty array.
     */
    private ArrayList<VNotesVo> mList;
    /**
     * Created by setRequestTagName, not by the constructor, so it stays null until that call;
     * makeRequest, onError and onResponse all read it.
     */
    GenericServiceResponse mResponse;
    /**
     * Set by makeRequest, and the Volley callbacks report through it, so they depend on
     * makeRequest having run first.
     */
    IServiceResponseListener mResponseListner;
    String mUserCode;
    String mCourseCode;
    public ReqSendVNoteData(ArrayList<VNotesVo> vNotesVos, String userCode, String courseCode, Context context) {
        this.mList = vNotesVos;
        this.mContext = context;
        this.mUserCode = userCode;
        this.mCourseCode = courseCode;
    }

    /**
     * Precondition: setRequestTagName must already have been called, because mResponse supplies
     * the tag for both the request and the queue.
     */
    @Override
    public void makeRequest(boolean showProgress, IServiceResponseListener listner) {
        mResponseListner = listner;
        // The base URL is the stored preference when there is one, falling back to the bundled
        // resource string; the endpoint path is then appended as-is.
        String serviceURL = MTPreferenceUtils.getString(
                "pref_api_root_url", mContext
                        .getResources().getString(R.string.service_url_root),
                mContext);
        serviceURL += mContext.getResources().getString(
                R.string.service_url_send_vnote);
        // Built before sending. If building the JSON fails, getJsonArray returns an empty string
        // and that is posted instead.
        String mRequestBody=getJsonArray();
        // The device code and token come from preferences with an empty-string default, so a user
        // who is not signed in sends empty values rather than leaving the headers out.
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("appversion", Utility.getAppVersion(mContext));
        header.put("AppId", mContext.getResources().getString(R.string.app_id));
        header.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        header.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        header.put("InstitutionId",String.valueOf(Utility.getInstitutionId(mContext)));
        // The final argument is 5*60000 = 300000, five times the 60000 used by the other POST
        // requests in this package.
        JsonObjectRequest jSObjRequest= ServiceUtility.getJsonObjectRequest(false,showProgress,mContext, Request.Method.POST,serviceURL,header,mResponse.getRequestTagName(),mRequestBody,this,5*60000);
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
            // Any reply counts as success: the code is fixed at 200 and the reply's text becomes
            // the message, so any parsing is left to the listener.
            mResponse.setCode(200);
            mResponse.setMessage(response.toString());
            mResponseListner.requestCompleted(mResponse);
    }
    /**
     * Turns mList into {"VNoteList":[...]} with one object per note, repeating the request's user
     * and course codes inside each entry. For two notes the array holds two objects, both with the
     * same UserCode and CourseCode.
     */
    private String getJsonArray()
    {
        try {
            JSONObject mainObject=new JSONObject();
            JSONArray vnoteArray=new JSONArray();
            for (int i=0;i<mList.size();i++)
            {
                JSONObject vnote=new JSONObject();
                vnote.put("VNoteId", mList.get(i).getID());
                vnote.put("VNoteText", mList.get(i).getNoteText());
                vnote.put("CreatedDate", mList.get(i).getCreatedDate());
                vnote.put("IsImportant", mList.get(i).IsImportant());
                vnote.put("ProductContentCode", mList.get(i).getProductContentCode());
                vnote.put("CurrentPosition", mList.get(i).getSeekBarProgress());
                vnote.put("TotalDuration", mList.get(i).getTotalDuration());
                // Only a mode equal to "del", ignoring case, so "DEL" as well, marks the note
                // deleted; any other mode sends IsDeleted false. getMode must not return null
                // here.
                if(mList.get(i).getMode().equalsIgnoreCase("del"))
                {
                    vnote.put("IsDeleted",true);
                }
                else
                {
                    vnote.put("IsDeleted",false);
                }
                vnote.put("UserCode", mUserCode);
                vnote.put("CourseCode", mCourseCode);
                vnoteArray.put(vnote);
            }
            mainObject.put("VNoteList",vnoteArray);
            return mainObject.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException. The stack trace is printed and an empty body is
        // returned rather than the part built so far.
        return "";
    }

}
