/*
 * Serves one HTTP request from a local media player by fetching the requested encrypted file from
 * a remote HTTPS server and streaming decrypted bytes back over the client socket. run drives it:
 * it drops requests that are not the latest, posts fileName and authToken to the server, renews
 * the token once on a 403, then reads or reuses the cached content header and builds a decryptor
 * from it. serveStream writes the 206 headers and starts a StreamProducer thread that fills the
 * static sharedBuffer, while consumeBuffer drains that buffer to the client on the calling thread.
 * The class-level lock in run lets only one instance stream at a time, and initBuffer and
 * destroyBuffers reset the shared buffer between sessions.
 */
package com.soldevia.security.server;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.network.validate.NetworkUtil;
import com.soldevia.security.connection.HttpsServiceConnection;
import com.soldevia.security.cipher.impl.ContentDecryptor;
import com.soldevia.security.crypto.BlockCipher;
import com.soldevia.security.database.AuditDatabaseHelper;
import com.soldevia.security.database.RetailerKeyDatabase;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.migration.ChallengeValidationHandler;
import com.soldevia.security.migration.Credentials;
import com.soldevia.security.parsers.FileHeader2;
import com.soldevia.security.provider.services.LicenseChecker;
import com.soldevia.security.stream.range.ContentRange;
import com.soldevia.security.util.ClickTrackingState;
import com.soldevia.security.util.DeviceInfo2;
import com.soldevia.security.util.LicenseType;
import com.soldevia.security.util.SecurityUtility;
import com.soldevia.security.util.StreamBuffer;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class StreamServerThread implements Runnable {

	static long nextThreadId = 1;
	private static final String TENT_PASS_CODE_KEY = "tentPassCode";
	private static final String FILE_NAME_KEY = "fileName";
	private static final String AUTH_TOKEN_KEY = "authToken";
	private static final String LOCAL_HOST = "127.0.0.1";
	private static final int ID_LENGTH = 16;
	private static final int CHUNK_SIZE = 1024 * 25;
	private String remoteUrl;
	private int timeout;
	private DeviceInfo2 deviceInfo;
	private Context context;
	private final byte[] deviceKey;
	private String pathDelimiter;
	private Socket socket;
	/**
	 * Every response uses 206 Partial Content with an mp4 type, even a whole-file one; serveStream
	 * appends the remaining headers and the blank line that ends them.
	 */
	private String partialContentHeader = "HTTP/1.1 206 Partial Content\n"
			+ "Content-Type: video/mp4\n" + "Accept-Ranges: bytes\n";
	private String notFoundHeader = "HTTP/1.1 404 Not Found\n";
	private List deviceParameters;
	/**
	 * Shared across requests: each file name maps to its 70-byte content header, and the single
	 * "LENGTH" key holds the length parsed from whichever header was stored last.
	 */
	private Map cache;
	/**
	 * One buffer shared by every instance; it stays null until initBuffer runs, and serveStream
	 * hands it to both producer and consumer.
	 */
	private static StreamBuffer sharedBuffer;
	private Credentials credentials = null;
	private String tentPassCode = null;
	static Integer threadCount = 0;
	private RequestInfo request;
	private BlockCipher dataSource;
	private boolean secure;
	private String extraHeader;
	private ClickTrackingState mediaInfo;
	private LicenseChecker keyProvider;
	private AuditDatabaseHelper database;
	/**
	 * Set in run by checkLicenseBytes and read by createDataSource, so the license check has to
	 * run before the data source is built.
	 */
	private LicenseType decryptor;
	private static final int HTTP_FORBIDDEN = 403;
	public static final String TAG = "com.soldevia.security.server.HttpStreamServer";
	public static Long currentThreadId = new Long(0);
	private long threadId;

	public StreamServerThread(Context context, String pathDelimiter,
			Socket socket, byte[] deviceKey, String remoteUrl, boolean secure,
			String extraHeader, ClickTrackingState mediaInfo, long threadId,
			LicenseChecker keyProvider, List deviceParameters, Map cache,
			int timeout, Credentials credentials, String tentPassCode) {
		this.context = context;
		this.pathDelimiter = pathDelimiter;
		this.socket = socket;
		this.deviceKey = deviceKey;
		this.remoteUrl = remoteUrl;
		this.secure = secure;
		this.extraHeader = extraHeader;
		this.mediaInfo = mediaInfo;
		this.keyProvider = keyProvider;
		this.threadId = threadId;
		this.deviceParameters = deviceParameters;
		this.cache = cache;
		this.timeout = timeout;
		this.credentials = credentials;
		this.tentPassCode = tentPassCode;
	}

	// The content length is stored as decimal digits at offset 54 of the header
	private long parseContentLength(byte[] input) {
		// Copies 16 bytes, offsets 54 to 69, so the input must be at least 70 bytes. For example,
		// "0000000001048576" parses to 1048576, while any non-digit byte makes Long.valueOf throw
		// NumberFormatException, which reaches run's catch-all.
		byte[] lengthBytes = new byte[ID_LENGTH];
		System.arraycopy(input, 54, lengthBytes, 0, lengthBytes.length);
		return Long.valueOf(new String(lengthBytes));
	}

	/**
	 * Reads one character at a time for as long as the reader reports buffered data, so it returns
	 * the first burst that arrived. It stops at end of stream, and on an IOException it logs and
	 * returns whatever text it has so far.
	 */
	private String readRequest(BufferedReader br) {
		StringBuilder request = new StringBuilder();
		int read;
		try {
			do {
				read = br.read();
				if (read < 0) {
					break;
				}
				request.append(String.valueOf((char) read));
			} while (br.ready());
		} catch (IOException e) {
			Log.i(TAG, e.getMessage());
		}
		return request.toString();
	}

	/**
	 * Posts the form-encoded fileName and authToken as the request body; closing the writer ends
	 * the body, which has to happen before run asks for the response code or the input stream.
	 */
	private void sendRequest(HttpsServiceConnection httpServiceConnection,
			String fileName, String authToken) throws IOException {
		List params = buildParams(fileName, authToken);
		String query = SecurityUtility.buildQueryString(params);
		OutputStream out = httpServiceConnection.openOutputStream();
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out));
		writer.write(query);
		writer.close();
		out.close();
	}

	private void serveStream(InputStream inputStream,
			BufferedOutputStream clientOut, BlockCipher contentBlockCipher,
			String range, long length, StreamBuffer buffer) {
		long beginDecryptionFrom = 0;

		try {
			// With no Range header the full length is announced, and only this branch adds the
			// session cookie from extraHeader.
			if (range == null) {
				clientOut.write(partialContentHeader.getBytes());
				SecurityUtility.writeSessionCookie(clientOut, extraHeader);
				String contentLengthHeader = "Content-Length :"
						+ String.valueOf(length) + "\n\n";
				clientOut.write(contentLengthHeader.getBytes());
				clientOut.flush();
			} else {
				// For a range request, decryption starts at the range's start and the announced
				// Content-Length is the range's length rather than the file's.
				ContentRange contentRange = ContentRange.parse(range, length);
				beginDecryptionFrom = contentRange.getStart();
				length = contentRange.getContentLength();
				clientOut.write(partialContentHeader.getBytes());
				String content = "Content-Range: " + contentRange.toHeader()
						+ "\n" + "Content-Length :" + String.valueOf(length)
						+ "\n\n";
				clientOut.write(content.getBytes());
				clientOut.flush();
			}

			SecurityUtility.logDebug(TAG, "Before Producer Constructor Calling");
			StreamProducer producer = new StreamProducer(this, buffer,
					contentBlockCipher, inputStream, beginDecryptionFrom,
					length);
			// The producer runs on its own thread while this thread becomes the consumer, so
			// serveStream returns only when streaming ends or fails.
			new Thread(producer).start();
			// The consumer compares bytes served against this length to know when to stop, so it
			// has to be set before consumeBuffer runs.
			buffer.setContentLength(length);
			SecurityUtility.logDebug(TAG, "Before Starting the Consumer");
			consumeBuffer(buffer.getInputStream(), clientOut, buffer);
		} catch (IOException e) {
			Log.i(TAG, e.getMessage());
			return;
		}

	}

	/**
	 * Works in two phases: it waits until at least 50 KB is buffered, then copies the pipe to the
	 * client in reads of up to 100 KB until the content length is reached, the buffer shuts down,
	 * or the socket fails.
	 */
	private void consumeBuffer(InputStream pipeIn, BufferedOutputStream clientOut,
			StreamBuffer buffer) {

		SecurityUtility.logDebug(TAG, "In Cosumer");
		boolean eot = false;
		int read;
		int served = 0;
		int delay = 100;
		byte[] readBuffer = new byte[1024 * 100];
		try {
			SecurityUtility.logDebug(TAG,
					"Data available in pipe " + pipeIn.available());
			// Wait until the producer has filled enough of the pipe
			while (pipeIn.available() < (1024 * 50)) {
				Thread.sleep(delay);
				SecurityUtility.logDebug(TAG,
						"Data available in the Pipe is Less");
				Log.i(TAG, "In While Above -> Buffer.threadCount:" + buffer.threadCount);
				// While a producer thread is counted, it keeps waiting unless the socket has
				// closed. With no producer left, it starts with whatever has arrived, or closes
				// the socket if the pipe is empty.
				if (buffer.threadCount > 0) {
					if (buffer.isShutdown() && buffer.threadCount <= 0) {
						throw new IOException("Thread is Interrupted");
					} else if (socket.isClosed()) {
						SecurityUtility.logWarn(TAG, "Socket is closed"
								+ threadId);
						throw new IOException("socket is Closed");
					}

				} else {
					if (pipeIn.available() > 0) {
						break;
					} else {
						socket.close();
						throw new IOException(
								"Thread Interrupted and closing the Socket");
					}
				}

			}

			while (true) {
				Log.i(TAG, "In While Above -> Buffer.threadCount:" + buffer.threadCount);
				// Waits for data. A shutdown buffer ends the stream normally through eot, while a
				// half-closed socket, or a finished producer with an empty pipe, aborts with an
				// IOException.
				while (pipeIn.available() == 0) {
					Thread.sleep(delay);
					SecurityUtility.logTrace(TAG,
							"Data in not available in below while" + threadId);
					if (buffer.isShutdown()) {
						buffer.empty();
						eot = true;
						break;
					}

					else {

						if (socket.isOutputShutdown()
								|| socket.isInputShutdown()) {
							SecurityUtility.logWarn(TAG,
									"Write/Read Half of the Socket is Closed"
											+ threadId);
							socket.close();
							throw new IOException("Interpeted closed Latest close");

						} else {
							if (buffer.threadCount <= 0 && pipeIn.available() == 0) {
								socket.close();
								throw new IOException("Interrupted closed");
							} else {
								continue;
							}
						}
					}
				}
				if (eot) {
					return;
				}

				else {

					SecurityUtility.logTrace(TAG,
							"Before Reading the Buffer by Consumer" + threadId);
					// A read can return fewer bytes than the 102400-byte array holds, so only the
					// bytes actually read are written and counted.
					read = pipeIn.read(readBuffer, 0, readBuffer.length);
					SecurityUtility.logTrace(TAG, "After Reading Buffer By Consumer" + threadId);
					served = served + read;

					clientOut.write(readBuffer, 0, read);
					SecurityUtility.addPhaseFiveTime(read);
					clientOut.flush();
					SecurityUtility.logTrace(TAG,
							"After flushing the Bytes " + read);
					// For example, with a content length of 150000 the first pass serves 102400
					// bytes, the second 47600, and the total of 150000 ends the loop.
					if (served >= buffer.getContentLength()) {
						SecurityUtility
								.logDebug(TAG, "Toatal Bytes Server > ContentLength");

						break;
					}

					else {
						SecurityUtility.logDebug(TAG, "Servered Bytes:"
								+ String.valueOf(served));
						continue;
					}
				}
			}

		} catch (IOException e) {
			SecurityUtility.logTrace(TAG, "IO Exception");
			Log.e(TAG, e.getMessage(), e);
			buffer.setInterrupted(true);

		} catch (InterruptedException e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		} finally {
			// Runs whatever the outcome, resetting status, length, position and contents so the
			// next request starts from an empty buffer.
			buffer.setStatus(0);
			buffer.setContentLength(0l);
			buffer.setPosition(0L);
			buffer.empty();
			SecurityUtility.logTrace(TAG,
					"finally Block Completed For Consumer");
		}
	}

	private BlockCipher createDataSource(FileHeader2 contentHeader)
			throws SecurityException, IOException {
		// Relies on the decryptor field, which run sets from checkLicenseBytes just before calling
		// this.
		return new ContentDecryptor(context, contentHeader.getKeyData(), deviceKey,
				secure, deviceParameters, decryptor);
	}

	/**
	 * Discards unread bytes and marks the shared buffer shut down; a consumer waiting for data
	 * sees the shutdown and ends its stream as complete.
	 */
	public static void destroyBuffers() {
		SecurityUtility.logDebug(TAG, "Destroy buffers called");
		try {
			if (sharedBuffer != null) {
				sharedBuffer.getInputStream().skip(sharedBuffer.getInputStream().available());
				sharedBuffer.setFileName("NO_FILE_PATH");
				sharedBuffer.setStatus(0);
				sharedBuffer.setShutdown(true);
			}

		} catch (IOException e) {
			Log.e(TAG, "Producer -- " + e.getMessage(), e);
		}
	}

	/**
	 * Clears four stored keys from scms.db, opened at version 4, before a new token is requested.
	 */
	private void initDatabase() {
		String DATABASE_NAME = "scms.db";
		RetailerKeyDatabase rkdb = RetailerKeyDatabase.getInstance(context,
				DATABASE_NAME, null, 4);
		rkdb.deleteClientCodeKey();
		rkdb.deleteRandomNumberKey();
		rkdb.deleteRetailerKey();
		rkdb.deleteServerDateKey();
	}

	/**
	 * Counterpart of destroyBuffers: it creates the buffer on first use, or else drains it and
	 * clears the shutdown flag. It has to run before any request is served, since serveStream uses
	 * sharedBuffer directly.
	 */
	public static void initBuffer() {
		try {
			SecurityUtility.logWarn(TAG, "Initializing Buffer");

			if (sharedBuffer == null) {
				sharedBuffer = new StreamBuffer("buffer1");
			} else {
				sharedBuffer.getInputStream().skip(sharedBuffer.getInputStream().available());
				sharedBuffer.setFileName("NO_FILE_PATH");
				sharedBuffer.setStatus(0);
				sharedBuffer.setShutdown(false);
			}
		} catch (IOException e) {
			Log.e(TAG, "During Initialization :" + e.getMessage(), e);
		}
	}

	/**
	 * Called only after the server returns 403. It clears the stored keys, opens the audit
	 * database and asks ChallengeValidationHandler for a new token from the two device
	 * identifiers; run treats an empty or blank result as an invalid device.
	 */
	private String validateAndGetToken() throws SecurityException {
		Log.i(TAG, "validateAndGetToken");
		deviceInfo = DeviceInfo2.getInstance(context);
		final String mdnNumber = deviceInfo.getImei();
		final String IMEINumber = deviceInfo.getDeviceId();
		initDatabase();
		final String DATABASE_NAME = "scms.db";
		database = AuditDatabaseHelper.getInstance(context, DATABASE_NAME,
				null, 4);
		final String tentPassCode = "YOUR_TENT_PASS_CODE";
		final String ScmsURL = SecurityUtility.getServerURL();
		final ChallengeValidationHandler handler = new ChallengeValidationHandler(
				context, database, deviceParameters, ScmsURL, tentPassCode,
				this.tentPassCode);
		String returnedToken = handler.getAuthToken(mdnNumber, IMEINumber);
		Log.i(TAG, "returnedToken");
		return returnedToken;
	}

	private List buildParams(String fileName, String authToken) {
		List parameters = new ArrayList();
		NameValuePair fileNameParam = new BasicNameValuePair(FILE_NAME_KEY,
				fileName);
		parameters.add(fileNameParam);

		NameValuePair authTokenKey = new BasicNameValuePair(AUTH_TOKEN_KEY,
				authToken);
		parameters.add(authTokenKey);

		return parameters;
	}

	/**
	 * Protected so the connection can be replaced by a subclass; the timeout given to the
	 * connection is always the timeout field, whatever the third argument holds.
	 */
	protected HttpsServiceConnection openConnection(String url, long offset,
			int connectionTimeNo) throws Exception {
		return new HttpsServiceConnection(url, context, offset, timeout);
	}

	/**
	 * Opens a second connection from offset 0 to fetch the header when a range request arrives for
	 * a file whose header is not cached.
	 */
	private byte[] readHeader(String fileName) throws Exception {
		HttpsServiceConnection headerConnection = openConnection(remoteUrl,
				0, timeout);
		sendRequest(headerConnection, fileName, credentials.getAuthToken());
		InputStream headerStream = headerConnection.openInputStream();
		byte[] header = new byte[70];
		headerStream.read(header);
		headerStream.close();
		return header;
	}

	@Override
	public void run() {
		BufferedOutputStream clientOut = null;
		BufferedReader clientIn = null;
		SecurityUtility.logDebug(TAG, "Thread Started:" + threadId);
		// The class lock means only one instance streams at a time, so the shared buffer is never
		// used by two consumers at once.
		synchronized (StreamServerThread.class) {
			try {
				// Only the most recent request may be served
				synchronized (MediaRequestHandler.latestRequestId) {
					if (MediaRequestHandler.latestRequestId != threadId) {
						SecurityUtility.logWarn(TAG,
								"============Thread is Interrupted==========="
										+ threadId);
						throw new IOException("Interrupted");
					}
				}
				clientIn = new BufferedReader(new InputStreamReader(
						socket.getInputStream()));

				clientOut = new BufferedOutputStream(
						socket.getOutputStream());

				if (NetworkUtil.isServerReachable(remoteUrl, timeout)) {
					SecurityUtility.logDebug(TAG,
							"Thread Entered in Sync Block:" + threadId);
					String r = readRequest(clientIn);
					request = RequestParser.parse(r,
							false, false);

					String requestPath = request.getRequestUrl();
					// For example, with delimiter "/stream" the path "/stream/media/a.mp4" splits
					// into "" and "/media/a.mp4", which gives the file name "a.mp4".
					String[] tokens = requestPath.split(pathDelimiter);
					String contentUri = tokens[1];
					String fileName = contentUri.substring(contentUri
							.lastIndexOf("/") + 1);
					String range = request.getRange();
					long startRange = request.getStartRange();

					// The remote connection starts at the requested range offset, so the server
					// sends bytes from there on.
					HttpsServiceConnection httpServiceConnection = openConnection(
							remoteUrl, startRange, timeout);
					sendRequest(httpServiceConnection, fileName,
							credentials.getAuthToken());

					Log.i("Server", "sent data to sever");

					// On 403 the token is renewed, stored in credentials for later requests, and
					// the request is posted again on a new connection; a second 403 is not
					// checked.
					if (httpServiceConnection.getResponseCode() == HTTP_FORBIDDEN) {
						Log.i(TAG, "unathorisedaccess");
						String token = validateAndGetToken();
						httpServiceConnection = openConnection(remoteUrl,
								startRange, timeout);
						if (SecurityUtility.trimmedLength(token) != 0) {
							credentials.setAuthToken(token);
							httpServiceConnection.connect();
						} else {
							throw new SecurityException("Device not Valid");
						}
						Log.i("Server", "sent renewed data to sever");
						sendRequest(httpServiceConnection, fileName, token);
					}

					InputStream inputStream = httpServiceConnection
							.openInputStream();

					byte[] encBuffer = new byte[70];
					long contentLength;
					// The header is read only for the first request; range requests reuse the cached one
					if (range == null) {
						// The first 70 bytes of a full-file response are the header, and reading
						// them leaves the stream at the content the producer decrypts.
						inputStream.read(encBuffer);
						contentLength = parseContentLength(encBuffer);
						cache.put(fileName, encBuffer);
						cache.put("LENGTH", contentLength);
					} else {
						encBuffer = (byte[]) cache.get(fileName);
						if (encBuffer == null) {
							encBuffer = readHeader(fileName);
							cache.put(fileName, encBuffer);
							cache.put("LENGTH", parseContentLength(encBuffer));
						}
					}
					// The length always comes from the cache, whichever branch filled it.
					contentLength = (Long) cache.get("LENGTH");

					// Both calls work from the same header bytes, and checkLicenseBytes has to run
					// first because createDataSource uses its result.
					decryptor = keyProvider.checkLicenseBytes(encBuffer);

					FileHeader2 contentHeader = keyProvider
							.parseContentBytes(encBuffer);

					dataSource = createDataSource(contentHeader);

					serveStream(inputStream, clientOut, dataSource,
							request.getRange(), contentLength, sharedBuffer);

				} else {
					throw new SecurityException("Remote Server is not reachable");
				}

			} catch (IOException e) {
				Log.e(TAG, e.getMessage(), e);
			} catch (NoSuchAlgorithmException e) {
				Log.e(TAG, e.getMessage(), e);
			} catch (CertificateException e) {
				Log.e(TAG, e.getMessage(), e);
			} catch (KeyStoreException e) {
				Log.e(TAG, e.getMessage(), e);
			} catch (SecurityException e) {
				Log.e(TAG, e.getMessage(), e);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			} finally {
				// The client streams and the socket are closed on every path, including a request
				// rejected as no longer the latest.
				SecurityUtility.closeQuietly(clientOut);
				SecurityUtility.closeQuietly(clientIn);
				SecurityUtility.closeSocket(socket);
			}
			SecurityUtility.logDebug(TAG,
					"Thread Completed");
		}

	}

}
