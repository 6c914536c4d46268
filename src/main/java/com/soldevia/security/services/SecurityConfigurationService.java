/*
 * Enrolls and authenticates the device, then fetches the encrypted security configuration and
 * license key from the server. initializeDevice checks the key file checksum and enrolls only when
 * that check fails. authenticateAndStore clears the retailer keys, gets an auth token, requests
 * the configuration, stores it still encrypted with a timestamp, and reads it back decrypted to
 * persist the whitelist entries. requestLicenseKey follows the same authentication path and
 * records the license type in the static LICENSE_TYPE. Methods that use deviceInfo, database or
 * serverUrl need the five-argument constructor; the other constructors leave those fields null.
 */
package com.soldevia.security.services;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.migration.ChallengeValidationHandler;
import com.soldevia.security.migration.SwInitHandler;
import com.soldevia.security.sw.cipher.helper.SWKeyCipher;
import com.soldevia.security.keyhandler.SWFileHandler;
import com.soldevia.security.keyhandler.SWFileKeyHandler;
import com.soldevia.security.keyhandler.SWKeyHandler;
import com.soldevia.security.database.AuditDatabaseHelper;
import com.soldevia.security.database.RetailerKeyDatabase;
import com.soldevia.security.database.SecurityConfigurationHandler;
import com.soldevia.security.model.AuditEntry;
import com.soldevia.security.model.SecurityConfigEntity;
import com.soldevia.security.enums.SecurityPolicies;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.network.validate.NetworkUtil;
import com.soldevia.security.handlers.ServerCommunicationHandler;
import com.soldevia.security.util.DeviceInfo2;
import com.soldevia.security.util.LicenseConstants;
import com.soldevia.security.util.SecurityUtility;

