package com.soldevia.security.migration;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.database.AuditDatabaseHelper;
import com.soldevia.security.model.AuditEntry;
import com.soldevia.security.exceptions.ConnectException;
import com.soldevia.security.exceptions.SSLHandShakeException;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.exceptions.UnknownHostException;
import com.soldevia.security.services.SdkUpgradeProcessorService;
import com.soldevia.security.network.validate.NetworkUtil;
import com.soldevia.security.sw.cipher.RsaCipher;
import com.soldevia.security.sw.cipher.helper.SWKeyCipher;
import com.soldevia.security.keyhandler.SWFileHandler;
import com.soldevia.security.keyhandler.SWFileKeyHandler;
import com.soldevia.security.keyhandler.SWKeyHandler;
import com.soldevia.security.util.DeviceInfo2;
import com.soldevia.security.util.SecurityUtility;

import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import org.ksoap2.serialization.SoapObject;

/**
 * The Class InitSWHandler.
 */
public class SwInitHandler {

	/** The Constant TAG. */
	private static final String TAG = "com.soldevia.security.challengeactivities.InitSWHandler";

	/** The Constant IMEI_KEY. */
	private static final String IMEI_KEY = "IMEINumber";

	/** The Constant VERSION_NO_KEY. */
	private static final String VERSION_NO_KEY = "versionNo";

	/** The Constant DATA. */
	private static final String DATA = "data";

	/** The Constant Secure Token. */
	private static final String SECURE_TOKEN_KEY = "secureToken";

	/** The Constant TENANT_PASS_CODE_KEY. */
	private static final String TENANT_PASS_CODE_KEY = "tenantPassCode";

	/** The Constant TIME_STAMP_KEY. */
	private static final String TIME_STAMP_KEY = "timeStamp";

	/** The Constant INIT_SW_REQUEST. */
	private static final String INIT_SW_REQUEST = "InitSWDeviceRequest";

	/** The Constant NAMESPACE. */
	private static final String NAMESPACE = "http://ws.server.scms.example/schemas/scms";

	/** The Constant INIT_SW_REQUEST_NS. */
	private static final String INIT_SW_REQUEST_NS = NAMESPACE + "/" + INIT_SW_REQUEST;

	/** The context. */
	private Context context = null;

	/** The version no. */
	private String version = "VER_1";

	/** The tent pass code. */
	private String tentPassCode = null;

	/** The server url. */
	private String serverUrl = null;

	/** The enroll token. */
	private String enrollToken = null;

	/** The status listener. */
	private AuditDatabaseHelper statusListener = null;

	/** The sw key store. */
	private SWKeyHandler keyStore;

	/** The device info. */
	private DeviceInfo2 deviceInfo;

	/** The device parameters. */
	private List deviceParameters = null;

	/** The sw file key store. */
	private SWFileKeyHandler keyHolder;

	/** The Constant SEPARATOR. */
	private static final String SEPARATOR = "#";

	/** The Constant RANDOM_KEY_LENGTH. */
	private static final int RANDOM_KEY_LENGTH = 128;

	/** The Constant RANDOM_IV_LENGTH. */
	private static final int RANDOM_IV_LENGTH = 16;

	/** The sw key cipher. */
	private SWKeyCipher swKeyCipher;

	/**
	 * Instantiates a new init sw handler.
	 *
	 * @param context
	 *            the context
	 * @param serverUrl
	 *            the server url
	 * @param statusListener
	 *            the status listener
	 * @param tentPassCode
	 *            the tent pass code
	 * @param enrollToken
	 *            the enroll token
	 * @param deviceParameters
	 *            the device parameters
	 */
	public SwInitHandler(Context context, String serverUrl, AuditDatabaseHelper statusListener, String tentPassCode,
						 String enrollToken, List deviceParameters) {
		this.deviceParameters = deviceParameters;
		this.tentPassCode = tentPassCode;
		this.enrollToken = enrollToken;
		this.context = context;
		this.serverUrl = serverUrl;
		// The cipher is built first because both key handlers below take it, so all three share
		// this one instance.
		this.swKeyCipher = new SWKeyCipher();
		this.keyStore = new SWKeyHandler(context, swKeyCipher);
		this.keyHolder = new SWFileKeyHandler(context, swKeyCipher, deviceParameters);
		this.statusListener = statusListener;
		this.deviceInfo = DeviceInfo2.getInstance(context);
	}

