/*
 * Licenses and plays protected video content kept on removable storage, tying each licence to one
 * Android device. The constructors put device identity and product codes into static DeviceInfo
 * fields and work out the content name, the database path and the licence file path from the media
 * path. Each public operation runs the same chain: check device info, check storage, generate the
 * product key into the static productKey, then look up the registration in the SQLite database at
 * databasePath. Online requests go out through ServiceAdapter, and their replies come back through
 * onResponseReceived to be validated and stored. Failures travel between methods in ErrorMsg and
 * pendingError, which callers read and clear right after the failing call, and they are reported
 * through VideoSDK's listener.
 */
package com.lanvizo.videosdk.Security;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Base64;

import com.stream.proxy.server.RequestHeaders;
import com.stream.proxy.server.ProxyRequest;
import com.stream.proxy.server.Logger;
import com.stream.proxy.server.ProxyServer;
import com.google.gson.Gson;
import com.lanvizo.videosdk.Adapter.ServiceAdapter;
import com.lanvizo.videosdk.Application.VideoSDK;
import com.lanvizo.videosdk.Constants.ServiceType;
import com.lanvizo.videosdk.Database.SQLiteDB;
import com.lanvizo.videosdk.Listener.IServiceResponseListener;
import com.lanvizo.videosdk.Model.DeviceDetails;
import com.lanvizo.videosdk.Model.DeviceInfo;
import com.lanvizo.videosdk.Model.ExtendExpiryEntity;
import com.lanvizo.videosdk.Model.FileDetails;
import com.lanvizo.videosdk.Model.ProductRegisterEntity;
import com.lanvizo.videosdk.Model.UnblockEntity;
import com.lanvizo.videosdk.R;
import com.lanvizo.videosdk.Utility.KeyUtility;
import com.lanvizo.videosdk.Utility.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.FileUtils;

public final class ContentSecure implements IServiceResponseListener {

    /**
     * Static and shared by all instances; generateProductKey sets it, and it must run before any
     * lookup, because records are found by the encrypted form of this value.
     */
    private static String productKey;
    /**
     * The last path segment of the media path; it names the content entry, the database file and
     * the licence file.
     */
    private static String contentName;
    private static String storagePath;
    private static String appDataPath;
    /**
     * Set by initPaths, then moved by copyDatabaseFromStorage to the working copy of the licence
     * database, so later lookups use that copy.
     */
    private static String databasePath;
    /**
     * Set first by initPaths from mediaPath; copyContentFromMedia replaces it with the path of the
     * content entry it actually finds.
     */
    private static String licenseFilePath;
    /**
     * Written only through checkStorageConnected and RegisterProduct; a caller reads it and resets
     * it to "" right after a failed storage check.
     */
    private static String pendingError;
    Context context;
    String mediaPath;
    /**
     * Holds the licence key taken from the most recent product-registration reply.
     */
    private String licenseKey;
    /**
     * Kept between replies, so a reply that yields no new key leaves the earlier value in place.
     */
    private String unblockKey;

    /**
     * Carries the message of the last failing check to the caller, which copies it and then clears
     * it.
     */
    public String ErrorMsg;
    private ProxyServer proxyServer;

    /* Constructor */
    public ContentSecure(Context context, String MediaPath, String ProductCode, String UPCCode) {
        // The order of steps matters: applyMediaPath builds paths from DeviceInfo.UPCCode and
        // appPackageName, so those are set first, and loadDeviceDetailLengths reads the database
        // at the path that applyMediaPath has just set. A null ProductCode or UPCCode throws here
        // from trim().
        this.context = context;
        this.mediaPath = MediaPath;
        // The instance is not kept; it is created only for what its construction does.
        new KeyUtility();
        DeviceInfo.ProductCode = ProductCode.trim();
        DeviceInfo.UPCCode = UPCCode.trim();

        DeviceInfo.WifiMacAddress = getWifiMacAddress();
        DeviceInfo.appPackageName = this.context.getPackageName();
        applyMediaPath(MediaPath);
        loadDeviceDetailLengths();
        DeviceInfo.MacId = getmacid();
        // SerialID is static, so only the first instance in a process reads Build.SERIAL, and
        // later instances reuse that value.
        if (DeviceInfo.SerialID == null || (DeviceInfo.SerialID.trim().isEmpty())) {
            getSerialId();
        }
    }

    /**
     * Works like the first constructor, except that a non-empty appPackageName replaces the
     * context's package name in the temporary database path.
     */
    public ContentSecure(Context context, String MediaPath, String ProductCode, String UPCCode, String appPackageName) {
        this.context = context;
        this.mediaPath = MediaPath;
        new KeyUtility();
        DeviceInfo.ProductCode = ProductCode.trim();
        DeviceInfo.UPCCode = UPCCode.trim();
        DeviceInfo.WifiMacAddress = getWifiMacAddress();
        if (appPackageName != null && !appPackageName.isEmpty())
            DeviceInfo.appPackageName = appPackageName;
        else DeviceInfo.appPackageName = this.context.getPackageName();
        applyMediaPath(MediaPath);
        loadDeviceDetailLengths();
        DeviceInfo.MacId = getmacid();
        if (DeviceInfo.SerialID == null || (DeviceInfo.SerialID.trim().isEmpty())) {
            getSerialId();
        }
    }

    /* Private Methods Starts from here */
    private String computeHashHex(String text, long length) {
        // Hashes the text with the decimal length appended and returns the digest as uppercase
        // hex. For "a.mp4" with length 2048, the hashed string is "a.mp42048". If GetHash fails,
        // the result is "", which no stored FileHash can equal.
        StringBuilder sb = new StringBuilder();
        try {
            byte[] hashSha256 = GetHash(text + length);
            for (int i = 0; i < hashSha256.length; i++) {
                sb.append(String.format("%02x", hashSha256[i]));
            }
        } catch (Exception ex) {
            Logger.log("Exception", ex.getMessage());
        }
        return sb.toString().toUpperCase();
    }

    /*********************** Validates 65 character product keys **************************/
    private String validateProductKey(List<String> decryptedKeyList) {
        // Returns "" when every check passes, or else the message of the first check that fails.
        // Fields used: 0 is the device type and must be A; 5 is the UPC without its LMSUPC prefix;
        // 3 holds the first 8 characters from GetAlternateCharFromString of the hyphen-free MacId;
        // 2 is the last access date; 4 is the expiry date. A missing field or a non-numeric date
        // throws and gives EPRD012.
        String result = "";
        boolean isValid = false;
        try {
            if (!decryptedKeyList.get(0).equals(KeyUtility.DeviceShortNameOS.A.toString())) {
                result = "EPRD007:This license key is not valid for your Device type! Kindly re-try or contact support desk.";
            } else {
                isValid = true;
            }
            if (isValid) {
                if (!decryptedKeyList.get(5).toString().equals(DeviceInfo.UPCCode.replace(KeyUtility.ShortCodePrefixKey.LMSUPC.toString(), "").toString()))
                {
                    result = "EPRD008: Unable to complete product registration. Kindly re-try or contact support desk.";
                    isValid = false;
                } else {
                    isValid = true;

                }
            }
            if (isValid) {
                String EncryptDevice = KeyUtility.GetAlternateCharFromString(KeyUtility.RemoveHyphenString(DeviceInfo.MacId));
                EncryptDevice = EncryptDevice.substring(0, 8);
                if (!EncryptDevice.equalsIgnoreCase(decryptedKeyList.get(3).toString()))
                {
                    result = "EPRD009: This license key is invalid for this device! Kindly enter valid key";
                    isValid = false;
                } else {
                    isValid = true;
                }
            }
            if (isValid) {
                // Dates are compared as yyMMdd integers. Because the year digits lead, the numeric
                // order matches the date order within one century.
                int todayDate = Integer.parseInt(KeyUtility.GetTodayUTCDateTime("yyMMdd"));
                int lastaccessdate = Integer.parseInt(decryptedKeyList.get(2).toString());

                if (todayDate < lastaccessdate) {
                    result = "EPRD010: Incorrect System Date and Time! Please correct your System Date and Time";
                    isValid = false;
                } else {
                    isValid = true;
                }
            }
            if (isValid) {
                int todayDate = Integer.parseInt(KeyUtility.GetTodayUTCDateTime("yyMMdd"));
                int expiryDate = Integer.parseInt(decryptedKeyList.get(4).toString());
                // The test is >=, so a key whose expiry equals today's yyMMdd value already counts
                // as expired.
                if (todayDate >= expiryDate) {
                    result = "EPRD011: This product has been expired for this device! Kindly re-try or contact support desk.";
                }
            }

        } catch (Exception e) {
            result = "EPRD012: Failed to validate license key. Kindly re-try or contact support desk.";
        }
        return result;
    }

