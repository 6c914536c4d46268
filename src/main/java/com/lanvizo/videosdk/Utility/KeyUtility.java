/*
 * Builds, splits and checks licence-style key strings. CreateHyphenString groups characters with
 * hyphens, and ReverseString flips the result. These combine to produce product and unblock
 * request keys from date, version, product and device identifiers. The Split methods cut a
 * hyphen-free key back into pieces by fixed offsets or by the width lists below. Encryption is
 * delegated to Rota, keyed by the KeyTypeEnum name. The static maps are filled only by the
 * constructor, so they are empty until an instance has been created.
 */
package com.lanvizo.videosdk.Utility;

import com.sdk.support.logging.LogUtil;
import com.lanvizo.videosdk.Model.DeviceInfo;
import com.lanvizo.videosdk.Security.Rota;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

public final class KeyUtility {

    public enum KeyTypeEnum {
        HW,
        SW
    }

    public enum DEVICEOS {
        Android,
        Windows,
        IOS,
        Windows10
    }

    public enum DeviceShortNameOS {
        A,
        W,
        I,
        U
    }

    public enum DeviceOSAttr {
        A,
        W,
        I,
        U
    }

    public enum LICKeyType {
        P,
        F
    }

    public enum SMSInternet {
        sms,
        internet
    }

    public enum ShortCodePrefixKey {
        LMSUPC,
        IM
    }

    /**
     * Empty until new KeyUtility() runs. Each construction re-puts the same two entries.
     */
    public static EnumMap<SMSInternet, Integer> SMSInternetMap = new EnumMap<>(SMSInternet.class);
    public static EnumMap<LICKeyType, Integer> LICKeyTypeMap = new EnumMap<>(LICKeyType.class);

    public KeyUtility() {
        SMSInternetMap.put(SMSInternet.sms, 1);
        SMSInternetMap.put(SMSInternet.internet, 2);

        LICKeyTypeMap.put(LICKeyType.P, 1);
        LICKeyTypeMap.put(LICKeyType.F, 2);
    }

    /**
     * Each list gives consecutive segment widths for SplitDecryptedKey. The order of the widths
     * matters.
     */
    public static List<Integer> lstProductKey =
            Arrays.asList(1, 9, 3, 12, 3, 32);
    public static List<Integer> lstDeviceKey =
            Arrays.asList(1, 6, 6, 8, 6, 9, 16, 8);
    public static List<Integer> lstUnblockRequestKey =
            Arrays.asList(5, 16, 8, 1);
    public static List<Integer> lstUnblockResponseKey =
            Arrays.asList(1, 6, 4, 8, 9, 2);


    /**
     * Strips existing hyphens, then inserts one after every intKeyGroup-th character except the
     * last. For example, "ABCDEFG" with group 3 gives "ABC-DEF-G", and "ABCDEF" gives "ABC-DEF"
     * with no trailing hyphen. A group of 0 throws ArithmeticException from the modulo.
     */
    public static String CreateHyphenString(String strKey, int intKeyGroup) {
        String groupedKey = "";
        strKey = strKey.replace("-", "");

        for (int intCurrent = 1; intCurrent <= strKey.length(); intCurrent++) {
            // The length check suppresses a hyphen after the final character when the length is an
            // exact multiple of the group.
            if (((intCurrent % intKeyGroup) == 0) && (intCurrent != strKey.length())) {
                groupedKey = groupedKey + strKey.charAt(intCurrent - 1) + "-";
            } else {
                groupedKey = groupedKey + strKey.charAt(intCurrent - 1);
            }

        }
        return groupedKey;
    }

    public static String DecryptKey(String key, KeyTypeEnum keyType) {
        // Passes the enum constant's name, "HW" or "SW", as the second argument to Rota.
        return Rota.Decrypt(key, keyType.toString());
    }

    public static String EncryptKey(String key, KeyTypeEnum keyType) {
        return Rota.Encrypt(key, keyType.toString());
    }


    /**
     * Interleaves "X" with the first 16 hyphen-free characters to build 32 characters. For
     * example, "AB…" becomes "XAXB…". Characters past the sixteenth are ignored, and fewer than 16
     * throws StringIndexOutOfBoundsException.
     */
    public static String GenerateMacIdPatternX(String strMacId) {
        String strXedRequestId = "";
        strMacId = strMacId.replaceAll("-", "");

        int intMacIdXExtractor = 0;
        for (int i = 1; i <= 32; i++) {
            if ((i % 2) == 0) {
                strXedRequestId = strXedRequestId + strMacId.charAt(intMacIdXExtractor);
                intMacIdXExtractor++;
            } else {
                strXedRequestId = strXedRequestId + "X";
            }
        }
        return strXedRequestId;

    }

