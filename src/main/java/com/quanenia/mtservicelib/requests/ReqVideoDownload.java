/*
 * Downloads a file with an HTTP GET through the shared Volley queue and passes the bytes to a
 * service listener inside a response object. setRequestTagName must run before makeRequest,
 * because it creates the response that makeRequest uses for the queue tag and that both callbacks
 * fill in. makeRequest stores the listener, builds an optional Authorization header and queues an
 * InputStreamVolleyRequest. That request uses this object as both its success and its error
 * callback. onResponse or onErrorResponse then fills the shared response and hands it to the
 * listener.
 */
package com.quanenia.mtservicelib.requests;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanenia.mtservicelib.exception.VolleyErrorHelper;
import com.quanenia.mtservicelib.interfaces.IDownloadResponseListner;
import com.quanenia.mtservicelib.interfaces.IServiceRequest;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.manager.VolleyReqManager;
import com.quanenia.mtservicelib.responses.ResVideoDownload;
import com.quanenia.mtservicelib.utility.InputStreamVolleyRequest;
import com.quanenia.mtservicelib.utility.StringTokenizer;

import java.util.HashMap;
import java.util.Map;

import lorritra.lorritra.MTConstants;

public class ReqVideoDownload implements IServiceRequest, Response.ErrorListener, IDownloadResponseListner {

	private String mUrl;

	private final Context mContext;

	/**
	 * Created only in setRequestTagName; makeRequest and both callbacks read it, so it must exist
	 * before any of them runs.
	 */
	ResVideoDownload mResponse;

	private String mAuthToken;

	IServiceResponseListener mResponseListner;
	
	private String mStrLocation;

	int mNumber = 0;

	/**
	 * The request tag is sent as the Authorization header value and becomes the response's request
	 * id. The message tag becomes the response message on success, and code is the result code
	 * reported on success.
	 */
	public ReqVideoDownload(String strUrl, String strRequestTag, String strMessageTag, int code, Context mContext) {
		this.mContext = mContext;
		this.mUrl = strUrl;
		this.mAuthToken = strRequestTag;
		this.mStrLocation = strMessageTag;
		this.mNumber = code;
	}
	
	/**
	 * Same as the other constructor, except that mNumber keeps its default of 0, so a successful
	 * download reports code 0.
	 */
	public ReqVideoDownload(String strUrl, String strRequestTag, String strMessageTag, Context mContext) {
		this.mContext = mContext;
		this.mUrl = strUrl;
		this.mAuthToken = strRequestTag;
		this.mStrLocation = strMessageTag;
	}

	@Override
	public void makeRequest(boolean isCookeysStoed,
			IServiceResponseListener responseListner) {

		mResponseListner = responseListner;

		HashMap<String, String> params = new HashMap<String, String>();
		// A null or empty token means no Authorization entry is added, and the GET goes out
		// without that header.
		if (!TextUtils.isEmpty(mAuthToken)) {
			params.put("Authorization", mAuthToken);
		}
		
		InputStreamVolleyRequest request = new InputStreamVolleyRequest(Method.GET, mUrl, this, this, params);

		VolleyReqManager.getInstance(mContext).addToRequestQueue(request,
				mResponse.getRequestTagName().toString());
		mResponse.setServiceRequest(this);

	}

	@Override
	public void setRequestTagName(MTConstants.SERVICETYPES name) {
		mResponse = new ResVideoDownload();
		mResponse.setRequestTagName(name);
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		// Fills the same response object used on success and reports it through
		// requestErrorOccured instead of requestCompleted.
		mResponse.setMessage(VolleyErrorHelper.getMessage(error, mContext));
		mResponse.setCode(VolleyErrorHelper.getErrorCode());

		mResponseListner.requestErrorOccured(mResponse);

	}

	@Override
	public void onResponse(byte[] response, Map<String, String> headers) {
		
		// The header value is tokenized on "=" and the second token is logged with ":" replaced by
		// ".". The stored file name does not come from this header.
		if(headers.get("Content-Disposition") != null){
			String sDisposition = headers.get("Content-Disposition").toString();
			
			String[] dispositionParts = new StringTokenizer(sDisposition, "=").toArray();
			if (dispositionParts.length > 1) {
				sDisposition = dispositionParts[1];
				
				Log.d("DEBUG::RESUME FILE NAME", sDisposition.replace(":", "."));
			}
		}
		
		
		// The text after the last "/" of the URL is used, so a URL ending in "/videos/a.mp4" gives
		// "a.mp4". With no "/" at all, lastIndexOf returns -1, the start index becomes 0 and the
		// whole URL is used.
		mResponse.setFileName(mUrl.substring(mUrl.lastIndexOf("/")+1, mUrl.length()));
		mResponse.setMessage(mStrLocation);
		mResponse.setRequestId(mAuthToken);
		mResponse.setDownloadMessage(response);
		mResponse.setCode(mNumber);
		mResponseListner.requestCompleted(mResponse);
		
	}

}
