/*
 * Uploads one file as a Base64 attachment of an existing message, wrapped in a JSON POST body
 * together with the message ID, and reports the outcome to an IServiceResponseListener.
 * setRequestTagName must be called before makeRequest so that mResponse exists to supply the
 * request tag. makeRequest calls getAttachmentJSON, which names and classifies the file from its
 * path with getFileType and then encodes the content. Decodable images are re-encoded as JPEG;
 * other files are read as raw bytes through encodeFileToBase64Binary and readBytesFromFile. The
 * Volley callbacks then fill mResponse and pass it to the saved listener.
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
import com.quanenia.mtservicelib.responses.GenericServiceResponse;
import com.quanenia.mtservicelib.utility.ServiceUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class use to make request to upload attachments of message to server.
 * Instantiate this class where upload from send message is required.
 * Call {@link com.quanenia.mtservicelib.interfaces.IServiceRequest#makeRequest(boolean, IServiceResponseListener)}
 * on instance of this class and pass parameter for request loader and Interface
 * reference which have to be pass to recieve response.
 * Pass filePath and size of file which need to be uploaded, message id and user id as parameter to the class constructor.
 *
 */
public class ReqSendMessageAttachments implements IServiceRequest, VolleyResponseListener {
    GenericServiceResponse mResponse;
    private String mFilePath;
    /**
     * The size is passed through as text, and a null or empty size is sent as an empty string.
     */
    private String mFileSize;
    private String mMessageId;
    private String mUserId;
    private Context mContext;
    IServiceResponseListener mResponseListner;

    public ReqSendMessageAttachments(String filePath, String fileSize,
                                     String messageId, String userId, Context context) {
        mFilePath = filePath;
        mFileSize = fileSize;
        mMessageId = messageId;
        mUserId = userId;
        mContext = context;
    }

    @Override
    public void makeRequest(boolean isloaderRequired, IServiceResponseListener responseListner) {
        mResponseListner = responseListner;
        String url = MTPreferenceUtils.getString("pref_api_root_url", mContext.getResources().getString(R.string.service_url_root), mContext)
                + mContext.getResources().getString(R.string.service_url_send_message_attachments);

        // The whole file is read and encoded here, on the calling thread, before the request is
        // queued.
        String jsonData = getAttachmentJSON();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("appversion", Utility.getAppVersion(mContext));
        hashMap.put("AppId", mContext.getResources().getString(R.string.app_id));
        hashMap.put("DeviceCode", MTPreferenceUtils.getString("pref_key_device_code", "", mContext));
        hashMap.put("Token", MTPreferenceUtils.getString("pref_key_user_token", "", mContext));
        hashMap.put("InstitutionId", String.valueOf(Utility.getInstitutionId(mContext)));

        // This object is the Volley callback, so the upload result comes back through onResponse
        // or onError.
        JsonObjectRequest jsonReq = ServiceUtility.getJsonObjectRequest(false, isloaderRequired, mContext, Request.Method.POST, url, hashMap, mResponse.getRequestTagName(), jsonData, this, 300000);
        VolleyReqManager.getInstance(mContext).addToRequestQueue(jsonReq, mResponse.getRequestTagName().toString());
        mResponse.setServiceRequest(this);
    }


    @Override
    public void setRequestTagName(MTConstants.SERVICETYPES requestType) {
        mResponse = new GenericServiceResponse();
        mResponse.setRequestTagName(requestType);
    }

    @Override
    public void onError(VolleyError volleyError) {
        // The failure text and code come from VolleyErrorHelper and are reported through
        // requestErrorOccured.
        mResponse.setMessage(VolleyErrorHelper.getMessage(volleyError, mContext));
        mResponse.setCode(VolleyErrorHelper.getErrorCode());
        mResponseListner.requestErrorOccured(mResponse);
    }

    @Override
    public void onResponse(Object response) {
        // Any delivered response is reported as success, with code 200 and the raw response text.
        mResponse.setCode(HttpURLConnection.HTTP_OK);
        mResponse.setMessage(response.toString());
        mResponseListner.requestCompleted(mResponse);
    }