    /**
     * Prefixes DeviceInfo.SerialID to the padded MAC, normalises that to 32 characters, and
     * appends it after the date, key number, version, product code and "RPP". The whole string is
     * then hyphen-grouped by 10 and reversed.
     */
    public static String GenerateProductKey(String strDateTime,
                                            String keyNumberPart,
                                            String strVersionNo,
                                            String strProductCode,
                                            String strMacIdPadded) {
        String strMacIdPaddedWithSerialId = "";
        strMacIdPadded = DeviceInfo.SerialID + strMacIdPadded;
        if (strMacIdPadded.length() != 32) {
            // "%32s" left-pads with spaces but never truncates. The length test runs before
            // hyphens are removed, so a 32-character value containing hyphens also takes this
            // path.
            strMacIdPaddedWithSerialId = String.format("%32s", strMacIdPadded.replace("-", ""));
        } else
            strMacIdPaddedWithSerialId = strMacIdPadded.replace("-", "");

        if (strMacIdPaddedWithSerialId.contains(" ")) {
            // Converts the pad spaces into zeros. For example, "12AB" becomes 28 zeros followed by
            // "12AB". Any spaces inside the value are replaced as well.
            strMacIdPadded = strMacIdPaddedWithSerialId.replaceAll(" ", "0");

        } else {
            strMacIdPadded = strMacIdPaddedWithSerialId;
        }


        // The "LMSUPC" prefix and dots in the version, such as "1.2.3" becoming "123", are removed
        // so only the significant characters enter the key.
        String productKeyWOHypen = strDateTime + keyNumberPart.replace(ShortCodePrefixKey.LMSUPC.toString(), "") +
                strVersionNo.replace(".", "") + strProductCode
                + "RPP"
                + strMacIdPadded.toUpperCase();
        // Reversing after grouping means the hyphens count from the end of the reversed key. A
        // final group shorter than 10 therefore appears first.
        String encryptedKeyWOHypen = ReverseString(CreateHyphenString(productKeyWOHypen, 10));
        return encryptedKeyWOHypen;

    }

    public static String GenerateUnblockRequestKey(String strDateTime, String strMacIdPadded,
                                                   String strLastRequestError) {
        // Groups by 5 over the "UBLRQ"-prefixed concatenation, then reverses the whole string,
        // hyphens included.
        String encryptedKeyWOHypen = CreateHyphenString("UBLRQ" + strMacIdPadded + strLastRequestError + strDateTime, 5);
        return ReverseString(encryptedKeyWOHypen);
    }

    /**
     * Keeps the characters at odd indices of the hyphen-free key, the second, fourth and so on.
     * For example, "a1b2c3" gives "123". The result is uppercased.
     */
    public static String GetAlternateCharFromString(String strKey) {
        String strRequestID = "";
        strKey = strKey.replace("-", "");

        for (int i = 1; i < strKey.length(); i = i + 2) {
            strRequestID = strRequestID + strKey.charAt(i);

        }
        return strRequestID.toUpperCase();
    }

