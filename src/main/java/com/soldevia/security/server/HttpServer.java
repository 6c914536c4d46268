/*
 * Serves one local HTTP request over an accepted socket. run reads the raw request, parses it with
 * RequestParser, and checks that it is a GET for the expected random path, with the session cookie
 * when click tracking requires it. It then resolves the target file and picks a delivery path.
 * Excluded or shared files are copied unchanged. In non-secure mode, streamable media is decrypted
 * by a ContentDecryptor and honours Range requests through streamRange and streamFromOffset.
 * Everything else goes through serveInterceptedFile and streamIntercepted. resolveFilePath must
 * run first, because it fills responseHeader and MIME_TYPE, which the streaming methods write out;
 * the ClickTrackingState passed in is shared and changed along the way.
 */
package com.soldevia.security.server;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.crypto.BlockCipher;
import com.soldevia.security.cipher.impl.ContentDecryptor;
import com.soldevia.security.database.MigrationHeaderDbHelper;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.parsers.Ver1FileHeaderParser;
import com.soldevia.security.stream.range.ContentRange;
import com.soldevia.security.stream.range.FileSource;
import com.soldevia.security.stream.range.SeekableSource;
import com.soldevia.security.spi.interceptors.ContentProviderInterceptor;
import com.soldevia.security.util.ClickTrackingState;
import com.soldevia.security.util.LicenseType;
import com.soldevia.security.util.SecurityUtility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class HttpServer implements Runnable {

    /**
     * Connection for this single request; run closes it in every outcome and sets it to null.
     */
    private Socket socket;
    /**
     * Compared with the parsed URL random string; a request that does not match is dropped without
     * a response.
     */
    private final String requestPath;
    /**
     * Source path used only in non-secure mode; in secure mode the path is taken from the request
     * URL instead.
     */
    private final String filePath;
    private final boolean secureMode;
    /**
     * Passed to every ContentDecryptor together with the per-file key read from the file header.
     */
    private final byte[] key;
    /**
     * Files whose resolved path starts with this prefix are served unchanged in secure mode;
     * getFileName also rebases paths onto it.
     */
    private final String sharedPath;
    private List deviceParameters;
    /**
     * Fallback used when a path has no dot; the second constructor sets it to null, so
     * isStreamable throws there for paths without an extension.
     */
    private final String defaultExtension;
    private static final String METHOD_GET = "GET";
    private String MP4_RESPONSE_HEADER = "HTTP/1.1 200 OK\n" + "Content-Type: video/mp4\n" + "\n";
    private String HTML_RESPONSE_HEADER = "HTTP/1.1 200 OK\n" + "Content-Type: text/html\n" + "\n";
    private String FLASH_RESPONSE_HEADER = "HTTP/1.1 200 OK\n" + "Content-Type: application/x-shockwave-flash\n"
            + "\n";
    /**
     * Set by run and read later by serveEncryptedFile to get the Range header.
     */
    private RequestInfo request;
    /**
     * Built by resolveFilePath and written as is by streamPlainFile and streamIntercepted;
     * streamRange writes its own 206 header instead.
     */
    private String responseHeader = "";
    /**
     * When non-blank and found past index 0 of the resolved path, the part after it is rebased
     * onto sharedPath.
     */
    private String constFolder = null;
    private boolean encrypted = false;
    private static final int FOOTER_LENGTH = 22;
    private static final int TRAILER_LENGTH = 16;
    /**
     * Static, so it counts across all instances; streamFromOffset adds the raw bytes it reads.
     */
    private static long totalBytesRead = 1;
    private static final String SERVER_TAG = "com.soldevia.security.server.HttpServer";
    /**
     * Chunk size used when there is no interceptor or the interceptor reports a block size of 0.
     */
    private static final int DEFAULT_BUFFER_SIZE = 25600;
    private static final String FLASH_EXTENSION = "swf";
    /**
     * Lowercase extensions that send non-secure requests to serveEncryptedFile.
     */
    private static List STREAMABLE_EXTENSIONS = new ArrayList();
    private String sessionCookie = null;
    private ContentProviderInterceptor interceptor = null;
    private String HTTP_OK_HEADER_PREFIX = "HTTP/1.1 200 OK\n" + "Content-Type: ";
    /**
     * Ends the last header line and adds the blank line that closes the header block.
     */
    private String NEW_LINE = "\n\n";
    private LicenseType deviceInfo;
    /**
     * Filled by buildMimeHeader (bare type) or buildResponseHeader (type plus newline);
     * streamRange embeds the bare non-secure form.
     */
    private String MIME_TYPE = "";
    private String COOKIE = "";
    private String CONTENT_LENGTH = "";
    private boolean isReadOnly = false;
    private MigrationHeaderDbHelper database = null;
    /**
     * Regexes matched against the whole path after file separators are replaced with backslashes.
     */
    private List excludePatterns = null;
    /**
     * Shared flags for cookie checks, browser detection, media bypass and whether response bytes
     * have been sent.
     */
    private ClickTrackingState clickTracking;
    private final Context context;

    static {
        STREAMABLE_EXTENSIONS.add("mp4");
        STREAMABLE_EXTENSIONS.add("mp3");
    }

    /**
     * Leaves constFolder and excludePatterns at null, so the constFolder rebasing and
     * exclude-pattern branches in run depend on how SecurityUtility treats null.
     */
    public HttpServer(Context context, Socket socket, String requestPath, String filePath, boolean secureMode,
            byte[] key, String sharedPath, boolean encrypted, String sessionCookie,
            ClickTrackingState clickTracking, ContentProviderInterceptor interceptor, List deviceParameters,
            String defaultExtension, LicenseType deviceInfo, boolean isReadOnly) {
        this.context = context;
        this.socket = socket;
        this.requestPath = requestPath;
        this.filePath = filePath;
        this.secureMode = secureMode;
        this.key = key;
        this.sharedPath = sharedPath;
        this.encrypted = encrypted;
        this.sessionCookie = sessionCookie;
        this.clickTracking = clickTracking;
        this.interceptor = interceptor;
        this.deviceParameters = deviceParameters;
        this.defaultExtension = defaultExtension;
        this.deviceInfo = deviceInfo;
        this.isReadOnly = isReadOnly;
        this.database = MigrationHeaderDbHelper.getInstance(context, "scms.db", null, 4);
    }

    /**
     * Sets constFolder and excludePatterns but leaves defaultExtension null, so every served path
     * must carry its own extension.
     */
    public HttpServer(Context context, Socket socket, String requestPath, String filePath, boolean secureMode,
            byte[] key, String sharedPath, String constFolder, boolean encrypted,
            ContentProviderInterceptor interceptor, List deviceParameters, LicenseType licenseInfo,
            String sessionCookie, ClickTrackingState clickTracking, boolean isReadOnly, List excludePatterns) {
        this.context = context;
        this.socket = socket;
        this.requestPath = requestPath;
        this.filePath = filePath;
        this.secureMode = secureMode;
        this.key = key;
        this.sharedPath = sharedPath;
        this.constFolder = constFolder;
        this.encrypted = encrypted;
        this.interceptor = interceptor;
        this.deviceParameters = deviceParameters;
        this.defaultExtension = null;
        this.clickTracking = clickTracking;
        this.sessionCookie = sessionCookie;
        this.deviceInfo = licenseInfo;
        this.isReadOnly = isReadOnly;
        this.database = MigrationHeaderDbHelper.getInstance(context, "scms.db", null, 4);
        this.excludePatterns = excludePatterns;
    }

    /**
     * Turns the request into a canonical local path and, as a side effect, stores the matching
     * header in responseHeader. In non-secure mode it decodes the configured filePath and builds a
     * header without a length. In secure mode it takes the path from the URL after the
     * random-string prefix. The length comes from the file header, unless the path matches an
     * exclude pattern, in which case the raw file size is used.
     */
    private String resolveFilePath(RequestInfo requestInfo, String filePath, String sessionCookie, boolean secureMode)
            throws SecurityException {
        String path = null;
        String header = null;
        long fileLength;
        if (!secureMode) {
            path = stripQueryString(filePath);
            filePath = SecurityUtility.getCanonicalPathOf(path);
            header = buildMimeHeader(filePath);
        } else {
            // Drops the "/" plus random string prefix, e.g. "/abc123/data/v.mp4" with random
            // string "abc123" leaves "/data/v.mp4".
            path = requestInfo.getRequestUrl().substring(("/" + requestInfo.getUrlRandomString()).length());
            path = stripQueryString(path);
            filePath = SecurityUtility.getCanonicalPathOf(path);
            if (!matchesExcludePattern(filePath, this.excludePatterns)) {
                // The reported length comes from the parsed file header, not from the file size on
                // disk.
                fileLength = new Ver1FileHeaderParser().parseFile(filePath, database, isReadOnly).getFileLength();
            } else {
                if (SecurityUtility.fileExists(filePath)) {
                    fileLength = new File(filePath).length();
                } else {
                    Log.e(SERVER_TAG, "File does not exists : " + filePath);
                    // Only excluded files are checked for existence here; a missing non-excluded
                    // file fails inside the header parser instead.
                    throw new SecurityException("File not found : " + filePath);
                }
            }
            header = buildResponseHeader(filePath, sessionCookie, fileLength);
        }
        responseHeader = header;
        return filePath;
    }

    /**
     * Collects characters until the reader has nothing more ready, so it returns whatever the
     * client sent in its first burst rather than reading up to a blank line. An IOException is
     * logged and the text read so far is returned, which may be empty.
     */
    private String readRequestLine(BufferedReader br) {
        int c;
        StringBuilder requestTxt = new StringBuilder();
        try {
            while ((c = br.read()) >= 0) {
                requestTxt.append(String.valueOf((char) c));

                // Stopping when no data is ready avoids blocking on a client that keeps the
                // connection open.
                if (!br.ready()) {
                    break;
                }
            }
        } 
        catch (IOException ex) {
            Log.i(SERVER_TAG, ex.getMessage());
        }
        return requestTxt.toString();
    }

    /**
     * Always answers 206, even without a Range header, and writes the cookie. Content-Length is
     * reduced by paddingCount, the padding that is not sent. Without an interceptor, a range is
     * served from the stream that ContentRange opens over the source. With an interceptor, the
     * source itself is seeked to the start of the padded block that holds the requested offset.
     */
    private void streamRange(final BlockCipher cipher, final SeekableSource source, BufferedOutputStream output,
            String range, int paddingCount) throws SecurityException, IOException {
        InputStream inputStream = source;
        String MP4_RESPONSE_HEADER = "HTTP/1.1 206 Partial Content\n" + "Content-Type: " + MIME_TYPE + "\n"
                + "Accept-Ranges: bytes\n";
        long totalBytes = source.length();
        long startPos = 0;
        try {
            if (range == null) {
                output.write(MP4_RESPONSE_HEADER.getBytes());
                SecurityUtility.writeSessionCookie(output, sessionCookie);
                String bytes = "Content-Length :" + String.valueOf(totalBytes - paddingCount) + "\n\n";
                output.write(bytes.getBytes());
            } else {
                // ContentRange parses the header against the full source length and supplies the
                // start, the Content-Range value and the length.
                ContentRange contentRange = ContentRange.parse(range, totalBytes);
                startPos = contentRange.getStart();
                output.write(MP4_RESPONSE_HEADER.getBytes());
                SecurityUtility.writeSessionCookie(output, sessionCookie);
                String ranges = "Content-Range: " + contentRange.toHeader() + "\n" + "Content-Length :"
                        + String.valueOf(contentRange.getContentLength() - paddingCount) + "\n\n";
                output.write(ranges.getBytes());
                if (interceptor == null) {
                    inputStream = contentRange.openStream(source);
                } else {
                    // Shift the offset by the per-block padding and seek to the start of its block
                    double blockCount = Math.floor(startPos / interceptor.getBlockSize());
                    // Example with block size 1000, padding 16 and start 2500: blockCount 2,
                    // paddingSize 32, startPos 2532, and the seek goes to 2532 - 2532 % 1016 =
                    // 2032, the start of the third padded block.
                    int paddingSize = (int) (blockCount * interceptor.getPaddingCountPerBlock());
                    startPos += paddingSize;
                    source.seek(startPos - startPos
                            % (interceptor.getBlockSize() + interceptor.getPaddingCountPerBlock()));
                }
            }
            output.flush();
            // Marked only after the headers are flushed, so the shared state reports a started
            // response once bytes are on the wire.
            clickTracking.setResponseStarted(true);
            if (interceptor == null) {
                // startPos is passed on so streamFromOffset can drop the leading bytes of the
                // first block before the requested offset.
                streamFromOffset(cipher, inputStream, output, startPos);
            } else {
                streamFromOffset(cipher, source, output, startPos);
            }
        } catch (Throwable e) {
            // Every failure, including a client disconnect, is logged here and not rethrown, so
            // run returns normally after a truncated response.
            Log.e(SERVER_TAG, e.getMessage(), e);
        } finally {
            // Closes the range stream when one was opened, otherwise the source itself.
            SecurityUtility.closeQuietly(inputStream);
        }
    }

    /**
     * Writes the prebuilt responseHeader, then passes each chunk through cipher.encryptRange and
     * SecurityUtility.postIntercept before writing it. After end of input it sends the cipher's
     * generateRandomBytes output through postIntercept as a final chunk. An IOException, usually
     * the client closing, is logged and ends the stream.
     */
    private void streamIntercepted(BlockCipher cipher, BufferedInputStream input, BufferedOutputStream output)
            throws SecurityException {
        int BLOCK_SIZE = DEFAULT_BUFFER_SIZE;
        // A zero block size from the interceptor falls back to the default chunk size.
        if (interceptor != null && interceptor.getBlockSize() != 0) {
            BLOCK_SIZE = interceptor.getBlockSize();
        }
        byte[] buffer = new byte[BLOCK_SIZE];
        byte[] encryptedBuffer = new byte[BLOCK_SIZE];
        byte[] decryptedBytes;
        int bytesRead;
        try {
            output.write(responseHeader.getBytes());
            output.flush();
            clickTracking.setResponseStarted(true);
            while ((bytesRead = input.read(buffer, 0, buffer.length)) > 0) {
                decryptedBytes = cipher.encryptRange(buffer, 0, bytesRead);
                encryptedBuffer = SecurityUtility.postIntercept(decryptedBytes, interceptor);
                output.write(encryptedBuffer, 0, encryptedBuffer.length);
                output.flush();
            }
            byte[] dummy = cipher.generateRandomBytes();
            dummy = SecurityUtility.postIntercept(dummy, interceptor);
            output.write(dummy, 0, dummy.length);
            output.flush();
        } catch (IOException e) {
            Log.e(SERVER_TAG, "Connection closed from reading end. " + e.getMessage());
        }
    }

    /**
     * Streams from a source already positioned at or before offset, with chunk size block plus
     * padding when there is an interceptor. Each chunk goes through encryptRange and
     * postIntercept. The first chunk drops remainder bytes so output begins exactly at offset; for
     * example, with no interceptor, offset 100 gives remainder 100 % 16 = 4.
     */
    private void streamFromOffset(BlockCipher cipher, InputStream input, BufferedOutputStream output, long offset)
            throws IOException, InterruptedException, SecurityException{
        int BLOCK_SIZE = DEFAULT_BUFFER_SIZE;
        if (interceptor != null && interceptor.getBlockSize() != 0) {
            BLOCK_SIZE = interceptor.getBlockSize() + interceptor.getPaddingCountPerBlock();
        }
        byte[] buffer = null;
        if (interceptor != null) {
            // Only the first read gets the extra 16 bytes; the buffer is reallocated to BLOCK_SIZE
            // after every chunk.
            buffer = new byte[BLOCK_SIZE + 16];
        } else {
            buffer = new byte[BLOCK_SIZE];
        }
        byte[] decryptedBuffer;
        int bytesRead = 0;
        // The modulus is 16 without an interceptor, or the padded block size with one, matching
        // how streamRange positioned the source.
        int remainder = (int) (offset % (interceptor == null ? 16 : interceptor.getBlockSize()
                + interceptor.getPaddingCountPerBlock()));
        long chunkcount = (offset / (1024 * 1024));
        long position = offset;
        while ((bytesRead = input.read(buffer, 0, buffer.length)) > 0) {
            decryptedBuffer = cipher.encryptRange(buffer, 0, bytesRead);
            decryptedBuffer = SecurityUtility.postIntercept(decryptedBuffer, interceptor);
            // Drop the leading bytes of the first block that lie before the requested offset
            int skip = 0;
            // position starts equal to offset, so the skip applies to the first chunk; after that
            // position has advanced by the bytes written.
            if (position == offset) {
                skip = remainder;
            }
            output.write(decryptedBuffer, skip, decryptedBuffer.length - skip);

            output.flush();
            totalBytesRead += bytesRead;
            // Advances by decrypted bytes actually written, not by raw bytes read.
            position += decryptedBuffer.length - skip;
            long chunkcountNew = (position / (1024 * 1024));
            
            buffer = new byte[BLOCK_SIZE];
        }
        byte[] dummy = cipher.generateRandomBytes();
        // postIntercept is applied to the final bytes only when the cipher returned some.
        if (dummy.length != 0) {
            dummy = SecurityUtility.postIntercept(dummy, interceptor);
        }
        output.write(dummy, 0, dummy.length);
        output.flush();
        // The output is closed here, so run's later closeQuietly call finds it already closed.
        output.close();
    }

    /**
     * Writes the prebuilt responseHeader, then copies the input unchanged in 16 KiB chunks,
     * flushing after each one. An IOException from the client side is logged and not rethrown.
     */
    private void streamPlainFile(BufferedInputStream input, BufferedOutputStream output) throws SecurityException {
        try {
            byte[] buffer = new byte[16384];
            int len;
            output.write(responseHeader.getBytes());
            output.flush();
            clickTracking.setResponseStarted(true);
            while ((len = input.read(buffer)) > 0) {
                output.write(buffer, 0, len);
                output.flush();
            }
            output.flush();
        } catch (IOException e) {
            Log.e(SERVER_TAG, "Connection closed from reading end. " + e.getMessage());
        }
    }

    /**
     * Accepts the request only when the method is GET, the URL random string equals requestPath,
     * and either the cookie check is off or the cookie matches. sessionCookie must be non-null
     * whenever the check is on, because it is the receiver of equals.
     */
    private boolean isMatchingGetRequest(RequestInfo request, String requestPath,
            boolean clickTrackingSession, String sessionCookie) {
        if (request.getRequestType().equals(METHOD_GET)) {
            if (request.getUrlRandomString().equals(requestPath)) {
                if (!clickTrackingSession || sessionCookie.equals(request.getCookie())) {
                    return true;
                }
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Serves a file unchanged after cutting any query string, e.g. "/a/b.mp4?x=1" becomes
     * "/a/b.mp4". A '?' at index 0 or 1 is left in place. Returns false without writing anything
     * when the file is missing, so run ends with an empty response.
     */
    private boolean serveFile(final String fileName, final BufferedOutputStream output) throws FileNotFoundException,
    SecurityException {
        String filePath = fileName;
        InputStream stream = null;
        if (filePath.indexOf("?") > 1) {
            filePath = filePath.substring(0, filePath.indexOf("?"));
        }
        File file = new File(filePath);
        if (file.exists()) {
            stream = new FileInputStream(filePath);
        } else {
            Log.w(SERVER_TAG, filePath + " Does not exist.");
            return false;
        }
        BufferedInputStream bis = new BufferedInputStream(stream);

        streamPlainFile(bis, output);
        return true;
    }

    /**
     * Reads the last 16 bytes, decrypts them and returns how many bytes decryption removed. For
     * example, a result of 11 bytes gives 5, which streamRange subtracts from Content-Length. A
     * file shorter than 16 bytes makes the seek offset negative, and RandomAccessFile throws an
     * IOException.
     */
    private int readTrailerPadding(final BlockCipher cipher, String filePath) throws IOException, SecurityException {
        RandomAccessFile rafStream = null;
        File file = new File(filePath);
        try {
            rafStream = new RandomAccessFile(file, "r");
            rafStream.seek(rafStream.length() - TRAILER_LENGTH);
            byte[] trailerbuff = new byte[TRAILER_LENGTH];
            rafStream.read(trailerbuff, 0, TRAILER_LENGTH);
            byte[] decryptedBytes = cipher.decryptRange(trailerbuff, 0, TRAILER_LENGTH);
            rafStream.close();
            return TRAILER_LENGTH - decryptedBytes.length;
        } finally {
            if (rafStream != null) {
                rafStream.close();
            }
        }
    }

    /**
     * Builds the secure-mode 200 header with MIME type and the length from the file header.
     * Set-Cookie is added when cookie checking is off or a reissue was requested, and the reissue
     * flag is cleared so only this response carries it. The cookie line has no newline of its own,
     * so NEW_LINE supplies both its line end and the closing blank line.
     */
    private String buildResponseHeader(String filePath, String sessionCookie, long fileLength) {
        String extension = getFileExtension(filePath);
        if (extension == null) {
            extension = defaultExtension;
        }
        MIME_TYPE = SecurityUtility.getMimeType(extension) + "\n";
        CONTENT_LENGTH = "Content-Length: " + fileLength + "\n";
        String headerToUse = "";
        if (!clickTracking.isCookieCheckEnabled() || clickTracking.isCookieReissue()) {
            clickTracking.setCookieReissue(false);
            COOKIE = "Set-Cookie: clicktracking-session=" + sessionCookie + "; path=/; ";
            headerToUse = HTTP_OK_HEADER_PREFIX + MIME_TYPE + CONTENT_LENGTH + COOKIE + NEW_LINE;
        } else {
            headerToUse = HTTP_OK_HEADER_PREFIX + MIME_TYPE + CONTENT_LENGTH + "\n";
        }
        return headerToUse;
    }

    /**
     * Serves non-secure streamable files through a ContentDecryptor with Range support. When
     * decryptToTempFile wrote an intercepted copy, that copy is read instead and marked for
     * deletion on exit. The per-file key comes from the header parser in read-only mode, otherwise
     * from the stream header. The padding to subtract from Content-Length comes from
     * computeInterceptedLength or readTrailerPadding.
     */
    private boolean serveEncryptedFile(String fileName, BufferedOutputStream output) throws SecurityException,
    IOException {
        String filePath = fileName;
        File file = new File(filePath);
        byte[] decryptionKey = null;
        if (!file.exists()) {
            Log.w(SERVER_TAG, filePath + " Does not exist.");
            return false;
        }

        String tempFilePath = decryptToTempFile(filePath);

        // A non-empty result means a temp copy exists, and from here on the method reads that copy
        // rather than the original.
        if (tempFilePath != "") {
            file = new File(tempFilePath);
            file.deleteOnExit();
            filePath = tempFilePath;
        }
        BufferedInputStream inputstream = new BufferedInputStream(new FileInputStream(filePath));
        if (isReadOnly) {
            decryptionKey = new Ver1FileHeaderParser().parseFile(filePath, database, isReadOnly).getKeyBytes();

        } else {
            decryptionKey = SecurityUtility.readKeyFromHeader(inputstream);
        }

        ContentDecryptor decryptor = new ContentDecryptor(context, decryptionKey, key, encrypted,
                deviceParameters, deviceInfo);
        // This stream was needed only to obtain the key; FileSource reopens the file for seekable
        // reads.
        inputstream.close();

        SeekableSource ss = new FileSource(new File(filePath));
        int len = 0;
        if (interceptor != null) {
            len = computeInterceptedLength(decryptor, filePath);
        } else {
            len = readTrailerPadding(decryptor, filePath);
        }
        // request.getRange() may be null, in which case streamRange sends the whole content.
        streamRange(decryptor, ss, output, request.getRange(), len);
        return true;
    }

    /**
     * Replaces the platform separator with backslashes so the patterns use one form, e.g.
     * "/sdcard/a.swf" becomes "\sdcard\a.swf". String.matches requires the whole path to match.
     * Returns false when the list has no entries.
     */
    private boolean matchesExcludePattern(String filePath, List excludePatterns) {
        String myValue = filePath.replace(System.getProperty("file.separator"), "\\");
        String pattern = null;
        if (SecurityUtility.listSize(excludePatterns) != 0) {
            Iterator iterator = excludePatterns.iterator();
            while (iterator.hasNext()) {
                pattern = (String) iterator.next();
                if (myValue.matches(pattern)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A streamable defaultExtension makes every path streamable, whatever its own extension.
     * Throws when neither the path nor the default supplies an extension.
     */
    private boolean isStreamable(final String fileName) throws SecurityException {

        String extension = getFileExtension(fileName);
        if (defaultExtension == null && extension == null) {
            throw new SecurityException("File Has No Extension !!");
        }
        if (defaultExtension != null && STREAMABLE_EXTENSIONS.contains(defaultExtension.toLowerCase())) {
            return true;
        }
        if (extension != null && STREAMABLE_EXTENSIONS.contains(extension)) {
            return true;
        }
        return false;
    }

    /**
     * Keeps a literal '+' through URLDecoder, which would otherwise turn it into a space;
     * "a+b%20c" decodes to "a+b c".
     */
    private String escapePlusSign(String url) {
        return url.replace("+", "%2B");
    }

    private String urlDecode(String url) {
        return URLDecoder.decode(escapePlusSign(url));
    }

    /**
     * Decoding happens before the split, so an encoded "%3F" also becomes '?' and cuts the path
     * there.
     */
    private String stripQueryString(String url) {
        return urlDecode(url).split(Pattern.quote("?"), -1)[0];
    }

    /**
     * Non-secure header has no Content-Length and no cookie; MIME_TYPE is stored bare so
     * streamRange can embed it.
     */
    private String buildMimeHeader(final String fileName) {
        String extension = getFileExtension(fileName);
        if (extension == null) {
            extension = defaultExtension;
        }
        MIME_TYPE = SecurityUtility.getMimeType(extension);
        return (HTTP_OK_HEADER_PREFIX + MIME_TYPE + NEW_LINE);
    }

    /**
     * Takes the text after the last dot, cuts it at the first '%' or '/', and lowercases it.
     * "clip.MP4%3Ft" gives "mp4". "/dir.v2/file" gives "v2", because the last dot is in the
     * directory name.
     */
    private String getFileExtension(final String filePath) {
        String extension = null;
        if (filePath.lastIndexOf(".") == -1) {
            return null;
        }
        extension = filePath.substring(filePath.lastIndexOf(".") + 1);
        if (extension.indexOf("%") > -1) {
            extension = extension.substring(0, extension.indexOf("%"));
        }
        if (extension.indexOf("/") > -1) {
            extension = extension.substring(0, extension.indexOf("/"));
        }
        return extension.toLowerCase();
    }

    /**
     * Runs only for an interceptor of type 1. It passes the file block by block through
     * interceptor.intercept into the cache file "Temp.mp4" and returns that file's absolute path.
     * When skipped, or on any exception, it returns the empty result, and a partly written cache
     * file may remain.
     */
    private String decryptToTempFile(String fileName) {
        String filePath = fileName;
        String outputFileName = "";
        BufferedInputStream bufferedInputstream = null;
        FileOutputStream fileOutputStream = null;
        try {
            if (interceptor == null) {
                return outputFileName;
            }
            if (interceptor.getInterceptType() != 1) {
                return outputFileName;
            }
            bufferedInputstream = new BufferedInputStream(new FileInputStream(filePath));
            // The same cache name is reused on every call; the shared lock in run keeps two
            // requests of this class from writing it at once.
            File cacheFile = SecurityUtility.getCacheFile(context, "Temp.mp4");
            fileOutputStream = new FileOutputStream(cacheFile);
            int BLOCK_SIZE = DEFAULT_BUFFER_SIZE;
            if (interceptor != null && interceptor.getBlockSize() != 0) {
                BLOCK_SIZE = interceptor.getBlockSize();
            }
            byte[] buffer = new byte[BLOCK_SIZE];
            byte[] temp = new byte[BLOCK_SIZE];
            int bytesRead;
            while ((bytesRead = bufferedInputstream.read(buffer, 0, buffer.length)) > 0) {
                // A short final read is copied to its exact length so intercept sees only the
                // bytes actually read.
                temp = interceptor.intercept(bytesRead == buffer.length ? buffer : Arrays.copyOf(buffer, bytesRead));
                fileOutputStream.write(temp, 0, temp.length);
                fileOutputStream.flush();
            }
            outputFileName = cacheFile.getAbsolutePath();
            return outputFileName;
        } catch (SecurityException e) {
            Log.e(SERVER_TAG, e.getMessage(), e);
        } catch (FileNotFoundException e) {
            Log.e(SERVER_TAG, e.getMessage(), e);
        } catch (IOException e) {
            Log.e(SERVER_TAG, e.getMessage(), e);
        } finally {
            SecurityUtility.closeQuietly(bufferedInputstream);
            SecurityUtility.closeQuietly(fileOutputStream);

        }
        return outputFileName;
    }

    /**
     * Works out how many bytes to subtract from Content-Length when an interceptor is used.
     * Example: key size 16 gives a trailer of 32 bytes. With fileLength 10054 and 28 decrypted
     * bytes, HEADER_LENGTH = 10054 - 22 - 4 = 10028. If intercept returns 20 bytes,
     * TEMP_TRAILER_LENGTH is 12. With block size 1000 and 16 padding per block, 10 blocks give 12
     * + 160 = 172.
     */
    private int computeInterceptedLength(final BlockCipher cipher, String filePath) throws IOException,
    SecurityException {
        RandomAccessFile rafStream = null;
        File file = new File(filePath);
        int interceptedLength = 0;
        try {
            // This local trailer length hides the class constant of the same name for the rest of
            // the method.
            int TRAILER_LENGTH = interceptor.getKeySize() + 16;
            rafStream = new RandomAccessFile(file, "r");
            long fileLength = rafStream.length();
            rafStream.seek(fileLength - TRAILER_LENGTH);
            byte[] trailerbuff = new byte[TRAILER_LENGTH];
            rafStream.read(trailerbuff, 0, TRAILER_LENGTH);
            byte[] decryptedBytes = cipher.decryptRange(trailerbuff, 0, TRAILER_LENGTH);
            double HEADER_LENGTH = fileLength - FOOTER_LENGTH - (TRAILER_LENGTH - decryptedBytes.length);
            byte[] temp = interceptor.intercept(decryptedBytes);
            int TEMP_TRAILER_LENGTH = TRAILER_LENGTH - temp.length;
            int nBlockCount = (int) Math.floor(HEADER_LENGTH / interceptor.getBlockSize());
            rafStream.close();

            interceptedLength = TEMP_TRAILER_LENGTH + nBlockCount * interceptor.getPaddingCountPerBlock();
        } finally {
            if (rafStream != null) {
                rafStream.close();
            }
        }
        return interceptedLength;
    }

    /**
     * Default delivery path for anything not excluded, shared or streamable.
     * SecurityUtility.interceptFile may return the whole content in memory; otherwise the file is
     * read from disk. After the key is obtained, streamIntercepted sends the rest with the header
     * built by resolveFilePath.
     */
    private boolean serveInterceptedFile(String fileName, BufferedOutputStream output) throws SecurityException,
    IOException {
        String filePath = fileName;
        BufferedInputStream bufferedInputStream = null;
        File file = new File(filePath);
        byte[] decryptionKey = null;
        if (!file.exists()) {
            Log.w(SERVER_TAG, filePath + " Does not exist.");
            return false;
        }
        byte[] buffer = SecurityUtility.interceptFile(filePath, interceptor);
        if (buffer != null) {
            bufferedInputStream = new BufferedInputStream(new ByteArrayInputStream(buffer));
        } else {
            bufferedInputStream = new BufferedInputStream(new FileInputStream(filePath));
        }
        if (isReadOnly) {
            decryptionKey = new Ver1FileHeaderParser().parseFile(filePath, database, isReadOnly).getKeyBytes();
            // The key comes from the parser, not the stream, so the first 70 bytes are skipped
            // unread; BufferedInputStream.skip may skip fewer than asked.
            bufferedInputStream.skip(70);
        } else {
            decryptionKey = SecurityUtility.readKeyFromHeader(bufferedInputStream);
        }
        ContentDecryptor decryptor = new ContentDecryptor(context, decryptionKey, key, encrypted,
                deviceParameters, deviceInfo);
        streamIntercepted(decryptor, bufferedInputStream, output);
        return true;
    }

    /**
     * Cuts everything up to and including constFolder and prepends sharedPath. For example,
     * constFolder "/const" and "/data/app/const/img/a.png" give sharedPath + "/img/a.png".
     * constFolder must be non-null and present in the path.
     */
    private String getFileName(String fileName) {
        String filePath = "";
        fileName = fileName.substring(fileName.indexOf(constFolder) + constFolder.length());
        filePath = sharedPath + fileName;
        return filePath;
    }

    @Override
    public void run() {
        // Requests are served one at a time across all server instances
        synchronized (SERVER_TAG) {
            String filePath = "";
            BufferedReader reader = null;
            BufferedOutputStream bufferedOutputStream = null;
            try {
                reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                bufferedOutputStream = new BufferedOutputStream(socket.getOutputStream());
                request = RequestParser.parse(readRequestLine(reader), false, secureMode);
                // A browser user agent is recorded only while cookie checking is off.
                if (!clickTracking.isCookieCheckEnabled() && request.getUserAgent().contains("Mozilla")) {
                    clickTracking.setBrowserDetected(true);
                }
                // While a media bypass is pending, the first ".mp4" request skips the method, path
                // and cookie check. It clears the pending flag and requests a cookie reissue, so
                // buildResponseHeader adds Set-Cookie.
                if (clickTracking.isMediaBypassEnabled() && clickTracking.isMediaBypassPending()
                        && request.getRequestUrl().endsWith(".mp4")) {
                    clickTracking.setMediaBypassPending(false);
                    clickTracking.setCookieReissue(true);
                } else {
                    if (!isMatchingGetRequest(request, requestPath, clickTracking.isCookieCheckEnabled(),
                            sessionCookie)) {
                        // A request that does not match is answered with nothing; the connection
                        // is just closed.
                        socket.close();
                        return;
                    }
                }
                filePath = resolveFilePath(request, this.filePath, sessionCookie, secureMode);
                if (SecurityUtility.trimmedLength(constFolder) != 0) {
                    // Index 0 is excluded, so a path that begins with constFolder is left
                    // unchanged.
                    if (filePath.indexOf(constFolder) > 0) {
                        filePath = getFileName(filePath);
                    }
                }
                // Branch order decides the delivery path: exclude patterns first, then sharedPath,
                // both only in secure mode. Next, non-secure streamable files go to
                // serveEncryptedFile, and every remaining case, secure or not, goes to
                // serveInterceptedFile.
                if (secureMode && matchesExcludePattern(filePath, excludePatterns)) {
                    SecurityUtility.logDebug(SERVER_TAG, "fileName Matched exclude patterns : " + filePath);
                    if (!serveFile(filePath, bufferedOutputStream)) {
                        return;
                    }
                } else if (filePath.startsWith(sharedPath) && secureMode) {
                    if (!serveFile(filePath, bufferedOutputStream)) {
                        return;
                    }
                }
                else if (!secureMode && isStreamable(filePath)) {
                    if (!serveEncryptedFile(filePath, bufferedOutputStream)) {
                        return;
                    }
                }
                else if (!serveInterceptedFile(filePath, bufferedOutputStream)) {
                    return;
                }
            }
            catch(SecurityException e) {
                Log.e(SERVER_TAG, e.getMessage() + ", File Name ::" + filePath, e);
            } 
            catch(IOException ex) {
                Log.e(SERVER_TAG, ex.getMessage(), ex);
            } 
            catch(Throwable ex){
                Log.e(SERVER_TAG, ex.getMessage(), ex);
            } 
            finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                    SecurityUtility.closeQuietly(bufferedOutputStream);
                    if (socket != null) {
                        socket.close();
                        socket = null;
                    }
                } catch (IOException ex) {
                    Log.e(SERVER_TAG, "Finally Block:" + ex.getMessage(), ex);
                }
            }
        }
    }
}
