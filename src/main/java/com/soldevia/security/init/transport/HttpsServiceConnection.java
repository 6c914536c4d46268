/*
 * Gives ksoap2 an HTTPS connection that trusts the certificates in a bundled BKS keystore asset.
 * The constructor turns the keystore into trust managers and builds a TLS context from them. It
 * installs that context's socket factory as the process-wide default, then opens the connection,
 * and every interface method delegates to that connection. The request method and properties must
 * be set before connecting or opening a stream, because HttpURLConnection rejects such changes
 * afterwards.
 */
package com.soldevia.security.init.transport;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.AllowAllHostnameVerifier;
import org.ksoap2.transport.ServiceConnection;

/**
 * This is invoked by ksoap http helper. This implementation provides trust manager factory to ssl
 * socket factory.
 */
public class HttpsServiceConnection implements ServiceConnection {

    private HttpURLConnection connection;

    public HttpsServiceConnection(String url, Context context) throws Exception {
        TrustManager[] trustManagers = loadTrustManagers(context);
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());
            // This replaces the default factory for every HttpsURLConnection created later in the
            // process, including the one opened below.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            Log.e("ServiceConnectionSE", e.getMessage(), e);
            throw e;
        }
        // The cast throws ClassCastException when url is not an https URL.
        connection = (HttpsURLConnection) new URL(url).openConnection();
        ((HttpsURLConnection) connection).setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
    }

    private TrustManager[] loadTrustManagers(Context context) throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException {
        // A missing asset throws IOException out of the constructor.
        InputStream in = context.getAssets().open("scmsTrustStore.keystore");
        KeyStore keystore = KeyStore.getInstance("BKS");
        keystore.load(in, "TRUSTSTORE_PASSWORD".toCharArray());
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Certificate entries of the keystore become the trust anchors, so only chains ending at
        // those certificates are accepted.
        trustManagerFactory.init(keystore);
        return trustManagerFactory.getTrustManagers();
    }

    @Override
    public void connect() throws IOException {
        connection.connect();
    }

    @Override
    public void disconnect() {
        connection.disconnect();
    }

    @Override
    public InputStream getErrorStream() {
        // Returns the body of an error response, or null when there is none.
        return connection.getErrorStream();
    }

    @Override
    public InputStream openInputStream() throws IOException {
        return connection.getInputStream();
    }

    @Override
    public OutputStream openOutputStream() throws IOException {
        return connection.getOutputStream();
    }

    @Override
    public void setRequestMethod(String method) throws IOException {
        connection.setRequestMethod(method);
    }

    @Override
    public void setRequestProperty(String name, String value) {
        connection.setRequestProperty(name, value);
    }
}
