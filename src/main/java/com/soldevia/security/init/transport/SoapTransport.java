/*
 * ksoap2 transport that picks its connection on each call. callWithContext stores the context and
 * then calls call, during which HttpTransportSE asks getServiceConnection for a connection. The
 * override returns HttpsServiceConnection only when a context is set and the URL starts with
 * https:. Otherwise it falls back to the superclass connection.
 */
package com.soldevia.security.init.transport;

import android.content.Context;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.ServiceConnection;

import java.io.IOException;

/**
 * Sends the initialisation requests: https addresses go through {@link HttpsServiceConnection}
 * with the SDK's trust store, others through a plain HTTP connection.
 */
public class SoapTransport extends HttpTransportSE {

    /**
     * Set by callWithContext and kept for later calls; while it is null, every connection comes
     * from the superclass.
     */
    private Context context;

    public SoapTransport(String url) {
        super(url);
    }

    public void callWithContext(String soapAction, SoapSerializationEnvelope envelope, Context context) throws IOException {
        this.context = context;
        call(soapAction, envelope);
    }

    @Override
    protected ServiceConnection getServiceConnection() throws IOException {
        // The prefix test is case-sensitive, so an address starting with HTTPS: gets the
        // superclass connection.
        if (context == null || !url.startsWith("https:")) {
            return super.getServiceConnection();
        }
        try {
            return new HttpsServiceConnection(url, context);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