    /***************************** Validates 35 character unlock keys ******************************/
    private String validateUnblockKey(List<String> decryptedKeyList, DeviceDetails deviceDetails) {
        // Returns "" on success, or else the first failing message. Field 0 must be U; field 4 is
        // compared against both the current and the stored UPC; field 2 must match the first 4
        // alternate characters of either the current or the stored MacId; field 3 must equal the
        // decrypted stored storage media id. Any exception, for example a short list, gives
        // EPUB014.
        String result = "";
        boolean isValid = false;
        try {
            if (!decryptedKeyList.get(0).equals(KeyUtility.DeviceShortNameOS.U.toString())) {
                result = "EPUB010: This unblock key is not valid for your Device type! Kindly re-try or contact support desk";
            } else {
                isValid = true;
            }
            if (isValid) {
                // EPUB011 comes only when field 4 differs from the current UPCCode while matching
                // the decrypted stored UPC. Every other combination passes.
                if (!decryptedKeyList.get(4).toString().equals(DeviceInfo.UPCCode.replace(KeyUtility.ShortCodePrefixKey.LMSUPC.toString(), "").toString())
                        && decryptedKeyList.get(4).toString().equals(decryptValue(deviceDetails.UPC).replace(KeyUtility.ShortCodePrefixKey.LMSUPC.toString(), "").toString()))
                {
                    result = "EPUB011: Unable to complete unblock product. Kindly re-try or contact support desk.";
                    isValid = false;
                } else {
                    isValid = true;

                }

            }
            if (isValid) {
                String EncryptDevice = KeyUtility.GetAlternateCharFromString(KeyUtility.RemoveHyphenString(DeviceInfo.MacId));
                // This uses 4 characters here, while a product key uses 8.
                EncryptDevice = EncryptDevice.substring(0, 4);

                // The stored MAC id is only decrypted when the current device's one does not match
                if (!decryptedKeyList.get(2).equals(EncryptDevice) && !decryptedKeyList.get(2).equals(KeyUtility.GetAlternateCharFromString(KeyUtility.RemoveHyphenString(decryptValue(deviceDetails.MacId))).substring(0, 4))) {
                    result = "EPUB012: This unblock key is invalid for this device! Kindly enter valid key";
                    isValid = false;
                } else {
                    isValid = true;
                }
            }
            if (isValid) {
                if (!decryptedKeyList.get(3).equals(decryptValue(deviceDetails.DeviceStorageMediaId))) {
                    result = "EPUB013: Unable to validate storage media details. Kindly re-try or contact support desk.";
                }
            }
        } catch (Exception e) {
            result = "EPUB014: Failed to validate unblock key. Kindly re-try or contact support desk.";
        }
        return result;
    }

    private void applyMediaPath(String storageMedaipath) {
        // Records storagePath, sets appDataPath to the app's files directory and takes contentName
        // from the last segment of the path, then derives the other paths through initPaths.
        String error = "";
        if (storageMedaipath.isEmpty() && storageMedaipath == null && storageMedaipath == "") {
            error = "ESM001:Storage Media path cannot be blank.";

            Logger.log("Exception", error);
        } else {
            storagePath = storageMedaipath;
            String appPath = context.getFilesDir().getAbsolutePath();
            appDataPath = appPath;
            File file = new File(storageMedaipath);
            String folderName = file.getName();
            if (folderName.isEmpty() && folderName == null && folderName == "") {
                error = "ESM002:Storage Media folder name cannot be blank.";
                Logger.log("Exception", error);

            } else {
                contentName = folderName;
                initPaths();

                if (!checkIsfolderExit(Util.Drive.Removable)) {
                    error = "ESM003:Storage Media containing content directory not found.";
                    Logger.log("Exception", error);
                }
            }
        }
        // Errors are only reported through the listener, so the constructor still finishes and the
        // object can be used with whatever paths were set.
        if (!error.isEmpty()) {
            showError(error);

        }
    }

    /**
     * Builds the database path as base, tempDbName, UPC, then contentName plus the database
     * extension. The base is the package's temp data path when canWriteTempDirectory succeeds, and
     * external storage otherwise. The licence file path is mediaPath plus the trimmed contentName
     * and its extension. copyDatabaseFromStorage and deleteTempDatabase rebuild the same layout,
     * so any change here must be made there too.
     */
    private void initPaths() {
        //Storage path can be different but DataBase can be on temp and License file in Storage media

        String separator = context.getResources().getString(R.string.key_separator);
        String folderName = context.getResources().getString(R.string.key_temp_db_name) + separator + DeviceInfo.UPCCode + separator + contentName + context.getResources().getString(R.string.key_db_ext);
        String sDCard = Environment.getExternalStorageDirectory().getAbsolutePath();
        String path = sDCard;
        if (canWriteTempDirectory())
            path = context.getResources().getString(R.string.key_temp_data_path) + DeviceInfo.appPackageName;
        // This static name is shared by every SQLiteDB user in the process.
        SQLiteDB.DATABASE_NAME = contentName + context.getResources().getString(R.string.key_db_ext);
        databasePath = path + separator + folderName;
        licenseFilePath = mediaPath + separator + contentName.trim() + context.getResources().getString(R.string.key_rp_ext);
    }

    private void streamContent(String filePath, String decryptedCode) {
        // Starts a new local ProxyServer for the file, with request headers built from the
        // decrypted P0 value of the file's record, and hands the proxy's playable URL to the
        // listener. A failure is reported as ERRPV through the listener and is not thrown to
        // PlayContent.
        try {
            filePath = filePath.trim();
            // URLEncoder also encodes the path separators, so the URI carries the whole path as
            // one encoded string.
            String playURL = urlEncode(filePath.trim());
            URI uri = URI.create(playURL);
            proxyServer = new ProxyServer(context);
            ProxyRequest proxyRequest = new ProxyRequest();
            proxyRequest.setUri(uri, 21L);
            RequestHeaders requestHeaders = new RequestHeaders(decryptedCode.trim(), context);
            proxyRequest.setHeaders(requestHeaders);
            proxyServer.addRequest(proxyRequest);
            proxyServer.start();
            String playableUrl = proxyServer.getPlayableUrl(filePath);
            if (VideoSDK.getListener() != null) {
                VideoSDK.getListener().playVideoFile(playableUrl);
            }
        } catch (Exception e) {
            showError("ERRPV:Failed to play video");
            Logger.log("Error", e.getMessage(), e);
        }
    }

    private boolean storeProductRegistration(DeviceDetails deviceDetails, Util.Drive drive) {
        // ErrorMsg starts as a failure message and is cleared only when both the insert and the
        // expiry update succeed. Callers therefore check ErrorMsg as well as the return value. Any
        // drive other than Removable returns false.
        ErrorMsg = "EDBI007:Failed to register product.";
        boolean status = false;
        try {
            SQLiteDB dataDB = SQLiteDB.getInstance(context, databasePath);
            if (drive == Util.Drive.Removable) {
                if (dataDB.createDevicedetailTable()) {
                    status = dataDB.InsProductRegisterDetails(deviceDetails);
                    if (!status) {
                        return status;
                    }
                    status = dataDB.UpdFileExpiryDate(deviceDetails.DeviceId, deviceDetails.DeviceStorageMediaId, deviceDetails.DeviceSerialNo, deviceDetails.UPC, deviceDetails.ExpiryDate);
                    if (status) {
                        ErrorMsg = "";
                        return status;
                    }
                }
            }
        } catch (Exception ex) {
            ErrorMsg = "EPRD013:Failed to register product. Make sure storage media is connected. Kindly re-try or contact support desk.";
        }
        return status;
    }

