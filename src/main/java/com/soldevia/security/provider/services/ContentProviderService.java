package com.soldevia.security.provider.services;

import android.content.Context;

import com.soldevia.security.database.MigrationHeaderDbHelper;
import com.soldevia.security.enums.Protocols;
import com.soldevia.security.enums.SecurityLevels;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.migration.Credentials;
import com.soldevia.security.parsers.FileHeader;
import com.soldevia.security.parsers.Ver1FileHeaderParser;
import com.soldevia.security.server.ContentServer;
import com.soldevia.security.server.HtmlContentServer;
import com.soldevia.security.services.DeviceCapabilityChecker;
import com.soldevia.security.spi.interceptors.ContentProviderInterceptor;
import com.soldevia.security.util.LicenseType;
import com.soldevia.security.util.SecurityUtility;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves protected content to players and viewers through a content server on the loopback
 * address. A file is served only once its header and its licence have been checked; the address
 * returned carries a random token that the server accepts as the only path.
 */
public class ContentProviderService {

    private static final String LOCALHOST = "127.0.0.1";

    private final Context context;
    private final List deviceParameters;
    private final LicenseChecker licenseChecker;
    private final ContentValidator validator;
    private final MigrationHeaderDbHelper headerDb;
    private Protocols protocol = Protocols.HTTP;
    /**
     * Null until setSecurityLevel is called, and passed on as is.
     */
    private SecurityLevels securityLevel;
    private boolean readOnly;
    private int timeout;
    private List excludeList;
    private ContentServer contentServer;
    private HtmlContentServer htmlServer;

    public ContentProviderService(Context context, int noOfMonths) {
        this(context, noOfMonths, null);
    }

    public ContentProviderService(Context context, int noOfMonths, List deviceParameters) {
        this.context = context;
        // This list goes to LicenseChecker; each request method passes its own list argument to
        // the server it starts.
        this.deviceParameters = deviceParameters;
        // Whether offline use is supported is read once here, so a later change in
        // DeviceCapabilityChecker does not reach this checker.
        this.licenseChecker = new LicenseChecker(context, noOfMonths, DeviceCapabilityChecker.isOfflineSupported(),
                deviceParameters);
        this.validator = new ContentValidator(context);
        // One helper shared by every header parse; the parser also receives readOnly with it.
        this.headerDb = MigrationHeaderDbHelper.getInstance(context, "scms.db", null, 4);
    }

    public void setProtocol(Protocols protocol) {
        this.protocol = protocol;
    }

