/*
 * Static helpers with three pieces of shared state: a SecureRandom behind all random material,
 * five accumulated phase times, and a settable server URL. Byte helpers treat null as empty
 * wherever they say so, and hex, Base64 and digest helpers convert between the forms that key
 * handlers and parsers exchange. File helpers wrap IOException in SecurityException and close
 * streams in finally blocks. The stream-buffer selectors choose one of two StreamBuffer instances
 * by file name, buffer name or load state.
 */
package com.soldevia.security.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.google.gson.Gson;
import com.soldevia.security.dtos.EncryptedFileInfo;
import com.soldevia.security.enums.Protocols;
import com.soldevia.security.enums.SecurityLevels;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.keyhandler.SWFileKeyHandler;
import com.soldevia.security.keyhandler.SWKeyHandler;
import com.soldevia.security.services.KeyValueManagementService;
import com.soldevia.security.spi.interceptors.ContentProviderInterceptor;
import com.soldevia.security.sw.cipher.helper.SWKeyCipher;

import org.apache.http.NameValuePair;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Shared helpers of the SDK: logging, byte and hex handling, hashing, files, sockets and the
 * stream buffers of the media server.
 */
public final class SecurityUtility {

    private static final String TAG = "SecurityUtility";
    private static final String SESSION_COOKIE = "sessionId";
    private static final String SDK_VERSION = "SDKVersion";
    private static final String SW_KEY_FILE = "SWKey.key";
    /**
     * A single generator serves every random helper below.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Running totals in whatever unit callers pass, with slot 0 for phase one through slot 4 for
     * phase five; nothing here resets them, so they grow for the life of the process.
     */
    private static final long[] PHASE_TIMES = new long[5];
    /**
     * Process-wide and null until setServerURL is called; every caller sees the value set last.
     */
    private static String serverUrl;

    private SecurityUtility() {
    }

    // ------------------------------------------------------------------ logging

    public static void logDebug(String tag, String message) {
        // String.valueOf turns a null message into the text null, so the logger always receives a
        // string.
        Log.d(tag, String.valueOf(message));
    }