    /**
     * Formats the current instant in GMT. If the pattern is invalid, the caught exception's
     * message text is returned in place of a date.
     */
    public static String GetTodayUTCDateTime(String dateFormat) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            sdf.setTimeZone(TimeZone.getTimeZone("gmt"));
            String currentDateTime = sdf.format(new Date());
            return currentDateTime;
        } catch (Exception ex) {
            return ex.getMessage();
        }
    }

    public static String RemoveHyphenString(String strKey) {
        return strKey.replace("-", "");
    }

    public static String ReverseString(String strVal) {
        StringBuffer sb = new StringBuffer(strVal);
        sb = sb.reverse();
        return sb.toString();
    }

    /**
     * Cuts the hyphen-free key into consecutive pieces whose widths come from lstKeyGroup. For
     * example, widths 5,16,8,1 on a 30-character key give pieces starting at 0, 5, 21 and 29. The
     * key must be at least as long as the widths' total or substring throws. Extra trailing
     * characters are dropped.
     */
    public static java.util.ArrayList<String> SplitDecryptedKey(String strDecryptedKey, List<Integer> lstKeyGroup) {
        int startIndex = 0;

        ArrayList<String> lstArrayDecrypted = new ArrayList<>();

        if(strDecryptedKey.contains("-"))
            strDecryptedKey = strDecryptedKey.replaceAll("-","");

        StringBuilder strDecKey = new StringBuilder(strDecryptedKey);
        for (int intCounter = 0; intCounter < lstKeyGroup.size(); intCounter++) {
            lstArrayDecrypted.add(strDecKey.substring(startIndex, lstKeyGroup.get(intCounter) + startIndex));
            startIndex = startIndex + lstKeyGroup.get(intCounter);
        }

        return lstArrayDecrypted;
    }

    /**
     * Uses fixed offsets instead of a width list. It needs at least 18 characters after hyphen
     * removal. Characters from index 18 up to the last two are not returned, and the last two form
     * the final piece.
     */
    public static ArrayList<String> SplitProductKey(String strProductKey) {
        ArrayList<String> lstProductKey = new ArrayList<>();

        strProductKey = RemoveHyphenString(strProductKey);

        lstProductKey.add(strProductKey.substring(0, 1));
        lstProductKey.add(strProductKey.substring(1, 8));
        lstProductKey.add(strProductKey.substring(8, 12));
        lstProductKey.add(strProductKey.substring(12, 18));
        lstProductKey.add(strProductKey.substring(strProductKey.length() - 2));

        return lstProductKey;
    }

    /**
     * Fixed offsets require at least 23 hyphen-free characters. The final piece is always the last
     * two characters, even if that overlaps earlier pieces on a short key.
     */
    public static ArrayList<String> SplitRequestErrorKey(String strUnBlockErrorKey) {
        ArrayList<String> lstUnBlockErrorKey = new ArrayList<>();

        strUnBlockErrorKey = RemoveHyphenString(strUnBlockErrorKey);

        lstUnBlockErrorKey.add(strUnBlockErrorKey.substring(0, 1));
        lstUnBlockErrorKey.add(strUnBlockErrorKey.substring(1, 7));
        lstUnBlockErrorKey.add(strUnBlockErrorKey.substring(7, 11));
        lstUnBlockErrorKey.add(strUnBlockErrorKey.substring(11, 18));
        lstUnBlockErrorKey.add(strUnBlockErrorKey.substring(18, 23));
        lstUnBlockErrorKey.add(strUnBlockErrorKey.substring(strUnBlockErrorKey.length() - 2));
        return lstUnBlockErrorKey;
    }

    /**
     * Compares against today's date as six-character MMddyy in the device's default time zone.
     * Only exact string equality passes, so a leading zero matters.
     */
    public static boolean ValidateTodayDateTime(String strDateTime) {
        boolean isValidated = false;
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("MMddyy");
            Date todayDate = new Date();
            String currentDate = sdf.format(todayDate);
            if (currentDate.equals(strDateTime)) {
                isValidated = true;
            } else
                isValidated = false;

        } catch (Exception e) {
            isValidated = false;
        }
        return isValidated;
    }

    /**
     * Length is measured on the original input, not the hyphen-free copy. An equal length returns
     * the hyphen-free copy. A longer input keeps the rightmost DeviceInfo.MacIdLength characters.
     * A shorter input is left-padded with '0'.
     */
    public static String getPaddedMacId(String macId) {
        String appendedMacId = macId.replaceAll("-", "");

        try {
            if (macId.length() > DeviceInfo.MacIdLength)
                appendedMacId = StringUtils.right(macId, DeviceInfo.MacIdLength);
            else if (macId.length() < DeviceInfo.MacIdLength)
                appendedMacId = StringUtils.leftPad(macId, DeviceInfo.MacIdLength, "0");
        } catch (Exception e) {
            LogUtil.logException("Error", e);
        }
        return appendedMacId;
    }

    /**
     * Applies the same length rules as getPaddedMacId, using DeviceInfo.SerialIdLength.
     */
    public static String getPaddedSerialId(String serialID) {
        String appendedSerialID = serialID.replaceAll("-", "");

        try {
            if (serialID.length() > DeviceInfo.SerialIdLength) {
                appendedSerialID = StringUtils.right(serialID, DeviceInfo.SerialIdLength);
            } else if (serialID.length() < DeviceInfo.SerialIdLength) {
                appendedSerialID = StringUtils.leftPad(serialID, DeviceInfo.SerialIdLength, "0");
            }
        } catch (Exception e) {
            LogUtil.logException("Error", e);
        }
        return appendedSerialID;
    }
}
