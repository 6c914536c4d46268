/*
 * Sends three JSON requests through a shared Volley queue and passes their outcomes to one
 * IServiceResponseListener. Each request method builds its endpoint from the mutable
 * SecureConstants.BASE_URL plus a resource path. It then turns the entity's fields into a JSON
 * body, adds a VerId header holding the SDK version string, and hands the request to
 * ServiceUtility with this adapter as the callback. Volley later calls onResponse or onError. Both
 * forward to the listener tagged with the ServiceType fixed at construction, not with the kind of
 * request that produced the result.
 */
package com.lanvizo.videosdk.Adapter;

import android.content.Context;

import com.common.logging.util.AppLogger;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lanvizo.videosdk.Constants.SecureConstants;
import com.lanvizo.videosdk.Constants.ServiceType;
import com.lanvizo.videosdk.Helper.VolleyErrorHelper;
import com.lanvizo.videosdk.Listener.IServiceResponseListener;
import com.lanvizo.videosdk.Listener.VolleyResponseListener;
import com.lanvizo.videosdk.Manager.VolleyReqManager;
import com.lanvizo.videosdk.Model.ExtendExpiryEntity;
import com.lanvizo.videosdk.Model.ProductRegisterEntity;
import com.lanvizo.videosdk.Model.UnblockEntity;
import com.lanvizo.videosdk.R;
import com.lanvizo.videosdk.Utility.ServiceUtility;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * This class is used for managing all the service Request and Response
 * */
public final class ServiceAdapter implements VolleyResponseListener {
	private final String tag = "Service";
	private Context context;
	private IServiceResponseListener responseListener;
	/**
	 * Reported with every response and error, so an adapter built with one type labels results
	 * from any of its three request methods with that same type.
	 */
	private ServiceType serviceType;

	public ServiceAdapter(Context context, IServiceResponseListener listener,
			ServiceType serviceType) {
		this.context = context;
		this.responseListener = listener;
		this.serviceType = serviceType;
	}


	public void ExtendExpiryRequest(ExtendExpiryEntity xtendExpiryEntity) {

		// BASE_URL is read at call time, so an earlier VideoSDK.SetBaseUrl call changes where this
		// request goes.
		String strEndPoint = SecureConstants.BASE_URL
				+ context.getResources().getString(R.string.key_extend_expiry);
		// Stays empty if building the JSON throws; the exception is only logged and the request
		// below is still queued with this empty body.
		String data = "";
		try {
			JSONObject jsonObjRecv = new JSONObject();
			jsonObjRecv.put("DeviceEnrollId",
					xtendExpiryEntity.getDeviceEnrollId());
			jsonObjRecv.put("DeviceStorageEnrollId",
					xtendExpiryEntity.getDeviceStorageEnrollId());
			jsonObjRecv.put("UserProductCode",
					xtendExpiryEntity.getUserProductCode());

			jsonObjRecv.put("UserCode", xtendExpiryEntity.getUserCode());
			jsonObjRecv.put("ProductCode", xtendExpiryEntity.getProductCode());
			jsonObjRecv.put("OptType", xtendExpiryEntity.getOptType());
			data = jsonObjRecv.toString().trim();

		} catch (Exception e) {
			AppLogger.logException(tag, e.getMessage(), e);
		}

		HashMap<String, String> header = new HashMap<>();
		header.put("VerId",
				context.getResources().getString(R.string.key_sdk_version));
		int iTimeOut = 300000;
		Request request = ServiceUtility.getRequest(context, header, 1,
				strEndPoint, data, this, iTimeOut);

		VolleyReqManager.getInstance(context).addToRequestQueue(request,
				ServiceType.EXPIRYEXTEND.toString());
	}
	

	public void ProductRegister(ProductRegisterEntity register) {

		String strEndPoint = SecureConstants.BASE_URL
				+ context.getResources().getString(R.string.key_url_product_register);
		String data = "";
		try {
			JSONObject jsProductRegReq = new JSONObject();
			jsProductRegReq.put("ProductKey",register.getProductKey());
			jsProductRegReq.put("OptType", register.getOptType());
			data = jsProductRegReq.toString().trim();
		} catch (Exception e) {
			AppLogger.logException(tag, e.getMessage(), e);
		}

		HashMap<String, String> header = new HashMap<>();
		header.put("VerId",
				context.getResources().getString(R.string.key_sdk_version));
		int iTimeOut = 300000;
		Request request = ServiceUtility.getRequest(context, header, 1,
				strEndPoint, data, this, iTimeOut);

		VolleyReqManager.getInstance(context).addToRequestQueue(request,
				ServiceType.PRODUCTREGISTER.toString());
	}
	

	public void UnblockKeyRequest(UnblockEntity unBlockEntity) {

		String strEndPoint = SecureConstants.BASE_URL
				+ context.getResources().getString(R.string.key_unblock);
		String data = "";
		try {
			JSONObject jsonObjRecv = new JSONObject();
			jsonObjRecv.put("OptType", unBlockEntity.getOptType());
			jsonObjRecv.put("UnblockKey", unBlockEntity.getUnblockKey());
			data = jsonObjRecv.toString().trim();
		} catch (Exception e) {
			AppLogger.logException(tag, e.getMessage(), e);
		}

		HashMap<String, String> header = new HashMap<>();
		header.put("VerId",context.getResources().getString(R.string.key_sdk_version));
		int iTimeOut = 300000;
		Request request = ServiceUtility.getRequest(context, header, 1,strEndPoint, data, this, iTimeOut);
		VolleyReqManager.getInstance(context).addToRequestQueue(request,
				ServiceType.EXPIRYEXTEND.toString());
	}
	
	@Override
	public void onError(VolleyError error) {

		// The "" + prefix makes a null message log as the text null instead of failing.
		AppLogger.log("Response", "" + error.getMessage());

		// VolleyErrorHelper turns the error into a message string using the context; the listener
		// receives that text, not the VolleyError itself.
		String errmsg = VolleyErrorHelper.getMessage(error, context);
		AppLogger.log("errmsg", "" + errmsg);
		responseListener.onErrorReceived(errmsg, serviceType);
	}

	@Override
	public void onResponse(Object response) {

		// The response object is passed on unchanged; any parsing is left to the listener.
		AppLogger.log("Response", "" + response.toString());

		responseListener.onResponseReceived(response, serviceType);

	}
}