    public static void logTrace(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void logWarn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void logElapsed(String tag, String message) {
        // Appends wall-clock milliseconds, so subtracting the values on two such lines gives the
        // elapsed time between them.
        Log.v(tag, message + " at " + System.currentTimeMillis());
    }

    public static void logPlayList(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void logWithTimestamp(String tag, String message) {
        // Date.toString prints in the device's default time zone.
        Log.i(tag, new Date() + " " + message);
    }

    public static void addPhaseOneTime(long time) {
        PHASE_TIMES[0] += time;
    }

    public static void addPhaseTwoTime(long time) {
        PHASE_TIMES[1] += time;
    }

    public static void addPhaseThreeTime(long time) {
        PHASE_TIMES[2] += time;
    }

    public static void addPhaseFourTime(long time) {
        PHASE_TIMES[3] += time;
    }

    public static void addPhaseFiveTime(long time) {
        PHASE_TIMES[4] += time;
    }

    // ------------------------------------------------------------------ strings, bytes, lists

    /** Length after trimming; null gives 0. */
    public static int trimmedLength(String value) {
        return value == null ? 0 : value.trim().length();
    }

    public static int safeByteLength(byte[] data) {
        return data == null ? 0 : data.length;
    }

    public static int listSize(List list) {
        return list == null ? 0 : list.size();
    }

    /**
     * Same rule as trimmedLength: null and blank both give 0.
     */
    public static int getSOAPPrimitiveLength(String value) {
        return trimmedLength(value);
    }

    public static String toHexString(byte[] data) {
        if (data == null) {
            return null;
        }
        // Each byte becomes two lowercase hex digits of its unsigned value, for example -1 gives
        // ff and 10 gives 0a; null gives null and an empty array gives an empty string.
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        // Takes two characters per byte, so an odd last character is ignored, for example "abc"
        // gives the single byte 0xab; a non-hex pair makes parseInt throw NumberFormatException.
        int len = hex.length() / 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    public static String base64Encode(byte[] data) {
        // NO_WRAP keeps the output on one line with no line breaks, and decoding uses the same
        // flag.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] base64Decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    public static byte[] concatBytes(byte[] first, byte[] second) {
        // Null arrays count as empty, so two nulls give an empty array; for example {1,2} and {3}
        // give {1,2,3}.
        byte[] out = new byte[safeByteLength(first) + safeByteLength(second)];
        if (first != null) System.arraycopy(first, 0, out, 0, first.length);
        if (second != null) System.arraycopy(second, 0, out, safeByteLength(first), second.length);
        return out;
    }

    public static byte[] copyPrefix(byte[] data, int length) {
        // The result always has the requested length, and a shorter source is padded with zeros,
        // for example 3 bytes copied into 16 leave 13 zeros; null data or a negative length
        // throws.
        byte[] out = new byte[length];
        System.arraycopy(data, 0, out, 0, Math.min(length, data.length));
        return out;
    }

    /** Big-endian value of up to eight bytes. */
    public static long bytesToLong(byte[] data) {
        // Each byte shifts the total left by eight bits, for example {0x01,0x02} gives 258; with
        // more than eight bytes only the last eight remain, and an empty array gives 0.
        long value = 0;
        for (byte b : data) {
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }

    public static short bytesToShort(byte[] data) {
        // Keeps the low 16 bits of bytesToLong, so {0x01,0x02,0x03} gives 0x0203, which is 515.
        return (short) bytesToLong(data);
    }

    /** The file size as four big-endian bytes. */
    public static byte[] encodeFileSize(long size) {
        // Only the low 32 bits survive, for example 65536 gives {0,1,0,0}, and sizes of 4 GiB or
        // more wrap around.
        return new byte[]{(byte) (size >>> 24), (byte) (size >>> 16), (byte) (size >>> 8), (byte) size};
    }

    public static String getItemAfter(List list, String item) {
        if (list == null) {
            return null;
        }
        // Returns the element after the first equal item, and null when the item is absent or
        // last; for example [a,b,c] with b gives c. A successor that is not a String throws
        // ClassCastException.
        int index = list.indexOf(item);
        return index < 0 || index + 1 >= list.size() ? null : (String) list.get(index + 1);
    }

    public static String toJson(Object value) {
        // A new Gson instance is made on every call.
        return new Gson().toJson(value);
    }

    public static String buildQueryString(List params) {
        StringBuilder query = new StringBuilder();
        try {
            // Every element must be a NameValuePair or the cast throws. Names and values are
            // form-encoded in UTF-8, a null value becomes the text null, and pairs are joined with
            // &, so the values 1 and "x y" give a=1&b=x+y; an empty list gives an empty string.
            for (Object o : params) {
                NameValuePair pair = (NameValuePair) o;
                if (query.length() > 0) query.append('&');
                query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(pair.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    /** The request path without its leading slash, URL-decoded. */
    public static String extractPathSegment(String url, boolean isSameTask) {
        // Removes at most one leading slash, for example "/a%20b" gives "a b"; isSameTask does not
        // affect the result.
        String path = url.startsWith("/") ? url.substring(1) : url;
        try {
            return URLDecoder.decode(path, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // A malformed percent escape throws IllegalArgumentException, which is not caught
            // here.
            return path;
        }
    }

    /** The value of the session cookie, or null when the header holds none. */
    public static String extractSessionId(String cookieHeader, boolean isSameTask) {
        // Splits the header on semicolons and each part at its first equals sign, so values may
        // contain "="; for example "a=1; sessionId=x=y" gives "x=y". The first matching part wins,
        // a null header throws NullPointerException, and isSameTask is not read.
        for (String part : cookieHeader.split(";")) {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2 && SESSION_COOKIE.equals(pair[0].trim())) {
                return pair[1];
            }
        }
        return null;
    }

    public static void writeSessionCookie(OutputStream out, String cookie) throws IOException {
        if (trimmedLength(cookie) != 0) {
            // Nothing is written for a null or blank cookie; otherwise the header line ends with a
            // bare newline and is encoded in the default charset.
            out.write(("Set-Cookie: " + SESSION_COOKIE + "=" + cookie + "\n").getBytes());
        }
    }

    public static String getMimeType(String extension) {
        // Lower-casing in the US locale keeps the lookup independent of the device's locale, as
        // with the Turkish dotless i; null or unknown extensions fall back to
        // application/octet-stream.
        String type = extension == null ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        return type == null ? "application/octet-stream" : type;
    }

    // ------------------------------------------------------------------ time

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long currentMinutes() {
        // Whole minutes since the epoch, truncated toward zero.
        return System.currentTimeMillis() / 60000L;
    }

    /** The current time in minutes as six big-endian bytes, the unit {@link #currentMinutes} uses. */
    public static byte[] currentTimeBytes() {
        long minutes = currentMinutes();
        byte[] out = new byte[6];
        // Fills from the last byte backwards, so the most significant byte comes first; for
        // example 258 minutes gives 00 00 00 00 01 02.
        for (int i = 5; i >= 0; i--) {
            out[i] = (byte) minutes;
            minutes >>>= 8;
        }
        return out;
    }

    public static byte[] currentDateBytes() {
        // Eight ASCII digits, year then month then day, in the default time zone; a new formatter
        // is made per call because SimpleDateFormat must not be shared across threads.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()).getBytes();
    }

    // ------------------------------------------------------------------ hashing and random

    public static byte[] sha1(byte[] data) {
        return digest("SHA-1", data);
    }

    public static byte[] sha256(byte[] data) {
        return digest("SHA-256", data);
    }

    public static byte[] sha256FileDigest(String path) throws SecurityException {
        return fileDigest("SHA-256", path);
    }

    public static byte[] md5FileDigest(String path) throws SecurityException {
        return fileDigest("MD5", path);
    }

    /**
     * Streams the file in 8 KiB chunks, so a large file never needs one whole buffer; a missing
     * file or an unknown algorithm becomes a SecurityException, and the stream closes on every
     * path.
     */
    private static byte[] fileDigest(String algorithm, String path) throws SecurityException {
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                md.update(buffer, 0, read);
            }
            return md.digest();
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new SecurityException(e.getMessage(), e);
        } finally {
            closeQuietly(in);
        }
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, SHA-256 and MD5, so this is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A length of 0 gives an empty array, and a negative length throws NegativeArraySizeException.
     */
    public static byte[] generateRandomBytes(int length) {
        byte[] out = new byte[length];
        RANDOM.nextBytes(out);
        return out;
    }

    /** Random key material of the given size in bits. */
    public static byte[] generateAesKey(int bits) {
        // Uses integer division, so 128 bits give 16 bytes and 256 give 32; any bits beyond a
        // multiple of 8 are dropped.
        return generateRandomBytes(bits / 8);
    }

    public static byte[] generateRandomIv() {
        // 16 bytes, the AES block size.
        return generateRandomBytes(16);
    }

    public static String generateRandomHexKey() {
        // 16 random bytes, which makes 32 lowercase hex characters.
        return toHexString(generateRandomBytes(16));
    }

    /** A key bound to this installation and device, for values the SDK keeps in its own storage. */
    public static byte[] deriveContextKey(Context context) {
        // Hashes the package name joined to the device ID with SHA-256 and keeps the first 16
        // bytes, so the key changes when either input changes; it is derived anew on every call.
        String seed = context.getPackageName() + DeviceInfo2.getInstance(context).getDeviceId();
        return copyPrefix(sha256(seed.getBytes()), 16);
    }

    /** Decrypts a hex value with the key kept in the device's key file. */
    public static String decryptData(SWFileKeyHandler keyStore, SWKeyHandler deviceStore, SWKeyCipher cipher,
                                     String hexValue) throws SecurityException {
        // The file-key handler derives a key, the device store uses it to recover the stored key,
        // and that key decrypts the hex value in ECB mode. String.trim then drops leading and
        // trailing characters at or below space, which includes zero bytes.
        byte[] key = deviceStore.getKeyFromStored(keyStore.deriveKey());
        return new String(cipher.decryptEcb(hexToBytes(hexValue), key)).trim();
    }

    // ------------------------------------------------------------------ interceptors

    public static byte[] preIntercept(byte[] data, ContentProviderInterceptor interceptor) throws SecurityException {
        // Only a PRE_CALL interceptor runs; with no interceptor or any other type, the same input
        // array is returned.
        if (interceptor != null && interceptor.getInterceptType() == ContentProviderInterceptor.PRE_CALL) {
            return interceptor.intercept(data);
        }
        return data;
    }

    public static byte[] postIntercept(byte[] data, ContentProviderInterceptor interceptor) throws SecurityException {
        // Mirrors preIntercept for POST_CALL interceptors.
        if (interceptor != null && interceptor.getInterceptType() == ContentProviderInterceptor.POST_CALL) {
            return interceptor.intercept(data);
        }
        return data;
    }

    /** The whole file run through a pre-call interceptor, or null when there is none. */
    public static byte[] interceptFile(String path, ContentProviderInterceptor interceptor) throws SecurityException {
        // Null here means no file was read at all, which tells the caller that no pre-call
        // interceptor applied.
        if (interceptor == null || interceptor.getInterceptType() != ContentProviderInterceptor.PRE_CALL) {
            return null;
        }
        return interceptor.intercept(readAll(path));
    }

    private static byte[] readAll(String path) throws SecurityException {
        File file = new File(path);
        // Sizes the buffer from the file's length; unlike the read loop in SecureFileReader, this
        // one stops only on -1, so a read of 0 makes it try again.
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            int off = 0;
            while (off < data.length) {
                int read = in.read(data, off, data.length - off);
                if (read < 0) break;
                off += read;
            }
            return data;
        } catch (IOException e) {
            throw new SecurityException(e.getMessage(), e);
        } finally {
            closeQuietly(in);
        }
    }

    // ------------------------------------------------------------------ files and headers

    public static String getCanonicalPathOf(String path) throws SecurityException {
        // Blank paths are refused before the file system is asked; getCanonicalPath resolves "."
        // and ".." and symbolic links.
        if (trimmedLength(path) == 0) {
            throw new SecurityException("File path can not be null or blank.");
        }
        try {
            return new File(path).getCanonicalPath();
        } catch (IOException e) {
            throw new SecurityException(e.getMessage(), e);
        }
    }

    public static boolean fileExists(String path) {
        // Null or blank paths give false without touching the file system.
        return trimmedLength(path) != 0 && new File(path).exists();
    }

    public static void deleteFileIfExists(String path) {
        File file = new File(path);
        // A delete that fails is not reported.
        if (file.exists()) file.delete();
    }

    public static File getCacheFile(Context context, String name) {
        // Only builds the path; the file itself is not created.
        return new File(context.getCacheDir(), name);
    }

    /** The 16 bytes (an IV or a key) that open an encrypted stream. */
    public static byte[] readKeyFromHeader(InputStream in) throws IOException {
        // Reads exactly 16 bytes, looping because one read may return fewer; a stream that ends
        // early throws IOException, and on success the stream is left just after the key.
        byte[] key = new byte[16];
        int off = 0;
        while (off < key.length) {
            int read = in.read(key, off, key.length - off);
            if (read < 0) throw new IOException("Header too short");
            off += read;
        }
        return key;
    }

    /** A version-one header starts with "VER_1". */
    public static boolean isVersionOne(byte[] header) {
        // Decodes the first five bytes in the default charset; null headers and headers shorter
        // than five bytes are not version one.
        return header != null && header.length >= 5 && "VER_1".equals(new String(header, 0, 5));
    }

    /** An index line: the file's path, then its encrypted key, separated by a comma. */
    public static EncryptedFileInfo parseEncryptedFileInfo(String line) {
        // Only the first two comma fields are used, so a path that contains a comma is cut at it,
        // and a line without a comma gives a null key.
        String[] parts = line.split(",");
        return new EncryptedFileInfo(parts[0].trim(), parts.length > 1 ? parts[1].trim() : null);
    }

    public static void closeQuietly(Closeable closeable) {
        // A null argument is ignored, and a failure to close is logged at warning level rather
        // than thrown.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.w(TAG, e.getMessage());
            }
        }
    }

    public static void closeSocket(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Log.w(TAG, e.getMessage());
            }
        }
    }

    /**
     * A listening socket on the loopback address. For HTTPS it presents the keys of the platform's
     * default key store, which holds none for this SDK unless one is installed.
     */
    public static ServerSocket createServerSocket(Protocols protocol, int port, SecurityLevels level)
            throws IOException, SecurityException, KeyStoreException, NoSuchAlgorithmException,
            CertificateException, UnrecoverableKeyException, KeyManagementException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        if (protocol == Protocols.HTTPS) {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream gives an empty store of the default type, and the key
            // manager is then set up with an empty password.
            keyStore.load(null, null);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, new char[0]);
            SSLContext ssl = SSLContext.getInstance("TLS");
            // Null trust managers and a null random source make the SSL context fall back to the
            // platform defaults.
            ssl.init(keys.getKeyManagers(), null, null);
            return ssl.getServerSocketFactory().createServerSocket(port, 50, loopback);
        }
        return new ServerSocket(port, 50, loopback);
    }