    /**
     * For Removable, it lists the children of storagePath and succeeds when one of them has a
     * friendly name equal to contentName, ignoring case. contentName is the folder's own name, so
     * the content folder has to contain an entry named like itself. A path that cannot be listed
     * gives a null array, and the resulting exception becomes EDBF003.
     */
    private boolean verifyContentOnDrive(Util.Drive drive) {
        ErrorMsg = "";
        boolean result = false;
        try {
            String validPath = "";
            String contentFolderName = "";

            if (Util.Drive.Removable.equals(drive)) {
                validPath = storagePath;
                contentFolderName = contentName;
            } else if (Util.Drive.Local.equals(drive)) {
                validPath = appDataPath;
                if (productKey.isEmpty() || productKey == null) {
                    contentFolderName = contentName + "_" + productKey;
                } else {
                    ErrorMsg = "EDI003:Failed to retrieve device serial number.";
                }
            } else {
                ErrorMsg = "EDBF001:Content not found.";
            }
            File[] files = new File(validPath).listFiles();
            Logger.debug("Files", "Size: " + files.length);
            if (files.length == 0) {
                ErrorMsg = "EDBF002:Content not found.";
                result = false;
            } else {
                for (int i = 0; i < files.length; i++) {
                    if (Util.ToFriendlyName(files[i]).toLowerCase().equalsIgnoreCase(contentFolderName.toLowerCase())) {
                        result = true;
                    }
                    if (!result)
                        ErrorMsg = "EDBF002:Content not found.";
                }
            }
        } catch (Exception ex) {
            ErrorMsg = "EDBF003:Content not found.";
        }
        return result;
    }

    /**
     * Returns true only when the device table holds a record whose encrypted MacId, UPC,
     * ProductCode and product key all match the current values. A missing table sets EDBI005 for
     * check type P; for PR it leaves ErrorMsg empty, so RegisterProduct can go ahead on a fresh
     * database. A table with no detail rows returns false with no message.
     */
    private boolean checkRegistration(String path, String productKey, Util.CheckType checkType, boolean isSilent) {
        boolean status = false;
        if (checkType == null) checkType = Util.CheckType.PR;

        ErrorMsg = "";
        try {
            SQLiteDB dataDB = SQLiteDB.getInstance(context, path);
            boolean isTableExists = dataDB.ChkTableExists("");
            if (isTableExists) {
                isTableExists = dataDB.IsDeviceInfoDetailsExists();
                if (isTableExists) {
                    // The lookup compares stored text with freshly encrypted text, so a match
                    // depends on encryptValue producing the same output for the same input as it
                    // did when the record was written.
                    String encryptMacId = encryptValue(DeviceInfo.MacId);
                    String encryptUPCCode = encryptValue(DeviceInfo.UPCCode);
                    String encryptProductCode = encryptValue(DeviceInfo.ProductCode);
                    String encryptProductKey = encryptValue(productKey);
                    isTableExists = dataDB.ChkDeviceInfoDetails(encryptMacId, encryptUPCCode, encryptProductCode, encryptProductKey);
                    if (!isTableExists) {
                        ErrorMsg = "EDBI006:Product has been registered with other device.";
                    } else status = true;
                } else return false;
            } else {// if table not exit
                if (checkType == Util.CheckType.P) {
                    ErrorMsg = "EDBI005:Product has not been registered with this device.";
                } else status = false;
            }
        } catch (Exception ex) {
            status = false;
            // With isSilent set, a database exception gives false and leaves ErrorMsg empty, so
            // callers treat it as simply not registered.
            if (!isSilent) ErrorMsg = "EDBI004:Failed to validate storage content.";

        }
        return status;
    }

    /**
     * Guards against the clock being turned back. The stored last access time, in milliseconds,
     * must not be later than now. For example, a stored 5,000 against a current 4,000 gives
     * EDBI003. When the check passes and isAccessTimeUpd is set, the current time is written as
     * the new last access time; the result of that write is ignored. The method returns true
     * whenever the check passes, whether or not it updates.
     */
    private boolean verifyLastAccessTime(boolean isAccessTimeUpd) {
        boolean status = false;
        try {
            SQLiteDB dataDB = SQLiteDB.getInstance(context, databasePath);
            List<DeviceDetails> deviceDetailsList = dataDB.GetDeviceDetails("", encryptValue(productKey));
            long lat = 0;
            long cLAT = Util.GetTotalMillisecondsFrom1970(new Date());

            if (deviceDetailsList == null || deviceDetailsList.size() == 0) {
                ErrorMsg = "EDBI002:Unable to verify whether product is registered. Try again.";
            } else {
                // Only the first record returned is used; parseLong throws, and gives EDBI001, if
                // decryption fails and returns the stored text unchanged.
                lat = Long.parseLong(decryptValue(deviceDetailsList.get(0).LAT));
                if (lat <= cLAT) {
                    if (isAccessTimeUpd) {
                        status = true;
                        dataDB.UpdLATDetails(deviceDetailsList.get(0).DeviceId, deviceDetailsList.get(0).DeviceStorageMediaId
                                , deviceDetailsList.get(0).DeviceSerialNo, encryptValue(cLAT + ""));
                    }
                    return true;
                } else {//lat > cLAT
                    ErrorMsg = "EDBI003:Incorrect System Date and Time! Please correct your System Date and Time.";
                }
            }
        } catch (Exception ex) {
            ErrorMsg = "EDBI001:Failed to validate details. Try again.";

        }
        return status;
    }