	/**
	 * Send init request.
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
	 * @throws SecurityException
	 *             the security exception
	 */
	private SoapObject sendInitRequest(String imei, String version, String data, String tenantPassCode,
									   String timeStamp) throws SecurityException {
		SoapObject soapRespObj = null;
		try {
			Log.i(TAG, "Init SW Device request.");
			SoapRequest soapRequest = new SoapRequest(INIT_SW_REQUEST_NS, INIT_SW_REQUEST, NAMESPACE, serverUrl, false);
			// The audit entry is written before the network check and the send, so it is recorded
			// even when either of them fails.
			statusListener
					.insertAudit(new AuditEntry("InitSWDevice request is sent to server", imei, null, this.serverUrl));
			soapRequest.addProperty(IMEI_KEY, imei);
			soapRequest.addProperty(VERSION_NO_KEY, version);
			soapRequest.addProperty(DATA, data);
			soapRequest.addProperty(TENANT_PASS_CODE_KEY, tenantPassCode);
			soapRequest.addProperty(SECURE_TOKEN_KEY, enrollToken);
			soapRequest.addProperty(TIME_STAMP_KEY, timeStamp);

			// This check runs on every call of this method, whoever the caller is.
			NetworkUtil.checkNtwkAvailable(TAG, context);

			soapRespObj = soapRequest.sendRequest(context);
			// A reply whose first property has length 0 falls through to return null, which
			// initialize reports as false.
			int soapResp = SecurityUtility.getSOAPPrimitiveLength(soapRespObj.getProperty(0).toString());
			if (soapResp > 0) {
				return soapRespObj;
			}
		} catch (SSLHandshakeException she) {
			throw new SSLHandShakeException("SSL Handshake failed", she);
		} catch (java.net.UnknownHostException uhe) {
			throw new UnknownHostException("HostName cannot be resolved", uhe);
		} catch (java.net.ConnectException ce) {
			throw new ConnectException("ConnectionException", ce);
		} catch (Exception e) {
			throw new UnknownHostException("An Unknown Exception occured", e);
		}
		return null;
	}

	/**
	 * Encrypts the device parameters, cpu id and stored checksum with the given key and IV.
	 *
	 * @param thirtyTwoBytes
	 *            the key
	 * @param IV
	 *            the iV
	 * @return the byte[]
	 * @throws SecurityException
	 *             the security exception
	 * @throws NoSuchAlgorithmException
	 *             the no such algorithm exception
	 */
	private byte[] buildEnrollKey(byte[] thirtyTwoBytes, byte[] IV)
			throws SecurityException, NoSuchAlgorithmException {
		// The plaintext layout is "<parameters>#<cpu id>#<hex checksum>". For example, parameters
		// "P", cpu id "C" and checksum bytes 0x12 0x34 give "P#C#1234". getBytes() uses the
		// platform default charset.
		String deviceInfoData = deviceInfo.formatAllParameters()
				+ SEPARATOR
				+ deviceInfo.getCpuId()
				+ SEPARATOR
				+ SecurityUtility.toHexString(keyStore.readChecksum());
		// The same key and IV later decrypt the server reply in initialize, so they must not be
		// regenerated between the two steps.
		return swKeyCipher.encryptCbc(deviceInfoData.getBytes(), IV, thirtyTwoBytes);
	}

	/**
	 * Concatenates the three byte blocks.
	 *
	 * @param rsaEncryptedKeyBlock
	 *            the rsa encrypted key block
	 * @param IV
	 *            the iV
	 * @param finalKeyBlock
	 *            the final key block
	 * @return the byte[]
	 */
	private byte[] concatBytes(byte[] rsaEncryptedKeyBlock, byte[] IV, byte[] finalKeyBlock) {

		// The layout is [RSA block][IV][CBC ciphertext]. For example, a 256-byte RSA block, a
		// 16-byte IV and 48 bytes of ciphertext give 320 bytes, with the IV at offset 256 and the
		// ciphertext at offset 272.
		byte[] requestBody = new byte[rsaEncryptedKeyBlock.length + IV.length + finalKeyBlock.length];
		System.arraycopy(rsaEncryptedKeyBlock, 0, requestBody, 0, rsaEncryptedKeyBlock.length);
		System.arraycopy(IV, 0, requestBody, rsaEncryptedKeyBlock.length, IV.length);
		System.arraycopy(finalKeyBlock, 0, requestBody, rsaEncryptedKeyBlock.length + IV.length, finalKeyBlock.length);
		return requestBody;
	}