    // ------------------------------------------------------------------ device parameters

    public static String getDeviceParameterValues(Context context, List deviceParameters) {
        return DeviceInfo2.getInstanceWithParameters(context, deviceParameters).formatSelected(deviceParameters);
    }

    public static String deviceParamsToString(List deviceParameters) {
        return new Gson().toJson(deviceParameters);
    }

    public static List parseDeviceParameters(String json) {
        // Gson reads a JSON array into a List, and numbers in it come back as Double.
        return new Gson().fromJson(json, List.class);
    }

    // ------------------------------------------------------------------ storage of the SDK

    public static String getServerURL() {
        return serverUrl;
    }

    public static void setServerURL(String url) {
        serverUrl = url;
    }

    public static void storeSdkVersion(Context context) {
        KeyValueManagementService store = new KeyValueManagementService(context);
        // Inserts the version on the first run and updates the existing row afterwards; the value
        // stored is whatever DebugInfo.getVersion returns at the time of the call.
        if (store.getValue(SDK_VERSION) == null) {
            store.saveValue(SDK_VERSION, DebugInfo.getVersion());
        } else {
            store.storeValue(SDK_VERSION, DebugInfo.getVersion());
        }
    }

    public static boolean databaseExists(Context context, String name) {
        // Checks only that the database file exists; the database is not opened.
        return context.getDatabasePath(name).exists();
    }

