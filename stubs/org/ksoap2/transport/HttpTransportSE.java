// Stand-in for kSOAP2's HttpTransportSE: posts an envelope through a ServiceConnection and reads the answer.
package org.ksoap2.transport;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {
    protected final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /** Posts the envelope; a SOAP Fault in the answer is thrown. */
    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        byte[] request = envelope.createRequestData();
        ServiceConnection connection = getServiceConnection();
        try {
            connection.setRequestMethod("POST");
            // A null soapAction is sent here as the quoted word null, whereas kSOAP2's call sends
            // an empty quoted action for null.
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("Content-Length", String.valueOf(request.length));
            connection.connect();
            OutputStream out = connection.openOutputStream();
            out.write(request);
            out.close();
            InputStream in;
            try {
                in = connection.openInputStream();
            } catch (IOException e) {
                in = connection.getErrorStream();
                if (in == null) throw e;
            }
            try {
                envelope.parse(in);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
        // kSOAP2's call leaves a parsed fault in bodyIn for getResponse to throw; this stub throws
        // it from call itself.
        if (envelope.bodyIn instanceof SoapFault) {
            throw (SoapFault) envelope.bodyIn;
        }
    }

    protected ServiceConnection getServiceConnection() throws IOException {
        final HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setDoInput(true);
        c.setUseCaches(false);
        return new ServiceConnection() {
            public void connect() throws IOException {
                c.connect();
            }

            public void disconnect() {
                c.disconnect();
            }

            public InputStream getErrorStream() {
                return c.getErrorStream();
            }

            public InputStream openInputStream() throws IOException {
                return c.getInputStream();
            }

            public OutputStream openOutputStream() throws IOException {
                return c.getOutputStream();
            }

            public void setRequestMethod(String method) throws IOException {
                c.setRequestMethod(method);
            }

            public void setRequestProperty(String name, String value) {
                c.setRequestProperty(name, value);
            }
        };
    }
}
