package com.soldevia.security.services;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.database.AuditDatabaseHelper;
import com.soldevia.security.database.RetailerKeyDatabase;
import com.soldevia.security.exceptions.NamedkeyNotAvailable;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.exceptions.ServerUpdateTypeNotAvailable;
import com.soldevia.security.migration.ChallengeValidationHandler;
import com.soldevia.security.network.validate.NetworkUtil;
import com.soldevia.security.sw.cipher.helper.SWKeyCipher;
import com.soldevia.security.keyhandler.SWFileKeyHandler;
import com.soldevia.security.keyhandler.SWKeyHandler;
import com.soldevia.security.util.DeviceInfo2;
import com.soldevia.security.util.SecurityUtility;
import com.soldevia.security.handlers.ServerCommunicationHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Sends data to the server through a ServerUpdateRequest SOAP call
 */
public class ServerUpdateService {

    private static final String TAG = "com.soldevia.security.services.ServerUpdateService";
    private static final String NAMESPACE = "http://ws.server.scms.soldevia.com/schemas/scms";
    private static final String SERVER_UPDATE_REQUEST = "ServerUpdateRequest";
    private static final String SERVER_UPDATE_REQUEST_NAMESPACE =
            "http://ws.server.scms.soldevia.com/schemas/scms/ServerUpdateRequest";
    private static final String TENANT_PASS_CODE_KEY = "tenantPassCode";
    private static final String AUTH_TOKEN_KEY = "authToken";
    private static final String DATA = "data";
    private static final String SUCCESS_STATUS = "success";
    private static final String STATUS = "status";
    /**
     * Server error code that getSoapValue maps to ServerUpdateTypeNotAvailable; every other error
     * code becomes a plain SecurityException.
     */
    private static final int ERROR_CODE_UNAVAILABLE = 634;

    private SWKeyCipher swKeyCipher = null;
    private SWKeyHandler deviceStore = null;
    private SWFileKeyHandler keyStore = null;
    private Context context;
    private DeviceInfo2 sessionStore;
    private String tentPassCode;
    private String serverUrl;
    private List deviceParameters;
    private AuditDatabaseHelper dbHelper;


    /**
     * Reads a property value from the SOAP result. If the property is missing,
     * the error carried in the result's ErrorInfo is thrown instead.
     *
     * @param soapResults  will contain SoapObject
     * @param propertyName for getting property value basis on name
     * @return Its a String value on success
     * @throws com.soldevia.security.exceptions.ServerUpdateTypeNotAvailable if the server reports error code 634
     */
    private String getSoapValue(SoapObject soapResults, String propertyName)
            throws NumberFormatException, SecurityException, NamedkeyNotAvailable {
        try {
            // Any RuntimeException here, such as a missing property, is treated as a server error
            // and answered from ErrorInfo instead.
            return soapResults.getProperty(propertyName).toString();
        } catch (RuntimeException e) {
            Log.e(TAG, e.getMessage());
            // If ErrorInfo or its fields are missing as well, that exception escapes unwrapped; a
            // non-numeric errorCode escapes as NumberFormatException.
            SoapObject errorInfo = (SoapObject) soapResults.getProperty("ErrorInfo");
            String errorMessage = errorInfo.getProperty("message").toString();
            int errorCode = Integer.parseInt(errorInfo.getProperty("errorCode").toString());

            if (errorCode == ERROR_CODE_UNAVAILABLE) {
                throw new ServerUpdateTypeNotAvailable(errorMessage, errorCode);
            } else {
                throw new SecurityException(errorMessage, errorCode);
            }
        }
    }

    /**
     * Deletes the stored client code, random number, retailer and server date keys
     * from the sqlite database
     */
    private void clearDatabaseTables() {
        // Opened with the same name and version ("scms.db", 4) as the AuditDatabaseHelper in the
        // constructor.
        RetailerKeyDatabase rKeyDatabase =
                RetailerKeyDatabase.getInstance(context, "scms.db", null, 4);
        rKeyDatabase.deleteClientCodeKey();
        rKeyDatabase.deleteRandomNumberKey();
        rKeyDatabase.deleteRetailerKey();
        rKeyDatabase.deleteServerDateKey();
    }

