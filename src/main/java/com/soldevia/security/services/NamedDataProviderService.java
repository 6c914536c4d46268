/*
 * Fetches one named value from the server for a given key and returns it in plain form.
 * getNamedData clears the stored retailer-key records, gets an auth token from the challenge
 * handler, and makes 16 random bytes into a hex string before calling fetchNamedData.
 * fetchNamedData builds the SOAP parameters, checks the network, calls the service and reads the
 * "value" property, with readProperty turning server error envelopes into exceptions. The value is
 * then decrypted twice: first with the device and license key material, then with ECB keyed by the
 * same random string that went out as the sessionKey parameter.
 */
package com.soldevia.security.services;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.migration.ChallengeValidationHandler;
import com.soldevia.security.sw.cipher.helper.SWKeyCipher;
import com.soldevia.security.keyhandler.SWFileKeyHandler;
import com.soldevia.security.keyhandler.SWKeyHandler;
import com.soldevia.security.database.AuditDatabaseHelper;
import com.soldevia.security.database.RetailerKeyDatabase;
import com.soldevia.security.exceptions.NamedkeyNotAvailable;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.network.validate.NetworkUtil;
import com.soldevia.security.handlers.ServerCommunicationHandler;
import com.soldevia.security.util.DeviceInfo2;
import com.soldevia.security.util.SecurityUtility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class NamedDataProviderService {

	private static final String VALUE_KEY = "value";
	private static final String NAMED_DATA_REQUEST = "NamedDataRequest";
	private static final String NAMED_DATA_REQUEST_NAMESPACE = "http://ws.server.scms.soldevia.com/schemas/scms/NamedDataRequest";
	/**
	 * Server errorCode that readProperty reports as NamedkeyNotAvailable rather than as a generic
	 * SecurityException.
	 */
	private static final int NAMED_KEY_NOT_AVAILABLE_CODE = 605;
	private static final String KEY_PARAM = "key";
	private static final String SESSION_KEY_PARAM = "sessionKey";
	/**
	 * Number of random bytes drawn per request; getNamedData hex-encodes them into the request's
	 * session string.
	 */
	private static final int KEY_LENGTH = 16;
	private static final String NAMESPACE = "http://ws.server.scms.soldevia.com/schemas/scms";
	private static final String TAG = NamedDataProviderService.class.getName();
	private static final String TENANT_PASS_CODE_KEY = "tenantPassCode";
	private static final String AUTH_TOKEN_KEY = "authToken";
	
	private Context context;
	private String serverUrl;
	private String tentPassCode;
	private SWKeyCipher swKeyCipher = null;
	private SWKeyHandler licenseCipher = null;
	private SWFileKeyHandler deviceKeyProvider = null;
	private List deviceParameters;
	private DeviceInfo2 deviceInfo;
	private AuditDatabaseHelper database;
	
	/**
	 * Create an instance of NamedDataProviderService class. Take Context, TentPassCode
	 * and ServerUrl as input parameters to initialize the class variable for constructing
	 */
	
	public NamedDataProviderService(Context context, String tentPassCode, String serverUrl) {
		this.context = context;
		this.tentPassCode = tentPassCode;
		this.serverUrl = serverUrl;
		this.swKeyCipher = new SWKeyCipher();
		// licenseCipher and deviceKeyProvider share the single SWKeyCipher built on the line
		// above, and fetchNamedData uses all three for the first decryption layer.
		this.licenseCipher = new SWKeyHandler(this.context, swKeyCipher);
		this.deviceKeyProvider = new SWFileKeyHandler(this.context, swKeyCipher,
				deviceParameters);
		this.deviceInfo = DeviceInfo2.getInstance(this.context);
		// Opens the audit database under the same name and version 4 that clearDatabase uses for
		// the retailer key tables.
		this.database = AuditDatabaseHelper.getInstance(context, 
				"scms.db", null, 4);
	}
	
	/**
	 * The sessionKey argument (the IMEI, as passed by getNamedData) goes only to the communication
	 * handler. randomString is sent in the request and later serves as the ECB key.
	 */
	private String fetchNamedData(String sessionKey, String key, String autohtoken,
			String randomString) throws Exception {
		
		ServerCommunicationHandler handler = new ServerCommunicationHandler(
				context, sessionKey, serverUrl, database);
		
		Map reqParams = buildRequestParams(key, autohtoken, randomString);

		// Check network available or not
		NetworkUtil.checkNtwkAvailable(TAG, context);
		SoapObject requestData = handler.callSoapService(NAMED_DATA_REQUEST_NAMESPACE, NAMED_DATA_REQUEST,
						NAMESPACE, reqParams);

		// A null SOAP result is reported as a SecurityException before any property is read.
		if (requestData == null) {
			Log.e(TAG, "Request data is null");
			throw new SecurityException("request data is null");
		}
		String value = readProperty(requestData, VALUE_KEY);
		// A value that is empty or only whitespace counts as not received.
		if (SecurityUtility.trimmedLength(value) == 0) {
			Log.e(TAG, "Named Data not received");
			throw new SecurityException("Named Data not received");
		}
		
		// Decrypting the Named Data
		value = SecurityUtility.decryptData(deviceKeyProvider,
				licenseCipher, swKeyCipher, value);
		// Second decryption layer: the first layer's output is hex-decoded and ECB-decrypted with
		// the bytes of randomString, which are the bytes of the hex text and not the 16 random
		// bytes it encodes.
		value = new String(swKeyCipher.decryptEcb(
				SecurityUtility.hexToBytes(value), randomString.getBytes()));
		return value;
	}
	
	/**
	 * If reading the property throws a RuntimeException, the response is read as an error envelope
	 * instead. ErrorInfo's message and errorCode are taken from it, and code 605 becomes
	 * NamedkeyNotAvailable while any other code becomes a SecurityException carrying that code. A
	 * non-numeric errorCode escapes as NumberFormatException.
	 */
	private String readProperty(SoapObject requestData, String key)
			throws NumberFormatException, SecurityException,
			NamedkeyNotAvailable {
		String value = null;
		try {
			value = requestData.getProperty(key).toString();
		} catch (RuntimeException e) {
			Log.e(TAG, e.getMessage());
			SoapObject errorObject = (SoapObject) requestData
					.getProperty("ErrorInfo");
			String errorMessage = errorObject.getProperty("message").toString();
			int errorCode = Integer.parseInt(errorObject.getProperty(
					"errorCode").toString());
			if (errorCode == NAMED_KEY_NOT_AVAILABLE_CODE) {
				throw new NamedkeyNotAvailable(errorMessage, errorCode);
			} else {
				throw new SecurityException(errorMessage, errorCode);
			}
		}
		return value;
	}

	/**
	 * Deletes the client code, random number, retailer and server date keys. getNamedData runs
	 * this before asking the challenge handler for a new auth token.
	 */
	private void clearDatabase() {
		RetailerKeyDatabase db = RetailerKeyDatabase.getInstance(context,
				"scms.db", null, 4);
		db.deleteClientCodeKey();
		db.deleteRandomNumberKey();
		db.deleteRetailerKey();
		db.deleteServerDateKey();
	}

	private Map buildRequestParams(String keyName, String autohtoken,
			String randomString) {
		Map reqParams = new HashMap();
		// The server's sessionKey parameter carries the per-call random hex string and not the
		// IMEI.
		reqParams.put(SESSION_KEY_PARAM, randomString);
		reqParams.put(AUTH_TOKEN_KEY, autohtoken);
		reqParams.put(KEY_PARAM, keyName);
		reqParams.put(TENANT_PASS_CODE_KEY, tentPassCode);
		return reqParams;
	}

	/**
	 * Get the exact value of the key using an instance of
	 * NamedDataProviderService class
	 */

	public String getNamedData(String key) throws Exception {
		String value = null;
		Log.i(TAG, "In getNamedData() method");
		String deviceId = deviceInfo.getDeviceId();
		// The IMEI serves as the session key for the challenge handler and the SOAP handler.
		String sessionKey = deviceInfo.getImei();	
		// Clearing must come before getAuthToken, because the challenge handler works against the
		// same scms.db tables.
		clearDatabase();
		ChallengeValidationHandler challengeHandler = new ChallengeValidationHandler(
				context, database, deviceParameters, serverUrl, null, tentPassCode);

		String authToken = challengeHandler.getAuthToken(deviceId, sessionKey);

		// A blank token stops the call here, so no named-data request is sent unless
		// authentication succeeded.
		if (SecurityUtility.trimmedLength(authToken) == 0) {
			Log.e(TAG, "Authentication failed with server because auth token is null");
			throw new SecurityException("Authentication failed");
		}

		// Create random no
		byte[] random = SecurityUtility
				.generateRandomBytes(KEY_LENGTH);
		// A fresh random string is made on each call, so every response is decrypted with the key
		// sent in its own request.
		String randomString = SecurityUtility.toHexString(random);

		Log.i(TAG, "Get named data from server");
		value = fetchNamedData(sessionKey, key, authToken, randomString);
		return value;
	}
}
