/*
 * Encrypts data with RSA and PKCS#1 v1.5 padding under a fixed public key, rebuilding the key and
 * the cipher on every call.
 */
package com.soldevia.security.sw.cipher;

import com.soldevia.security.cipher.impl.CipherHelper;
import com.soldevia.security.exceptions.CipherException;
import com.soldevia.security.keyprovider.KeyBuilder;
import com.soldevia.security.util.SecurityUtility;

import java.security.PublicKey;

import javax.crypto.Cipher;

public class RsaCipher extends CipherHelper {
  private static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";
  /**
   * Encoded public key bytes handed to KeyBuilder.buildRsaPublicKey; only the holder of the
   * matching private key can decrypt the output.
   */
  private static final String RSA_PUBLIC_KEY_HEX = "30819f300d06092a864886f70d010101050003818d0030818902818100b6da630b8d2c124178495e72b8432a091e120b8615a26afdd0c90589f2a2c6cf1e2688881e82909c53cd4a56707eb0e1315c5efb61ff46b191e1573a6b67c6c064459e538ecebc2b4606b562db88fe21269c57aaaae4067ba3b4a05d6a20a6e8ed66d5bb4b6846db4698d1dcdbe1bb85e6ecb428c4667717c6bdac9a37da1f2f0203010001";

  public static byte[] encryptWithRsa(byte[] clearText) throws CipherException {
    byte[] publickeybytes = SecurityUtility.hexToBytes(RSA_PUBLIC_KEY_HEX);
    KeyBuilder keyBuilder = new KeyBuilder();
    PublicKey publicKey = keyBuilder.buildRsaPublicKey(publickeybytes);
    Cipher cipher = createCipher(RSA_TRANSFORMATION, publicKey, null, Cipher.ENCRYPT_MODE);
    
    // Input must be at most the modulus length in bytes minus 11. The random padding makes
    // repeated calls with the same input give different output.
    return doFinal(cipher, clearText);
  }

}
