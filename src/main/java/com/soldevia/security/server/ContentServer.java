/*
 * Runs a local accept loop on a server socket made by SecurityUtility.createServerSocket, and
 * hands each accepted connection to a new thread running one of four request handlers. Constructor
 * state fixes which handler runs: a non-null constFolder selects StreamServerThread; a non-null
 * handlerList selects MediaRequestHandler2 on matching Sony devices and MediaRequestHandler
 * otherwise; anything else gets HttpServer. Every handler the server starts shares the key bytes,
 * the session token generated at the start of run, the ClickTrackingState and the device
 * parameters. stop sets the stopped flag and closes the socket, which ends the loop in run.
 */
package com.soldevia.security.server;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.soldevia.scms.common.event.enums.EventType;
import com.soldevia.security.enums.Protocols;
import com.soldevia.security.enums.SecurityLevels;
import com.soldevia.security.handlers.EventPersistenceHandler;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.migration.Credentials;
import com.soldevia.security.provider.services.LicenseChecker;
import com.soldevia.security.spi.interceptors.ContentProviderInterceptor;
import com.soldevia.security.util.ClickTrackingState;
import com.soldevia.security.util.LicenseType;
import com.soldevia.security.util.SecurityUtility;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class provides an implementation of Content Server. It creates a
 * new server socket, waits for new requests on that HTTP server socket and
 * sends the file content requested for by user if permitted.<br>
 * 
 * <br>
 * We can start and stop the server, check <br>
 * whether the server is already running or not. <br>
 * 
 *
 */

public class ContentServer implements Runnable {

    private static final String TAG = "com.soldevia.security.server.ContentServer";
    private int port;
    private final Context context;
    private final String contentKey;
    private final String fileName;
    /**
     * Taken from SecurityUtility.currentDateBytes once per constructor call and handed unchanged
     * to every handler this instance starts.
     */
    private byte[] keyBytes = null;
    private boolean waiting = false;
    private ServerSocket serverSocket = null;
    private boolean stopped = false;
    private static final String LOCALHOST_ADDRESS = "127.0.0.1";
    boolean secure = false;
    /**
     * Stays null until run generates it just before the first accept, so every handler started by
     * the loop receives the same token for the life of that socket.
     */
    private String sessionToken = null;
    /**
     * Most recently started MediaRequestHandler, kept so the next connection can flag it with
     * setStopRequested before replacing it.
     */
    private MediaRequestHandler requestHandler;
    /**
     * Most recently started MediaRequestHandler2, kept so the next connection can flag it with
     * setInterrupted before replacing it.
     */
    private MediaRequestHandler2 requestHandler2;
    /**
     * Counts accepted connections and is read only by the elapsed-time log in run.
     */
    private int requestCount = 0;
    private List deviceParameters;
    private String sharedPath;
    private LicenseType settings;
    private SecurityLevels securityLevel;
    private ContentProviderInterceptor interceptor;
    /**
     * Final and set by every constructor; only the second constructor can make it non-null, and a
     * non-null list routes connections to the media handlers in run.
     */
    private final ArrayList handlerList;
    private ClickTrackingState helper;
    private static final String EMPTY_STRING = "";
    private static final String SERVER_CLASS_NAME = "com.soldevia.security.server.ContentServer";
    private LicenseChecker serviceHelper;
    /**
     * Public and non-final; null unless the instance was built by the stream constructor.
     */
    public Map pendingRequests;
    private Protocols protocol = null;
    /**
     * Passed to StreamServerThread; a zero value becomes 30000 the first time a stream request
     * arrives, and the field keeps that value afterwards.
     */
    private int timeout;
    /**
     * Holds only the thread for the latest connection; threads for earlier connections are no
     * longer referenced here.
     */
    private Thread serverThread;
    private boolean isReadOnly = false;
    private Credentials tentPassCodeHandler = null;
    private String tentPassCode = null;
    /**
     * Non-null only through the stream constructor's remoteUrl, and run checks it first, so it
     * takes precedence over handlerList.
     */
    private String constFolder;

