package com.soldevia.security.migration;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.database.AuditDatabaseHelper;
import com.soldevia.security.model.AuditEntry;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.network.validate.NetworkUtil;
import com.soldevia.security.util.DeviceInfo2;
import com.soldevia.security.util.SecurityUtility;

import org.ksoap2.serialization.SoapObject;

/**
 * The Class MigrationStatusNotifier.
 */
public class MigrationStatusNotifier {

	/** The Constant TAG. */
	private static final String TAG = "com.soldevia.security.challengeactivities.MigrationStatusNotifier";

	/** The Constant TIME_STAMP_KEY. */
	private static final String TIME_STAMP_KEY = "timeStamp";

	/** The Constant START_MIGRATION_REQUEST. */
	private static final String START_MIGRATION_REQUEST = "StartMigrationRequest";

	/** The Constant NAMESPACE. */
	private static final String NAMESPACE = "http://ws.server.scms.example/schemas/scms";

	/** The Constant START_MIGRATION_REQUEST_NS. */
	private static final String START_MIGRATION_REQUEST_NS = NAMESPACE + "/" + START_MIGRATION_REQUEST;

	/** The Constant DEVICE_ID_KEY. */
	private static final String DEVICE_ID_KEY = "deviceId";

	/** The Constant VERSION_NO_KEY. */
	private static final String VERSION_NO_KEY = "versionNo";

	/** The Constant DATA. */
	private static final String DATA = "data";

	/** The Constant TENANT_PASS_CODE_KEY. */
	private static final String TENANT_PASS_CODE_KEY = "tenantPassCode";

	/** The Constant STOP_MIGRATION_REQUEST. */
	private static final String STOP_MIGRATION_REQUEST = "StopMigrationRequest";

	/** The Constant STATUS. */
	private static final String STATUS = "status";

	/** The Constant ERROR_MSG. */
	private static final String ERROR_MSG = "errorMsg";

	/** The Constant ERROR_INFO_KEY. */
	private static final String ERROR_INFO_KEY = "ErrorInfo";

	/** The Constant STOP_MIGRATION_REQUEST_NS. */
	private static final String STOP_MIGRATION_REQUEST_NS = NAMESPACE + "/" + STOP_MIGRATION_REQUEST;

	/** The context. */
	private Context context;

	/** The version no. */
	private String version = "VER_1";

	/** The status listener. */
	private AuditDatabaseHelper statusListener;

	/** The server url. */
	private String serverUrl;

	/** The tent pass code. */
	private String tentPassCode;

	/** The device info. */
	private DeviceInfo2 deviceInfo;

	/**
	 * Instantiates a new migration status notifier.
	 *
	 * @param context
	 *            the context
	 * @param tentPassCode
	 *            the tent pass code
	 * @param serverURL
	 *            the server url
	 * @param statusListener2
	 *            the status listener2
	 */
	public MigrationStatusNotifier(Context context, String tentPassCode, String serverURL,
			AuditDatabaseHelper statusListener2) {
		this.context = context;
		this.tentPassCode = tentPassCode;
		this.serverUrl = serverURL;
		this.statusListener = statusListener2;
		this.deviceInfo = DeviceInfo2.getInstance(context);
	}

	/**
	 * Send stop request.
	 *
	 * @param imei
	 *            the imei
	 * @param data
	 *            the data
	 * @param status
	 *            the status
	 * @param errorMsg
	 *            the error msg
	 * @param timeStamp
	 *            the time stamp
	 * @param tenantPassCode
	 *            the tenant pass code
	 * @return the soap response, or null
	 */