    private String getAttachmentJSON() {
        JSONObject messageObj = new JSONObject();
        try {
            String fileName = "";

            // The body has the shape {MessageId, AttachDetailsDataList: {AttachDetails: [one
            // entry]}}, where the entry holds Size, AttachmentName, AttachmentType, AttachmentUrl
            // and Attachment.
            messageObj.put("MessageId", mMessageId);
            JSONObject jsnDataList = new JSONObject();
            JSONArray arrAttachDetails = new JSONArray();
            JSONObject jsonobjectInsideArray = new JSONObject();
            jsonobjectInsideArray.put("Size", (TextUtils.isEmpty(mFileSize)) ? "" : mFileSize);
            // The name is the text after the last '/', with spaces removed. For example,
            // "/sdcard/DCIM/My Photo.jpg" gives "MyPhoto.jpg". A path with no '/' gets no
            // AttachmentName key.
            int indexofLastSlash = mFilePath.lastIndexOf("/");
            if (indexofLastSlash != -1) {
                fileName = mFilePath.substring(indexofLastSlash + 1, mFilePath.length());
                jsonobjectInsideArray.put("AttachmentName", fileName.replace(" ", ""));
            }
            jsonobjectInsideArray.put("AttachmentType", getFileType());
            // AttachmentUrl is always sent as an empty string, while the file content goes inline
            // under Attachment.
            jsonobjectInsideArray.put("AttachmentUrl", "");
            // This is a substring test on the whole path, the same one getFileType uses for Image,
            // so any path it matches is also typed as Image.
            if (mFilePath.contains("jpg") || mFilePath.contains("png") || mFilePath.contains("bmp")) {
                BitmapFactory.Options aOptions = new BitmapFactory.Options();
                // The decoded image is re-encoded as JPEG at quality 100 whatever its source
                // format, so PNG and BMP files are sent as JPEG bytes.
                Bitmap bitmap = BitmapFactory.decodeFile(mFilePath, aOptions);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // If decoding fails, the stream stays empty and Attachment becomes the Base64 of
                // zero bytes, which is an empty string.
                if (bitmap != null)
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] image=stream.toByteArray();
                // Flag 0 is Base64.DEFAULT, which breaks the encoded output into lines.
                String img_str = Base64.encodeToString(image, 0);
                jsonobjectInsideArray.put("Attachment", img_str);
            } else
                jsonobjectInsideArray.put("Attachment", encodeFileToBase64Binary());
            arrAttachDetails.put(jsonobjectInsideArray);
            jsnDataList.put("AttachDetails", arrAttachDetails);
            messageObj.put("AttachDetailsDataList", jsnDataList);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return messageObj.toString();
    }

    /**
     * The checks run in order on substrings of the whole path, and the first match wins. For
     * example, "/files/report.pdf" gives Pdf, a path containing both jpg and pdf gives Image, and
     * an unmatched path gives an empty string.
     */
    private String getFileType() {
        if (mFilePath.contains("jpg") || mFilePath.contains("png") || mFilePath.contains("bmp"))
            return "Image";
        else if (mFilePath.contains("doc") || mFilePath.contains("docx") || mFilePath.contains("txt"))
            return "Document";
        else if (mFilePath.contains("pdf"))
            return "Pdf";
        else if (mFilePath.contains("mp4"))
            return "Video";
        else
            return "";
    }


    /**
     * Returns the Base64.DEFAULT encoding of the whole file, or null when readBytesFromFile
     * returns no bytes.
     */
    private String encodeFileToBase64Binary() {
        String encodedfile = null;

        byte[] bytes = readBytesFromFile();
        if (bytes != null)
            encodedfile = Base64.encodeToString(bytes, 0);


        return encodedfile;
    }


    /**
     * Returns the full file contents, or null when the file does not exist or reading it throws
     * IOException.
     */
    private byte[] readBytesFromFile() {

        byte[] bytes = null;

        try {

            File file = new File(mFilePath);
            // getAbsolutePath resolves a relative path against the process working directory
            // before the existence check.
            File canonicalFile = new File(file.getAbsolutePath());
            if (canonicalFile.exists()) {
                bytes = new byte[(int) canonicalFile.length()];

                bytes = FileUtils.readFileToByteArray(canonicalFile);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bytes;
    }
}
