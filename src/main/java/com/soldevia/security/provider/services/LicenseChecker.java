/*
 * checkLicenseBytes parses a streamed header, has ContentValidator check migration and expiry, and
 * then runs checkLicense. checkLicense works only in offline mode. It derives the key-file secret
 * from the device parameters and lets SWKeyHandler open the key file for a limited licence; both
 * handlers share one SWKeyCipher made for that call. Any failure ends the call with a
 * SecurityException and returns no licence type. parseContentBytes uses the same parser but checks
 * nothing.
 */
package com.soldevia.security.provider.services;

import android.content.Context;

import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.keyhandler.SWFileKeyHandler;
import com.soldevia.security.keyhandler.SWKeyHandler;
import com.soldevia.security.parsers.FileHeader;
import com.soldevia.security.parsers.FileHeader2;
import com.soldevia.security.parsers.Ver1FileHeaderParser;
import com.soldevia.security.sw.cipher.helper.SWKeyCipher;
import com.soldevia.security.util.LicenseType;

import java.util.List;

/**
 * Decides whether this device holds a licence for a content file. The licence lives in the
 * software key file that initialisation writes: it must be present, open with the key derived
 * from this device, and its last-access time must not lie ahead of the clock. A licence is always
 * limited; nothing here grants an unlimited one.
 */
public class LicenseChecker {

    private final Context context;
    private final boolean offlineMode;
    /**
     * Passed to SWFileKeyHandler on every check, so they decide which device values go into the
     * derived key-file secret.
     */
    private final List deviceParameters;
    private final ContentValidator validator;

    public LicenseChecker(Context context, int licVersion, boolean offlineMode, List deviceParameters) {
        this.context = context;
        this.offlineMode = offlineMode;
        this.deviceParameters = deviceParameters;
        this.validator = new ContentValidator(context);
    }

    public LicenseType checkLicense(FileHeader header) throws SecurityException {
        // Outside offline mode every call fails here, before any key is derived or any file is
        // read.
        if (!offlineMode) {
            throw new SecurityException("Licences kept in a secure element are not supported on this device.");
        }
        SWKeyCipher cipher = new SWKeyCipher();
        byte[] keyFileSecret = new SWFileKeyHandler(context, cipher, deviceParameters).deriveKey();
        // Opens the key file and refuses a clock set back before the last access.
        new SWKeyHandler(context, cipher).getLicensedKey(keyFileSecret, LicenseType.LIMITED_LICENSE);
        // This line is reached only when getLicensedKey returned without throwing.
        return LicenseType.LIMITED_LICENSE;
    }

    /** Checks the header that opens a streamed file, and the licence for it. */
    public LicenseType checkLicenseBytes(byte[] headerBytes) throws SecurityException {
        FileHeader header = new Ver1FileHeaderParser().readBytesHeader(headerBytes);
        validator.validateContent(header);
        return checkLicense(header);
    }

    /**
     * Only parses the header; there is no migration, expiry or licence check, so callers that need
     * those go through checkLicenseBytes instead.
     */
    public FileHeader2 parseContentBytes(byte[] headerBytes) throws SecurityException {
        return new Ver1FileHeaderParser().readBytesHeader(headerBytes);
    }
}