	/**
	 * Parses the response.
	 *
	 * @param responseBody
	 *            the response body
	 * @return the string
	 * @throws SecurityException
	 *             the security exception
	 */
	private String parseResponse(SoapObject responseBody) throws SecurityException {
		String responseData = null;
		try {
			// In ksoap2, getProperty(String) throws a RuntimeException for a missing name, so a
			// reply without "data" is read as an ErrorInfo reply. If ErrorInfo is also absent, or
			// errorCode is not an integer, that runtime exception escapes unwrapped.
			responseData = responseBody.getProperty(DATA).toString();
		} catch (RuntimeException err) {
			Log.e(TAG, err.getMessage());
			SoapObject error = (SoapObject) responseBody.getProperty("ErrorInfo");
			throw new SecurityException(error.getProperty("message").toString(),
					Integer.parseInt(error.getProperty("errorCode").toString()));
		}
		return responseData;
	}

	/**
	 * Initialize.
	 *
	 * @return true, if successful
	 * @throws SecurityException
	 *             the security exception
	 * @throws NoSuchAlgorithmException
	 *             the no such algorithm exception
	 */
	public boolean initialize() throws SecurityException, NoSuchAlgorithmException {
		SoapObject preLoginRespBody;
		byte[] data;
		byte[] finalKeyBlock;
		byte[] rsaEncryptedKeyBlock;
		byte[] IV;
		byte[] thirtyTwoBytes;

		// A fresh key and IV are made on each call. Both are held until the reply is decrypted.
		thirtyTwoBytes = SecurityUtility.generateAesKey(RANDOM_KEY_LENGTH);
		IV = SecurityUtility.generateRandomBytes(RANDOM_IV_LENGTH);

		finalKeyBlock = buildEnrollKey(thirtyTwoBytes, IV);
		// The key leaves the device only in this RSA-encrypted form. The IV travels in the clear
		// next to it.
		rsaEncryptedKeyBlock = RsaCipher.encryptWithRsa(thirtyTwoBytes);
		data = concatBytes(rsaEncryptedKeyBlock, IV, finalKeyBlock);
		// Hex encoding doubles the size; a 320-byte block becomes 640 characters.
		String requestBody = SecurityUtility.toHexString(data);
		long timeStamp = new Date().getTime();
		// The same formatted parameters go in the IMEI field and, encrypted, inside the key block.
		String imeiNo = deviceInfo.formatAllParameters();

		NetworkUtil.checkNtwkAvailable(TAG, context);

		preLoginRespBody = sendInitRequest(imeiNo, this.version, requestBody, tentPassCode, String.valueOf(timeStamp));
		// Only an empty reply gives false. Network and SOAP failures throw instead.
		if (preLoginRespBody == null) {
			return false;
		}
		String resp = parseResponse(preLoginRespBody);
		// The reply is the hex of a CBC ciphertext under the request's own key and IV.
		data = SecurityUtility.hexToBytes(resp);
		byte[] decryptedKey = swKeyCipher.decryptCbc(data, IV, thirtyTwoBytes);
		// The key is stored whether or not the checksum check below matches.
		keyHolder.storeKey(decryptedKey);
		byte[] csum = keyHolder.deriveKey();
		// nothing more to store when the derived key matches the key file
		boolean checksum = SWFileHandler.verifyChecksum(csum,
				SWFileHandler.readKeyFile(this.context.getFilesDir().getPath()));
		if (!checksum) {
			// This branch also records the SDK version and runs the upgrade handler with the
			// tenant pass code.
			keyStore.storeWithTimestamp(decryptedKey, csum);
			SecurityUtility.storeSdkVersion(context);
			SdkUpgradeProcessorService sDKUpgradeProcessorImpl = new SdkUpgradeProcessorService(context);
			sDKUpgradeProcessorImpl.handleSDKUpgrade(this.tentPassCode, null);
		}
		// True means a reply was decrypted and stored, whether or not the checksums matched.
		return true;
	}
}
