/*
 * Builds the HTTPS connection that ksoap2 sends its requests through. The constructor loads a BKS
 * trust store from app-private storage and installs a TLS socket factory built from it as the
 * process-wide default. It then opens the connection, so only certificates in that store are
 * trusted. The remaining methods delegate to the wrapped HttpURLConnection, which needs its
 * request method and headers set before connect and before the body is written.
 */
package com.soldevia.security.connection;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.impl.SecurityInitializerImpl;

import java.io.FileInputStream;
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
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.AllowAllHostnameVerifier;
import org.ksoap2.transport.ServiceConnection;

public class HttpsServiceConnection implements ServiceConnection {

	private static final String TAG = "com.soldevia.security.ksoap2.ServiceConnectionSE";
	/**
	 * Always an HttpsURLConnection, created in the constructor; every other method delegates to
	 * it.
	 */
	private HttpURLConnection connection;
	private static final String CONTENT_LENGTH = "Content-Length";
	private static final String TRANSFER_ENCODING = "Transfer-Encoding";

	public HttpsServiceConnection(String url, Context ctx, long start /*
																	 * Start
																	 * from
																	 * offset
																	 * position
																	 */,
			int s_timeout /*
						 * Read timeout of the connection
						 */) throws Exception {

		// Built before the URL is opened because the socket factory must already be the default
		// when the connection object is created.
		TrustManager[] anonTrustManagerArray = createTrustManagers(ctx);

		try {
			final SSLContext tlsContext = SSLContext.getInstance("TLS");
			tlsContext.init(null, anonTrustManagerArray, new SecureRandom());
			// Replaces the default for every HttpsURLConnection created afterwards in the process,
			// not only this one; the connection opened below picks it up at creation.
			HttpsURLConnection.setDefaultSSLSocketFactory(tlsContext
					.getSocketFactory());
		} catch (Exception e) {
			Log.e("ServiceConnectionSE", e.getMessage(), e);
			// Rethrown after logging, so construction fails instead of opening a connection
			// without the custom trust.
			throw e;
		}

		// The cast requires an https URL; any other scheme throws ClassCastException.
		connection = (HttpsURLConnection) new URL(url).openConnection();

		HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
		((HttpsURLConnection) connection)
				.setHostnameVerifier(hostnameVerifier);

		connection.setUseCaches(false);
		// Enables writing the request body through openOutputStream as well as reading the
		// response.
		connection.setDoOutput(true);
		connection.setDoInput(true);

		// Value is in milliseconds; only the read timeout is set, so the connect timeout keeps its
		// default.
		connection.setReadTimeout(s_timeout);

		if (start != 0) {
			// Rounds down to a multiple of 16 and adds 70: start 100 gives 100 - 4 + 70 = 166, so
			// the header asks for bytes=166-.
			start = start - (start % 16) + 70;
			connection.setRequestProperty("Range", "bytes=" + start + "-");
		}
	}

	private TrustManager[] createTrustManagers(Context ctx) throws IOException,
			NoSuchAlgorithmException, CertificateException, KeyStoreException, SecurityException {
		SecurityInitializerImpl securityInitializer = new SecurityInitializerImpl();
		// Must run before the file is opened below, since openFileInput throws
		// FileNotFoundException when the file does not exist.
		securityInitializer.writeCertificatesToTrustStore(ctx);

		String keyStoreFile = "contentLockTrustStore.keystore";
		String keyStorePass = "<truststore-password>";
		char[] keyPass = keyStorePass.toCharArray();

		FileInputStream fin = ctx.openFileInput(keyStoreFile);

		KeyStore ks = KeyStore.getInstance("BKS");
		// A wrong password or a corrupt file makes load throw IOException, which propagates out of
		// the constructor.
		ks.load(fin, keyPass);

		TrustManagerFactory tmf = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// Initialised with this store alone, so the returned trust managers accept only chains
		// anchored in its certificates, not the platform's.
		tmf.init(ks);
		TrustManager[] anonTrustManagerArray = tmf.getTrustManagers();

		return anonTrustManagerArray;
	}

	@Override
	public void connect() throws IOException {
		connection.connect();
	}

	@Override
	public void disconnect() {
		connection.disconnect();
	}

	public int getContentLength() {
		String transferEncoding = connection
				.getHeaderField(TRANSFER_ENCODING);
		// A non-chunked Transfer-Encoding yields -1; when there is no such header or it is
		// chunked, the Content-Length value is used.
		if (transferEncoding != null
				&& !transferEncoding.equalsIgnoreCase("chunked"))
			return -1;

		// Returns -1 when the header is missing or is not a valid int.
		int contentLength = connection.getHeaderFieldInt(
				CONTENT_LENGTH, -1);
		return contentLength;
	}

	@Override
	public InputStream getErrorStream() {
		return connection.getErrorStream();
	}

	public String getHeader(String name) {
		return connection.getHeaderField(name);
	}

	public int getResponseCode() {
		try {
			// Failures are logged and mapped to -1 instead of being thrown.
			return connection.getResponseCode();
		} catch (IOException e) {
			Log.i(TAG, "Error Occured getting Response Code");

		}
		return -1;
	}

	public Map getHeaderFields() {
		return connection.getHeaderFields();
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
	public void setRequestMethod(String requestMethod) throws IOException {
		connection.setRequestMethod(requestMethod);
	}

	@Override
	public void setRequestProperty(String requestHeaderName,
			String requestHeaderValue) {
		connection.setRequestProperty(requestHeaderName, requestHeaderValue);
	}
}
