/*
 * Reads the stored server creation date. It derives the device seed through SWFileKeyHandler and
 * passes it to SWKeyHandler.getCreationFromStored. Nothing is cached, so each read derives the
 * seed again.
 */
package com.soldevia.security.sw.cipher;

import android.content.Context;

import com.soldevia.security.exceptions.SAMException;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.keyhandler.SWFileKeyHandler;
import com.soldevia.security.keyhandler.SWKeyHandler;
import com.soldevia.security.sw.cipher.helper.SWKeyCipher;

import java.util.List;

/**
 * Software based server date reader.
 */
public class SWServerDateReader {

  private static final String LOG_TAG = SWServerDateReader.class.getName();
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

  private List deviceParameters;

  /**
   * Creates software date reader.<br>
   * 
   * @param context context used by the key handlers
   * @param deviceParameters device parameters used to derive the seed
   */
  public SWServerDateReader(Context context, List deviceParameters) {
    // Created first because both handlers take this instance.
    swKeyCipher = new SWKeyCipher();
    this.deviceParameters = deviceParameters;
    keyDeriver = new SWKeyHandler(context, swKeyCipher);
    seedSource = new SWFileKeyHandler(context, swKeyCipher,this.deviceParameters);
  }

  /**
   * Reads the stored server date and time.
   * 
   * @return the server date bytes
   */
  public byte[] readServerDate() throws SAMException, SecurityException {
    byte[] seedData = seedSource.deriveKey();
    // Exceptions from seed derivation or from the stored read propagate to the caller unchanged.
    return keyDeriver.getCreationFromStored(seedData);
  }
}
