/*
 * Runs AES in CBC mode, ECB mode with PKCS5 padding and ECB mode without padding. Every call
 * builds a fresh key and Cipher through KeyBuilder and the inherited createCipher and doFinal.
 * Each method catches CipherException, logs its message at info level and rethrows it wrapped in a
 * new CipherException; other exceptions pass through unlogged. createCipher, updateCipher and
 * finalizeCipher let a caller keep one cipher across calls, as MigrationSWCipher does.
 */
package com.soldevia.security.sw.cipher.helper;

import android.util.Log;

import com.soldevia.security.cipher.impl.CipherHelper;
import com.soldevia.security.exceptions.CipherException;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.keyprovider.KeyBuilder;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

/**
 * Software key cipher class. This class performs AES cipher operations in software.<br>
 * Failures are logged and rethrown as {@link CipherException}.
 */
public class SWKeyCipher extends CipherHelper {
  private static final String LOG_TAG = SWKeyCipher.class.getName();
  /**
   * Transformation string for the AES CBC cipher objects.
   */
  private static final String AES_CBC_TRANSFORMATION = "AES/CBC/PKCS5Padding";

  private static final String AES_ECB_PKCS5_TRANSFORMATION = "AES/ECB/PKCS5Padding";

  private static final String AES_ECB_NO_PADDING = "AES/ECB/NoPadding";

  private static final String KEY_HEX = "9788e8c40bcb4efc5af730ea9888f63a";

  public Cipher createCipher(byte[] key, int mode) throws SecurityException {
    try {
      KeyBuilder keyBuilder = new KeyBuilder();
      SecretKey secretKey = keyBuilder.buildAesKey(key);
      // Always ECB without padding and with no IV. MigrationSWCipher keeps the returned objects,
      // so data passed through them must be a multiple of 16 bytes.
      return createCipher(AES_ECB_NO_PADDING, secretKey, null, mode);
    } catch (CipherException e) {
      Log.i(LOG_TAG, e.getMessage());
      throw new CipherException(e.getMessage(), e);
    }
  }

  public byte[] updateCipher(Cipher cipher, byte[] data) throws SecurityException {
    try {
      // Despite the name, this completes the operation over the whole array through doFinal rather
      // than doing a partial update.
      return doFinal(cipher, data, 0, data.length);
    } catch (CipherException e) {
      Log.i(LOG_TAG, e.getMessage());
      throw new CipherException(e.getMessage(), e);
    }
  }

  public byte[] finalizeCipher(Cipher cipher, byte[] data) throws SecurityException {
    try {
      // Differs from updateCipher only in using the single-array doFinal overload.
      return doFinal(cipher, data);
    } catch (CipherException e) {
      Log.i(LOG_TAG, e.getMessage());
      throw new CipherException(e.getMessage(), e);
    }
  }

  /**
   * Decrypts AES/CBC/PKCS5Padding data using the key and initialization vector passed.<br>
   * 
   * @param encryptedData data to decrypt
   * @param initVector initialization vector for the cipher operation
   * @param key AES key bytes
   * @return decrypted data without padding bytes
   * @throws SecurityException exception in case the cipher operation fails.
   */
  public byte[] decryptCbc(byte[] encryptedData, byte[] initVector, byte[] key)
      throws SecurityException {

    try {
      KeyBuilder keyBuilder = new KeyBuilder();
      // The key must be an AES key length such as 16 bytes, and the IV must be 16 bytes for CBC.
      SecretKey secretKey = keyBuilder.buildAesKey(key);
      Cipher sessionCipher =
          createCipher(AES_CBC_TRANSFORMATION, secretKey, initVector, Cipher.DECRYPT_MODE);
      int encryptedLength = encryptedData.length;
      // PKCS5 padding is checked and removed, so 32 encrypted bytes give between 16 and 31 plain
      // bytes. A wrong key or IV usually fails the padding check.
      return doFinal(sessionCipher, encryptedData, 0, encryptedLength);
    } catch (CipherException e) {
      Log.i(LOG_TAG, e.getMessage());
      throw new CipherException(e.getMessage(), e);
    }
  }

