package com.soldevia.security.server;

import android.content.Context;
import android.util.Log;

import com.soldevia.scms.common.event.enums.EventType;
import com.soldevia.security.enums.Protocols;
import com.soldevia.security.enums.SecurityLevels;
import com.soldevia.security.handlers.EventPersistenceHandler;
import com.soldevia.security.exceptions.SecurityException;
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
import java.util.List;

/**
 * This class provides an implementation of HTML Content Server. It creates a
 * new server socket, waits for new requests on that HTTP server socket and
 * sends the file content requested for by user if permitted.<br><br>
 * We can start and stop the
 * server, check <br> whether the server is already running or not. <br>
 *
 */
public class HtmlContentServer implements Runnable {

    private static final String HTML_SERVER_CLASS_NAME = "com.soldevia.security.server.HTMLContentServer";
    private final int port;
    private final Context context;
    private final String contentKey;
    private final String fileName;
    private byte[] keyBytes = null;
    private String sharedPath = null;
    private String constFolder = null;
    /**
     * stopped starts from the constructor's isStopped. If that is true, run() opens the socket and
     * closes it again without accepting anything.
     */
    private boolean waiting = false,stopped;
    private ServerSocket serverSocket = null;
    private boolean secure = false;
    private static final String LOCALHOST_ADDRESS = "127.0.0.1";
    private SecurityLevels securityLevel = null;
    private ContentProviderInterceptor interceptor = null;
    private List deviceParameters;
    private LicenseType settings;
    private String sessionToken = null;
    /**
     * count is incremented once per connection but is not read in this class.
     */
    private int count = 0;
    private ClickTrackingState helper;
    private boolean isReadOnly = false;
    private List handlerList = null;
    private Protocols protocol;

    /**
     * Constructor<br>
     *
     * @param context Context
     * @param port int
     * @param contentKey String
     * @param fileName     String
     * @param isStopped       boolean
     * @param sharedPath     String
     * @param isSecure        boolean
     */
    public HtmlContentServer(final Context context, final int port,
                             final String contentKey, final String fileName,
                             final boolean isStopped,
                             final String sharedPath, final String constFolder,
                             final boolean isSecure,
                             ContentProviderInterceptor contentProviderInterceptor,
                             List deviceParameters, LicenseType license,
                             SecurityLevels securityLevel, Protocols protocol, boolean isReadOnly,
                             List handlerList) {
        this.context = context;
        this.port = port;
        this.contentKey = contentKey;
        this.fileName = fileName;
        this.stopped = isStopped;
        // keyBytes is taken once from the current date and is shared by every connection this
        // server accepts.
        keyBytes = SecurityUtility.currentDateBytes();
        this.sharedPath = sharedPath;
        this.constFolder = constFolder;
        this.secure = isSecure;
        interceptor = contentProviderInterceptor;
        this.deviceParameters = deviceParameters;
        settings = license;
        this.protocol = protocol;
        this.securityLevel = securityLevel;
        helper = new ClickTrackingState();
        this.isReadOnly = isReadOnly;
        this.handlerList = handlerList;
    }

    /**
     * Stop server. This method marks server threads as stopped and closes
     * server socket if it is running
     */
    public void stop() {
        Log.d(HTML_SERVER_CLASS_NAME, "Stopping...");
        // stopped is set before closing, so the IOException raised in the blocked accept() is
        // treated as a normal shutdown. Unlike ContentServer.stop(), no handler buffers are
        // released.
        stopped = true;

        if (serverSocket != null) {
            try {
                serverSocket.close();
                serverSocket = null;
            } catch (IOException e) {
                // Nothing to do
            }
        }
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

        HttpServer localHttpServer;
        try {
            serverSocket = SecurityUtility.createServerSocket(protocol,
                    port, securityLevel);

            // The token must exist before the loop, because every HttpServer receives sessionToken
            // when it is built. A new token is drawn each time run() starts.
            sessionToken = SecurityUtility.generateRandomHexKey();

            // Accept new request in while loop
            Log.d(HTML_SERVER_CLASS_NAME, "Started..");
            // waiting is set once, after the socket and token exist, and is never cleared by this
            // class.
            waiting = true;
            new EventPersistenceHandler(context).persistEvent(EventType.AppUsage.toString());
            while (!stopped) {
                Socket localSocket = serverSocket.accept();
                // Each connection gets its own HttpServer thread. Earlier connections are not
                // stopped, so several requests can be served at once.
                localHttpServer = new HttpServer(context, localSocket,
                        contentKey, fileName, true, keyBytes,
                        sharedPath, constFolder, secure, interceptor, deviceParameters,
                        settings, sessionToken, helper, isReadOnly, handlerList);

                new Thread(localHttpServer).start();

                count++;
            }

            Log.d(HTML_SERVER_CLASS_NAME, "Stopped..");
        } catch (IOException e) {
            // An exception after stop() comes from the closed socket and is expected, so it is not
            // logged.
            if (!stopped) {
                Log.e(HTML_SERVER_CLASS_NAME, e.getMessage(), e);
            }

        } catch (KeyStoreException e) {
            Log.e(HTML_SERVER_CLASS_NAME, e.getLocalizedMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            Log.e(HTML_SERVER_CLASS_NAME, e.getLocalizedMessage(), e);
        } catch (CertificateException e) {
            Log.e(HTML_SERVER_CLASS_NAME, e.getLocalizedMessage(), e);
        } catch (UnrecoverableKeyException e) {
            Log.e(HTML_SERVER_CLASS_NAME, e.getLocalizedMessage(), e);
        } catch (KeyManagementException e) {
            Log.e(HTML_SERVER_CLASS_NAME, e.getLocalizedMessage(), e);
        } catch (SecurityException e) {
            Log.e(HTML_SERVER_CLASS_NAME, e.getMessage(), e);
        } finally {
            // Closes the listener on every exit path.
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