    /**
     * Plain-file mode: handlerList is fixed to null and constFolder is never set, so every
     * connection goes to HttpServer with fileName and sharedPath.
     */
    public ContentServer(Context context,
                         int port, String paramKeyConstant,
                         String paramFilePath, boolean paramIsSecure,
                         ContentProviderInterceptor paramContentProviderInterceptor,
                         List paramList, String sharedPath,
                         LicenseType paramLicenseType,
                         SecurityLevels paramSecurityLevels, Protocols protocol,
                         boolean paramIsReadOnly) {
        this.contentKey = paramKeyConstant;
        this.fileName = paramFilePath;
        keyBytes = SecurityUtility.currentDateBytes();
        this.port = port;
        this.context = context;
        secure = paramIsSecure;
        interceptor = paramContentProviderInterceptor;
        deviceParameters = paramList;
        this.sharedPath = sharedPath;
        settings = paramLicenseType;
        securityLevel = paramSecurityLevels;
        this.protocol = protocol;
        this.handlerList = null;
        helper = new ClickTrackingState();
        isReadOnly = paramIsReadOnly;

    }

    /**
     * Handler-list mode: fileName is empty and sharedPath stays null, and a null handlerList falls
     * back to HttpServer. Handler buffers are initialised only when a list is given, because only
     * then can run start the media handlers.
     */
    public ContentServer(Context context, int port,
                         String paramKeyConstant, final boolean secure,
                         ContentProviderInterceptor interceptor,
                         ArrayList handlerList, List deviceParameters,
                         LicenseType settings, SecurityLevels securityLevel,
                         Protocols protocol, boolean paramIsReadOnly) {
        this.contentKey = paramKeyConstant;
        this.fileName = EMPTY_STRING;
        keyBytes = SecurityUtility.currentDateBytes();
        this.port = port;
        this.context = context;
        this.secure = secure;
        this.interceptor = interceptor;
        this.deviceParameters = deviceParameters;
        this.handlerList = handlerList;
        this.settings = settings;
        this.securityLevel = securityLevel;
        this.protocol = protocol;
        helper = new ClickTrackingState();
        if (this.handlerList != null) {
            MediaRequestHandler.initBuffers();
            MediaRequestHandler2.initBuffers();
        }
        isReadOnly = paramIsReadOnly;
    }

    /**
     * Stream mode applies when remoteUrl, kept as constFolder, is non-null; every
     * connection then goes to StreamServerThread. pendingRequests is created here, and the same
     * map is passed to every StreamServerThread.
     */
    public ContentServer(Context context,
                         int port, String paramKeyConstant,
                         boolean paramIsSecure, String remoteUrl,
                         List paramList, SecurityLevels paramSecurityLevels,
                         LicenseChecker paramLicenseChecker, int paramTimeout,
                         Protocols protocol, Credentials credentials,
                         String tentPassCode) {
        // A null remoteUrl leaves both constFolder and handlerList null, so connections would go
        // to HttpServer with a null fileName and a null interceptor.
        this.context = context;
        this.port = port;
        contentKey = paramKeyConstant;
        keyBytes = SecurityUtility.currentDateBytes();
        this.secure = paramIsSecure;
        constFolder = remoteUrl;
        deviceParameters = paramList;
        securityLevel = paramSecurityLevels;
        this.handlerList = null;
        this.fileName = null;
        this.serviceHelper = paramLicenseChecker;
        // Sets up the StreamServerThread buffers before any stream thread can be created; stop
        // tears them down again.
        StreamServerThread.initBuffer();
        pendingRequests = new HashMap();
        timeout = paramTimeout;
        this.protocol = protocol;
        helper = new ClickTrackingState();
        this.tentPassCodeHandler = credentials;
        this.tentPassCode = tentPassCode;
    }