	private SoapObject sendStopRequest(String imei, String data, boolean status, String errorMsg, String timeStamp,
			String tenantPassCode) {
		// Unlike the init request, every failure here is logged and turned into null, and no
		// network check runs first.
		SoapObject soapRespObj = null;
		try {
			Log.i(TAG, "End Migration request.");
			SoapRequest soapRequest = new SoapRequest(STOP_MIGRATION_REQUEST_NS, STOP_MIGRATION_REQUEST, NAMESPACE,
					serverUrl, false);
			statusListener
					.insertAudit(new AuditEntry("End Migartion request is sent to server", imei, null, this.serverUrl));
			soapRequest.addProperty(STATUS, status);
			soapRequest.addProperty(DEVICE_ID_KEY, imei);
			soapRequest.addProperty(VERSION_NO_KEY, version);
			soapRequest.addProperty(DATA, data);
			soapRequest.addProperty(TENANT_PASS_CODE_KEY, tenantPassCode);
			// A null timestamp is replaced by the current time from SecurityUtility. Any other
			// value is sent as given.
			if (timeStamp == null) {
				String currentTimeMillis = String.valueOf(SecurityUtility.currentTimeMillis());
				soapRequest.addProperty(TIME_STAMP_KEY, currentTimeMillis);
			} else {
				soapRequest.addProperty(TIME_STAMP_KEY, timeStamp);

			}

			soapRequest.addProperty(ERROR_MSG, errorMsg);
			soapRespObj = soapRequest.sendRequest(context);
			// A reply whose first property has length 0 is treated the same as a failed send.
			int soapResp = SecurityUtility.getSOAPPrimitiveLength(soapRespObj.getProperty(0).toString());
			if (soapResp > 0) {
				return soapRespObj;
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		}
		return null;
	}

	/**
	 * Send start request.
	 *
	 * @param imei
	 *            the imei
	 * @param version
	 *            the version
	 * @param data
	 *            the data
	 * @param tenantPassCode
	 *            the tenant pass code
	 * @param timeStamp
	 *            the time stamp
	 * @return the soap response, or null
	 */
	private SoapObject sendStartRequest(String imei, String version, String data, String tenantPassCode,
			String timeStamp) {

		// Same contract as sendStopRequest: null on any exception or on an empty first property.
		SoapObject soapRespObj = null;
		try {
			Log.i(TAG, "Start Migration request.");
			SoapRequest soapRequest = new SoapRequest(START_MIGRATION_REQUEST_NS, START_MIGRATION_REQUEST, NAMESPACE,
					serverUrl, false);
			statusListener.insertAudit(
					new AuditEntry("Start Migartion request is sent to server", imei, null, this.serverUrl));
			soapRequest.addProperty(DEVICE_ID_KEY, imei);
			soapRequest.addProperty(VERSION_NO_KEY, version);
			soapRequest.addProperty(DATA, data);
			soapRequest.addProperty(TENANT_PASS_CODE_KEY, tenantPassCode);
			soapRequest.addProperty(TIME_STAMP_KEY, timeStamp);
			soapRespObj = soapRequest.sendRequest(context);
			int soapResp = SecurityUtility.getSOAPPrimitiveLength(soapRespObj.getProperty(0).toString());
			if (soapResp > 0) {
				return soapRespObj;
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		}
		return null;
	}

	/**
	 * Parses the data.
	 *
	 * @param responseBody
	 *            the response body
	 * @return the string
	 * @throws SecurityException
	 *             the security exception
	 */
	private String parseData(SoapObject responseBody) throws SecurityException {
		String responseData = null;
		try {
			// A reply without "data" is read as an ErrorInfo reply. If ErrorInfo is missing or
			// errorCode is not an integer, a runtime exception escapes.
			responseData = responseBody.getProperty(DATA).toString();
		} catch (RuntimeException err) {
			Log.e(TAG, err.getMessage());
			SoapObject error = (SoapObject) responseBody.getProperty(ERROR_INFO_KEY);
			throw new SecurityException(error.getProperty("message").toString(),
					Integer.parseInt(error.getProperty("errorCode").toString()));
		}
		return responseData;
	}

	/**
	 * Check response.
	 *
	 * @param responseBody
	 *            the response body
	 * @return the int
	 * @throws SecurityException
	 *             the security exception
	 */
	private int checkResponse(SoapObject responseBody) throws SecurityException {
		int responseData = 0;
		try {
			// A missing timeStamp makes getProperty throw, so that reply is also handled as an
			// ErrorInfo reply.
			Object property = responseBody.getProperty(TIME_STAMP_KEY);
			String obj = property.toString();
			boolean errorProperty = responseBody.hasProperty(ERROR_INFO_KEY);
			if (obj == null || errorProperty) {
				SoapObject error = (SoapObject) responseBody.getProperty(ERROR_INFO_KEY);
				throw new SecurityException(error.getProperty("message").toString(),
						Integer.parseInt(error.getProperty("errorCode").toString()));
			}
			// 1 is returned only when the reply has timeStamp and has no ErrorInfo.
			responseData = 1;
		} catch (RuntimeException err) {
			Log.e(TAG, err.getMessage());
			SoapObject error = (SoapObject) responseBody.getProperty(ERROR_INFO_KEY);
			throw new SecurityException(error.getProperty("message").toString(),
					Integer.parseInt(error.getProperty("errorCode").toString()));
		}
		return responseData;
	}

	/**
	 * Report migration status.
	 *
	 * @param migData
	 *            the mig data
	 * @param status
	 *            the status
	 * @param errorMsg
	 *            the error msg
	 * @param timeStamp
	 *            the time stamp
	 * @return the int
	 * @throws SecurityException
	 *             the security exception
	 */
	public int reportMigrationStatus(byte[] migData, boolean status, String errorMsg, String timeStamp)
			throws SecurityException {
		// Returns 0 when nothing usable came back, 1 when the server accepted the report, and
		// throws on a server error. No network check runs before this send.
		String migrationData = SecurityUtility.toHexString(migData);
		String deviceId = deviceInfo.formatAllParameters();

		SoapObject migStatusRespBody = sendStopRequest(deviceId, migrationData, status, errorMsg, timeStamp,
				this.tentPassCode);
		if (migStatusRespBody == null) {
			return 0;
		}
		return checkResponse(migStatusRespBody);

	}

	/**
	 * Fetch migration data.
	 *
	 * @param sentData
	 *            the sent data
	 * @param timeStamp
	 *            the time stamp
	 * @return the byte[]
	 * @throws SecurityException
	 *             the security exception
	 */
	public byte[] fetchMigrationData(byte[] sentData, long timeStamp) throws SecurityException {
		byte[] data;
		String requestBody = SecurityUtility.toHexString(sentData);

		String imeiNo = deviceInfo.formatAllParameters();

		// Fetching checks the network before sending. Reporting does not.
		NetworkUtil.checkNtwkAvailable(TAG, context);

		SoapObject migrDataRespBody = sendStartRequest(imeiNo, this.version, requestBody, tentPassCode,
				String.valueOf(timeStamp));
		if (migrDataRespBody == null) {
			// Null means the send failed or the reply was empty. A server error throws instead.
			return null;
		}
		String respData = parseData(migrDataRespBody);
		data = SecurityUtility.hexToBytes(respData);
		return data;

	}

}
