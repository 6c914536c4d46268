/*
 * Turns a dashed license-extension token into a license key and an expiry time. parseToken drives
 * the chain: it removes the dashes, pads the text and Base64-decodes it. The result is then
 * decrypted in ECB mode with a key that the key handler releases for an unlimited license in
 * exchange for a device-derived key. The first ten plaintext bytes become a hex license key and
 * the remaining bytes a day count, which endOfDayMillis turns into the last millisecond of that
 * day.
 */
package com.soldevia.security.parsers;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.sw.cipher.helper.SWKeyCipher;
import com.soldevia.security.keyhandler.SWFileKeyHandler;
import com.soldevia.security.keyhandler.SWKeyHandler;
import com.soldevia.security.util.LicenseType;
import com.soldevia.security.util.SecurityUtility;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class LicenseExtensionParser {
  private static final int BASE64_BLOCK = 3;
  private static final String DASH = "-";
  private static final int LICENSE_KEY_LENGTH = 10;
  private static final String PAD_CHAR = "=";
  private static final int TOKEN_SEGMENT = 9;
  private static final String TAG = "com.soldevia.security.parsers.LicenseExtensionParser";
  private static final int ZERO = 0;
  private List deviceParameters;
  private SWKeyHandler keyStore = null;
  private SWKeyCipher swKeyCipher = null;
  private SWFileKeyHandler deviceKeyProvider = null;

  public LicenseExtensionParser(Context context) {
    swKeyCipher = new SWKeyCipher();
    keyStore = new SWKeyHandler(context, swKeyCipher);
    deviceKeyProvider = new SWFileKeyHandler(context, swKeyCipher, deviceParameters);
  }

  /**
   * The device key is derived on every call and only serves to unlock the licensed key; the token
   * itself is decrypted with the licensed key.
   */
  private byte[] decryptWithDeviceKey(byte[] cipherText) throws com.soldevia.security.exceptions.SecurityException {
    byte deviceKey[] = deviceKeyProvider.deriveKey();
    byte encryptionKey[] = keyStore.getLicensedKey(deviceKey, LicenseType.UNLIMITED_LICENSE);
    return swKeyCipher.decryptEcb(cipherText, encryptionKey);
  }




  // pads the token with '=' up to a multiple of 3 characters
  private String padBase64(String licenseExtensionToken) {
    licenseExtensionToken = stripDashes(licenseExtensionToken);
    // The outer modulo maps a remainder of 0 to 0 instead of 3: 10 characters give (3 - 1) % 3 = 2
    // pad characters and 12 in total, while 9 characters need none.
    int padNo = (3 - licenseExtensionToken.length() % 3) % 3;
    if (0 == padNo) {
      return licenseExtensionToken;
    }
    for (int i = 0; i < padNo; i++) {
      licenseExtensionToken += PAD_CHAR;
    }
    return licenseExtensionToken;
  }

  private byte[] decodeToken(String licenseExtensionToken) throws com.soldevia.security.exceptions.SecurityException {
    Log.i(TAG, "Decrypting License extension token.....................................");
    licenseExtensionToken = padBase64(licenseExtensionToken);
    byte byteValue[] = licenseExtensionToken.getBytes();
    byte base64DecodedByte[] = Base64.decodeBase64(byteValue);
    return decryptWithDeviceKey(base64DecodedByte);
  }

  private String stripDashes(String licenseExtensionToken) {
    String token = "";
    // A limit of -1 keeps trailing empty segments, which concatenate to nothing, so "AB-CD-"
    // becomes "ABCD".
    String splittedToken[] = licenseExtensionToken.split(DASH, -1);
    String segments[] = splittedToken;
    int count = segments.length;
    for (int i = ZERO; i < count; i++) {
      String segment = segments[i];
      token += segment;
    }
    // Returns null when SecurityUtility.trimmedLength reports zero for the joined text, as for a
    // token made only of dashes.
    if (SecurityUtility.trimmedLength(token) == ZERO) {
      Log.i(TAG, "Token without seperator in null");
      return null;
    } else {
      return token;
    }
  }

  // converts a day count since the epoch to the last millisecond of that day
  private long endOfDayMillis(long scanDate) {
    Calendar calendar = Calendar.getInstance();
    // Day 1 becomes 86,400,000 ms, which is midnight UTC. The fields below are set in the device's
    // default time zone, so the result is the end of whichever local day contains that instant.
    calendar.setTimeInMillis(scanDate * 86400000L);
    calendar.set(Calendar.HOUR_OF_DAY, 23);
    calendar.set(Calendar.MINUTE, 59);
    calendar.set(Calendar.SECOND, 59);
    calendar.set(Calendar.MILLISECOND, 999);
    return calendar.getTimeInMillis();
  }

  public LicenseExtensionToken parseToken(String licenseExtensionToken) throws com.soldevia.security.exceptions.SecurityException {
    Log.i(TAG, "In parseLicenseExtensionToken() method");
    byte decryptedToken[] = decodeToken(licenseExtensionToken);
    byte licenseKeyByte[] = new byte[LICENSE_KEY_LENGTH];
    // The plaintext must be at least ten bytes long, or this array size is negative and the
    // allocation throws.
    byte scanDaysByte[] = new byte[decryptedToken.length - LICENSE_KEY_LENGTH];
    System.arraycopy(decryptedToken, 0, licenseKeyByte, 0, LICENSE_KEY_LENGTH);
    System.arraycopy(decryptedToken, LICENSE_KEY_LENGTH, scanDaysByte, 0, decryptedToken.length - LICENSE_KEY_LENGTH);
    String licenseKey = SecurityUtility.toHexString(licenseKeyByte);
    // BigInteger reads the remaining bytes as big-endian two's complement, so {0x00, 0x01} gives
    // day 1 and a leading byte of 0x80 or more gives a negative count. An empty remainder throws
    // NumberFormatException, and longValue keeps only the low 64 bits.
    long tstamp = (new BigInteger(scanDaysByte)).longValue();
    long expiryDate = endOfDayMillis(tstamp);
    LicenseExtensionToken licenseExtensionTokenObj = new LicenseExtensionToken(this);
    licenseExtensionTokenObj.setLicenseKey(licenseKey);
    licenseExtensionTokenObj.setExpiryTimeStamp(expiryDate);
    return licenseExtensionTokenObj;
  }
}