    public void setSecurityLevel(SecurityLevels securityLevel) {
        this.securityLevel = securityLevel;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void excludeList(List excludeList) {
        this.excludeList = excludeList;
    }

    /** Checks the file and its licence, then serves it; returns the address to play. */
    public String requestContent(String filePath, ContentProviderInterceptor interceptor, List deviceParameters,
                                 String key) throws SecurityException {
        // Checked first, so a rejected file throws before a port is taken or the running server is
        // stopped.
        LicenseType license = checkFile(filePath);
        // A caller key with a non-zero trimmed length becomes the token as given; otherwise a
        // random hex key is generated.
        String token = SecurityUtility.trimmedLength(key) == 0 ? SecurityUtility.generateRandomHexKey() : key;
        int port = freePort();
        stopAsyncTask();
        contentServer = new ContentServer(context, port, token, filePath, false, interceptor, deviceParameters,
                "", license, securityLevel, protocol, readOnly);
        start(contentServer);
        return address(port, token);
    }

    /** Serves a playlist: every file is checked first, and the first one's licence is used. */
    public String requestMultiContent(ArrayList pathList, ContentProviderInterceptor interceptor, List deviceParameters)
            throws SecurityException {
        if (SecurityUtility.listSize(pathList) == 0) {
            throw new SecurityException("Play list can not be null or blank.");
        }
        LicenseType license = null;
        ArrayList canonicalPaths = new ArrayList();
        for (Object path : pathList) {
            // The canonical path is both checked and handed to the server, so both see the same
            // file.
            String canonicalPath = SecurityUtility.getCanonicalPathOf((String) path);
            LicenseType checked = checkFile(canonicalPath);
            // Only the first file's licence is kept; later files must still pass checkFile, or the
            // whole request throws.
            if (license == null) license = checked;
            canonicalPaths.add(canonicalPath);
        }
        String token = SecurityUtility.generateRandomHexKey();
        int port = freePort();
        stopAsyncTask();
        contentServer = new ContentServer(context, port, token, true, interceptor, canonicalPaths, deviceParameters,
                license, securityLevel, protocol, readOnly);
        start(contentServer);
        return address(port, token);
    }

    /** Serves a page and the shared folder beside it, once the page's licence is checked. */
    public String requestSharedFolderContent(String filePath, String sharedPath, String constFolder,
                                             ContentProviderInterceptor interceptor, List deviceParameters)
            throws SecurityException {
        LicenseType license = checkFile(filePath);
        String token = SecurityUtility.generateRandomHexKey();
        int port = freePort();
        // Stops only the previous HTML server; a running ContentServer is left alone.
        stopSyncTask();
        htmlServer = new HtmlContentServer(context, port, token, filePath, false, sharedPath, constFolder, true,
                interceptor, deviceParameters, license, securityLevel, protocol, readOnly, excludeList);
        Thread thread = new Thread(htmlServer);
        thread.setDaemon(true);
        thread.start();
        return address(port, token) + filePath;
    }

    /** Streams content from a remote address; each stream is checked against the licence as it opens. */
    public String requestAuthorizedContent(String fileURL, List deviceParameters, String tentPassCode)
            throws SecurityException {
        // No header or licence is checked here; the licenceChecker itself goes to the server,
        // which checks each stream as it opens.
        if (SecurityUtility.trimmedLength(fileURL) == 0) {
            throw new SecurityException("File URL can not be null or blank.");
        }
        String token = SecurityUtility.generateRandomHexKey();
        int port = freePort();
        stopAsyncTask();
        contentServer = new ContentServer(context, port, token, true, fileURL, deviceParameters, securityLevel,
                licenseChecker, timeout, protocol, new Credentials(), tentPassCode);
        start(contentServer);
        return address(port, token);
    }

    /**
     * Can be called repeatedly; after the first call the field is null and nothing further
     * happens.
     */
    public void stopAsyncTask() {
        if (contentServer != null) {
            contentServer.stop();
            contentServer = null;
        }
    }

    public void stopSyncTask() {
        if (htmlServer != null) {
            htmlServer.stop();
            htmlServer = null;
        }
    }

    /**
     * Parses the header once and hands the same FileHeader to the validator and then to the
     * licence checker, whose result is the licence type each server receives.
     */
    private LicenseType checkFile(String filePath) throws SecurityException {
        FileHeader header = new Ver1FileHeaderParser().parseFile(filePath, headerDb, readOnly);
        validator.validateContent(header);
        return licenseChecker.checkLicense(header);
    }

    private String address(int port, String token) {
        return (protocol == Protocols.HTTPS ? "https://" : "http://") + LOCALHOST + ":" + port + "/" + token;
    }

    private static void start(ContentServer server) {
        Thread thread = new Thread(server);
        // A daemon thread, so a running server does not keep the process alive on its own.
        thread.setDaemon(true);
        thread.start();
    }

    private static int freePort() throws SecurityException {
        ServerSocket socket = null;
        try {
            // Port 0 asks the system for any free port. The number is read before the finally
            // block closes the socket, so the server can then bind that port itself.
            socket = new ServerSocket(0);
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new SecurityException(e.getMessage(), e);
        } finally {
            SecurityUtility.closeQuietly(socket);
        }
    }
}
