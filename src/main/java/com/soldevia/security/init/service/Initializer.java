/*
 * Performs a one-time key provisioning handshake with a SOAP server. initialize makes a fresh AES
 * session key and a 16-byte IV, encrypts the device IMEI under them, wraps the session key with
 * RsaCipher, and sends all three as one hex string along with the tenant passcode, token and
 * timestamp. The reply is decrypted with the same key and IV; if it begins with the IMEI bytes,
 * the remainder is written to the key file. Network failures give false, while server-reported
 * errors become SecurityException.
 */
package com.soldevia.security.init.service;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.init.cipher.AesCipher;
import com.soldevia.security.init.cipher.RsaCipher;
import com.soldevia.security.init.exceptions.SecurityException;
import com.soldevia.security.init.network.NetworkChecker;
import com.soldevia.security.util.DeviceInfo2;
import com.soldevia.security.init.util.Debugger;
import com.soldevia.security.init.util.HexCodec;

import java.io.FileOutputStream;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class Initializer {
    private static final String DATA = "data";
    private static final String INITIALIZE_REQUEST_ACTION = "http://ws.server.scms.soldevia.com/schemas/scms/InitializeRequest";
    private static final String INITIALIZE_REQUEST_METHOD = "InitializeRequest";
    private static final String NAMESPACE = "http://ws.server.scms.soldevia.com/schemas/scms";
    private static final String SECURE_TOKEN_KEY = "secureToken";
    private static final String TAG = "Initializer";
    private static final String TENANT_KEY = "tenantPassCode";
    private static final String TIMESTAMP_KEY = "timeStamp";
    private static final String VERSION_KEY = "versionNo";
    private Context context = null;
    private AesCipher cryptoEngine;
    private DeviceInfo2 deviceIdentity;
    private String initializeToken = null;
    private String protocolVersion = "VER_1";
    private String serverUrl = null;
    private String tenantPassCode = null;

    public Initializer(Context context, String tenantPassCode, String inittoken, String serverUrl) {
        this.context = context;
        this.initializeToken = inittoken;
        this.tenantPassCode = tenantPassCode;
        this.serverUrl = serverUrl;
        this.cryptoEngine = new AesCipher();
        this.deviceIdentity = DeviceInfo2.getInstance(context);
    }

    /**
     * Returns null when sending throws or the reply body is null, so initialize reports false; a
     * reply with an ErrorInfo property is instead turned into a SecurityException carrying the
     * server's code and message.
     */
    private SoapObject sendInitializeRequest(String deviceId, String versionNo, String data, String tenantPassCode, String timeStamp) throws SecurityException {
        SoapRequest soapRequest = new SoapRequest(INITIALIZE_REQUEST_ACTION, INITIALIZE_REQUEST_METHOD, NAMESPACE, this.serverUrl, Boolean.valueOf(false));
        soapRequest.addParameter(VERSION_KEY, versionNo);
        soapRequest.addParameter(DATA, data);
        soapRequest.addParameter(TENANT_KEY, tenantPassCode);
        soapRequest.addParameter(SECURE_TOKEN_KEY, this.initializeToken);
        soapRequest.addParameter(TIMESTAMP_KEY, timeStamp);
        NetworkChecker.checkConnection(TAG, this.context);
        SoapObject _result;
        try {
            _result = soapRequest.send(this.context);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
        if (_result == null) {
            Log.e(TAG, "Initialize response is null.");
            return null;
        } else if (!_result.hasProperty("ErrorInfo")) {
            return _result;
        } else {
            // The error block is taken as the first property, with the numeric code at index 0 and
            // the message at index 1; a non-numeric code throws NumberFormatException here.
            SoapObject _errorInfo = (SoapObject) _result.getProperty(0);
            int errorCode = Integer.parseInt(_errorInfo.getProperty(0).toString());
            String errorMessage = _errorInfo.getProperty(1).toString();
            if (Debugger.isDebug) {
                Log.d(TAG, "Error in Initialize response.");
                Log.d(TAG, "Error code: " + errorCode);
                Log.d(TAG, "Error Message: " + errorMessage);
            }
            throw new SecurityException(errorMessage, errorCode);
        }
    }

    private void saveKeyFile(String path, byte[] data) throws SecurityException {
        try {
            // FileOutputStream truncates any existing file at the path, and every failure,
            // including a missing directory, is wrapped in SecurityException.
            FileOutputStream _fos = new FileOutputStream(path);
            _fos.write(data);
            _fos.flush();
            _fos.close();
        } catch (Exception exception) {
            throw new SecurityException(exception);
        }
    }

    private byte[] stripPrefix(byte[] iv, int length) {
        // A length greater than the array throws NegativeArraySizeException; a length equal to it
        // gives an empty array.
        byte[] ret = new byte[(iv.length - length)];
        System.arraycopy(iv, length, ret, 0, ret.length);
        return ret;
    }

    private byte[] encryptWithDeviceId(byte[] key, byte[] iv) throws SecurityException, NoSuchAlgorithmException {
        byte[] deviceId = this.deviceIdentity.getImei().getBytes();
        return this.cryptoEngine.encryptCbc(deviceId, iv, key);
    }

    private boolean startsWithBytes(byte[] response, byte[] deviceId) {
        // Only the first deviceId.length bytes are compared; a response shorter than that makes
        // arraycopy throw ArrayIndexOutOfBoundsException.
        byte[] startBytes = new byte[deviceId.length];
        System.arraycopy(response, 0, startBytes, 0, deviceId.length);
        return Arrays.equals(deviceId, startBytes);
    }

    public boolean initialize() throws NoSuchAlgorithmException, SecurityException {
        byte[] sessionKey = HexCodec.generateAesKey(128);
        byte[] iv = HexCodec.randomBytes(16);
        byte[] encryptedDeviceId = encryptWithDeviceId(sessionKey, iv);
        // Request data: RSA-encrypted session key, IV and the encrypted IMEI
        byte[] encryptedSessionKey = RsaCipher.rsaEncrypt(sessionKey);
        long timeStamp = new Date().getTime();
        // The data field carries the RSA-wrapped key, then the 16 IV bytes, then the encrypted
        // IMEI, as one hex string; the timestamp goes as milliseconds since the epoch in decimal
        // text.
        SoapObject response = sendInitializeRequest(this.deviceIdentity.getDeviceId(), this.protocolVersion, HexCodec.toHex(HexCodec.concatBytes(encryptedSessionKey, iv, encryptedDeviceId)), this.tenantPassCode, String.valueOf(timeStamp));
        if (response == null) {
            return false;
        }
        byte[] responseData = HexCodec.hexToBytes(response.getProperty(0).toString());
        // The reply must have been encrypted under the session key and IV generated by this very
        // call, since no other copy of them exists.
        byte[] decryptedData = this.cryptoEngine.decryptCbc(responseData, iv, sessionKey);
        // The decrypted response starts with the IMEI, followed by the key material
        String deviceId = this.deviceIdentity.getImei();
        if (startsWithBytes(decryptedData, deviceId.getBytes())) {
            // Example: a 15-character IMEI gives a 15-byte prefix, so a 47-byte decrypted reply
            // leaves 32 bytes of key material in the file.
            saveKeyFile("/mnt/sdcard/SWKey.key", stripPrefix(decryptedData, deviceId.getBytes().length));
            return true;
        }
        Log.i(TAG, "Invalid Imei");
        return false;
    }
}