    /**
     * Reverses encryptValue: it decodes the Base64, derives the key by hashing the password
     * resource through GetHash, and decrypts with the cipher named in the resources. On failure it
     * reports ERRDCODE and returns its input unchanged, so callers may receive text that is still
     * encrypted.
     */
    private String decryptValue(String value) {
        String rValue = value;
        try {
            String enKey = context.getResources().getString(R.string.key_crypto_password);
            byte[] cipherData = Base64.decode(value, Base64.DEFAULT);
            byte[] kSpec = GetHash(enKey);
            Cipher cipher = Cipher.getInstance(context.getResources().getString(R.string.algo_ed));
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(kSpec, context.getResources().getString(R.string.algo_super)), new IvParameterSpec(new byte[16]));
            byte[] decrypted = cipher.doFinal(cipherData);
            String s = new String(decrypted);
            rValue = new String(cipher.doFinal(cipherData), "UTF-8");

        } catch (Exception e) {
            showError("ERRDCODE:Failed to play video");
            Logger.log("Error", e.getMessage());
        }
        return rValue;
    }

    /**
     * Builds the request from type U, the device id with its hyphens removed and the storage media
     * id, then passes it through Rota.Encrypt with key type HW. UnblockRequest decrypts both ids
     * before calling this.
     */
    private String buildUnblockRequestKey(String deviceId, String deviceStorageMediaId) {
        String result = "";
        String unblockRequestKey = KeyUtility.GenerateUnblockRequestKey(KeyUtility.DeviceShortNameOS.U.toString(), KeyUtility.RemoveHyphenString(deviceId), deviceStorageMediaId);
        result = Rota.Encrypt(unblockRequestKey, Rota.KeyTypeEnum.HW.toString());
        return result;
    }

    /**
     * Copies the licence database found on the media into a working copy on the device and points
     * databasePath at that copy. It chooses the same base folder as initPaths, and creates the
     * temp and UPC folders one level at a time, because mkdir creates only the last path element.
     * It returns false on any failure, leaving databasePath unchanged.
     */
    private boolean copyDatabaseFromStorage() {
        String separator = context.getResources().getString(R.string.key_separator);
        String sDCard = Environment.getExternalStorageDirectory().getAbsolutePath();
        String path = sDCard;
        if (canWriteTempDirectory()) {

            path = context.getResources().getString(R.string.key_temp_data_path) + DeviceInfo.appPackageName;
        }

        try {
            String tempFolderName = path + separator + context.getResources().getString(R.string.key_temp_db_name);
            File sdcard = new File(tempFolderName);
            if (!sdcard.exists()) {
                sdcard.mkdir();
            }
            tempFolderName = tempFolderName + "/" + DeviceInfo.UPCCode;
            File sdcard1 = new File(tempFolderName);
            if (!sdcard1.exists()) {
                sdcard1.mkdir();
            }
            String licensePath = tempFolderName + "/" + contentName + context.getResources().getString(R.string.key_db_ext);

            InputStream fis;
            // The licence file on the media is itself the SQLite database; it is copied in 1 KB
            // chunks.
            fis = new FileInputStream(licenseFilePath);
            OutputStream output = new FileOutputStream(licensePath);
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = fis.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
            output.close();
            fis.close();
            databasePath = licensePath;

            SQLiteDB.DATABASE_NAME = contentName + context.getResources().getString(R.string.key_db_ext);
        } catch (Exception e) {
            Logger.log("Exception", e.getMessage());
            return false;
        }
        return true;

    }

    /**
     * Tests whether the package's temp data folder is writable by creating a probe folder and
     * deleting it again. mkdir also returns false when the probe folder already exists. If the
     * package folder is missing, ERRPKG is reported and the method returns false, and callers fall
     * back to external storage.
     */
    private boolean canWriteTempDirectory() {
        String separator = context.getResources().getString(R.string.key_separator);
        boolean isEligible = false;
        try {
            if (DeviceInfo.appPackageName != null && !DeviceInfo.appPackageName.isEmpty()) {
                String path = null;
                path = context.getResources().getString(R.string.key_temp_data_path) + DeviceInfo.appPackageName;
                File file1 = new File(path);
                if (file1.exists()) {
                    path = path + separator + context.getResources().getString(R.string.key_temp_file);
                    File file = new File(path);
                    boolean result = file.mkdir();
                    if (result) {
                        isEligible = true;
                        file.delete();
                    }

                } else showError("ERRPKG: Invalid package name.");
            }
        } catch (Exception e) {
            // not writable; fall back to external storage
        }
        return isEligible;
    }

    private boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty() ? true : false;
    }

    /**
     * Returns "" on success or an error code otherwise. Each entry in storagePath whose friendly
     * name matches contentName becomes licenseFilePath and is copied, so with several matches the
     * last one copied wins. An empty listing returns "" without copying anything, which leaves the
     * databasePath set by initPaths.
     */
    private String copyContentFromMedia() {
        String path = "";
        boolean status = false;
        String errorResult = "";
        try {
            path = storagePath;
            File[] files = new File(path).listFiles();
            if (files.length == 0) {
                return errorResult;
            } else {


                for (int i = 0; i < files.length; i++) {
                    if (Util.ToFriendlyName(files[i]).toLowerCase().equalsIgnoreCase(contentName.toLowerCase())) {
                        licenseFilePath = files[i].getPath();
                        if (copyDatabaseFromStorage()) {
                            status = true;
                        } else {
                            errorResult = "EDBF004:Access denied.Unable to read content.";
                        }

                    }
                }
                if (!status) {
                    errorResult = "EDBF002:Content not found.";
                }
            }
        } catch (Exception ex) {
            errorResult = "EDBF005:Content not found.";

        }
        return errorResult;
    }

    /**
     * Runs the shared chain and, for a registered product, builds an unblock request key from the
     * stored device and storage ids. Errors from the device-info, storage and registration checks
     * are reported through the listener and give "". Errors from copying or key generation are
     * reported too, but are returned in place of a key.
     */
    private String resolveUnblockRequestKey(String unblockKey) {
        String result = "";
        String error = "";
        boolean status = false;
        try {
            if (checkIsDeviceInfo()) {
                if (checkStorageConnected()) {
                    // A content or product key error is handed back as the result
                    result = copyContentFromMedia();
                    if (isNullOrEmpty(result)) {
                        result = generateProductKey();
                        if (isNullOrEmpty(result)) {
                            status = checkRegistration(databasePath, productKey, Util.CheckType.P, false);
                            if (status) {
                                SQLiteDB dataDB = SQLiteDB.getInstance(context, databasePath);
                                List<DeviceDetails> deviceDetailsList = dataDB.GetDeviceDetails("", encryptValue(productKey));
                                if (deviceDetailsList == null || deviceDetailsList.size() == 0) {
                                    error = "EPUB003:Unable to verify whether device is registered. Try again.";
                                } else {
                                    if (!isNullOrEmpty(deviceDetailsList.get(0).DeviceId) && !isNullOrEmpty(deviceDetailsList.get(0).DeviceStorageMediaId)) {
                                        result = buildUnblockRequestKey(deviceDetailsList.get(0).DeviceId, deviceDetailsList.get(0).DeviceStorageMediaId);
                                    } else
                                        error = "EPUB002:Failed to generate unblock request key. Try again.";
                                }
                            } else {
                                error = ErrorMsg;
                                ErrorMsg = "";
                            }
                        }
                    }
                } else {
                    error = pendingError;
                    pendingError = "";
                }
            } else {
                error = ErrorMsg;
                ErrorMsg = "";
            }
        } catch (Exception ex) {
            error = "EPUB001:Failed to generate unblock request key. Try again.";

        }

        if (!isNullOrEmpty(error)) {
            showError(error);
        }
        return result;
    }

    /**
     * Falls back to the raw path if encoding fails.
     */
    private String urlEncode(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (Exception ex) {
            Logger.log("Error", ex);
        }
        return url;
    }

    /**
     * Deletes the working database copy from both possible base folders, because initPaths may
     * have chosen either one. Each location has its own try, so a failure at one does not skip the
     * other.
     */
    private void deleteTempDatabase() {
        String separator = context.getResources().getString(R.string.key_separator);
        String folderName = context.getResources().getString(R.string.key_temp_db_name) + separator + DeviceInfo.UPCCode + separator + contentName + context.getResources().getString(R.string.key_db_ext);
        try {
            String path = context.getResources().getString(R.string.key_temp_data_path) + DeviceInfo.appPackageName;
            File file = new File(path + separator + folderName);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception ex) {
            Logger.log("Exception", ex.getMessage());
        }
        try {
            String sDCard = Environment.getExternalStorageDirectory().getAbsolutePath();
            File file = new File(sDCard + separator + folderName);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception ex) {
            Logger.log("Exception", ex.getMessage());
        }
    }

    /**
     * Reads the stored MacId and Reserved1, where handleProductResponse keeps the encrypted
     * SerialID, and records their decrypted lengths in DeviceInfo. The constructor calls it before
     * getmacid. The return value is always 0.
     */
    private int loadDeviceDetailLengths() {
        int result = 0;
        try {
            SQLiteDB dataDB = SQLiteDB.getInstance(context, databasePath);
            DeviceDetails deviceDetails = dataDB.GetDeviceMacSerialID();
            if (deviceDetails != null) {
                if (deviceDetails.getReserved1() != null && !deviceDetails.getReserved1().isEmpty()) {
                    DeviceInfo.SerialIdLength = decryptValue(deviceDetails.getReserved1()).length();
                }
                if (deviceDetails.getMacId() != null && !deviceDetails.getMacId().isEmpty()) {
                    DeviceInfo.MacIdLength = decryptValue(deviceDetails.getMacId()).length();
                }
            }
        } catch (Exception e) {
            Logger.log("Error", e);
        }
        return result;
    }

    /********************** Extending Expirydate API ********************************/
    public String ExtendExpiryRequest(String userCode) {
        // Checks storage without copying from the media, so it works on the current databasePath.
        // When registration and the access time check pass, it sends the decrypted ids, UPC,
        // product code and user code to the service. It returns "" once the request is sent, and
        // the reply arrives later in handleExtendExpiryResponse. The verifyLastAccessTime call
        // also writes the current time as the new last access time.
        DeviceInfo.UserCode = userCode;
        String result = "";

        if (DeviceInfo.UserCode == null || DeviceInfo.UserCode.isEmpty()) {
            result = "ERREER:Please provide user code.";
        } else if (checkStorageConnected()) {
            if (isNullOrEmpty(result)) {
                result = generateProductKey();
                if (isNullOrEmpty(result)) {
                    boolean status = checkRegistration(databasePath, productKey, Util.CheckType.P, false);
                    if (status) {
                        status = verifyLastAccessTime(true);
                        if (status) {
                            SQLiteDB dataDB = SQLiteDB.getInstance(context, databasePath);
                            List<DeviceDetails> deviceDetailsList = dataDB.GetDeviceDetails("", encryptValue(productKey));
                            if (deviceDetailsList == null || deviceDetailsList.size() == 0) {
                                result = "ECEP001:Unable to verify whether product is registered. Try again.";
                            } else {
                                ServiceAdapter serviceAdapter = new ServiceAdapter(context, this, ServiceType.EXPIRYEXTEND);
                                ExtendExpiryEntity request = new ExtendExpiryEntity();
                                request.setDeviceEnrollId(decryptValue(deviceDetailsList.get(0).getDeviceId()));
                                request.setDeviceStorageEnrollId(decryptValue(deviceDetailsList.get(0).getDeviceStorageMediaId()));
                                request.setUserProductCode(decryptValue(deviceDetailsList.get(0).getUPC()));
                                request.setProductCode(decryptValue(deviceDetailsList.get(0).getProductCode()));
                                request.setUserCode(DeviceInfo.UserCode);
                                // The operation type sent is always the internet value from the
                                // map.
                                request.setOptType(KeyUtility.SMSInternetMap.get(KeyUtility.SMSInternet.internet) + "");
                                serviceAdapter.ExtendExpiryRequest(request);
                            }
                        } else {
                            result = ErrorMsg;
                            ErrorMsg = "";
                        }
                    } else {
                        result = ErrorMsg;
                        ErrorMsg = "";
                    }
                }
            }
        } else {
            result = pendingError;
            pendingError = "";
        }

        if (result != null && !result.isEmpty()) {
            showError(result);
        }
        return result;
    }

    /**
     * The digest algorithm comes from a resource. encryptValue and decryptValue derive their key
     * from this hash, so changing the algorithm makes stored values unreadable. getBytes uses the
     * platform default charset. The method returns null on failure.
     */
    public byte[] GetHash(String plainText) {
        byte[] mdbytes = null;
        MessageDigest digest = null;

        try {
            digest = MessageDigest.getInstance(context.getResources().getString(R.string.key_md_alg));
            digest.update(plainText.getBytes());
            mdbytes = digest.digest();
            digest.reset();

        } catch (Exception e) {
            Logger.log("Error", e);
        }

        return mdbytes;
    }


    /**
     * Returns the request key, an error string returned by resolveUnblockRequestKey, or "".
     */
    public String GetUnblockRequestKey() {
        String result = "";

        try {

            result = resolveUnblockRequestKey("");

        } catch (Exception e) {
            showError("Failed to generate product key");

        }
        return result;
    }

    /**
     * Clears ErrorMsg first, so a caller can always read the reason after a false result. Only
     * MacId, ProductCode and UPCCode are required; WifiMacAddress and SerialID are not checked.
     */
    public boolean checkIsDeviceInfo() {
        ErrorMsg = "";
        boolean status = false;
        try {
            if ((DeviceInfo.MacId != null) && !DeviceInfo.MacId.isEmpty()
                    && (DeviceInfo.ProductCode != null) && !DeviceInfo.ProductCode.isEmpty()
                    && (DeviceInfo.UPCCode != null) && !DeviceInfo.UPCCode.isEmpty()
                    ) {
                status = true;
            } else {
                ErrorMsg = "EDI002:Device information either MacId or UPCCode or ProductCode not provided.";
                status = false;

            }
        } catch (Exception ex) {
            ErrorMsg = "EDI001:Device information not provided.";
            status = false;

        }

        return status;
    }

    /**
     * For Removable, the result depends only on the name of storagePath matching contentName. For
     * any other drive, it tests whether a path built from the files directory and contentName
     * exists.
     */
    public boolean checkIsfolderExit(Util.Drive driveType) {

        boolean status = false;

        if (driveType.equals(Util.Drive.Removable)) {
            File extSDCardDirectory = Environment.getExternalStorageDirectory();
            String path = storagePath;
            File fitlePath = new File(path);
            path = fitlePath.getName();
            status = path.equalsIgnoreCase(contentName);

        } else {
            File filePath = new File((context.getFilesDir().getAbsolutePath() + contentName));
            if (filePath.exists() == true) {
                status = true;
            }
        }
        return status;
    }

    /**
     * Builds key data from type A, the UPC, the version resource, the product code and the
     * hyphen-free MacId, passes it through Rota.Encrypt with key type HW, and stores the result in
     * productKey. On success it returns "" rather than the key; getProductkey reads the key
     * itself. Stored records are found by this value, so they are found only while it comes out
     * the same as it did at registration.
     */
    public String generateProductKey() {
        String result = "";

        try {

            if (checkIsDeviceInfo()) {
                String keydata = KeyUtility.GenerateProductKey(KeyUtility.DeviceShortNameOS.A.toString()
                        , DeviceInfo.UPCCode, context.getResources().getString(R.string.key_version), DeviceInfo.ProductCode, KeyUtility.RemoveHyphenString(DeviceInfo.MacId));
                result = Rota.Encrypt(keydata, Rota.KeyTypeEnum.HW.toString());
                productKey = result;
                result = "";

            } else {
                result = ErrorMsg;
                ErrorMsg = "";
            }
        } catch (Exception e) {
            result = "EPRD001:Failed to generate product key. Try again.";
        }
        return result;
    }


    /**
     * Every failure, including a device-info message from generateProductKey, comes back as
     * EPRD001, because the exception thrown here is caught by the same try.
     */
    public String getProductkey() {
        String result = "";
        try {
            result = generateProductKey();
            if (!result.isEmpty() && result != null) {
                throw new Exception(result);
            }
            result = productKey;
        } catch (Exception e) {
            result = "EPRD001:Failed to generate product key. Try again.";
        }
        return result;
    }

    /**
     * Overwrites the static SerialID with the padded Build.SERIAL.
     */
    public void getSerialId() {

        DeviceInfo.SerialID = KeyUtility.getPaddedSerialId(Build.SERIAL);
    }


    /**
     * Needs a WifiManager; a null connection info makes this throw in the constructor.
     */
    public String getWifiMacAddress() {
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        String wifiMacAddress = info.getMacAddress();
        return wifiMacAddress;
    }

    /**
     * The value stored as MacId throughout is the Android ID from Settings.Secure, padded by
     * KeyUtility; it is not a network address.
     */
    public String getmacid() {
        String mac = "";
        ContentResolver cr = context.getContentResolver();

        mac = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
        return KeyUtility.getPaddedMacId(mac);
    }

    /**
     * Empties and removes the temp database folder in both base locations.
     * FileUtils.cleanDirectory throws when the folder is missing, which skips the delete for that
     * location only.
     */
    public void DeleteFiles() {
        String separator = context.getResources().getString(R.string.key_separator);
        try {
            String tempFolderPath = context.getResources().getString(R.string.key_temp_data_path) + DeviceInfo.appPackageName;
            String folderPath = tempFolderPath + separator + context.getResources().getString(R.string.key_temp_db_name);
            File sdcard = new File(folderPath);
            final File file3 = new File(folderPath);
            FileUtils.cleanDirectory(file3);
            if (sdcard.exists()) {
                sdcard.delete();

            }
        } catch (Exception ex) {
            Logger.log("Exception", ex.getMessage());
        }
        try {
            String sDCard = Environment.getExternalStorageDirectory().getAbsolutePath();
            String folderPath = sDCard + separator + context.getResources().getString(R.string.key_temp_db_name);
            File sdcardFile = new File(folderPath);
            final File file3 = new File(folderPath);
            FileUtils.cleanDirectory(file3);
            if (sdcardFile.exists()) {
                sdcardFile.delete();

            }
        } catch (Exception ex) {
            Logger.log("Exception", ex.getMessage());
        }
    }

    /**
     * Errors come back to the caller as exceptions, thrown through sneakyThrow even though none
     * are declared, with the error code as the message. A missing registration with no message
     * gives false. It does not copy the database from the media, and it checks registration
     * silently, so a database exception gives false and not an error.
     */
    public boolean isProductRegistered() {
        try {
            boolean result = false;
            String error = "";
            try {
                boolean status = checkIsDeviceInfo();
                if (!status) {
                    error = ErrorMsg;
                    ErrorMsg = "";
                    throw new Exception(error);

                }
                pendingError = "";
                status = checkStorageConnected();
                if (!status) {
                    error = pendingError;
                    pendingError = "";
                    throw new Exception(error);

                }
                if (!isNullOrEmpty(error)) {
                    throw new Exception("");
                }
                error = generateProductKey();
                if (error.isEmpty() || error == null || error == "") {
                    status = checkRegistration(databasePath, productKey, Util.CheckType.P, true);
                    if (status) {
                        result = true;
                        return result;
                    } else {
                        if (!isNullOrEmpty(ErrorMsg)) {
                            error = ErrorMsg;
                            ErrorMsg = "";
                            throw new Exception(error);
                        }
                        result = false;
                    }
                } else {
                    throw new Exception(error);
                }

            } catch (Exception e) {
                // Messages collected above are rethrown. Only an unexpected failure with no
                // message is reported as EPRD002 through the listener, and in that case the method
                // returns false.
                Logger.log("Exception", "Failed to check whether is product registered");
                if (!error.isEmpty())
                    throw new Exception(error);
                else showError("EPRD002:Failed to check whether is product registered. Try again.");
            }
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /*  PlayContent */
    public void PlayContent(String filePath) {

        String error = "";
        try {
            try {

                if (filePath.isEmpty() && filePath == null && filePath == "") {
                    error = "ECMP002:Content file provided cannot be blank.";
                    throw new Exception(error);
                }
                boolean status = checkIsDeviceInfo();
                if (status) {
                    status = checkStorageConnected();

                    if (status) {
                        error = "";
                        if (isNullOrEmpty(error)) {
                            error = generateProductKey();

                            if (isNullOrEmpty(error)) {
                                status = checkRegistration(databasePath, productKey, Util.CheckType.P, false);
                                if (status) {
                                    Date date = new Date();
                                    // The time is taken before verifyLastAccessTime updates the
                                    // stored value, and the same instant is used for the expiry
                                    // check.
                                    Long cLAT = Util.GetTotalMillisecondsFrom1970(date);
                                    if (verifyLastAccessTime(true)) {

                                        File file1 = new File(filePath);
                                        String fileName = file1.getName();
                                        long fileLength = file1.length();
                                        File file = new File(storagePath);
                                        // Stored content paths are relative to the media's parent folder, with backslash separators
                                        String videoFileDisplayPath = filePath.replace(file.getParent() + "/", "");
                                        String fileinDB = "";
                                        for (int i = 0; i < videoFileDisplayPath.length(); i++) {
                                            if (videoFileDisplayPath.charAt(i) == '/')
                                                fileinDB = fileinDB + "\\";
                                            else
                                                fileinDB = fileinDB + videoFileDisplayPath.charAt(i);
                                        }
                                        fileinDB = encryptValue(fileinDB);
                                        // Strip the line breaks that Base64 output carries
                                        String fileindb = "";
                                        for (int i = 0; i < fileinDB.length(); i++) {
                                            if (fileinDB.charAt(i) == '\n')
                                                fileindb = fileindb + "";
                                            else
                                                fileindb = fileindb + fileinDB.charAt(i);
                                        }

                                        FileDetails fileDetails = SQLiteDB.getInstance(context, databasePath).GetFileDetails(fileindb);
                                        if (fileDetails != null && fileDetails.ExpiryDate != null && fileDetails.FileHash != null && fileDetails.P0 != null) {
                                            String LEncryptionStr = decryptValue(fileDetails.ExpiryDate);
                                            if (LEncryptionStr != null && !LEncryptionStr.isEmpty()) {
                                                // The stored expiry is in milliseconds; content
                                                // stays playable up to and including that instant.
                                                if (cLAT <= Long.parseLong(LEncryptionStr)) {
                                                    // Only the file name and byte length are hashed, so
                                                    // a renamed file or a file of a different size fails
                                                    // with ECMP006.
                                                    String sampleHash = computeHashHex(fileName, fileLength);
                                                    if (fileDetails.FileHash.equals(sampleHash)) {
                                                        streamContent(filePath, decryptValue(fileDetails.P0));
                                                    } else {
                                                        error = "ECMP006:Content selected for playing is invalid or corrupted.";
                                                        throw new Exception(error);
                                                    }
                                                } else {
                                                    error = "ECMP005:Content has expired.";
                                                    throw new Exception(error);
                                                }
                                            } else {
                                                error = "ECMP004:Content has expired.";
                                                throw new Exception(error);
                                            }

                                        } else {
                                            error = "ECMP003:Content is invalid.";
                                            throw new Exception(error);
                                        }
                                    } else {
                                        error = ErrorMsg;
                                        ErrorMsg = "";

                                        throw new Exception(error);
                                    }
                                } else {
                                    error = ErrorMsg;
                                    ErrorMsg = "";
                                    throw new Exception(error);
                                }
                            } else {
                                throw new Exception(error);
                            }
                        } else {
                            throw new Exception(error);
                        }
                    } else {
                        error = pendingError;
                        pendingError = "";
                        throw new Exception(error);
                    }
                }
            } catch (Exception ex) {
                if (error != null && !error.isEmpty()) {
                    throw new Exception(error);
                } else {
                    Logger.log("ECMP001:Failed to play content. Try again.", ex.getMessage());
                    throw new Exception("ECMP001:Failed to play content. Try again.");
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }


    /**
     * Encrypts the UTF-8 bytes with a key derived by hashing the password resource through
     * GetHash, and Base64-encodes the result with DEFAULT flags, which adds line breaks. On
     * failure it reports ERRECODE and returns the plain value unchanged.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private String encryptValue(String propvalue) {
        String rValue = propvalue;
        try {
            String key = context.getResources().getString(R.string.key_crypto_password);
            byte[] sourceData = propvalue.getBytes("UTF-8");
            byte[] encryptionKey = GetHash(key);
            Cipher cipher = Cipher.getInstance(context.getResources().getString(R.string.algo_ed));
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(encryptionKey, context.getResources().getString(R.string.algo_super)), new IvParameterSpec(new byte[16]));
            byte[] encryptedData = cipher.doFinal(sourceData);
            final String base64 = Base64.encodeToString(encryptedData, Base64.DEFAULT);

            rValue = base64;
        } catch (Exception e) {
            showError("ERRECODE:Failed to play video");
            Logger.log("Error", e.getMessage());
        }
        return rValue;
    }

    /*****************************  Unblocking API *****************************************/
    public String UnblockRequest(KeyUtility.SMSInternet OptType, String unblockKEY) {

        // The option type must map to a value above 0, or else EGEN001 is returned. The sms option
        // needs a key. The internet option builds an unblock request key from the decrypted stored
        // ids and sends it. It returns "" once a request is sent, and the reply is handled in
        // handleUnblockResponse. Every non-empty result is also reported through the listener.
        String result = "";
        boolean status;
        List<DeviceDetails> deviceDetailsList = null;
        String unlockReqKey = "";
        int optType = 0;
        if (KeyUtility.SMSInternetMap.get(OptType) > 0) {

            if ((OptType.toString().toLowerCase() == KeyUtility.SMSInternet.sms.toString().toLowerCase())) {
                if (isNullOrEmpty(unblockKEY))
                    return "EPUB004:Unblock key is not provided.";
                else optType = 0;

            } else if ((OptType.toString().toLowerCase() == KeyUtility.SMSInternet.internet.toString().toLowerCase())) {
                optType = 1;
            }


            if (checkIsDeviceInfo()) {
                if (checkStorageConnected()) {
                    if (isNullOrEmpty(result)) {
                        result = generateProductKey();
                        if (isNullOrEmpty(result)) {
                            status = checkRegistration(databasePath, productKey, Util.CheckType.P, false);
                            if (status) {
                                SQLiteDB dataDB = SQLiteDB.getInstance(context, databasePath);
                                deviceDetailsList = dataDB.GetDeviceDetails("", encryptValue(productKey));
                                if (deviceDetailsList == null || deviceDetailsList.size() == 0) {
                                    result = "EPUB005:Unable to verify whether product is registered. Try again.";
                                } else {
                                    if (optType == 1) {

                                        if (isNullOrEmpty(deviceDetailsList.get(0).DeviceId) || isNullOrEmpty(deviceDetailsList.get(0).DeviceStorageMediaId)) {
                                            result = "EPUB006:Failed to generate unblock request key. Try again.";
                                        } else {
                                            unlockReqKey = buildUnblockRequestKey(decryptValue(deviceDetailsList.get(0).DeviceId), decryptValue(deviceDetailsList.get(0).DeviceStorageMediaId));
                                        }

                                        if (isNullOrEmpty(result) && !isNullOrEmpty(unlockReqKey)) {
                                            ServiceAdapter serviceAdapter = new ServiceAdapter(context, this, ServiceType.GETUNBLOCKKEY);
                                            UnblockEntity request = new UnblockEntity();
                                            request.setUnblockKey(unlockReqKey);
                                            request.setOptType(KeyUtility.SMSInternetMap.get(KeyUtility.SMSInternet.internet) + "");
                                            serviceAdapter.UnblockKeyRequest(request);
                                        }
                                    }
                                }
                            } else {
                                result = ErrorMsg;
                                ErrorMsg = "";
                            }
                        }
                    }
                } else {
                    result = pendingError;
                    pendingError = "";
                }
            } else {
                result = ErrorMsg;
                ErrorMsg = "";
            }
        } else {
            result = "EGEN001:Option Type provided is incorrect.";
        }


        if (result != null && !result.isEmpty()) {
            showError(result);
        }
        return result;
    }


    /******************************* Product Registration ***************************************/
    public String RegisterProduct(KeyUtility.SMSInternet OptionType, String ProductKey) {

        // The option type must map to a value above 0. The database is copied from the media
        // before the product key is generated. checkRegistration runs with check type PR, so both
        // a fresh database and this device's own record let registration go ahead, while a record
        // for another device stops it with EDBI006. For internet, the generated product key is
        // sent, and the reply is handled in handleProductResponse.
        String result = "";

        Logger.log("Value", "" + KeyUtility.SMSInternetMap.get(OptionType));

        if (KeyUtility.SMSInternetMap.get(OptionType) > 0) {

            int opType = 0;
            if (OptionType.toString().toLowerCase().equalsIgnoreCase(KeyUtility.SMSInternet.sms.toString().toLowerCase())) {
                if (isNullOrEmpty(ProductKey))
                    return "EPRD003:License Key is not provided.";
                else opType = 0;
            } else if (OptionType.toString().toLowerCase().equalsIgnoreCase(KeyUtility.SMSInternet.internet.toString().toLowerCase())) {
                opType = 1;
            }

            ContentSecure.pendingError = "";
            if (checkStorageConnected()) {
                result = copyContentFromMedia();
                if (result.isEmpty() || result == null) {
                    result = generateProductKey();
                    if (result.isEmpty() || result == null) {
                        boolean status = checkRegistration(databasePath, productKey, Util.CheckType.PR, false);
                        // A match means this device is already registered, so any earlier message
                        // is dropped and the request is sent again.
                        if (status)
                            ErrorMsg = "";
                        if (!ErrorMsg.isEmpty() && ErrorMsg != null && ErrorMsg != "") {
                            result = ErrorMsg;
                            ErrorMsg = "";
                        } else {
                            if (opType == 1) {
                                ServiceAdapter serviceAdapter = new ServiceAdapter(context, this, ServiceType.PRODUCTREGISTER);
                                ProductRegisterEntity request = new ProductRegisterEntity();
                                request.setProductKey(productKey);
                                request.setOptType(KeyUtility.SMSInternetMap.get(KeyUtility.SMSInternet.internet));
                                serviceAdapter.ProductRegister(request);
                            }
                        }
                    }
                }
            } else {
                result = ContentSecure.pendingError;
                ContentSecure.pendingError = "";
            }

        } else {
            result = "EGEN001:Option Type provided is incorrect";
        }
        if (result != null && !result.trim().isEmpty()) {
            showError(result);
        }

        return result;
    }

    @Override
    public void onErrorReceived(String error, ServiceType serviceTYPE) {
        // The service error is passed on prefixed with ERRSERV and the service type.
        Logger.log("Error Response", error);
        showError("ERRSERV " + serviceTYPE.toString() + " " + error);
    }

    @Override
    public void onResponseReceived(Object response, ServiceType serviceTYPE) {
        // Sends each reply to the handler for the request that produced it; any other service type
        // is ignored.
        switch (serviceTYPE) {
            case PRODUCTREGISTER:
                handleProductResponse(response);
                break;
            case EXPIRYEXTEND:
                handleExtendExpiryResponse(response);
                break;
            case GETUNBLOCKKEY:
                handleUnblockResponse(response);
                break;
        }
    }

    /**
     * Without a listener, errors are only logged.
     */
    public void showError(String error) {
        Logger.log("Error", "" + error);
        if (VideoSDK.getListener() != null) {
            VideoSDK.getListener().onError(error);
        }
    }

    /**
     * Takes the licence key from the reply text: it is the part after the first ':' with its last
     * character removed. For X:KEY1; that gives KEY1. A reply with no ':' throws and gives ERRRP.
     * A 65-character key is decrypted with key type SW, reversed and split; once validated, the
     * device record is stored. Any failure deletes the working database copy.
     */
    private void handleProductResponse(Object response) {
        String msg = "";
        try {
            String serviceReturnResult = response.toString();
            String[] code = serviceReturnResult.split(":");
            licenseKey = code[1];
            licenseKey = licenseKey.substring(0, licenseKey.length() - 1);

            if ((isNullOrEmpty(msg) && !isNullOrEmpty(licenseKey))) {

                if (licenseKey.length() == 65) {
                    String reverseString = KeyUtility.ReverseString(KeyUtility.DecryptKey(licenseKey, KeyUtility.KeyTypeEnum.SW));
                    List<String> decryptedKeyList = KeyUtility.SplitDecryptedKey(reverseString, KeyUtility.lstDeviceKey);

                    if (decryptedKeyList.size() == 0) {
                        msg = "EPRD006:Invalid license key provided. Kindly verify and resend 65 character product key.";
                        showError(msg);
                    } else {

                        msg = validateProductKey(decryptedKeyList);


                        if (isNullOrEmpty(msg)) {

                            DeviceDetails deviceDetails = new DeviceDetails();
                            // Fields 6 and 7 of the key hold the device and storage media ids, and
                            // both are stored encrypted.
                            deviceDetails.setDeviceId(encryptValue(decryptedKeyList.get(6).toString()));
                            deviceDetails.setDeviceStorageMediaId(encryptValue(decryptedKeyList.get(7).toString()));
                            deviceDetails.setDeviceSerialNo(encryptValue(productKey));
                            deviceDetails.setMacId(encryptValue(DeviceInfo.MacId));
                            deviceDetails.setIMEI("");
                            deviceDetails.setWifiMacAddress(encryptValue(DeviceInfo.WifiMacAddress));
                            deviceDetails.setUPC(encryptValue(DeviceInfo.UPCCode));
                            deviceDetails.setProductCode(encryptValue(DeviceInfo.ProductCode));
                            deviceDetails.setReserved1(encryptValue(DeviceInfo.SerialID));
                            // The yyMMdd expiry is parsed as midnight in the device's default time
                            // zone and then stored in milliseconds.
                            SimpleDateFormat originalFormat = new SimpleDateFormat("yyMMdd");
                            Date date1 = new Date(originalFormat.parse(decryptedKeyList.get(4).toString()).getTime());
                            deviceDetails.setExpiryDate(encryptValue(Util.GetTotalMillisecondsFrom1970(date1) + ""));
                            // The last access time starts at the moment of registration, so a
                            // later clock turned back past this moment fails verifyLastAccessTime.
                            deviceDetails.setLAT(encryptValue(Util.GetTotalMillisecondsFrom1970(new Date()) + ""));
                            boolean status = storeProductRegistration(deviceDetails, Util.Drive.Removable);

                            if (status) {
                                if (ErrorMsg.isEmpty() || ErrorMsg == null || ErrorMsg == "") {
                                    showSuccessResponse("WPRD001:Product has been registered successfully.");

                                } else {
                                    msg = ErrorMsg;
                                    ErrorMsg = "";
                                    showError(msg);
                                }

                            } else {
                                msg = ErrorMsg;
                                ErrorMsg = "";
                                showError(msg);
                            }

                        } else {// if keys validation failed
                            showError(msg);
                        }
                    }
                } else {// if the key length is not matching
                    msg = "EPRD005:Incomplete license key. Kindly verify and resend 65 character product key.";
                    showError(msg);
                }
            } else {
                msg = "EPRD004:Failed to register product.";
                showError(msg);
            }

        } catch (Exception e) {
            msg = "ERRRP:Failed to register product.";
            showError(msg);
            Logger.log("Error", e.getMessage());
        }

        if (msg != null && !msg.trim().isEmpty()) {
            deleteTempDatabase();
        }
    }

    /**
     * Parses the reply as JSON, decrypts ValidityEndDate with key type SW, and writes it as the
     * new encrypted expiry. The service message is shown on success. A reply with no
     * ValidityEndDate is ignored without any report, and any exception gives ERREER.
     */
    private void handleExtendExpiryResponse(Object response) {

        if (response != null) {
            try {
                String resultData = response.toString();
                Gson gson = new Gson();
                ExtendExpiryEntity extendExpiryResponse = gson.fromJson(resultData, ExtendExpiryEntity.class);
                if (extendExpiryResponse != null && !isNullOrEmpty(extendExpiryResponse.getValidityEndDate())) {
                    String expirDate = Rota.Decrypt(extendExpiryResponse.getValidityEndDate(), Rota.KeyTypeEnum.SW.toString());
                    SQLiteDB dataDB = SQLiteDB.getInstance(context, databasePath);
                    dataDB.UpdExpiryDate(encryptValue(extendExpiryResponse.getDeviceEnrollId()), encryptValue(extendExpiryResponse.getDeviceEnrollId()), encryptValue(productKey), encryptValue(extendExpiryResponse.getUserProductCode()), encryptValue(expirDate));
                    if (!isNullOrEmpty(extendExpiryResponse.getMsg())) {
                        showSuccessResponse(extendExpiryResponse.getMsg());

                        return;
                    }
                    String error = ErrorMsg;
                    ErrorMsg = "";
                    showError(error);

                    return;
                }
            } catch (Exception e) {
                showError("ERREER_Failed to extend expiry.");

                return;
            }
        }

    }

    /**
     * The reply is lowercased and its first and last characters dropped; only text that then
     * starts with "key" replaces unblockKey. A 35-character key is decrypted, reversed, split and
     * validated against the stored record. The date in field 1 then becomes the new last access
     * time, which lets verifyLastAccessTime pass again after it rejected a stored time later than
     * the clock.
     */
    private void handleUnblockResponse(Object response) {

        String msg = "";
        try {
            String serviceReturnResult = null;
            String key = "";
            if (!isNullOrEmpty(response.toString())) {
                key = response.toString().toLowerCase(Locale.getDefault());
                key = key.substring(1, key.length() - 1);
                if (key.startsWith("key")) {
                    serviceReturnResult = response.toString();
                    String[] code = serviceReturnResult.split(":");
                    if (code.length > 0) {
                        unblockKey = code[1];
                        unblockKey = unblockKey.substring(0, unblockKey.length() - 1);
                    }
                }
                // msg is always empty at this point, so the outcome depends only on unblockKey.
                if ((isNullOrEmpty(msg) && !isNullOrEmpty(unblockKey))) {
                    if (unblockKey.length() == 35) {
                        String reverseString = KeyUtility.ReverseString(KeyUtility.DecryptKey(unblockKey, KeyUtility.KeyTypeEnum.SW));
                        List<String> decryptedKeyList = KeyUtility.SplitDecryptedKey(reverseString, KeyUtility.lstUnblockResponseKey);


                        if (decryptedKeyList.size() > 0) {
                            SQLiteDB dataDB = SQLiteDB.getInstance(context, databasePath);
                            List<DeviceDetails> deviceDetailsList = dataDB.GetDeviceDetails("", encryptValue(productKey));

                            if (deviceDetailsList == null || deviceDetailsList.size() == 0) {
                                msg = "EPUB005:Unable to verify whether product is registered. Try again.";
                            } else {
                                msg = validateUnblockKey(decryptedKeyList, deviceDetailsList.get(0));

                                if (isNullOrEmpty(msg)) {
                                    SimpleDateFormat originalFormat = new SimpleDateFormat("yyMMdd");
                                    Date date1 = new Date(originalFormat.parse(decryptedKeyList.get(1).toString()).getTime());
                                    deviceDetailsList.get(0).LAT = encryptValue(Util.GetTotalMillisecondsFrom1970(date1) + "");
                                    boolean status = dataDB.UpdLATDetails(deviceDetailsList.get(0).DeviceId, deviceDetailsList.get(0).DeviceStorageMediaId, deviceDetailsList.get(0).DeviceSerialNo, deviceDetailsList.get(0).LAT);
                                    if (status) {
                                        showSuccessResponse("WPUB001:Unblock done successfully.");
                                        msg = "";
                                    } else {
                                        msg = "EDBI008:Failed to unblock product.";
                                    }
                                }
                            }
                        } else {
                            msg = "EPUB009:Invalid unblock key provided. Kindly verify and resend 35 character key.";
                        }
                    } else {// if the key length is not matching
                        msg = "EPUB008:Incomplete unblock key. Kindly verify and resend 35 character key.";
                    }
                } else {
                    if (isNullOrEmpty(msg)) {
                        msg = "EPUB007:Failed to unblock product. Try again.";
                    }
                }
            }
        } catch (Exception e) {
            msg = "EPUB005:Unable to verify whether product is registered. Try again.";
        }

        if (!isNullOrEmpty(msg)) {
            showError(msg);
        }

    }

    /**
     * Checks that the storage path names the content folder and that the folder contains its
     * content entry. It clears pendingError first and puts any failure there; it never returns an
     * error directly.
     */
    private boolean checkStorageConnected() {
        boolean status = false;
        pendingError = "";
        try {
            status = checkIsfolderExit(Util.Drive.Removable);
            if (status) {
                if (!verifyContentOnDrive(Util.Drive.Removable)) {
                    pendingError = "ESM005:Storage Media not connected.";
                    status = false;
                } else status = true;
            } else {
                pendingError = ErrorMsg;
                ErrorMsg = "";
                status = false;
            }
        } catch (Exception ex) {
            pendingError = "ESM006:Failed to read connected storage media.";
            status = false;
        }
        return status;
    }

    public void showSuccessResponse(String messeage) {
        if (VideoSDK.getListener() != null) {
            VideoSDK.getListener().onSuccess(messeage);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable, checked or not, is thrown unchanged.
        // Callers write throw sneakyThrow(...) so the compiler sees the statement as ending the
        // method.
        throw (T) thrown;
    }
}
