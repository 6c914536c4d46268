/*
 * Runs device validation against a SOAP server and stores what the server returns. validate makes
 * sure a software key file exists on devices that are not capable, clears the stored key records,
 * gets an auth token from ChallengeValidationHandler, then requests the retailer key and saves it,
 * with the server date, in RetailerKeyDatabase. prepareDevice instead refuses rooted devices or
 * devices that already have a key file, then runs the software initialization. authenticateDevice
 * chains the enroll request, the challenge exchange and the challenge check, and the client code
 * passes between those steps through the database. Most steps record progress in a static audit
 * log that each constructor reassigns.
 */
package com.soldevia.security.migration;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.crypto.ByteTransformer;
import com.soldevia.security.cipher.impl.ListKeyCipherAdapter;
import com.soldevia.security.cipher.impl.SecondaryKeyCipherAdapter;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.keyderivation.DerivedKeyGenerator;
import com.soldevia.security.network.validate.NetworkUtil;
import com.soldevia.security.services.DeviceCapabilityChecker;
import com.soldevia.security.database.AuditDatabaseHelper;
import com.soldevia.security.database.DatabaseHelper;
import com.soldevia.security.database.RetailerKeyDatabase;
import com.soldevia.security.model.AuditEntry;
import com.soldevia.security.model.KeyRecord;
import com.soldevia.security.sw.cipher.helper.SWKeyCipher;
import com.soldevia.security.keyhandler.SWFileHandler;
import com.soldevia.security.keyhandler.SWFileKeyHandler;
import com.soldevia.security.util.DeviceInfo2;
import com.soldevia.security.util.SecurityUtility;

