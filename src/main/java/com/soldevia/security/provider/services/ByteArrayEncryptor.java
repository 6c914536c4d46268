/*
 * Encrypts file contents or byte arrays with a fresh AES key on every call, and puts a header in
 * front that holds that key wrapped under a key derived from the SW key file and the device
 * parameters. Both constructors build one SWKeyCipher that the key handlers share, open the shared
 * database helper, and then check the key file, so an instance exists only if that check passed.
 * encryptFile and getEncryptedData run the same pipeline: refuse data that already starts with the
 * version marker, wrap a new key, encrypt the body, and lay out header and body through
 * encryptPayload. encryptFile can also record the header in the database, and it overwrites the
 * source file.
 */
package com.soldevia.security.provider.services;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.cipher.impl.CipherHelper;
import com.soldevia.security.database.MigrationHeaderDbHelper;
import com.soldevia.security.model.FileMeta;
import com.soldevia.security.exceptions.CipherException;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.keyprovider.KeyBuilder;
import com.soldevia.security.sw.cipher.helper.SWKeyCipher;
import com.soldevia.security.keyhandler.SWFileHandler;
import com.soldevia.security.keyhandler.SWFileKeyHandler;
import com.soldevia.security.keyhandler.SWKeyHandler;
import com.soldevia.security.util.LicenseType;
import com.soldevia.security.util.SecurityUtility;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

public class ByteArrayEncryptor {

    private Context context;
    /**
     * Device parameters handed to the key handlers and to wrapKey. The one-argument constructor
     * never sets this field, so there it stays null and null is what those calls receive.
     */
    List deviceParameters;
    private SWKeyHandler licenseKeyProvider = null;
    private SWKeyCipher swKeyCipher = null;
    private SWFileKeyHandler swKeyFile = null;

    private SecureFileReader fileReader = null;
    private static final String SERVICE_NAME = "com.soldevia.security.provider.services.ByteArrayEncryptorService";
    private MigrationHeaderDbHelper dbHandler = null;
    private static final String CIPHER_TRANSFORMATION = "AES/ECB/PKCS5Padding";
    /**
     * Five-byte marker at the start of every encrypted output; readVersion compares the first five
     * bytes of the input against it so that data is not encrypted twice.
     */
    private static final byte[] VERSION_HEADER = "VER_1".getBytes();
    private static final int KEY_SIZE = 128;

    public ByteArrayEncryptor(Context context) throws SecurityException {

        this.context = context;
        this.fileReader = new SecureFileReader();
        this.swKeyCipher = new SWKeyCipher();
        this.licenseKeyProvider = new SWKeyHandler(context, swKeyCipher);
        this.swKeyFile = new SWFileKeyHandler(context, swKeyCipher, this.deviceParameters);
        this.dbHandler = MigrationHeaderDbHelper.getInstance(context, "scms.db", null, 4);

        // Runs last, so every handler is already in place; if the derived key does not match the
        // key file, this throws and the constructor fails.
        validateSwKey();
    }

    public ByteArrayEncryptor(Context context, List deviceParams) throws SecurityException {

        this.deviceParameters = deviceParams;
        this.context = context;
        this.fileReader = new SecureFileReader();
        this.swKeyCipher = new SWKeyCipher();
        this.licenseKeyProvider = new SWKeyHandler(context, this.swKeyCipher);
        this.swKeyFile = new SWFileKeyHandler(context, this.swKeyCipher, this.deviceParameters);
        this.dbHandler = MigrationHeaderDbHelper.getInstance(context, "scms.db", null, 4);
        validateSwKey();

    }


    private String readVersion(byte[] content) {
        // Takes exactly the first five bytes, the length of the version marker. Input shorter than
        // five bytes makes System.arraycopy throw IndexOutOfBoundsException instead of returning a
        // string.
        byte[] version = new byte[5];
        System.arraycopy(content, 0, version, 0, version.length);
        return new String(version);
    }