import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class SecurityConfigurationService {

	private static final String VERSION_CODE_KEY = "versionCode";
	/**
	 * Hex-decoded in decryptConfig and passed in the position where SdkUpgradeProcessorService
	 * passes its initial vector.
	 */
	private static final String CIPHER_KEY = "9788e8c40bcb4efc5af730ea9888f63a";
	private static final String CONFIG_INFO_KEY = "configInfo";
	private static final String WHITELISTED_DEVICE_APPS_KEY = "whitelistedDeviceAppsToPersit";
	/**
	 * Static and shared across instances: null until requestLicenseKey decrypts a license key,
	 * then it holds the last type received.
	 */
	public static String LICENSE_TYPE;
	private static final String DEVICE_SECURITY_CONFIG_REQUEST = "DeviceSecurityConfigRequest";
	private static final String DEVICE_SECURITY_CONFIG_REQUEST_NAMESPACE = "http://ws.server.scms.soldevia.com/schemas/scms/DeviceSecurityConfigRequest";
	private static final String LICENSE_KEY_INFO_KEY = "licenseKeyInfo";
	private static final String LICENSE_TYPE_KEY = "licenseType";
	private static final String APP_VERSION_CODE_KEY = "appVersionCode";
	private static final String MDM_LICENSE_KEY_REQUEST = "MDMLicenseKeyRequest";
	private static final String MDM_LICENSE_KEY_REQUEST_NAMESPACE = "http://ws.server.scms.soldevia.com/schemas/scms/MDMLicenseKeyRequest";
	private static final String WHITELISTED_APPS_KEY = "whitelistedAppsToPersist";
	private static final String NAMESPACE = "http://ws.server.scms.soldevia.com/schemas/scms";
	private static final String TAG = SecurityConfigurationService.class.getName();
	private static final String DEVICE_ID_KEY = "deviceId";
	private static final String TENANT_PASS_CODE_KEY = "tenantPassCode";
	private static final String TIME_STAMP_KEY = "timeStamp";
	private static final String AUTH_TOKEN_KEY = "authToken";

	private Context context;
	private String serverUrl;
	private String tentPassCode;
	private String enrollToken;
	private SWKeyCipher swKeyCipher = null;
	private SWKeyHandler licenseCipher = null;
	private SWFileKeyHandler deviceKeyProvider = null;
	private List deviceParameters;
	private DeviceInfo2 deviceInfo;
	private AuditDatabaseHelper database;

	/**
	 * Leaves every field unset, so only the static helpers have what they need.
	 */
	public SecurityConfigurationService() {

	}

	/**
	 * Sets up only the context and key handlers, which is enough for getSecurityConfig and
	 * decryptConfig but not for server calls, which need serverUrl, deviceInfo and database.
	 */
	public SecurityConfigurationService(Context context,
			List deviceParameterLst) {
		this.context = context;
		this.deviceParameters = deviceParameterLst;
		this.swKeyCipher = new SWKeyCipher();
		this.licenseCipher = new SWKeyHandler(context, swKeyCipher);
		this.deviceKeyProvider = new SWFileKeyHandler(context, swKeyCipher,
				this.deviceParameters);
	}

	public SecurityConfigurationService(Context context,
			List deviceParameters, String serverURL, String tentPassCode,
			String enrollToken) {
		this.context = context;
		this.deviceParameters = deviceParameters;
		this.serverUrl = serverURL;
		this.tentPassCode = tentPassCode;
		this.enrollToken = enrollToken;
		this.deviceInfo = DeviceInfo2.getInstance(context);
		this.swKeyCipher = new SWKeyCipher();
		this.licenseCipher = new SWKeyHandler(context, swKeyCipher);
		this.deviceKeyProvider = new SWFileKeyHandler(context, swKeyCipher,
				this.deviceParameters);
		this.database = AuditDatabaseHelper.getInstance(context,
				"scms.db", null, 4);
	}

	/**
	 * Unlike the named-data variant, every server error code here becomes a SecurityException
	 * carrying that code.
	 */
	private String readProperty(SoapObject requestData, String key)
			throws NumberFormatException, SecurityException {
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
			throw new SecurityException(errorMessage, errorCode);
		}
		return value;
	}

	/**
	 * This method is used to Persist Whitelisted packages and DeviceApps
	 * during MDM Initialization
	 * 
	 * @param config
	 */
	public static void persistWhitelists(String config, Context context) {
		try {
			if (SecurityUtility.trimmedLength(config) == 0) {
				Log.i(TAG, "SecurityConFig is null");
				return;
			}
			JSONObject securityConfigJSON = new JSONObject(config);
			Object similarcontent = securityConfigJSON
					.get(SecurityPolicies.WhitelistedPackages.name());
			Object devicecontent = securityConfigJSON
					.get(SecurityPolicies.WhitelistedDeviceApps.name());
			// A null read is the signal to choose saveValue, and an existing entry goes through
			// updateValue.
			if (readValue(context, WHITELISTED_DEVICE_APPS_KEY) == null) {
				saveValue(context, WHITELISTED_DEVICE_APPS_KEY, (String) devicecontent);
			} else {
				updateValue(context, WHITELISTED_DEVICE_APPS_KEY, (String) devicecontent);
			}

			if (readValue(context, WHITELISTED_APPS_KEY) == null) {
				saveValue(context, WHITELISTED_APPS_KEY, (String) similarcontent);
			} else {
				updateValue(context, WHITELISTED_APPS_KEY, (String) similarcontent);
			}
		} catch (JSONException je) {
			Log.e(TAG, "JSON Exception occured in getWhitelistedApps during MDMInitialization"
					+ je);
		} catch (Throwable t) {
			Log.e(TAG, t.getLocalizedMessage(), t);
		}

	}

	/**
	 * Keeps one configuration entity: the first call inserts it, and later calls overwrite its
	 * config and timestamp. The config string is stored as received, still encrypted.
	 */
	private void saveSecurityConfig(String config) {
		SecurityConfigurationHandler securityDB = SecurityConfigurationHandler
				.getInstance(context, "scms.db", null, 4);
		SecurityConfigEntity secEntity = securityDB.getConfiguration();
		if (secEntity == null) {
			Log.i(TAG, "Security Configuration not found in Db");
			secEntity = new SecurityConfigEntity();
			secEntity.setConfig(config);
			Date date = new Date();
			// The timestamp is stored as epoch milliseconds in text form.
			secEntity.setTimeStamp(String.valueOf(date.getTime()));
			securityDB.saveConfiguration(secEntity);
		} else {
			secEntity.setConfig(config);
			Date date = new Date();
			secEntity.setTimeStamp(String.valueOf(date.getTime()));
			securityDB.updateConfiguration(secEntity);
		}
	}

	/**
	 * Derives a seed from the device key file, turns it into a license key at UNLIMITED_LICENSE,
	 * then hex-decodes the input and CBC-decrypts it with that key. getSecurityConfig and
	 * requestLicenseKey both use it.
	 */
	private String decryptConfig(String config) throws SecurityException {
		Log.i(TAG, "Decrypting the SecurityConfig data");
		byte[] seed = deviceKeyProvider.deriveKey();
		byte[] licenseKey = licenseCipher.getLicensedKey(seed,
				LicenseConstants.UNLIMITED_LICENSE);
		byte[] encyptedBytes = SecurityUtility.hexToBytes(config);
		byte[] decrypted = swKeyCipher.decryptCbc(encyptedBytes,
				SecurityUtility.hexToBytes(CIPHER_KEY), licenseKey);
		return new String(decrypted);
	}

	public static void saveValue(Context context, String key, String value) {
		KeyValueManagementService keyValueManagementService = new KeyValueManagementService(
				context);
		keyValueManagementService.saveValue(key, value);
	}

	public static void updateValue(Context context, String key, String value) {
		KeyValueManagementService keyValueManagementService = new KeyValueManagementService(
				context);
		// Existing entries go through storeValue, while new ones use saveValue above.
		keyValueManagementService.storeValue(key, value);
	}

	/**
	 * The network check comes before initialize, so enrollment is only tried when the check
	 * passes.
	 */
	private boolean enrollDevice() throws NoSuchAlgorithmException,
			SecurityException {
		SwInitHandler initHandler = new SwInitHandler(context, serverUrl,
				database, tentPassCode, enrollToken, deviceParameters);
		// Check network available or not
		NetworkUtil.checkNtwkAvailable(TAG, context);
		return initHandler.initialize();
	}

	private void clearDatabase() {
		RetailerKeyDatabase db = RetailerKeyDatabase.getInstance(context,
				"scms.db", null, 4);
		db.deleteClientCodeKey();
		db.deleteRandomNumberKey();
		db.deleteRetailerKey();
		db.deleteServerDateKey();
	}

	/**
	 * Uses its own cipher and key handler to derive the seed from deviceParameters, then checks it
	 * against the checksum of the key file in the app's files directory.
	 */
	private boolean hasValidKeyFile() throws SecurityException {
		SWKeyCipher swKeyCipher = new SWKeyCipher();
		SWFileKeyHandler fileKeyHandler = new SWFileKeyHandler(context,
				swKeyCipher, deviceParameters);
		byte[] seed = fileKeyHandler.deriveKey();
		return SWFileHandler.verifyChecksum(seed,
				SWFileHandler.readKeyFile(context.getFilesDir().getPath()));
	}

	private Map buildSecurityConfigParams(String deviceId, String authToken,
			String versionCode) {
		Map reqParams = new HashMap();
		reqParams.put(DEVICE_ID_KEY, deviceId);
		reqParams.put(TENANT_PASS_CODE_KEY, tentPassCode);
		// The timestamp is the current time in milliseconds as a Long, set when the map is built.
		reqParams.put(TIME_STAMP_KEY, new Date().getTime());
		reqParams.put(AUTH_TOKEN_KEY, authToken);
		reqParams.put(VERSION_CODE_KEY, versionCode);
		return reqParams;
	}

	private Map buildDeviceParams(String deviceId, String authToken,
			String versionCode) {
		Map reqParams = new HashMap();
		reqParams.put(DEVICE_ID_KEY, deviceId);
		reqParams.put(TENANT_PASS_CODE_KEY, tentPassCode);
		reqParams.put(TIME_STAMP_KEY, new Date().getTime());
		reqParams.put(AUTH_TOKEN_KEY, authToken);
		reqParams.put(VERSION_CODE_KEY, versionCode);
		return reqParams;
	}

	public static String readValue(Context context, String key) {
		KeyValueManagementService keyValueManagementService = new KeyValueManagementService(
				context);
		return keyValueManagementService.getValue(key);
	}

	/**
	 * The deviceId argument (the IMEI, as passed by authenticateAndStore) is both the handler's
	 * session value and the deviceId request parameter.
	 */
	private String requestSecurityConfig(String deviceId, String authToken)
			throws Exception {
		ServerCommunicationHandler handler = new ServerCommunicationHandler(
				context, deviceId, serverUrl, database);
		// The installed package's versionCode is sent with the request and, after a successful
		// response, stored locally.
		String appVersion = String.valueOf(context.getPackageManager()
				.getPackageInfo(context.getPackageName(), 0).versionCode);
		Map reqParams = buildDeviceParams(deviceId, authToken, appVersion);
		// Check network available or not
		NetworkUtil.checkNtwkAvailable(TAG, context);
		SoapObject requestData = handler
				.callSoapService(DEVICE_SECURITY_CONFIG_REQUEST_NAMESPACE,
						DEVICE_SECURITY_CONFIG_REQUEST, NAMESPACE, reqParams);

		KeyValueManagementService keyValueManagementService = new KeyValueManagementService(
				context);

		if (requestData == null) {
			Log.e(TAG, "Request data is null");
			throw new SecurityException("request data is null");
		}
		String value = readProperty(requestData, CONFIG_INFO_KEY);
		if (SecurityUtility.trimmedLength(value) == 0) {
			Log.e(TAG, "Security Configuration not received");
			throw new SecurityException("Security Configuration not received");
		}
		// The app version is recorded only once a non-empty configuration has been received, so a
		// failed request leaves the stored version as it was.
		if (keyValueManagementService.getValue(APP_VERSION_CODE_KEY) == null) {
			keyValueManagementService.saveValue(APP_VERSION_CODE_KEY,
					appVersion);
		} else {
			keyValueManagementService
					.storeValue(APP_VERSION_CODE_KEY, appVersion);
		}
		return value;
	}

	/**
	 * Initialize the Device using an instance of SecurityConfigurationService
	 * class
	 */

	public boolean initializeDevice() throws SecurityException,
			NoSuchAlgorithmException {
		String deviceId = deviceInfo.getDeviceId();
		String seed = deviceInfo.getImei();
		// A key file whose checksum matches means enrollment is skipped. Otherwise enrollDevice's
		// result decides.
		boolean required = hasValidKeyFile();
		if (!required) {
			required = enrollDevice();
		}
		if (!required) {
			return false;
		} else {
			// This audit entry is written whenever the method returns true, whether or not
			// enrollment ran.
			database.insertAudit(new AuditEntry("InitSWDevice is already done",
					deviceId, seed, serverUrl));
			return true;
		}
	}

	/**
	 * Authenticate the device using an instance of SecurityConfigurationService
	 * class and store the security configuration in the db
	 */

	public void authenticateAndStore() throws SecurityException, Exception {
		String deviceId = deviceInfo.getDeviceId();
		String seed = deviceInfo.getImei();
		clearDatabase();
		ChallengeValidationHandler challengeHandler = new ChallengeValidationHandler(
				context, database, deviceParameters, serverUrl, enrollToken,
				tentPassCode);
		// Clearing the retailer keys above must happen before this call.
		String authToken = challengeHandler.getAuthToken(deviceId, seed);
		if (SecurityUtility.trimmedLength(authToken) != 0) {
			Log.i(TAG, "Device authenticated successfully");
			// The IMEI, not the device id, is sent as the deviceId for the configuration request.
			String configString = requestSecurityConfig(seed, authToken);
			saveSecurityConfig(configString);
			// The whitelists come from the decrypted stored copy, so a config that cannot be
			// decrypted or parsed saves nothing, and persistWhitelists only logs the failure.
			persistWhitelists(getSecurityConfig(), context);
		} else {
			database.insertAudit(new AuditEntry("Device Authentication failed.",
					deviceId, seed, serverUrl));
			// On failure every audit row is dumped to the log before the exception is thrown.
			List<AuditEntry> auditEntries = (List<AuditEntry>) database
					.getAllAudits();
			for (AuditEntry audit : auditEntries) {
				Log.i("Audit", audit.toString());
			}
			throw new SecurityException("Device authentication failed");
		}
	}

	/**
	 * Get Security Configuration information using an instance of SecurityConfigurationService
	 * class
	 */
	
	public String getSecurityConfig() throws SecurityException {
		SecurityConfigEntity secEntity = SecurityConfigurationHandler
				.getInstance(context, "scms.db", null, 4)
				.getConfiguration();
		// A null return means no configuration has been stored yet.
		if (secEntity == null) {
			Log.i(TAG, "Security Configuration not found in Db");
			return null;
		} else {
			Log.i(TAG, "found security configuration in db");
			return decryptConfig(secEntity.getConfig());
		}
	}

	public String requestLicenseKey() throws SecurityException, Exception {
		String deviceId = deviceInfo.getDeviceId();
		String seed = deviceInfo.getImei();
		clearDatabase();
		String appVersion = String.valueOf(context.getPackageManager()
				.getPackageInfo(context.getPackageName(), 0).versionCode);
		ChallengeValidationHandler challengeHandler = new ChallengeValidationHandler(
				context, database, deviceParameters, serverUrl, enrollToken,
				tentPassCode);
		String authToken = challengeHandler.getAuthToken(deviceId, seed);
		if (SecurityUtility.trimmedLength(authToken) != 0) {
			ServerCommunicationHandler handler = new ServerCommunicationHandler(
					context, seed, serverUrl, database);
			Map reqParams = buildSecurityConfigParams(seed, authToken,
					appVersion);
			// Check network available or not
			NetworkUtil.checkNtwkAvailable(TAG, context);
			SoapObject requestData = handler
					.callSoapService(MDM_LICENSE_KEY_REQUEST_NAMESPACE,
							MDM_LICENSE_KEY_REQUEST, NAMESPACE, reqParams);
			if (requestData == null) {
				Log.e(TAG, "Request data is null");
				throw new SecurityException("request data is null");
			}
			// Both properties must be present, because readProperty throws on either one before
			// the empty-value check runs.
			String value = readProperty(requestData, LICENSE_KEY_INFO_KEY);
			String licenseType = readProperty(requestData, LICENSE_TYPE_KEY);
			if (SecurityUtility.trimmedLength(value) == 0) {
				Log.e(TAG, "Activation Key not received");
				throw new SecurityException("Activation Key not received");
			}
			// The license key uses the same key derivation and CBC decryption as the stored
			// configuration.
			String licenseKey = decryptConfig(value);
			if (licenseKey != null) {
				// LICENSE_TYPE changes only when decryption returns a value, so a failed call
				// keeps the previous type.
				LICENSE_TYPE = licenseType;
			}
			return licenseKey;
		} else {
			database.insertAudit(new AuditEntry("Device Authentication failed.",
					deviceId, seed, serverUrl));
			List<AuditEntry> auditEntries = (List<AuditEntry>) database
					.getAllAudits();
			for (AuditEntry audit : auditEntries) {
				Log.i("Audit", audit.toString());
			}
			throw new SecurityException("Device authentication failed");
		}
	}
}
