/*
 * Implements the SDK's public API by delegating each call to a fresh ContentSecure built from the
 * context and the four setup strings. Those strings, the attached PlayerAsyncListener and the last
 * created instance live in static fields. Each getInstance call therefore replaces them for all
 * existing instances, while each instance keeps its own context. MAC and serial IDs are cached in
 * static DeviceInfo fields, and the base URL is written into SecureConstants, where ServiceAdapter
 * reads it for each request.
 */
package com.lanvizo.videosdk.Application;

import android.content.Context;

import com.lanvizo.videosdk.Constants.SecureConstants;
import com.lanvizo.videosdk.Listener.PlayerAsyncListener;
import com.lanvizo.videosdk.Model.DeviceInfo;
import com.lanvizo.videosdk.Security.ContentSecure;
import com.lanvizo.videosdk.Utility.KeyUtility;

public final class VideoSDK implements IVideoSDKInterface {


	private static VideoSDK mVideoSDK;
	private Context mContext;

	private static String filePath;
	private static String productCode;
	private static String upccode;
	private static String appPackageName;
	private static String userCode;

	private static PlayerAsyncListener listener;
	
	private VideoSDK(Context context, String location, String productcode, String upc, String apName) {
		new KeyUtility();
		mContext = context;
		filePath = location;
		productCode = productcode;
		upccode = upc;
		appPackageName = apName;
	}

	/**
	 * Stored statically and read back through getListener, independent of any instance.
	 */
	public static void attach(PlayerAsyncListener videoSdkObserver) {
		listener = videoSdkObserver;
	}
	
	/**
	 * Builds a new instance on every call instead of reusing mVideoSDK, overwriting the shared
	 * static setup values.
	 */
	public static IVideoSDKInterface getInstance(Context context,String path, String productcode, String upc, String apName) {
		mVideoSDK = new VideoSDK(context,path,productcode,upc,apName);
		return mVideoSDK;
	}
	
	public static PlayerAsyncListener getListener(){
		return listener;
	}
	
		
	// this API will delete all the content files & folder
	@Override
	public void ClearData() {
		
		ContentSecure secure = new ContentSecure(mContext, filePath, productCode, upccode, appPackageName);
		secure.DeleteFiles();
		
	}

	// This API will send the extend license request
	@Override
	public void ExtendExpiry(String code) {
		
		userCode = code;
		ContentSecure secure = new ContentSecure(mContext, filePath, productCode, upccode, appPackageName);
		secure.ExtendExpiryRequest(code);
	}
	
	// this API will get the macID
	@Override
	public String GetMacID() {
		
		ContentSecure secure = new ContentSecure(mContext, filePath, productCode, upccode, appPackageName);
		
		// The MAC ID is fetched only while the cached static value is null or empty; after that
		// the stored value is returned without asking ContentSecure.
		if(DeviceInfo.MacId == null || DeviceInfo.MacId.isEmpty())
		{
			DeviceInfo.MacId = secure.getmacid();
		}
		return DeviceInfo.MacId;
	}

	// this API will get serial ID
	@Override
	public String GetSerialID() {
		
		ContentSecure secure = new ContentSecure(mContext, filePath, productCode, upccode, appPackageName);
		
		if(DeviceInfo.SerialID == null || DeviceInfo.SerialID.isEmpty())
		{
			secure.getSerialId();
		}
		return DeviceInfo.SerialID;
	}
	
	@Override
	public String GetProductKey()
	{
		String productKey ="";
		
		ContentSecure secure = new ContentSecure(mContext, filePath, productCode, upccode, appPackageName);
		productKey = secure.getProductkey();
		
		return productKey;
		
	}
	
	@Override
	public boolean IsProductRegistered() {
		
		boolean Isproductreg = false;
		ContentSecure secure = new ContentSecure(mContext, filePath, productCode, upccode, appPackageName);
		Isproductreg = secure.isProductRegistered();
		
		return Isproductreg;
	}

	// this API will play the given content
	@Override
	public void PlayContent(String name) {
		
		ContentSecure secure = new ContentSecure(mContext, filePath, productCode, upccode, appPackageName);
		secure.PlayContent(name);
	}
	
	/**
	 * Registers the product by SMS or internet, depending on the given type
	 */
	@Override
	public String RegisterProduct(int type,String productkey) {

		ContentSecure secure = new ContentSecure(mContext, filePath, productCode, upccode, appPackageName);
		new KeyUtility();
		// A type equal to the sms constant's ordinal selects sms; any other integer, including
		// out-of-range ones, selects internet. UnblockRequest uses the same mapping.
		return secure.RegisterProduct(  type == KeyUtility.SMSInternet.sms.ordinal() ? KeyUtility.SMSInternet.sms : KeyUtility.SMSInternet.internet,productkey);
		
	}

	@Override
	public void SetBaseUrl(String baseurl) {
		// Static write, so it affects every later request built by ServiceAdapter.
		SecureConstants.BASE_URL = baseurl;
	}
	/**
	 * this API will store the padded serial id
	 */
	@Override
	public void SetSerialID(String custnid) {
		// GetSerialID only looks up a serial while DeviceInfo.SerialID is null or empty, so a
		// value set here is what it returns from then on.
		DeviceInfo.SerialID = KeyUtility.getPaddedSerialId(custnid);
	}
	
	@Override
	public void UnblockRequest( int type,String strUnblockCode) {
				
		ContentSecure secure = new ContentSecure(mContext, filePath, productCode, upccode, appPackageName);
		new KeyUtility();
		secure.UnblockRequest(  type == KeyUtility.SMSInternet.sms.ordinal() ? KeyUtility.SMSInternet.sms : KeyUtility.SMSInternet.internet,strUnblockCode);		
	}

}
