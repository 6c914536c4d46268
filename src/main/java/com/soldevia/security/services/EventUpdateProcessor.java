/*
 * Reports an event string to the server over SOAP. updateEvent builds the device-parameter string,
 * clears four stored keys and checks the network. It then gets an auth token from
 * ChallengeValidationHandler and calls sendEventUpdate, which posts the event with that token and
 * the tenant pass code. The reply's status is decrypted with the key helpers made in the
 * constructor and must equal "success". Every other outcome, including a missing field, surfaces
 * as an exception, so callers learn of failure only by catching.
 */
package com.soldevia.security.services;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.migration.ChallengeValidationHandler;
import com.soldevia.security.database.AuditDatabaseHelper;
import com.soldevia.security.database.RetailerKeyDatabase;
import com.soldevia.security.exceptions.EventTypeNotAvailable;
import com.soldevia.security.exceptions.NamedkeyNotAvailable;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.network.validate.NetworkUtil;
import com.soldevia.security.handlers.ServerCommunicationHandler;
import com.soldevia.security.sw.cipher.helper.SWKeyCipher;
import com.soldevia.security.keyhandler.SWFileKeyHandler;
import com.soldevia.security.keyhandler.SWKeyHandler;
import com.soldevia.security.util.DeviceInfo2;
import com.soldevia.security.util.SecurityUtility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class EventUpdateProcessor {

    private static final String TAG = "com.soldevia.security.services.EventUpdateProcessorService";
    private static final int TYPE_NOT_AVAILABLE_CODE = 904;
    private static final String EVENT_UPDATE_REQUEST_NAME = "EventUpdateRequest";
    private static final String EVENT_UPDATE_REQUEST_NAMESPACE = "http://ws.server.scms.soldevia.com/schemas/scms/EventUpdateRequest";
    private static final String NAMESPACE = "http://ws.server.scms.soldevia.com/schemas/scms";
    private static final String STATUS = "status";
    private static final String SUCCESS_STATUS = "success";
    private static final String DATA = "data";
    private static final String TIME_STAMP = "timeStamp";
    private static final String TENANT_PASS_CODE = "tenantPassCode";
    private static final String AUTH_TOKEN = "authToken";

    private Context context;
    private String tentPassCode;
    /**
     * When listSize reports zero for this list, updateEvent formats all device parameters instead
     * of only the selected ones.
     */
    private List deviceParameters;
    private String serverUrl;
    private DeviceInfo2 deviceInfo;
    private AuditDatabaseHelper database;
    private SWKeyCipher swKeyCipher = null;
    private SWKeyHandler cipherStore = null;
    private SWFileKeyHandler keyManager = null;

    public EventUpdateProcessor(Context context, String tenantPassCode, List deviceParameters,
                                String serverUrl) {
        this.context = context;
        this.tentPassCode = tenantPassCode;
        this.deviceParameters = deviceParameters;
        this.serverUrl = serverUrl;
        // One SWKeyCipher instance is shared by both key handlers, and all three objects are
        // passed together to decryptData when the status is read.
        swKeyCipher = new SWKeyCipher();
        cipherStore = new SWKeyHandler(context, swKeyCipher);
        keyManager = new SWFileKeyHandler(context, swKeyCipher, this.deviceParameters);
        deviceInfo = DeviceInfo2.getInstance(this.context);
        database = AuditDatabaseHelper.getInstance(context, "scms.db", null, 4);
    }

    /**
     * Returns the named property as a string. If reading it throws a RuntimeException, the reply
     * is treated as an error and its ErrorInfo child is read instead. Error code 904 becomes
     * EventTypeNotAvailable and any other code a SecurityException carrying the server message. If
     * ErrorInfo is absent or errorCode is not numeric, the resulting runtime exception propagates
     * instead.
     */
    private String getSoapProperty(SoapObject response, String propertyName) throws NumberFormatException,
            SecurityException, NamedkeyNotAvailable {
        try {
            return response.getProperty(propertyName).toString();
        } catch (RuntimeException e) {
            Log.e(TAG, e.getMessage());
            SoapObject errorInfo = (SoapObject) response.getProperty("ErrorInfo");
            String message = errorInfo.getProperty("message").toString();
            int errorCode = Integer.parseInt(errorInfo.getProperty("errorCode").toString());
            if (errorCode == TYPE_NOT_AVAILABLE_CODE) {
                throw new EventTypeNotAvailable(message, errorCode);
            } else {
                throw new SecurityException(message, errorCode);
            }
        }
    }

    /**
     * The first argument is the formatted device-parameter string, not the field list of the same
     * name, and it configures the ServerCommunicationHandler.
     */
    private void sendEventUpdate(String deviceParameters, String event, String authToken) throws Exception {
        ServerCommunicationHandler soapService = new ServerCommunicationHandler(context,
                deviceParameters, serverUrl, database);
        Map params = buildUpdateParams(event, authToken);
        // The timestamp in params is taken before this network check and the SOAP call, not at
        // send time.
        NetworkUtil.checkNtwkAvailable(TAG, context);
        SoapObject updateResponse = soapService.callSoapService(
                EVENT_UPDATE_REQUEST_NAMESPACE, EVENT_UPDATE_REQUEST_NAME, NAMESPACE, params);
        if (updateResponse == null) {
            Log.e(TAG, "server update result is null");
            throw new SecurityException("server update result is null");
        }
        String status = getSoapProperty(updateResponse, STATUS);
        if (SecurityUtility.trimmedLength(status) == 0) {
            Log.e(TAG, "Server update status not received");
            throw new SecurityException("Server update status not received");
        }
        // Only the decrypted text is compared, and it must match "success" exactly, case included.
        status = SecurityUtility.decryptData(keyManager, cipherStore, swKeyCipher, status);
        if (!status.equals(SUCCESS_STATUS)) {
            throw new SecurityException("Server not updated successfully");
        }
    }

    /**
     * Clears the four stored keys. updateEvent calls this before authenticating, so the session
     * is always built without them.
     */
    private void resetLocalDatabase() {

        // Opened with the same database name and version that the constructor passes to
        // AuditDatabaseHelper.
        RetailerKeyDatabase db = RetailerKeyDatabase.getInstance(context, "scms.db", null, 4);
        db.deleteClientCodeKey();
        db.deleteRandomNumberKey();
        db.deleteRetailerKey();
        db.deleteServerDateKey();
    }

    /**
     * Builds the four SOAP parameters. The timestamp is written as decimal milliseconds, and a
     * null token or event is stored as a null value.
     */
    private Map buildUpdateParams(String event, String authToken) {
        Map params = new HashMap();
        params.put(AUTH_TOKEN, authToken);
        params.put(DATA, event);
        params.put(TIME_STAMP, String.valueOf(SecurityUtility.currentTimeMillis()));
        params.put(TENANT_PASS_CODE, tentPassCode);
        return params;
    }

    public void updateEvent(String event) throws Exception {
        Log.i(TAG, "In updateEvent() method in EventUpdateService");
        String serialNumber = deviceInfo.getSerialNumber();
        String deviceParam = null;
        // A non-empty list selects only those parameters; otherwise all are formatted. The same
        // string is used both for authentication and for the update call.
        if(SecurityUtility.listSize(deviceParameters) != 0) {
            deviceParam = deviceInfo.formatSelected(deviceParameters);
        } else {
            deviceParam = deviceInfo.formatAllParameters();
        }
        // The keys are cleared even if the network check below then fails.
        resetLocalDatabase();
        NetworkUtil.checkNtwkAvailable(TAG, context);
        ChallengeValidationHandler sessionGenerator = new ChallengeValidationHandler(context, database,
                deviceParameters, serverUrl, null, tentPassCode);
        String authToken = sessionGenerator.getAuthToken(serialNumber, deviceParam);
        // An empty or blank token stops the flow before any event data is sent.
        if(SecurityUtility.trimmedLength(authToken) == 0) {
            Log.e(TAG, "Authentication failed with server because auth token is null");
            throw new SecurityException("Authentication failed");
        }
        Log.i(TAG, "updating event data to server");
        sendEventUpdate(deviceParam, event, authToken);
    }
}
