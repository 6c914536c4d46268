/*
 * getAuthToken runs two SOAP exchanges in a fixed order, both through send. The first, an
 * AuthenticationRequest, returns the server challenge as hex in its first property. The second, an
 * IdentificationRequest, carries that challenge encrypted by the device cipher together with a
 * fresh random client code. The reply's first property must decrypt back to that client code, and
 * only then is its authToken property returned. The cipher is chosen once at construction, and
 * each stage writes an audit row through AuditDatabaseHelper.
 */
package com.soldevia.security.migration;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.cipher.impl.ListKeyCipherAdapter;
import com.soldevia.security.cipher.impl.SecondaryKeyCipherAdapter;
import com.soldevia.security.crypto.ByteTransformer;
import com.soldevia.security.database.AuditDatabaseHelper;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.model.AuditEntry;
import com.soldevia.security.services.DeviceCapabilityChecker;
import com.soldevia.security.util.SecurityUtility;

import org.ksoap2.serialization.SoapObject;

import java.util.List;

/**
 * Authenticates the device with the licence server by challenge and response, and returns the
 * auth token later requests carry. The server sends a challenge, the device answers it encrypted
 * under its own key with a client challenge of its own, and the server must give that back
 * encrypted the same way. A refusal from the server is thrown with the server's message.
 */
public class ChallengeValidationHandler {

    private static final String TAG = "ChallengeValidationHandler";
    private static final String NAMESPACE = "http://ws.server.scms.soldevia.com/schemas/scms";
    private static final String AUTH_REQUEST = "AuthenticationRequest";
    private static final String IDENTIFICATION_REQUEST = "IdentificationRequest";
    /**
     * Name of the element whose presence in any response makes send throw with the server's
     * message and error code.
     */
    private static final String ERROR_INFO = "ErrorInfo";
    private static final String AUTH_TOKEN = "authToken";

    private final Context context;
    private final AuditDatabaseHelper auditLog;
    private final String serverUrl;
    private final String enrollToken;
    private final String tentPassCode;
    private final ByteTransformer cipher;

    public ChallengeValidationHandler(Context context, AuditDatabaseHelper auditLog, List deviceParameters,
                                      String serverUrl, String enrollToken, String tentPassCode) {
        this.context = context;
        this.auditLog = auditLog;
        this.serverUrl = serverUrl;
        this.enrollToken = enrollToken;
        this.tentPassCode = tentPassCode;
        // Chosen once here: SecondaryKeyCipherAdapter when DeviceCapabilityChecker.isCapable() is
        // true, otherwise ListKeyCipherAdapter over the device parameters; the same cipher
        // encrypts the challenge and decrypts the reply.
        this.cipher = DeviceCapabilityChecker.isCapable() ? new SecondaryKeyCipherAdapter(context)
                : new ListKeyCipherAdapter(context, deviceParameters);
    }

    public String getAuthToken(String imei, String deviceId) throws SecurityException {
        // Checked before any audit row or network call, so a blank URL fails with nothing sent or
        // logged.
        if (SecurityUtility.trimmedLength(serverUrl) == 0) {
            throw new SecurityException("Server url should not be null");
        }
        SoapRequest auth = request(AUTH_REQUEST);
        auth.addProperty("deviceId", deviceId);
        auth.addProperty("IMEINumber", imei);
        auth.addProperty("tenantPassCode", tentPassCode);
        auth.addProperty("secureToken", enrollToken);
        // Written before the request goes out, so the row exists even when send then throws
        // because the server is unreachable.
        auditLog.insertAudit(new AuditEntry("Device Id sent to server for authentication", imei, deviceId, serverUrl));
        SoapObject challenge = send(auth);

        // The challenge is read by position, not by name, and hex-decoded to raw bytes before
        // encryption.
        byte[] serverChallenge = SecurityUtility.hexToBytes(challenge.getProperty(0).toString());
        // A new random value on every call, so a reply left over from an earlier exchange cannot
        // match it.
        String clientCode = SecurityUtility.toHexString(SecurityUtility.generateRandomIv());
        SoapRequest identification = request(IDENTIFICATION_REQUEST);
        identification.addProperty("serverChallengeCode", SecurityUtility.toHexString(cipher.encrypt(serverChallenge)));
        identification.addProperty("deviceId", deviceId);
        identification.addProperty("tenantPassCode", tentPassCode);
        identification.addProperty("secureToken", enrollToken);
        identification.addProperty("IMEINumber", imei);
        identification.addProperty("clientChallengeCode", clientCode);
        SoapObject answer = send(identification);

        // Re-hexed with the same toHexString that built clientCode, so the string comparison does
        // not depend on letter case.
        String returned = SecurityUtility.toHexString(
                cipher.decrypt(SecurityUtility.hexToBytes(answer.getProperty(0).toString())));
        // On mismatch the failure is audited and thrown, and no token is returned.
        if (!clientCode.equals(returned)) {
            auditLog.insertAudit(new AuditEntry("Server challenge code validation failed", imei, deviceId, serverUrl));
            throw new SecurityException("Server challenge code validation failed");
        }
        auditLog.insertAudit(new AuditEntry("Server challenge code validation success", imei, deviceId, serverUrl));
        // Unlike the challenge, the token is looked up by name in the same reply that passed the
        // check.
        return answer.getProperty(AUTH_TOKEN).toString();
    }

    private SoapRequest request(String name) {
        // The SOAP action is the namespace, a slash and the element name, for example the
        // namespace followed by /AuthenticationRequest, with the dotNet flag off.
        return new SoapRequest(NAMESPACE + "/" + name, name, NAMESPACE, serverUrl, false);
    }

    private SoapObject send(SoapRequest request) throws SecurityException {
        SoapObject response;
        try {
            // Any failure of the call itself is logged and rethrown as "Server not reachable" with
            // the original cause kept.
            response = request.execute(context);
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()), e);
            throw new SecurityException("Server not reachable", e);
        }
        if (response == null) {
            throw new SecurityException("Authentication failed");
        }
        // A server refusal becomes a SecurityException carrying the server's message text and its
        // errorCode parsed as an int.
        if (response.hasProperty(ERROR_INFO)) {
            SoapObject error = (SoapObject) response.getProperty(ERROR_INFO);
            throw new SecurityException(error.getProperty("message").toString(),
                    Integer.parseInt(error.getProperty("errorCode").toString()));
        }
        return response;
    }
}
