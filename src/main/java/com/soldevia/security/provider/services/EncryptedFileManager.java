/*
 * Decrypts content in the VER_1 layout in three ways: into another file, into a byte array read
 * from a path, or from a byte array already in memory. Every entry point follows the same order:
 * parse the header with Ver1FileHeaderParser using the shared database helper and the read-only
 * flag, pass it through ContentValidator, ask LicenseChecker for the license type, then hand the
 * header's key to a new ByteArrayCipherHelper. The license checker is built once, with whatever
 * device parameters exist at construction, while each cipher helper reads the field at the moment
 * of the call.
 */
package com.soldevia.security.provider.services;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.cipher.impl.ByteArrayCipherHelper;
import com.soldevia.security.database.MigrationHeaderDbHelper;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.parsers.FileHeader;
import com.soldevia.security.parsers.Ver1FileHeaderParser;
import com.soldevia.security.services.DeviceCapabilityChecker;
import com.soldevia.security.spi.interceptors.ContentProviderInterceptor;
import com.soldevia.security.util.LicenseType;
import com.soldevia.security.util.SecurityUtility;

import java.util.List;

public class EncryptedFileManager {

    private Context context;
    private LicenseChecker keyProvider;
    private SecureFileReader fileReader;
    private ContentValidator accessGuard;
    private boolean offlineMode = false;

    List deviceParameters = null;
    /**
     * Passed to every header parse and to decryptFile; calling setReadOnly changes the behaviour
     * of all later calls on this instance.
     */
    private boolean isReadOnly = false;
    private MigrationHeaderDbHelper dbHandler = null;

    public EncryptedFileManager(Context context, int licVersion) throws SecurityException {
        this.context = context;
        this.fileReader = new SecureFileReader();
        this.offlineMode = DeviceCapabilityChecker.isOfflineSupported();
        this.keyProvider = new LicenseChecker(context, licVersion, offlineMode, deviceParameters);
        this.accessGuard = new ContentValidator(context);
        dbHandler = MigrationHeaderDbHelper.getInstance(context, "scms.db", null, 4);

    }


    public EncryptedFileManager(Context context, int licVersion, List deviceParameters) throws SecurityException {
        this.context = context;
        this.deviceParameters = deviceParameters;
        this.fileReader = new SecureFileReader();
        this.offlineMode = DeviceCapabilityChecker.isOfflineSupported();
        this.keyProvider = new LicenseChecker(context, licVersion, offlineMode, this.deviceParameters);
        this.accessGuard = new ContentValidator(this.context);
        dbHandler = MigrationHeaderDbHelper.getInstance(context, "scms.db", null, 4);

    }

    public void writeFile(String filePath, String decryptedFilePath, Context context, ContentProviderInterceptor interceptor) throws SecurityException {

        Ver1FileHeaderParser migrationFileParser = new Ver1FileHeaderParser();
        FileHeader fileHeader = migrationFileParser.parseFile(filePath, dbHandler, isReadOnly);
        accessGuard.validateContent(fileHeader);

        LicenseType checkedLicense = keyProvider.checkLicense(fileHeader);
        ByteArrayCipherHelper byteArrayCipherHelper = new ByteArrayCipherHelper(this.context, offlineMode, interceptor, deviceParameters);
        // Both contexts reach the helper: the instance context through its constructor, and the
        // context argument through decryptFile.
        byteArrayCipherHelper.decryptFile(filePath, decryptedFilePath, context, checkedLicense, fileHeader, isReadOnly);
    }

    public byte[] readFile(String filePath, ContentProviderInterceptor interceptor, List deviceParameterList) throws SecurityException {


        Ver1FileHeaderParser migrationFileParser = new Ver1FileHeaderParser();
        FileHeader fileHeader = migrationFileParser.parseFile(filePath, dbHandler, isReadOnly);
        accessGuard.validateContent(fileHeader);

        LicenseType checkedLicense = keyProvider.checkLicense(fileHeader);
        // The timed span covers only the file read, the interceptor pass and the payload split,
        // not the license check or the decryption.
        long startTime = System.currentTimeMillis();

        byte[] fileData = fileReader.readFileBytes(filePath);
        // The header was parsed from the file itself before the interceptor ran, while the body is
        // taken from the intercepted bytes.
        byte[] preInterceptedData = SecurityUtility.preIntercept(fileData, interceptor);
        // EncryptedPayload needs at least 70 bytes; shorter data makes its constructor throw
        // NegativeArraySizeException.
        EncryptedPayload encryptedPayload = new EncryptedPayload(preInterceptedData);
        long endTime = System.currentTimeMillis();
        Log.i("READ_FILE-->", "" + (endTime - startTime));
        ByteArrayCipherHelper byteArrayCipherHelper = new ByteArrayCipherHelper(context, offlineMode, interceptor, deviceParameters);
        byte[] decryptedData = byteArrayCipherHelper.decryptBytes(encryptedPayload.getBody(), fileHeader.getEncryptedKey(), checkedLicense);
        return decryptedData;


    }

    public byte[] readData(byte[] input, ContentProviderInterceptor interceptor) throws SecurityException {

        Ver1FileHeaderParser migrationFileParser = new Ver1FileHeaderParser();
        // The header comes from the raw input before preIntercept runs, so only the body below
        // reflects any change the interceptor makes.
        FileHeader fileHeader = migrationFileParser.parseBytes(input, dbHandler, isReadOnly);
        accessGuard.validateContent(fileHeader);

        LicenseType checkedLicense = keyProvider.checkLicense(fileHeader);
        byte[] preInterceptedData = SecurityUtility.preIntercept(input, interceptor);
        EncryptedPayload encryptedPayload = new EncryptedPayload(preInterceptedData);

        ByteArrayCipherHelper byteArrayCipherHelper = new ByteArrayCipherHelper(context, offlineMode, interceptor, deviceParameters);
        byte[] decryptedData = byteArrayCipherHelper.decryptBytes(encryptedPayload.getBody(), fileHeader.getEncryptedKey(), checkedLicense);
        return decryptedData;

    }

    public void setDeviceParameters(List deviceParameters) {
        // Affects only cipher helpers created after this call, not the LicenseChecker already
        // built in the constructor.
        this.deviceParameters = deviceParameters;
    }

    public void setReadOnly(boolean readOnly) {
        this.isReadOnly = readOnly;
    }


}