    public static boolean deleteNamedDatabase(Context context, String name) {
        return context.deleteDatabase(name);
    }

    public static boolean swKeyExists(Context context) {
        return new File(context.getFilesDir(), SW_KEY_FILE).exists();
    }

    public static boolean deleteSwKey(Context context) {
        return new File(context.getFilesDir(), SW_KEY_FILE).delete();
    }

    public static boolean sharedPrefsExists(Context context, String name) {
        // Looks for the preferences XML in the shared_prefs folder under the app's data directory,
        // where SharedPreferences keeps it; no preference is loaded.
        return new File(new File(context.getApplicationInfo().dataDir, "shared_prefs"), name + ".xml").exists();
    }

    public static boolean clearPreferences(Context context, String name, int mode) {
        SharedPreferences prefs = context.getSharedPreferences(name, mode);
        // commit writes synchronously and returns true only when the write succeeded.
        return prefs.edit().clear().commit();
    }

    // ------------------------------------------------------------------ stream buffers

    public static StreamBuffer selectByName(StreamBuffer first, StreamBuffer second, String name) {
        // Returns the other buffer when first carries the given name, and first in every other
        // case, including a name that matches neither buffer.
        return first.getBufferName().equals(name) ? second : first;
    }

    public static StreamBuffer selectCompletedFile(StreamBuffer first, StreamBuffer second, String fileName) {
        // First is checked before second; a buffer wins only when it holds the file and is loaded,
        // and null means neither does.
        if (fileName.equals(first.getFileName()) && first.isLoaded()) return first;
        if (fileName.equals(second.getFileName()) && second.isLoaded()) return second;
        return null;
    }

    public static StreamBuffer selectUnfinishedFile(StreamBuffer first, StreamBuffer second, String fileName) {
        // fileName is not read here, so the result depends on load state alone: second when only
        // first is loaded, and first in every other case, for example when both are loaded.
        return first.isLoaded() && !second.isLoaded() ? second : first;
    }

    public static boolean hasValidFile(StreamBuffer first, StreamBuffer second, String fileName) {
        // True when either buffer holds the file, loaded or not; a null fileName throws
        // NullPointerException.
        return fileName.equals(first.getFileName()) || fileName.equals(second.getFileName());
    }
}