    /**
     * Builds the MediaRequestHandler for one socket and returns its thread unstarted, and run
     * starts it. The request id is the current time in milliseconds, so two connections accepted
     * in the same millisecond share an id.
     */
    private Thread startRequestHandler(Socket paramSocket) {
        Log.i(TAG, "New Request Received in Content server");
        long requestId = new Date().getTime();
        MediaRequestHandler handler = new MediaRequestHandler(
                this.context, paramSocket, this.contentKey,
                this.keyBytes, this.secure, this.sessionToken,
                this.helper, this.interceptor,
                handlerList, this.deviceParameters, this.settings,
                requestId, isReadOnly);
        // Flags the previous connection's handler before the reference is replaced, so only one
        // MediaRequestHandler is tracked at a time.
        if (this.requestHandler != null)
            this.requestHandler.setStopRequested(true);
        this.requestHandler = handler;
        serverThread = new Thread(handler);

        // Publishes this request's id in the static latestRequestId, which all MediaRequestHandler
        // instances share.
        synchronized (MediaRequestHandler.latestRequestId) {
            MediaRequestHandler.latestRequestId = requestId;
        }

        return serverThread;

    }

    /**
     * Same steps as startRequestHandler, but with MediaRequestHandler2, whose predecessor is
     * flagged through setInterrupted.
     */
    private Thread startSonyRequestHandler(Socket paramSocket) {
        Log.i(TAG, "New Request Received in Content server");
        long requestId = new Date().getTime();
        MediaRequestHandler2 handler = new MediaRequestHandler2(
                this.context, paramSocket, this.contentKey,
                this.keyBytes, this.secure, this.sessionToken,
                this.helper, this.interceptor,
                handlerList, this.deviceParameters, this.settings,
                requestId, isReadOnly);
        if (this.requestHandler2 != null)
            this.requestHandler2.setInterrupted(true);
        this.requestHandler2 = handler;
        serverThread = new Thread(handler);
        synchronized (MediaRequestHandler2.latestRequestId) {
            MediaRequestHandler2.latestRequestId = requestId;
        }

        return serverThread;

    }

    /**
     * Builds a StreamServerThread for stream mode, passing constFolder, the license checker, the
     * shared pendingRequests map and the passcode pair; the returned thread is not yet started.
     */
    private Thread startTentPassRequestHandler(Socket paramSocket) {
        Log.i(TAG, "New Request Received in Content server");
        Log.i(TAG, "Request receviced Time:" + new Date().getTime());
        long requestId = new Date().getTime();
        // Example: the stream constructor given paramTimeout 0 leaves timeout at 0, so the first
        // request sets it to 30000 and later requests reuse that value.
        if (timeout == 0)
            timeout = 30000;
        StreamServerThread handler = new StreamServerThread(this.context,
                this.contentKey, paramSocket, this.keyBytes,
                this.constFolder, this.secure, this.sessionToken, this.helper, requestId,
                serviceHelper, deviceParameters, pendingRequests, timeout, tentPassCodeHandler, tentPassCode);
        serverThread = new Thread(handler);
        // Stream requests publish their id in MediaRequestHandler.latestRequestId, the same static
        // field that startRequestHandler writes.
        synchronized (MediaRequestHandler.latestRequestId) {
            MediaRequestHandler.latestRequestId = requestId;
        }
        return serverThread;

    }

    /**
     * Builds an HttpServer for plain-file mode from fileName and sharedPath; unlike the other
     * paths it creates no request id and tracks no previous handler.
     */
    private Thread startPlainRequestHandler(Socket paramSocket) {
        HttpServer localHttpServer = new HttpServer(this.context,
                paramSocket, this.contentKey,
                this.fileName, false, this.keyBytes, "", this.secure,
                this.sessionToken, this.helper, this.interceptor,
                this.deviceParameters, this.sharedPath,
                this.settings, this.isReadOnly);
        serverThread = new Thread(localHttpServer);
        return serverThread;

    }

    /**
     * True when Build.MANUFACTURER matches either Sony name, ignoring case, and the SDK condition
     * holds; run consults it only when handlerList is non-null.
     */
    private Boolean isSonyLegacyDevice() {
        String manuf = Build.MANUFACTURER;
        return (manuf.equalsIgnoreCase("Sony") ||
                manuf.equalsIgnoreCase("Sony Ericsson"))
                && (16 >= Build.VERSION.SDK_INT || Build.VERSION.SDK_INT <= 19);
    }