    /**
     * Sends the server update request
     *
     * @param deviceKey The deviceKey to authenticate
     * @param data      The data to be sent
     * @param authToken The authenticated token
     * @throws Exception
     */
    private void sendUpdateRequest(String deviceKey, String data, String authToken)
            throws Exception {
        // deviceKey is the device id that updateServer reads from the session store.
        ServerCommunicationHandler handler = new ServerCommunicationHandler(context, deviceKey,
                serverUrl, dbHelper);
        Map<String, String> params = buildRequestParams(data, authToken);
        // The network is checked again right before the SOAP call, although updateServer already
        // checked it before authenticating.
        NetworkUtil.checkNtwkAvailable(TAG, context);
        SoapObject result = handler.callSoapService(SERVER_UPDATE_REQUEST_NAMESPACE,
                SERVER_UPDATE_REQUEST,
                NAMESPACE, params);
        if (result == null) {
            String cause = "server update result is null";
            Log.e(TAG, cause);
            throw new SecurityException(cause);
        }
        // The status arrives encrypted. A null or blank value is rejected before any decryption is
        // attempted.
        String status = getSoapValue(result, STATUS);
        if (SecurityUtility.trimmedLength(status) == 0) {
            String cause = "Server update status not received";
            Log.e(TAG, cause);
            throw new SecurityException(cause);
        }
        String serverUpdateStatus =
                SecurityUtility.decryptData(keyStore, deviceStore, swKeyCipher, status);
        // Only the exact, case-sensitive "success" counts; any other decrypted status fails the
        // update.
        if (!serverUpdateStatus.equals(SUCCESS_STATUS)) {
            throw new SecurityException("Server not updated successfully");
        }
    }

    /**
     * Builds the server update request parameters
     *
     * @param data      The Data to be sent
     * @param authToken The authtoken for authentication
     * @return A map consisting of the data and auth token and tenant pass code
     */
    private Map<String, String> buildRequestParams(String data, String authToken) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(AUTH_TOKEN_KEY, authToken);
        params.put(DATA, data);
        // A null pass code is stored as is, because HashMap accepts null values.
        params.put(TENANT_PASS_CODE_KEY, tentPassCode);
        return params;
    }


    /**
     * The Constructor will perform initialization work for ServerUpdateService class
     *
     * @param context             Main application context
     * @param tenantPasscode      used for initializing tenantPasscode
     * @param securityServiceUrl  used for initializing serverUrl
     */
    public ServerUpdateService(Context context, String tenantPasscode,String securityServiceUrl) {
        this.context = context;
        tentPassCode = tenantPasscode;
        serverUrl = securityServiceUrl;
        // The cipher must exist before the two key handlers, which both take it.
        swKeyCipher = new SWKeyCipher();
        deviceStore = new SWKeyHandler(context, swKeyCipher);
        // deviceParameters has not been assigned at this point, so the key store receives null.
        keyStore = new SWFileKeyHandler(context, swKeyCipher, deviceParameters);
        sessionStore = DeviceInfo2.getInstance(this.context);
        dbHelper =
                AuditDatabaseHelper
                .getInstance(context, "scms.db", null, 4);
    }

    /**
     * Authenticates with the server and sends it the given data.
     *
     * @param data the data to send to the server
     * @throws com.soldevia.security.exceptions.ServerUpdateTypeNotAvailable On failure
     */
    public void updateServer(String data) throws Exception {
        Log.i(TAG, "In updateServer() method");
        String secureValue = sessionStore.getImei();
        String deviceId = sessionStore.getDeviceId();
        // Clear the stored client code, random number, retailer and server date keys from DB
        clearDatabaseTables();
        // The stored keys are already cleared here, so they stay deleted even when no network is
        // available or authentication fails.
        NetworkUtil.checkNtwkAvailable(TAG, context);
        ChallengeValidationHandler tokenProvider =
                new ChallengeValidationHandler(context, dbHelper, deviceParameters,
                        serverUrl, null, tentPassCode);
        String authToken = tokenProvider.getAuthToken(secureValue, deviceId);
        // A null or whitespace-only token is rejected. The caller only sees "Authentication
        // failed"; the detailed cause goes to the log.
        if (SecurityUtility.trimmedLength(authToken) == 0) {
            String cause = "Authentication failed with server because auth token is null";
            Log.e(TAG, cause);
            throw new SecurityException("Authentication failed");
        }
        Log.i(TAG, "update server with data");
        // The device id doubles as the device key for the update call.
        sendUpdateRequest(deviceId, data, authToken);
    }

}