  /**
   * Encrypts data with AES/CBC/PKCS5Padding using the key and initialization vector passed.<br>
   * 
   * @param paddedData data to encrypt
   * @param initVector initialization vector for the cipher operation
   * @param key AES key bytes
   * @return encrypted data including padding
   * @throws SecurityException exception in case the cipher operation fails.
   */
  public byte[] encryptCbc(byte[] paddedData, byte[] initVector, byte[] key)
      throws SecurityException {

    try {
      KeyBuilder keyBuilder = new KeyBuilder();
      SecretKey secretKey = keyBuilder.buildAesKey(key);
      Cipher sessionCipher =
          createCipher(AES_CBC_TRANSFORMATION, secretKey, initVector, Cipher.ENCRYPT_MODE);
      // Padding is always added, so 20 bytes become 32 and a full 16 bytes also become 32.
      return doFinal(sessionCipher, paddedData);
    } catch (CipherException e) {
      Log.i(LOG_TAG, e.getMessage());
      throw new CipherException(e.getMessage(), e);
    }
  }

  public byte[] decryptEcb(byte[] paddedData, byte[] key) throws SecurityException {

    try {
      KeyBuilder keyBuilder = new KeyBuilder();
      SecretKey secretKey = keyBuilder.buildAesKey(key);
      Cipher sessionCipher =
          createCipher(AES_ECB_PKCS5_TRANSFORMATION, secretKey, null, Cipher.DECRYPT_MODE);
      int encryptedLength = paddedData.length;
      return doFinal(sessionCipher, paddedData, 0, encryptedLength);
    } catch (CipherException e) {
      Log.i(LOG_TAG, e.getMessage());
      throw new CipherException(e.getMessage(), e);
    }
  }

  public byte[] encryptEcb(byte[] paddedData, byte[] key) throws SecurityException {

    try {
      KeyBuilder keyBuilder = new KeyBuilder();
      SecretKey secretKey = keyBuilder.buildAesKey(key);
      Cipher sessionCipher =
          createCipher(AES_ECB_PKCS5_TRANSFORMATION, secretKey, null, Cipher.ENCRYPT_MODE);
      // Identical 16-byte plaintext blocks give identical ciphertext blocks, and a 16-byte input
      // grows to 32 bytes.
      return doFinal(sessionCipher, paddedData);
    } catch (CipherException e) {
      Log.i(LOG_TAG, e.getMessage());
      throw new CipherException(e.getMessage(), e);
    }
  }

  public byte[] decryptNoPadding(byte[] paddedData, byte[] key) throws SecurityException {

    try {
      KeyBuilder keyBuilder = new KeyBuilder();
      SecretKey secretKey = keyBuilder.buildAesKey(key);
      // No padding is added or removed, so the input must be a multiple of 16 bytes and the output
      // has the same length.
      Cipher sessionCipher = createCipher(AES_ECB_NO_PADDING, secretKey, null, Cipher.DECRYPT_MODE);
      int encryptedLength = paddedData.length;
      return doFinal(sessionCipher, paddedData, 0, encryptedLength);
    } catch (CipherException e) {
      Log.i(LOG_TAG, e.getMessage());
      throw new CipherException(e.getMessage(), e);
    }
  }

  public byte[] encryptNoPadding(byte[] paddedData, byte[] key) throws SecurityException {

    try {
      KeyBuilder keyBuilder = new KeyBuilder();
      SecretKey secretKey = keyBuilder.buildAesKey(key);
      Cipher sessionCipher = createCipher(AES_ECB_NO_PADDING, secretKey, null, Cipher.ENCRYPT_MODE);
      // A 32-byte input gives exactly 32 bytes; a length not divisible by 16 fails.
      return doFinal(sessionCipher, paddedData);
    } catch (CipherException e) {
      Log.i(LOG_TAG, e.getMessage());
      throw new CipherException(e.getMessage(), e);
    }
  }

  public byte[] decryptNoPaddingBlock(byte[] paddedData, byte[] key) throws SecurityException {

    try {
      KeyBuilder keyBuilder = new KeyBuilder();
      SecretKey secretKey = keyBuilder.buildAesKey(key);
      Cipher sessionCipher = createCipher(AES_ECB_NO_PADDING, secretKey, null, Cipher.DECRYPT_MODE);
      int encryptedLength = paddedData.length;
      // Same operation as decryptNoPadding; MigrationSWCipher uses it to recover the device key
      // from the license data.
      return doFinal(sessionCipher, paddedData, 0, encryptedLength);
    } catch (CipherException e) {
      Log.i(LOG_TAG, e.getMessage());
      throw new CipherException(e.getMessage(), e);
    }
  }

}
