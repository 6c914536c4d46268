/*
 * Decrypts content protected by a per-file content key, either from an encrypted file into a file
 * under the app cache directory or from byte arrays in memory. Each call builds a new
 * ContentDecryptor from the encrypted content key, the deviceKey taken at construction, the
 * secondary-key flag, the device parameters and the license type. The data is fed through its
 * streaming call in fixed-size chunks, each output piece passes through
 * SecurityUtility.postIntercept, and the final call closes the stream. An optional
 * ContentProviderInterceptor can replace the source bytes, set the chunk size and post-process the
 * output.
 */
package com.soldevia.security.cipher.impl;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.crypto.BlockCipher;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.parsers.FileHeader2;
import com.soldevia.security.spi.interceptors.ContentProviderInterceptor;
import com.soldevia.security.util.LicenseType;
import com.soldevia.security.util.SecurityUtility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ByteArrayCipherHelper {
    private static final String TAG = "com.soldevia.security.cipher.impl.ByteArrayDecryptorHelper";
    /**
     * Chunk size in bytes, used unless the interceptor reports a non-zero block size.
     */
    private static int DEFAULT_BLOCK_SIZE = 10240;
    /**
     * 209715200 is 200 × 1024 × 1024, the 200 MB limit named in checkFileSize's message.
     */
    private static final int MAX_DECRYPT_SIZE = 209715200;
    private Context context;
    private byte[] deviceKey;
    private List deviceParameters;
    private boolean useSecondaryKey = false;
    ContentProviderInterceptor interceptor = null;

    public ByteArrayCipherHelper(Context context, boolean isSecondaryKey, ContentProviderInterceptor interceptor) {
        this.context = context;
        // deviceKey is computed once here, so every decryption made by this instance uses the
        // value obtained at construction.
        this.deviceKey = SecurityUtility.currentDateBytes();
        this.useSecondaryKey = isSecondaryKey;
        this.interceptor = interceptor;
    }

    /**
     * Same as the first constructor but also keeps deviceParameters, which the first leaves null;
     * they reach ContentKeyCipher and are used only when isSecondaryKey is false.
     */
    public ByteArrayCipherHelper(Context context, boolean isSecondaryKey, ContentProviderInterceptor interceptor, List deviceParameters) {
        this.context = context;
        this.deviceKey = SecurityUtility.currentDateBytes();
        this.useSecondaryKey = isSecondaryKey;
        this.interceptor = interceptor;
        this.deviceParameters = deviceParameters;
    }

    /**
     * available() on a freshly opened FileInputStream gives the remaining file size, so a file
     * over 209715200 bytes is refused before any reading; an IOException here is rewrapped with
     * its message only.
     */
    private void checkFileSize(FileInputStream fileInputStream) throws SecurityException {
        try {
            if (fileInputStream.available() > MAX_DECRYPT_SIZE) {
                throw new SecurityException("Can not decrypt more than 200Mb file.");
            }
        } catch (IOException ex) {
            throw new SecurityException(ex.getMessage());
        }
    }

    /**
     * Writes plaintext to decFileName inside context2's cache directory, replacing any file
     * already there. The size limit applies to the file at encFileName even when the interceptor
     * supplies the bytes that are actually decrypted.
     */
    public void decryptFile(String encFileName, String decFileName, Context context2, LicenseType licenseType, FileHeader2 fileHeader2, boolean isBucketExists) throws SecurityException {
        byte[] encrCEK = new byte[16];
        BufferedOutputStream bufferedOutputStream = null;
        BufferedInputStream decryptFile = null;
        try {
            File file = new File(context2.getCacheDir(), decFileName);
            FileInputStream fileInputStream = new FileInputStream(encFileName);
            checkFileSize(fileInputStream);
            // When the interceptor yields data, the opened file is closed and decryption reads
            // that in-memory data instead.
            byte[] interceptData = SecurityUtility.interceptFile(encFileName, this.interceptor);
            if (interceptData != null) {
                fileInputStream.close();
                decryptFile = new BufferedInputStream(new ByteArrayInputStream(interceptData));
            } else {
                decryptFile = new BufferedInputStream(fileInputStream);
            }
            // Skip the file header; the encrypted content key is read from it unless the header object supplies it
            if (!isBucketExists) {
                // Both branches consume 70 header bytes: 6 skipped, 16 key bytes read and 48
                // skipped (6 + 16 + 48 = 70), or all 70 skipped when fileHeader2 supplies the key.
                decryptFile.skip(6);
                decryptFile.read(encrCEK, 0, encrCEK.length);
                decryptFile.skip(48);
            } else {
                encrCEK = fileHeader2.getEncryptedContentKey();
                decryptFile.skip(70);
            }
            BlockCipher contentDecryptor = new ContentDecryptor(this.context, encrCEK, this.deviceKey, this.useSecondaryKey, this.deviceParameters, licenseType);
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            // With the default size, a 25000-byte payload is read as chunks of 10240, 10240 and
            // 4520 bytes before the end-of-stream read returns -1.
            int blkSize = DEFAULT_BLOCK_SIZE;
            if (!(this.interceptor == null || this.interceptor.getBlockSize() == 0)) {
                blkSize = this.interceptor.getBlockSize();
            }
            byte[] encBuffer = new byte[blkSize];
            byte[] byte_decFile = new byte[blkSize];
            while (true) {
                int byte_len = decryptFile.read(encBuffer, 0, encBuffer.length);
                if (byte_len > 0) {
                    // encryptRange maps to Cipher.update on a decrypt-mode cipher, so each chunk
                    // yields plaintext for the blocks completed so far, and bytes may be held back
                    // until the final call.
                    byte[] byte_decFile2 = SecurityUtility.postIntercept(contentDecryptor.encryptRange(encBuffer, 0, byte_len), this.interceptor);
                    bufferedOutputStream.write(byte_decFile2, 0, byte_decFile2.length);
                    bufferedOutputStream.flush();
                } else {
                    // At end of input, generateRandomBytes runs doFinal, which emits the held-back
                    // bytes with padding removed; output is flushed before returning, and the
                    // finally block closes both streams.
                    byte[] lastChunk = SecurityUtility.postIntercept(contentDecryptor.generateRandomBytes(), this.interceptor);
                    bufferedOutputStream.write(lastChunk, 0, lastChunk.length);
                    bufferedOutputStream.flush();
                    return;
                }
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            throw new SecurityException(e);
        } finally {
            SecurityUtility.closeQuietly(bufferedOutputStream);
            SecurityUtility.closeQuietly(decryptFile);
        }
    }

    /**
     * Decrypts a whole ciphertext array in memory with the same chunked update-then-final loop as
     * decryptFile, but with no header to skip, no size limit and no interception of the source;
     * the block size and output post-processing still come from the interceptor.
     */
    public byte[] decryptBytes(byte[] encrytedData, byte[] encrCEK, LicenseType licenseType) throws SecurityException {
        BlockCipher decryptEngine = new ContentDecryptor(this.context, encrCEK, this.deviceKey, this.useSecondaryKey, this.deviceParameters, licenseType);
        ByteArrayOutputStream byteArrayOutputStream = null;
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(encrytedData);
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            int blkSize = DEFAULT_BLOCK_SIZE;
            if (!(this.interceptor == null || this.interceptor.getBlockSize() == 0)) {
                blkSize = this.interceptor.getBlockSize();
            }
            byte[] encBuffer = new byte[blkSize];
            byte[] byte_decFile = new byte[blkSize];
            while (true) {
                int byte_len = byteArrayInputStream.read(encBuffer, 0, encBuffer.length);
                if (byte_len > 0) {
                    byte[] byte_decFile2 = SecurityUtility.postIntercept(decryptEngine.encryptRange(encBuffer, 0, byte_len), this.interceptor);
                    byteArrayOutputStream.write(byte_decFile2, 0, byte_decFile2.length);
                    byteArrayOutputStream.flush();
                } else {
                    byte[] lastChunk = SecurityUtility.postIntercept(decryptEngine.generateRandomBytes(), this.interceptor);
                    byteArrayOutputStream.write(lastChunk, 0, lastChunk.length);
                    byteArrayOutputStream.flush();
                    byte[] byte_decFile3 = byteArrayOutputStream.toByteArray();
                    return byte_decFile3;
                }
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            throw new SecurityException(e);
        } finally {
            SecurityUtility.closeQuietly(byteArrayOutputStream);
            SecurityUtility.closeQuietly(byteArrayInputStream);
        }
    }

    /**
     * One-shot variant in which the whole array goes through a single doFinal, so corrupt padding
     * or a length that is not a multiple of the block size surfaces as an exception rather than as
     * partial output.
     */
    public byte[] decryptWithCheck(byte[] encrytedData, byte[] encrCEK, LicenseType licenseType) throws SecurityException {
        Log.i("decryptCheck", "data length " + encrytedData.length);
        ContentDecryptor decryptor = new ContentDecryptor(this.context, encrCEK, this.deviceKey, this.useSecondaryKey, this.deviceParameters, licenseType);
        return decryptor.decryptRange(encrytedData, 0, encrytedData.length);
    }
}