import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class ValidationService {

	/**
	 * Used as the log tag for Log calls and for every network availability check.
	 */
	private static final String TAG = "com.soldevia.security.challengeactivities.ValidationService";

	private String serverUrl;
	private List deviceParameters;
	private String tentPassCode;
	private String initializeToken;
	private String enrollToken;

	/**
	 * Set once in the constructor and used for both the encryption in exchangeChallenge and the
	 * decryption in verifyServerChallenge, so one challenge round needs the same instance.
	 */
	private ByteTransformer cipher;

	private DeviceInfo2 deviceInfo;
	/**
	 * Static, so it is shared by all instances and each new ValidationService replaces it for the
	 * rest.
	 */
	private static AuditDatabaseHelper auditLog;

	// Service parameters
	private static final String NAMESPACE = "http://ws.server.scms.soldevia.com/schemas/scms";
	private static final String authRequestName = "AuthenticationRequest";
	private static final String authRequestNamespace = NAMESPACE + "/" + authRequestName;

	private static final String identificationRequestName = "IdentificationRequest";
	private static final String identificationRequestNamespace = NAMESPACE + "/" + identificationRequestName;

	private static final String retailerKeyRequestName = "RetailerKeyRequest";
	private static final String retailerKeyRequestNamespace = NAMESPACE + "/" + retailerKeyRequestName;

	// service request keys
	private static final String deviceIdKey = "deviceId";
	private static final String imeiKey = "IMEINumber";
	private static final String tenantPassCodeKey = "tenantPassCode";
	private static final String secureTokenKey = "secureToken";
	private static final String serverChallengeCodeKey = "serverChallengeCode";
	private static final String clientChallengeCodeKey = "clientChallengeCode";
	private static final String authTokenKey = "authToken";
	private static final String timeStampKey = "timeStamp";

	// response key
	private static final String keyInfoKey = "keyInfo";

	// Non Service parameters
	private Context context = null;

	public ValidationService(Context context, String url, String tentPassCode, String initializeToken,
	                         String enrollToken, List deviceParameters) {
		this.deviceParameters = deviceParameters;
		this.tentPassCode = tentPassCode;
		this.initializeToken = initializeToken;
		this.enrollToken = enrollToken;

		this.context = context;

		// Capable devices use the secondary-key adapter; others derive their cipher from the
		// device parameter list.
		if (DeviceCapabilityChecker.isCapable()) {
			cipher = new SecondaryKeyCipherAdapter(context);
		} else {
			cipher = new ListKeyCipherAdapter(context, this.deviceParameters);
		}
		// Closes the database held by the DatabaseHelper singleton before the audit helper opens
		// scms.db, version 4.
		DatabaseHelper.getInstance(context).closeDatabase();
		auditLog = AuditDatabaseHelper.getInstance(context, "scms.db", null, 4);
		serverUrl = url;
		deviceInfo = DeviceInfo2.getInstance(context);
	}

	/**
	 * Returns the response only when property 1 is non-blank; a blank value, a null response or
	 * any exception makes the result null.
	 */
	private SoapObject sendEnrollRequest(String imei, String deviceId, String tenantPassCode) {
		SoapObject response = null;
		try {

			Log.i(TAG, "Initiated enroll request.");
			SoapRequest request = new SoapRequest(authRequestNamespace, authRequestName, NAMESPACE, serverUrl, false);

			auditLog.insertAudit(new AuditEntry("Device Id sent to server for validation", imei, deviceId, serverUrl));

			request.addProperty(deviceIdKey, deviceId);
			request.addProperty(imeiKey, imei);
			request.addProperty(tenantPassCodeKey, tenantPassCode);
			request.addProperty(secureTokenKey, enrollToken);

			NetworkUtil.checkNtwkAvailable(TAG, context);
			response = request.execute(context);

			if (0 < SecurityUtility.trimmedLength(response.getProperty(1).toString())) {
				return response;
			}
		}

		catch (Exception e) {
			Log.d(TAG, e.getMessage(), e);
			return null;
		}

		return null;
	}

	/**
	 * Each stage runs only if the previous one returned a response, so the first null result ends
	 * the chain with false.
	 */
	private boolean authenticateDevice(AuditDatabaseHelper auditLog, String imei, String deviceId,
	                                   String tenantPassCode) throws SecurityException {

		NetworkUtil.checkNtwkAvailable(TAG, context);
		SoapObject response = sendEnrollRequest(imei, deviceId, tenantPassCode);

		if (response != null) {
			NetworkUtil.checkNtwkAvailable(TAG, context);
			response = exchangeChallenge(response, imei, deviceId, tenantPassCode);
		} else
			return false;

		if (response != null) {
			return verifyServerChallenge(response, imei, deviceId);
		} else
			return false;
	}

	/**
	 * getKeyInfo throws the server's error as a SecurityException when keyInfo is absent. An
	 * existing non-blank retailer key is never overwritten, yet the method still returns true in
	 * that case.
	 */
	private boolean storeRetailerKey(SoapObject response, String imei, String deviceId) throws SecurityException {
		String keyValue = getKeyInfo(response);
		if (null != keyValue) {
			RetailerKeyDatabase retailerKeyDatabase = RetailerKeyDatabase.getInstance(context, "scms.db", null, 4);
			KeyRecord toPersist = new KeyRecord(keyValue, "retailer_key");
			KeyRecord prevKey = retailerKeyDatabase.getRetailerKey();
			// Inserts only when no record exists or its value is null or blank after trimming.
			if (prevKey == null || prevKey.getValue() == null || prevKey.getValue().trim().length() <= 0) {
				retailerKeyDatabase.insertKey(toPersist);
			}

			auditLog.insertAudit(new AuditEntry("Authentication successfull and Retailer key retrieved", imei,
					deviceId, serverUrl));
			return true;
		}

		auditLog.insertAudit(new AuditEntry("Authentication successful but failed to retrieve retailer key", imei,
				deviceId, serverUrl));
		return false;
	}

	/**
	 * Follows the same pattern as storeRetailerKey for the server_date record, but returns false
	 * instead of throwing when no date is present.
	 */
	private boolean storeServerDate(SoapObject response, String imei, String deviceId) {
		String keyValue = getServerDate(response);
		if (null != keyValue) {
			RetailerKeyDatabase retailerKeyDatabase = RetailerKeyDatabase.getInstance(context, "scms.db", null, 4);
			KeyRecord toPersist = new KeyRecord(keyValue, "server_date");
			KeyRecord prevKey = retailerKeyDatabase.getServerDateKey();
			if (prevKey == null || prevKey.getValue() == null || prevKey.getValue().trim().length() <= 0) {
				retailerKeyDatabase.insertKey(toPersist);
			}

			auditLog.insertAudit(new AuditEntry("Authentication successfull and Retailer key retrieved", imei,
					deviceId, serverUrl));
			return true;
		}

		auditLog.insertAudit(new AuditEntry("Authentication successful but failed to retrieve retailer key", imei,
				deviceId, serverUrl));
		return false;
	}

	/**
	 * Any exception, including a failed network check, is logged and gives null.
	 */
	private SoapObject requestRetailerKey(String imei, String deviceId, String tenantPassCode, String authToken,
	                                      String timeStamp) {
		try {
			auditLog.insertAudit(new AuditEntry("Device Authentication successful", imei, deviceId, serverUrl));

			SoapRequest request = new SoapRequest(retailerKeyRequestNamespace, retailerKeyRequestName, NAMESPACE,
					serverUrl, false);
			request.addProperty(deviceIdKey, deviceId);
			request.addProperty(tenantPassCodeKey, tenantPassCode);
			request.addProperty(secureTokenKey, enrollToken);
			request.addProperty(authTokenKey, authToken);
			request.addProperty(timeStampKey, timeStamp);

			// Checked again right before execute, even though validate already checked before
			// calling this method.
			NetworkUtil.checkNtwkAvailable(TAG, context);
			return request.execute(context);
		} catch (Exception e) {
			Log.d(TAG, e.getMessage(), e);
			return null;
		}
	}

	private SoapObject exchangeChallenge(SoapObject response, String imei, String deviceId, String tenantPassCode) {

		try {

			auditLog.insertAudit(new AuditEntry("Server challege code received ", imei, imei, serverUrl));

			SoapRequest request = new SoapRequest(identificationRequestNamespace, identificationRequestName,
					NAMESPACE, serverUrl, false);

			auditLog.insertAudit(new AuditEntry(
					"Server challenge code sent to server in encrypted form and client code in plain text", imei,
					deviceId, serverUrl));

			// Property 0 of the enroll response holds the server challenge as hex.
			final byte[] serverChallengeCode = SecurityUtility.hexToBytes(response.getProperty(0).toString());

			final byte[] encryptedServerChallengeCode = cipher.encrypt(serverChallengeCode);

			// A random IV serves as the client challenge. It is stored before the request is sent,
			// because verifyServerChallenge later reads it back from the database to compare.
			final String clientCode = SecurityUtility.toHexString(SecurityUtility.generateRandomIv());
			RetailerKeyDatabase retailerKeyDatabase = RetailerKeyDatabase.getInstance(context, "scms.db", null, 4);
			retailerKeyDatabase.insertKey(new KeyRecord(clientCode, "client_code"));

			request.addProperty(serverChallengeCodeKey,
					SecurityUtility.toHexString(encryptedServerChallengeCode));
			request.addProperty(deviceIdKey, deviceId);
			request.addProperty(tenantPassCodeKey, tenantPassCode);
			request.addProperty(secureTokenKey, enrollToken);
			request.addProperty(imeiKey, imei);
			request.addProperty(clientChallengeCodeKey, clientCode);

			NetworkUtil.checkNtwkAvailable(TAG, context);
			SoapObject soapObject = request.execute(context);
			// A response whose property 0 is blank is treated the same as a failure.
			if (null != soapObject && null != soapObject.getProperty(0).toString()
					&& soapObject.getProperty(0).toString().trim().length() > 0) {
				return soapObject;
			} else {
				return null;
			}
		} catch (Exception e) {
			Log.d(TAG, e.getMessage(), e);
			return null;
		}
	}

	private boolean verifyServerChallenge(SoapObject response, String imei, String deviceId) {
		try {
			auditLog.insertAudit(new AuditEntry("Server challenge code validation success", imei, deviceId,
					serverUrl));

			RetailerKeyDatabase retailerKeyDatabase = RetailerKeyDatabase.getInstance(context, "scms.db", null, 4);
			// Reads the client code that exchangeChallenge saved; clearDatabaseTables deletes it
			// at the start of validate.
			KeyRecord clientChallengeCode = retailerKeyDatabase.getClientCodeKey();

			final byte[] serverChallenge = SecurityUtility.hexToBytes(response.getProperty(0).toString());
			// The decrypted bytes are hex-encoded with the same toHexString as the stored client
			// code, so the exact string comparison on the next line matches when the bytes match.
			final String decryptedChallenge = SecurityUtility.toHexString(cipher.decrypt(serverChallenge));

			if (decryptedChallenge.equals(clientChallengeCode.getValue())) {
				return true;
			} else
				return false;

		} catch (Exception e) {
			Log.d(TAG, e.getMessage(), e);
			return false;
		}
	}

	/**
	 * Any RuntimeException while reading keyInfo is treated as a server error: the ErrorInfo child
	 * supplies the message and a numeric errorCode, which is parsed with Integer.parseInt.
	 */
	private String getKeyInfo(SoapObject response) throws SecurityException {
		try {
			final String keyInfo = response.getProperty(keyInfoKey).toString();
			return keyInfo;
		} catch (RuntimeException re) {
			Log.e(TAG, re.getMessage());
			SoapObject errorInfo = (SoapObject) response.getProperty("ErrorInfo");
			throw new SecurityException(errorInfo.getProperty("message").toString(),
					Integer.parseInt(errorInfo.getProperty("errorCode").toString()));
		}
	}

	private String getServerDate(SoapObject response) {
		try {
			// Only a response with exactly three properties carries a date at index 2; a response
			// with two properties gives null.
			if (response.getPropertyCount() == 3) {
				String dateStamp = response.getProperty(2).toString();
				if (SecurityUtility.trimmedLength(dateStamp) != 0) {
					return dateStamp;
				} else
					return null;
			} else {
				return null;
			}
		} catch (Exception e) {
			Log.d(TAG, e.getMessage(), e);
			return null;
		}
	}

	private boolean initializeDevice() throws NoSuchAlgorithmException, SecurityException {
		SwInitHandler swHandler;
		// initializeToken is used when it is non-blank; otherwise enrollToken is passed in its
		// place.
		if (SecurityUtility.trimmedLength(initializeToken) != 0) {
			swHandler = new SwInitHandler(context, serverUrl, auditLog, tentPassCode, initializeToken, deviceParameters);
		} else {
			swHandler = new SwInitHandler(context, serverUrl, auditLog, tentPassCode, enrollToken, deviceParameters);
		}
		NetworkUtil.checkNtwkAvailable(TAG, context);
		return swHandler.initialize();
	}

	/**
	 * Removes the client code, random number, retailer key and server date records, so a new
	 * validate run does not keep the values from an earlier one.
	 */
	private void clearDatabaseTables() {
		final RetailerKeyDatabase retailerDB = RetailerKeyDatabase.getInstance(context, "scms.db", null, 4);
		retailerDB.deleteClientCodeKey();
		retailerDB.deleteRandomNumberKey();
		retailerDB.deleteRetailerKey();
		retailerDB.deleteServerDateKey();
	}

	/**
	 * True when the checksum of the key file in the app's files directory matches a key freshly
	 * derived from the device parameters.
	 */
	private boolean isKeyStored() throws SecurityException {
		SWFileKeyHandler keyHandler = new SWFileKeyHandler(context, new SWKeyCipher(), deviceParameters);
		final byte[] validSwKey = keyHandler.deriveKey();
		final byte[] kmReaderKey = SWFileHandler.readKeyFile(context.getFilesDir().getPath());
		return SWFileHandler.verifyChecksum(validSwKey, kmReaderKey);
	}

	/**
	 * The device counts as rooted unless a stored flag exists and equals "0"; a missing flag also
	 * counts as rooted.
	 */
	private boolean isDeviceRooted() {
		RetailerKeyDatabase retailerDb = RetailerKeyDatabase.getInstance(context, "scms.db", null, 4);
		KeyRecord rootedFlag = retailerDb.getDeviceRootedKey();
		if (null != rootedFlag) {
			String rootedValue = rootedFlag.getValue();
			if (rootedValue.equals("0")) {
				return false;
			}
		} else {
			Log.e(TAG, "Root flag not found in DB");

		}
		return true;
	}

	/**
	 * Checks run in order: the root check, then an existing key file, then initialization. A
	 * SecurityException is passed through unchanged and any other exception is wrapped in one.
	 */
	public boolean prepareDevice() throws SecurityException {
		try {

			if (isDeviceRooted()) {
				throw new SecurityException("Device is rooted");
			}

			if (isKeyStored()) {
				throw new SecurityException("Key already available in DB");
			}

			if (!initializeDevice()) {
				return false;
			}

			return true;
		} catch (SecurityException se) {
			throw se;
		} catch (Exception e) {
			Log.d(TAG, e.getMessage(), e);
			throw new SecurityException(e);
		}
	}

	/**
	 * Public method this calls the private method one by one
	 *
	 * @return boolean value based on the success or failure of validation
	 */
	public boolean validate() throws SecurityException {

		DerivedKeyGenerator.getDeviceHash(context);

		final String imei = deviceInfo.getImei();
		final String deviceId = deviceInfo.getDeviceId();

		try {
			// Only devices that are not capable need the software key file; they initialize it
			// unless the checksum already matches.
			if (!DeviceCapabilityChecker.isCapable()) {
				if (!isKeyStored()) {
					if (!initializeDevice()) {
						return false;
					}
				} else {
					auditLog.insertAudit(new AuditEntry("InitSWDevice is already done", imei, deviceId, serverUrl));
				}
			}

			// Must run before the retailer key request, because storeRetailerKey and
			// storeServerDate insert only when no previous value is stored.
			clearDatabaseTables();

			NetworkUtil.checkNtwkAvailable(TAG, context);
			final ChallengeValidationHandler authTokenHandler = new ChallengeValidationHandler(context, auditLog,
					deviceParameters, serverUrl, null, tentPassCode);

			final String authToken = authTokenHandler.getAuthToken(imei, deviceId);

			if (0 != SecurityUtility.trimmedLength(authToken)) {
				NetworkUtil.checkNtwkAvailable(TAG, context);
				// The current epoch milliseconds, sent as a decimal string.
				final String timeStamp = String.valueOf(System.currentTimeMillis());
				final SoapObject response = requestRetailerKey(imei, deviceId, tentPassCode, authToken, timeStamp);
				// Both results are computed before they are combined, so the server date is saved
				// even when the retailer key result is false.
				final boolean storeRetailerKey = storeRetailerKey(response, imei, deviceId);
				final boolean storeServerDate = storeServerDate(response, imei, deviceId);
				return storeRetailerKey && storeServerDate;
			}

			else {
				auditLog.insertAudit(new AuditEntry("Device Authentication failed.", imei, deviceId, serverUrl));

				// On failure the whole audit table is also written to the Android log.
				List<AuditEntry> allAudits = auditLog.getAllAudits();
				for (AuditEntry audit : allAudits) {
					Log.i("Audit", audit.toString());
				}
				return false;
			}
		} catch (SecurityException ex) {
			throw ex;
		} catch (Exception e) {
			Log.d(TAG, e.getMessage(), e);
			throw new SecurityException(e);
		}
	}
}
