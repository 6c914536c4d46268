/*
 * Sends one SOAP call to the configured server URL. It builds a SoapRequest, writes an audit entry
 * tagged with the client id, copies every map entry in as a parameter, checks that a network is
 * available, invokes the request, and returns the response only when its first property is
 * non-blank.
 */
package com.soldevia.security.handlers;

import android.content.Context;

import com.soldevia.security.database.AuditDatabaseHelper;
import com.soldevia.security.model.AuditEntry;
import com.soldevia.security.migration.SoapRequest;
import com.soldevia.security.network.validate.NetworkUtil;
import com.soldevia.security.util.SecurityUtility;

import java.util.Iterator;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class ServerCommunicationHandler {

    private static final String TAG = "com.soldevia.security.handlers.ServerCommunicationHandler";
    private Context context;
    private String clientId;
    private String serverUrl;

    private AuditDatabaseHelper requestLogger;

    public ServerCommunicationHandler(Context context, String clientId, String serverUrl, AuditDatabaseHelper requestLogger) {
        this.context = context;
        this.clientId = clientId;
        this.serverUrl = serverUrl;
        this.requestLogger = requestLogger;
    }

    public SoapObject callSoapService(final String methodNamespace, final String methodName,
                                      final String soapAction, Map parameter) throws Exception {

        final SoapRequest soapRequest = new SoapRequest(methodNamespace,
                methodName, soapAction, this.serverUrl, false);

        // The audit entry is written before the network check, so attempts made without a network
        // are still logged.
        requestLogger
                .insertAudit(new AuditEntry(
                        "securityConfig request is sent to server",
                        this.clientId, null, this.serverUrl));

        final Iterator it = parameter.entrySet().iterator();
        while (it.hasNext()) {

            final Map.Entry pairs = (Map.Entry) it.next();

            // Keys must be Strings; any other key type fails this cast with ClassCastException.
            final String paramName = (String) pairs.getKey();
            final Object paramValue = pairs.getValue();
            soapRequest.addParameter(paramName, paramValue);
        }

        /**
         * Check if network is available to application or not
         */
        NetworkUtil.checkNtwkAvailable(TAG, this.context);
        final SoapObject response = soapRequest.invoke(this.context);

        // A response whose first property prints as blank yields null instead of the object.
        if (SecurityUtility.trimmedLength(response.getProperty(0).toString()) > 0) {
            return (response);
        }

        return null;

    }
}