    /**
     * Set waiting flag to specified value
     *
     * @param waiting waiting flag
     */
    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    /**
     * Mark the server as stopped
     */
    public void stop() {
        // Setting stopped before closing the socket makes a blocked accept in run throw
        // IOException, which run then skips at error level because stopped is already true.
        stopped = true;
        if (serverSocket != null) {
            try {
                serverSocket.close();
                serverSocket = null;
            } catch (IOException e) {
                // Nothing to do
            }
        }

        // Releases the static buffers of MediaRequestHandler and StreamServerThread; the
        // constructors set them up again for a new instance.
        MediaRequestHandler.destroyBuffers();
        StreamServerThread.destroyBuffers();

    }

    /**
     * Returns whether the server is waiting for new request or not
     *
     * @return true if server is waiting for new request, false otherwise
     */
    public boolean isWaiting() {
        return waiting;
    }

    /**
     * Start server
     */
    public void run() {

        try {
            // Socket type and settings come from protocol and securityLevel; if this throws, run
            // ends before the loop and sessionToken stays null.
            serverSocket = SecurityUtility.createServerSocket(protocol,
                    port, securityLevel);

            // Generated once per run, after the socket exists and before the first accept, so all
            // connections on this socket share one token.
            sessionToken = SecurityUtility.generateRandomHexKey();

            // Accept new request in while loop
            SecurityUtility.logDebug(SERVER_CLASS_NAME, "Server Started");
            new EventPersistenceHandler(context).persistEvent(
                    EventType.AppUsage.toString());
            Socket socket;
            // If stop was called before run reaches this point, the loop is never entered after
            // the socket opens, and the finally block closes it.
            while (!stopped) {
                Log.i(TAG, "Wait for New Request");
                SecurityUtility.logDebug(SERVER_CLASS_NAME,
                        "waiting for new Request");
                // Set before each accept; nothing in run resets it, and only setWaiting can.
                waiting = true;
                // Blocks until a client connects; closing the socket from stop makes this throw
                // IOException.
                socket = serverSocket.accept();
                SecurityUtility.logDebug(SERVER_CLASS_NAME, "New Request received");
                requestCount++;
                SecurityUtility.logElapsed("com.soldevia.security.server.ContentServer", "Request count : " + requestCount);
                Log.i(TAG, "New Request Received before if block....- content server");
                // Dispatch order is constFolder first, then handlerList with the Sony check, then
                // handlerList alone, otherwise HttpServer. Example: the second constructor with a
                // non-null list, on a device whose manufacturer is not Sony, takes the third
                // branch.
                if (constFolder != null) {
                    serverThread = startTentPassRequestHandler(socket);
                } else if (handlerList != null && isSonyLegacyDevice()) {
                    serverThread = startSonyRequestHandler(socket);
                } else if (handlerList != null) {
                    serverThread = startRequestHandler(socket);
                } else {
                    serverThread = startPlainRequestHandler(socket);
                }

                // Each connection runs on its own thread, and the loop returns to accept without
                // waiting for it.
                serverThread.start();

            }

        } catch (IOException e) {
            // An IOException after stop is the expected way the loop ends, so it is logged as an
            // error only while the server was still meant to run.
            if (!stopped) {
                Log.e(TAG, e.getMessage(), e);
            }
            SecurityUtility.logDebug(SERVER_CLASS_NAME, e.getMessage());
        } catch (KeyStoreException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        } catch (CertificateException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        } catch (UnrecoverableKeyException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        } catch (KeyManagementException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        } catch (SecurityException e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            // Runs on every exit path, so the socket is closed even after a key or certificate
            // exception.
            SecurityUtility.logDebug(SERVER_CLASS_NAME, "finally reached");
            // Close the server socket
            if (serverSocket != null) {
                try {
                    serverSocket.close();
                    serverSocket = null;
                } catch (IOException e) {
                }
            }
        }

    }

}