    private byte[] wrapKey(byte[] aesKey) throws SecurityException {

        // The AES key is wrapped in two steps. First, the key-file key and the device parameters
        // go to the license handler with UNLIMITED_LICENSE. Then the key it returns encrypts the
        // AES key with no padding, and the result becomes the header's wrapped-key field.
        byte[] licenseSpecificKey = swKeyFile.deriveKey();
        byte[] encryptionBlobKey = licenseKeyProvider.deriveKey(licenseSpecificKey, this.deviceParameters, LicenseType.UNLIMITED_LICENSE);
        byte[] wrapKey = swKeyCipher.encryptNoPadding(aesKey, encryptionBlobKey);
        return wrapKey;
    }

    private byte[] encryptPayload(Cipher cipher, byte[] fileContent, byte[] encryptedData, byte[] randomBytes, byte[] TAG, byte[] length) throws SecurityException {
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            // The whole content is encrypted in a single doFinal, so the entire plaintext and
            // ciphertext are held in memory at once.
            byte[] body = cipher.doFinal(fileContent, 0, fileContent.length);
            byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write(VERSION_HEADER);
            int licenseVersion = 1;
            // write(int) emits one byte, so the prefix before the wrapped key is six bytes: the
            // five-byte marker plus the value 1. EncryptedPayload on the read side skips these six
            // bytes and expects the body at offset 70, so the fields written here, up to and
            // including the length, must add up to 70 bytes.
            byteArrayOutputStream.write(licenseVersion);
            byteArrayOutputStream.write(encryptedData, 0, encryptedData.length);
            byteArrayOutputStream.write(randomBytes, 0, randomBytes.length);
            byteArrayOutputStream.write(TAG, 0, TAG.length);
            byteArrayOutputStream.write(length, 0, length.length);
            byteArrayOutputStream.write(body, 0, body.length);
            byteArrayOutputStream.flush();
            return byteArrayOutputStream.toByteArray();
        } catch (IllegalBlockSizeException e) {
            throw new CipherException(e.getMessage());
        } catch (BadPaddingException e) {
            throw new CipherException(e.getMessage());
        } catch (IOException e) {
            throw new SecurityException(e.getMessage());
        } finally {
            SecurityUtility.closeQuietly(byteArrayOutputStream);
        }
    }

    private byte[] buildHeader(byte[] encryptedData, byte[] randomBytes, byte[] TAG, byte[] length) throws SecurityException {

        // Rebuilds the same prefix that encryptPayload writes, minus the body. The two layouts
        // must stay identical, or the stored header and its checksum will not match the bytes
        // written to the file.
        byte[] header = SecurityUtility.concatBytes(VERSION_HEADER, new byte[]{1});
        header = SecurityUtility.concatBytes(header, encryptedData);
        header = SecurityUtility.concatBytes(header, randomBytes);
        header = SecurityUtility.concatBytes(header, TAG);
        header = SecurityUtility.concatBytes(header, length);
        return header;
    }

    private boolean storeFileRecord(String filePath, String base64SHA256, String header) {
        FileMeta fileMeta = new FileMeta();
        fileMeta.setFilePath(filePath);
        fileMeta.setChecksum(base64SHA256);
        // The base64 header text is stored in the mime-type field. The method returns true
        // whatever insertHeader does.
        fileMeta.setMimeType(header);
        dbHandler.insertHeader(fileMeta);
        return true;

    }

    private void validateSwKey() throws SecurityException {
        byte[] derivedSwKeyFile = swKeyFile.deriveKey();
        byte[] mappedSwKeyFile = SWFileHandler.readKeyFile(context.getFilesDir().getPath());
        boolean isValid = SWFileHandler.verifyChecksum(derivedSwKeyFile, mappedSwKeyFile);
        if (!isValid) {
            throw new SecurityException("Invalid SWKey file!!");
        }
    }

    public boolean encryptFile(String filePath, boolean isStoreHeader) throws SecurityException {

        File parentFile = new File(filePath).getAbsoluteFile();

        byte[] fileContent = fileReader.readFileBytes(filePath);
        String version = this.readVersion(fileContent);
        // Only the first five bytes are compared, so any plaintext that happens to begin with the
        // marker is also refused.
        if (version.equals("VER_1")) {
            throw new SecurityException("File is already encrypted.");
        }

        byte[] fileLength = SecurityUtility.encodeFileSize(fileContent.length);
        // A new key is generated on every call, and it leaves this method only in wrapped form
        // inside the header.
        byte[] aesKey = SecurityUtility.generateAesKey(KEY_SIZE);
        byte[] encryptedData = this.wrapKey(aesKey);
        String deviceName = "4575657659";
        byte[] randomBytes = deviceName.getBytes();
        // The fixed string is encrypted under the new AES key, so this header field depends on
        // that key.
        randomBytes = swKeyCipher.encryptEcb(randomBytes, aesKey);
        byte[] TAG = SecurityUtility.hexToBytes("d2d00d3b160b84a2c80537918e266add");
        // The same AES key that wrapKey wrapped drives the body cipher, so a reader needs the
        // header's wrapped key to recover the body.
        Cipher cipher = CipherHelper.createCipher(ByteArrayEncryptor.CIPHER_TRANSFORMATION, new KeyBuilder().buildAesKey(aesKey), null, Cipher.ENCRYPT_MODE);
        byte[] result = this.encryptPayload(cipher, fileContent, encryptedData, randomBytes, TAG, fileLength);
        // The database record is inserted before the file is written, so if the write later fails,
        // the record stays behind.
        if (isStoreHeader) {
            byte[] header = this.buildHeader(encryptedData, randomBytes, TAG, fileLength);
            byte[] messageDigest = SecurityUtility.sha256(header);
            String base64SHA256 = SecurityUtility.base64Encode(messageDigest);
            // Despite its name, this holds base64 text of the raw header, while base64SHA256 holds
            // base64 of the header's SHA-256 digest.
            String hexString = SecurityUtility.base64Encode(header);
            storeFileRecord(filePath, base64SHA256, hexString);
        }

        BufferedOutputStream fileWriter = null;
        try {
            fileWriter = new BufferedOutputStream(new FileOutputStream(parentFile));
            fileWriter.write(result);
            fileWriter.flush();
        } catch (IOException e) {
            Log.e(SERVICE_NAME, e.getMessage(), e);
            throw new SecurityException(e.getMessage());
        } finally {
            SecurityUtility.closeQuietly(fileWriter);
        }

        return true;
    }

    /**
     * In-memory version of encryptFile: it produces the same header and body layout and returns it
     * to the caller, with no database record and no file access.
     */
    public byte[] getEncryptedData(byte[] fileContent) throws SecurityException {

        String version = this.readVersion(fileContent);
        if (version.equals("VER_1")) {
            throw new SecurityException("File is already encrypted.");
        }

        byte[] fileLength = SecurityUtility.encodeFileSize(fileContent.length);
        byte[] aesKey = SecurityUtility.generateAesKey(KEY_SIZE);
        byte[] encryptedData = this.wrapKey(aesKey);
        String deviceName = "4575657659";
        byte[] randomBytes = deviceName.getBytes();
        randomBytes = swKeyCipher.encryptEcb(randomBytes, aesKey);
        byte[] TAG = SecurityUtility.hexToBytes("d2d00d3b160b84a2c80537918e266add");
        Cipher cipher = CipherHelper.createCipher(ByteArrayEncryptor.CIPHER_TRANSFORMATION, new KeyBuilder().buildAesKey(aesKey), null, Cipher.ENCRYPT_MODE);
        byte[] result = this.encryptPayload(cipher, fileContent, encryptedData, randomBytes, TAG, fileLength);
        return result;
    }

}
