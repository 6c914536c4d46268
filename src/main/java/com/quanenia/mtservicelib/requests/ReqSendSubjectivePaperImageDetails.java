/*
 * Uploads one scanned subjective answer sheet: it reads the image from the path held in a
 * SubjectiveAnswersheetVo, re-encodes it as a base64 JPEG data URI and POSTs it with the sheet's
 * correction metadata. setRequestTagName must run before makeRequest, as it creates the
 * ResSendSubjectivePaperImageDetails used for the queue tag and filled by the callbacks. On
 * success the server's answer-sheet ID is copied into the response next to the local sheet ID,
 * summary ID and test type code, so the listener can match the server record to the local sheet.
 * onError fills the same local fields before it notifies the listener.
 */
package com.quanenia.mtservicelib.requests;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanenia.mtservicelib.R;
import com.quanenia.mtservicelib.exception.VolleyErrorHelper;
import com.quanenia.mtservicelib.interfaces.IServiceRequest;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.interfaces.VolleyResponseListener;
import com.quanenia.mtservicelib.manager.VolleyReqManager;
import com.quanenia.mtservicelib.responses.ResSendSubjectivePaperImageDetails;
import com.quanenia.mtservicelib.utility.ServiceUtility;
import com.quanenia.mtservicelib.valueobjects.SubjectiveAnswersheetVo;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqSendSubjectivePaperImageDetails implements IServiceRequest, VolleyResponseListener {

    /**
     * Created by setRequestTagName and null before it; makeRequest and both callbacks use it.
     */
    ResSendSubjectivePaperImageDetails mResSendSubjectivePaperImageDetails;
    IServiceResponseListener mResponseListner;

    /**
     * Source of both the upload body and the local identifiers copied into the response in each
     * callback.
     */
    private SubjectiveAnswersheetVo mSubAnswersheetDetail;
    private Context mContext;

    public ReqSendSubjectivePaperImageDetails(SubjectiveAnswersheetVo subAnswersheetDetail, Context context) {
        this.mSubAnswersheetDetail = subAnswersheetDetail;
        this.mContext = context;
    }

    @Override
    public void makeRequest(boolean showProgress, IServiceResponseListener responseListener) {
        mResponseListner = responseListener;
        String requestURL = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext) + mContext.getResources().getString(R.string.service_url_send_subjective_paper_image_details);

        // The image file is read, compressed and base64-encoded right here, before the request is
        // queued, on whichever thread calls makeRequest.
        String requestJSON = getSubAnswersheetJSON();

        HashMap<String, String> requestHeaders = new HashMap<String, String>();
        requestHeaders.put("appversion", Utility.getAppVersion(mContext));
        requestHeaders.put("AppId", mContext.getResources().getString(R.string.app_id));
        requestHeaders.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        requestHeaders.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        requestHeaders.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        JsonObjectRequest jsonObjectRequest = ServiceUtility.getJsonObjectRequest(
                false, showProgress, mContext, Request.Method.POST, requestURL, requestHeaders,
                mResSendSubjectivePaperImageDetails.getRequestTagName(), requestJSON, this, 300000);

        VolleyReqManager.getInstance(mContext)
                .addToRequestQueue(jsonObjectRequest, mResSendSubjectivePaperImageDetails.getRequestTagName().toString());

        mResSendSubjectivePaperImageDetails.setServiceRequest(this);
    }

    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES requestTagName) {
        mResSendSubjectivePaperImageDetails = new ResSendSubjectivePaperImageDetails();
        mResSendSubjectivePaperImageDetails.setRequestTagName(requestTagName);
    }

    @Override
    public void onError(VolleyError error) {
        mResSendSubjectivePaperImageDetails.setMessage(VolleyErrorHelper.getMessage(error, mContext));
        mResSendSubjectivePaperImageDetails.setAnswersheetServerId(VolleyErrorHelper.getMessage(error, mContext));
        // The local identifiers are copied on failure too, so the listener can tell which sheet
        // failed.
        mResSendSubjectivePaperImageDetails.setAnswersheetId(mSubAnswersheetDetail.getAnswersheetId());
        mResSendSubjectivePaperImageDetails.setSummaryId(mSubAnswersheetDetail.getSubjPaperCorrectionSummaryId());
        mResSendSubjectivePaperImageDetails.setTestTypeCode(mSubAnswersheetDetail.getTestTypeCode());

        mResponseListner.requestErrorOccured(mResSendSubjectivePaperImageDetails);
    }

    @Override
    public void onResponse(Object response) {
        mResSendSubjectivePaperImageDetails.setCode(200);
        // The cast assumes the delivered response object is a JSONObject.
        JSONObject object = (JSONObject) response;
        // If the ID key is missing, the result is still reported as completed with code 200, but
        // the message, server ID and local identifiers stay unset.
        if (object.has("SubjectivePaperCorrectionAnswerSheetId")) {
            try {
                // The same server ID string is used both as the message and as the answer-sheet
                // server ID.
                mResSendSubjectivePaperImageDetails.setMessage(object.getString("SubjectivePaperCorrectionAnswerSheetId"));
                mResSendSubjectivePaperImageDetails.setAnswersheetServerId(object.getString("SubjectivePaperCorrectionAnswerSheetId"));
                mResSendSubjectivePaperImageDetails.setAnswersheetId(mSubAnswersheetDetail.getAnswersheetId());
                mResSendSubjectivePaperImageDetails.setSummaryId(mSubAnswersheetDetail.getSubjPaperCorrectionSummaryId());
                mResSendSubjectivePaperImageDetails.setTestTypeCode(mSubAnswersheetDetail.getTestTypeCode());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mResponseListner.requestCompleted(mResSendSubjectivePaperImageDetails);
    }

    private String getSubAnswersheetJSON() {

        JSONObject sectionObject = new JSONObject();
        try {


            // A null or empty local ID is sent as "", so the key is always present in the body.
            sectionObject.put("SubjectivePaperCorrectionAnswerSheetId",
                    TextUtils.isEmpty(mSubAnswersheetDetail.getAnswersheetId()) ? "" : mSubAnswersheetDetail.getAnswersheetId());
            sectionObject.put("SubjectivePaperCorrectionSummaryId",
                    TextUtils.isEmpty(mSubAnswersheetDetail.getSubjPaperCorrectionSummaryId()) ? "" : mSubAnswersheetDetail.getSubjPaperCorrectionSummaryId());
            // Default options decode the image at full size with no subsampling, so the whole
            // bitmap is held in memory during encoding.
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeFile(mSubAnswersheetDetail.getAnswersheetImagePath(), options);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG setting; the file is always re-encoded, so the bytes
            // sent can differ from the file on disk even if it is already a JPEG.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byte_arr = stream.toByteArray();
            // Flag 0 is Base64.DEFAULT, which inserts line breaks into the output; the prefix
            // turns the string into a data URI.
            String imageString = "data:image/jpeg;base64,"+Base64.encodeToString(byte_arr, 0);

            sectionObject.put("AnswerSheetImage", imageString);

            sectionObject.put("CorrectionDetails",
                    TextUtils.isEmpty(mSubAnswersheetDetail.getCorrectionDetails()) ? "" : mSubAnswersheetDetail.getCorrectionDetails());
            // Sequence number and the deletion flag are put exactly as returned, without the
            // blank-to-empty substitution used for the string fields.
            sectionObject.put("SheetSequenceNo", mSubAnswersheetDetail.getSheetSequenceNo());
            sectionObject.put("CreatedOn",
                    TextUtils.isEmpty(mSubAnswersheetDetail.getCreatedOn()) ? "" : mSubAnswersheetDetail.getCreatedOn());
            sectionObject.put("CreatedBy",
                    TextUtils.isEmpty(mSubAnswersheetDetail.getCreatedBy()) ? "" : mSubAnswersheetDetail.getCreatedBy());
            sectionObject.put("ModifiedOn",
                    TextUtils.isEmpty(mSubAnswersheetDetail.getModifiedOn()) ? "" : mSubAnswersheetDetail.getModifiedOn());
            sectionObject.put("ModifiedBy",
                    TextUtils.isEmpty(mSubAnswersheetDetail.getModifiedBy()) ? "" : mSubAnswersheetDetail.getModifiedBy());
            sectionObject.put("IsDeleted", mSubAnswersheetDetail.getIsDeleted());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // On JSONException the partially filled object is returned, so some fields after the
        // failing put may be absent.
        return sectionObject.toString();
    }

}
