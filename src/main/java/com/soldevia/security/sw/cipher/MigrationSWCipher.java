/*
 * Moves license data from a key stored on the device to a session key, and offers fixed-IV CBC
 * operations. The constructor builds one decrypting cipher for the device key and one encrypting
 * cipher for the session key. decryptThenEncrypt, decryptSessionData and decryptSession rely on
 * those two ciphers; the CBC methods build their own cipher on every call.
 */
package com.soldevia.security.sw.cipher;

import android.content.Context;

import com.soldevia.security.cipher.impl.CipherHelper;
import com.soldevia.security.db.helper.ServerDateHelper;
import com.soldevia.security.exceptions.SAMException;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.keyhandler.SWFileKeyHandler;
import com.soldevia.security.keyhandler.SWKeyHandler;
import com.soldevia.security.sw.cipher.helper.SWKeyCipher;
import com.soldevia.security.util.LicenseType;
import com.soldevia.security.util.SecurityUtility;
import com.mobilesecuritycard.openmobileapi.SEService;

import java.util.List;

import javax.crypto.Cipher;

/**
 * Software cipher class.<br>
 * Re-encrypts license data from the device key to the session key and offers CBC
 * operations with the stored license key.
 */
public class MigrationSWCipher extends CipherHelper {

  private static final String LOG_TAG = MigrationSWCipher.class.getName();
  /**
   * Open mobile api instance for secure element access
   */
  private SEService seService = null;

  /**
   * Key handler deriving the AES keys from the seed
   */
  private SWKeyHandler keyDeriver = null;

  /**
   * AES encryption and decryption in software
   */
  private SWKeyCipher swKeyCipher = null;

  /**
   * Seed provider class
   */
  private SWFileKeyHandler seedSource = null;

  /**
   * AES cipher for decryption with the device key
   */
  private Cipher deviceCipher = null;

  /**
   * AES cipher for encryption with the session key
   */
  private Cipher sessionCipher = null;

  private static final String SUCCESS_STATUS = "9000";

  // static initialization vector and zero block
  private static final String KEY_HEX = "9788e8c40bcb4efc5af730ea9888f63a";
  private static final byte[] ZERO_BLOCK = new byte[16];

  private List deviceParameters;

  /**
   * Creates the context for software cipher operations.<br>
   * 
   * @param context context used by the key handlers and the server date lookup
   * @param licenseFileData license data decrypted into the device key
   * @param isLicenseThere not used
   * @param deviceParameters device parameters used to derive the keys
   */
 
  public MigrationSWCipher(Context context, byte[] licenseFileData, boolean isLicenseThere,
      List deviceParameters) throws SAMException, SecurityException {
  	this.deviceParameters = deviceParameters;
    swKeyCipher = new SWKeyCipher();
    keyDeriver = new SWKeyHandler(context, swKeyCipher);
    seedSource = new SWFileKeyHandler(context, swKeyCipher, this.deviceParameters);
    // The date is read first because initCiphers needs it for re-keying. Any failure here or in
    // initCiphers makes the constructor throw, so no instance without ciphers is returned.
    byte[] datetime = ServerDateHelper.getDateBytes(context);
    initCiphers(licenseFileData, context, datetime);
  }

  private void initCiphers(byte[] licenseFileData, Context contex, byte[] datetime) throws SAMException, SecurityException {

    byte[] seedData = seedSource.deriveKey();

    byte[] keyData = keyDeriver.rekeyStoredKey(seedData, datetime);

    // The license data must be a multiple of 16 bytes. Its decrypted form is used directly as an
    // AES key, so it must come out at an AES key length such as 16 bytes.
    byte[] deviceKey = swKeyCipher.decryptNoPaddingBlock(licenseFileData, keyData);
    
    // Derived from the same seed, always with the unlimited license type, whatever the license
    // data holds.
    byte[] sessionKey = keyDeriver.deriveKey(seedData, deviceParameters,LicenseType.UNLIMITED_LICENSE);
    deviceCipher = swKeyCipher.createCipher(deviceKey, Cipher.DECRYPT_MODE);
    sessionCipher = swKeyCipher.createCipher(sessionKey, Cipher.ENCRYPT_MODE);
  }

  public byte[] decryptThenEncrypt(byte[] encryptedBodyBlock, byte[] encryptedBodyKey, byte[] paddedBuf)
      throws SecurityException {

    // The helper's doFinal runs on the whole array, so each call is a complete operation. The
    // recovered bytes serve both as the block to re-encrypt and as an AES key.
    byte[] decryptedKey = swKeyCipher.updateCipher(deviceCipher, encryptedBodyBlock);
    byte[] encryptedBlock = swKeyCipher.finalizeCipher(sessionCipher, decryptedKey);

    // ECB with PKCS5 padding turns a 16-byte body key into 32 bytes. With a 16-byte body block,
    // the result is 16 + 32 bytes followed by paddedBuf unchanged.
    byte[] blockWithBodyKey = swKeyCipher.encryptEcb(encryptedBodyKey, decryptedKey);

    byte[] block = SecurityUtility.concatBytes(encryptedBlock, blockWithBodyKey);
    block = SecurityUtility.concatBytes(block, paddedBuf);

    return block;
  }

  public byte[] encryptWithKey(byte[] session, byte[] plainText) throws SecurityException {
    // The session bytes are the AES key and the constant hex string is the IV, so both sides must
    // use the same constant.
    return swKeyCipher.encryptCbc(plainText, SecurityUtility.hexToBytes(KEY_HEX), session);
  }

  public byte[] decryptWithKey(byte[] session, byte[] encryptedText) throws SecurityException {
    return swKeyCipher.decryptCbc(encryptedText, SecurityUtility.hexToBytes(KEY_HEX), session);
  }

  public void reset() throws SAMException {
    // initCiphers runs only from the constructor, so after this the methods that use these two
    // ciphers cannot be used on this instance. The CBC methods keep working.
    deviceCipher = null;
    sessionCipher = null;
  }

  public byte[] decryptWithDeviceKey(byte[] cipherText) throws SecurityException {

    byte[] seedData = seedSource.deriveKey();
    // Uses a freshly derived license key rather than deviceCipher, so this still works after
    // reset.
    byte[] licenseKey = keyDeriver.getLicensedKey(seedData, LicenseType.UNLIMITED_LICENSE);

    return swKeyCipher.decryptCbc(cipherText, SecurityUtility.hexToBytes(KEY_HEX), licenseKey);
  }

  public byte[] encryptWithDeviceKey(byte[] clearText) throws SecurityException {
    byte[] seedData = seedSource.deriveKey();
    byte[] licenseKey = keyDeriver.getLicensedKey(seedData, LicenseType.UNLIMITED_LICENSE);

    return swKeyCipher.encryptCbc(clearText, SecurityUtility.hexToBytes(KEY_HEX), licenseKey);
  }

  public byte[] decryptSessionData(byte[] encryptedData, byte[] sessionData)
      throws SecurityException {
    byte[] decryptedSession = swKeyCipher.updateCipher(deviceCipher, sessionData);
    // The session data, decrypted with the device key, becomes the AES key for an ECB PKCS5
    // decryption of the payload.
    return swKeyCipher.decryptEcb(encryptedData, decryptedSession);
  }

  public byte[] decryptSession(byte[] sessionData) throws SecurityException {
    return swKeyCipher.updateCipher(deviceCipher, sessionData);
  }
}
