/*
 * Fetches the content structure of one course with a GET request. The URL path carries the course
 * ID and, when one is given, a structure version. setRequestTagName must run before makeRequest:
 * it creates the GenericServiceResponse, attaches the NotificationVo from the constructor, and
 * supplies the tag used to queue the request. The headers carry app version, app ID, device code,
 * product code, session token and institution ID. Both Volley callbacks fill that response and
 * pass it to the listener saved by makeRequest.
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
import com.quanenia.mtservicelib.valueobjects.NotificationVo;

import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

public class ReqContentStructure implements IServiceRequest,VolleyResponseListener {

    /**
     * Created in setRequestTagName. makeRequest, onError and onResponse all dereference it, so a
     * skipped setRequestTagName call ends in a NullPointerException.
     */
    GenericServiceResponse mResContentStructure;
    Context mContext;
    /**
     * mDate holds the pStructVersion argument. A null or empty value requests the structure
     * without a version.
     */
    String mCourseID,mDate;
    IServiceResponseListener mResponseListner;
    private String mProductCode;
    /**
     * Copied unchanged onto the response object in setRequestTagName. It is never sent to the
     * server.
     */
    NotificationVo mVO;
    public ReqContentStructure(String pStructVersion, String pCourseID,String pProductCode, NotificationVo pVO, Context pContext)
    {
        this.mCourseID = pCourseID;
        this.mContext = pContext;
        this.mDate = pStructVersion;
        this.mVO=pVO;
        this.mProductCode = pProductCode;
    }

    @Override
    public void makeRequest(boolean pShoulSaveResponse, IServiceResponseListener ResponseListener)
    {
        String lServiceUrl;
        this.mResponseListner = ResponseListener;
        lServiceUrl  = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext);
        // The course ID fills the service_url_content_structure format. This versionless URL is
        // used only when mDate is empty.
        lServiceUrl += String.format(mContext.getResources().getString(R.string.service_url_content_structure),this.mCourseID);
        // A non-empty version replaces the URL built above. The version is URL-encoded first;
        // mDate keeps the plain form, so a repeated makeRequest (after a new login) asks for
        // the same version.
        if(!TextUtils.isEmpty(mDate))
        {
            String lDate = ServiceUtility.encodeString(mDate);
            // The course ID and the encoded version are passed to the with-date format in that
            // order, and the root is re-read from preferences.
            lServiceUrl = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext) + String.format(mContext.getResources().getString(R.string.service_url_content_structure_with_date),this.mCourseID,lDate);
        }
        HashMap<String, String> headerparams = new HashMap<>();
        headerparams.put("appversion", Utility.getAppVersion(mContext));
        headerparams.put("AppId", mContext.getResources().getString(R.string.app_id));
        headerparams.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code","",mContext));
        // An empty product code sends the app's own, Utility.getProductCode.
        headerparams.put("productCode", Utility.getProductCode(mContext));
        if(!TextUtils.isEmpty(mProductCode))
            headerparams.put("productCode", mProductCode);
        headerparams.put("Token", MTPreferenceUtils.getString("pref_key_user_token","",mContext));
        headerparams.put("InstitutionId",String.valueOf(Utility.getInstitutionId(mContext)));
        // GET with an empty body. The caller's save flag is passed through unchanged.
        JsonObjectRequest jsonObjReq = ServiceUtility.
                getJsonObjectRequest(false, pShoulSaveResponse, mContext,
                        Request.Method.GET, lServiceUrl, headerparams,
                        mResContentStructure.getRequestTagName(), "", this,
                        1800000);

        VolleyReqManager.getInstance(mContext). addToRequestQueue(jsonObjReq,mResContentStructure.getRequestTagName().toString());

        mResContentStructure.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES pRequestTag) {
        // Each call replaces the response object, so any code and message from an earlier run are
        // discarded.
        this.mResContentStructure = new GenericServiceResponse();
        mResContentStructure.setRequestTagName(pRequestTag);
        mResContentStructure.setNotificationVO(mVO);
    }

    @Override
    public void onError(VolleyError error) {
        mResContentStructure.setMessage(VolleyErrorHelper.getMessage(error,mContext));
        mResContentStructure.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResContentStructure);
    }

    @Override
    public void onResponse(Object response) {
        // A successful reply is reported as code 200 with the raw JSON text as its message. It is
        // not parsed here.
        mResContentStructure.setCode(200);
        mResContentStructure.setMessage(response.toString());
        mResponseListner.requestCompleted(mResContentStructure);
    }
}
