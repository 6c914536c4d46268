/*
 * Validates a parsed header in two checks, migration first and expiry second, so content that was
 * never migrated reports the migration error even when it has also expired; a header that passes
 * both returns normally.
 */
package com.soldevia.security.provider.services;

import android.content.Context;

import com.soldevia.security.exceptions.LicenseExpiredException;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.parsers.FileHeader;
import com.soldevia.security.util.SecurityUtility;

/**
 * Checks a content file's header before any key is looked for: the file must have been migrated
 * to this device, and its own expiry must not have passed.
 */
public class ContentValidator {

    private static final int MIGRATED = 1;

    public ContentValidator(Context context) {
    }

    public void validateContent(FileHeader header) throws SecurityException {
        if (header.getMigrationFlag() != MIGRATED) {
            throw new SecurityException("Migration Not Completed");
        }
        Long expiry = header.getExpiry();
        // A null, zero or negative expiry means the content never expires here; for example, an
        // expiry of 1000 against a clock reading 2000 throws LicenseExpiredException.
        if (expiry != null && expiry > 0 && expiry < SecurityUtility.currentTimeMillis()) {
            throw new LicenseExpiredException("Content has expired.");
        }
    }
}
