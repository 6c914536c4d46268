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

/**
 * Request class for fetching the attempted data of a dynamic test
 */
public class ReqDynamicTestGetAttemptedTestData implements IServiceRequest, VolleyResponseListener {
    /**
     * Each instance keeps one response object and one listener. setRequestTagName must run before
     * makeRequest, or mResponse is still null there.
     */
    GenericServiceResponse mResponse;
    String mUserCode;
    String mOnlineAssignmentID;
    Context mContext;
    IServiceResponseListener mResponseListner;
    int mIsSolution;
    boolean mIsFirst, mIsLast;
    private static final String TAG = ReqDynamicTestGetAttemptedTestData.class.getSimpleName();

    /**
     * Constructor takes six parameter isFirst,isLast,userCode,onlineAssignmentID isSolution and context
     * @param userCode code of the user
     * @param onlineAssignmentID id of the online assignment
     * @param isFirst it represents its first time
     * @param isLast its represents its last time
     * @param isSolution it represents Is solution
     * @param context context of application
     */
    public ReqDynamicTestGetAttemptedTestData(String userCode,
                                              String onlineAssignmentID, boolean isFirst, boolean isLast, int isSolution, Context context) {

        // isFirst and isLast go into the URL path. isSolution travels in a header instead.
        mIsFirst = isFirst;
        mIsLast = isLast;
        mUserCode = userCode;
        mContext = context;
        mOnlineAssignmentID = onlineAssignmentID;
        mIsSolution = isSolution;
    }

    /**
     * implemented by class
     * Make the JsonObjectRequest ,Add request to volley queue
     * based on response callbacks to corresponding function
     * @param showprogress flag passed on to ServiceUtility.getJsonObjectRequest
     * @param responseListener calback function for returning response
     */
    @Override
    public void makeRequest(boolean showprogress,
                            IServiceResponseListener responseListener) {

        // The URL below gets user code, assignment id, isFirst and isLast in that order. The
        // booleans become "true" or "false", so isFirst true and isLast false put "true" then
        // "false" into the path.
        mResponseListner = responseListener;
        // Get URL of service
        String strUrl = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext) + String.format(mContext.getResources()
                .getString(R.string.service_url_dyn_test_get_attempted_test_data), mUserCode,mOnlineAssignmentID, String.valueOf(mIsFirst), String.valueOf(mIsLast));

        // Construct a request to server
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("appversion", Utility.getAppVersion(mContext));
        header.put("AppId", mContext.getResources().getString(R.string.app_id));
        header.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code","",mContext));
        header.put("Token", MTPreferenceUtils.getString("pref_key_user_token","",mContext));
        // Sent as decimal text, so an isSolution of 1 becomes "1".
        header.put("IsSolution", String.valueOf(mIsSolution));
        header.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));


        // Needs mResponse from setRequestTagName, or this line throws NullPointerException. The
        // value 300000 matches the one passed by every other request here.
        JsonObjectRequest objectRequest = ServiceUtility.getJsonObjectRequest(false,
                showprogress, mContext, Request.Method.GET, strUrl,
                header, mResponse.getRequestTagName(), "", this, 300000);
        // The queue tag is the enum's string form, the same tag the request was built with.
        VolleyReqManager.getInstance(mContext).addToRequestQueue(objectRequest, mResponse.getRequestTagName().toString());

        // Lets the listener get back to this request through the response it receives.
        mResponse.setServiceRequest(this);
    }


    /**
     * Initialize GenericServiceResponse object and set its RequestTag
     * based on RequestTag completion identified
     * @param requestTagName name of the RequestTag
     */
    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES requestTagName) {
        // Each call builds a new response object, so fields set on an earlier one are lost.
        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(requestTagName);
    }

    /**
     * call by volley class when errorResponse is created
     * @param error Error of request
     */
    @Override
    public void onError(VolleyError error) {
        mResponse.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object response) {
        // Success always carries code 200, with the JSON text as the message.
        mResponse.setCode(200);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);
    }

}
