/*
 * extendLicense2 runs its steps in a fixed order: network check, device authentication with the
 * IMEI and device ID, token parsing, a check that some migration status row carries the token's
 * licence key, and then the expiry update for that key. A failing step throws and stops all later
 * ones, so no expiry changes without a successful authentication and a matching row.
 * getMigratedLicenseDetails turns every status row into a LicenseDetails. The status and audit
 * databases are both opened on scms.db at version 4.
 */
package com.soldevia.security.services;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.dao.LicenseDetails;
import com.soldevia.security.database.AuditDatabaseHelper;
import com.soldevia.security.database.MigrationStatusDatabase;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.migration.ChallengeValidationHandler;
import com.soldevia.security.model.ApiResponse;
import com.soldevia.security.network.validate.NetworkUtil;
import com.soldevia.security.parsers.LicenseExtensionParser;
import com.soldevia.security.parsers.LicenseExtensionToken;
import com.soldevia.security.util.DeviceInfo2;
import com.soldevia.security.util.SecurityUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends the licence of migrated content with an extension token. The device first
 * authenticates with the licence server; the token, which only this device's key opens, then
 * gives the licence key and its new expiry, stored for the content migrated under that key.
 */
public class LicenseExtenderService {

    private static final String TAG = "LicenseExtenderService";

    private final Context context;
    /**
     * Passed to ChallengeValidationHandler each time the device authenticates.
     */
    private final String tentPassCode;
    private final List deviceParameters;
    private final String serverUrl;
    /**
     * Opened once in the constructor and used both for the lookup of migrated content and for the
     * expiry update.
     */
    private final MigrationStatusDatabase statusDb;

    public LicenseExtenderService(Context context, String tentPassCode, boolean readOnly, List deviceParameters,
                                  String serverUrl) {
        this.context = context;
        this.tentPassCode = tentPassCode;
        this.deviceParameters = deviceParameters;
        this.serverUrl = serverUrl;
        this.statusDb = MigrationStatusDatabase.getInstance(context, "scms.db", null, 4);
    }

    public void extendLicense2(String licenseExtensionToken, File migrationPath) throws SecurityException {
        // Checked first, so a device without a network fails before any server or database work
        // begins.
        NetworkUtil.checkNtwkAvailable(TAG, context);
        DeviceInfo2 deviceInfo = DeviceInfo2.getInstance(context);
        String authToken = new ChallengeValidationHandler(context,
                AuditDatabaseHelper.getInstance(context, "scms.db", null, 4), deviceParameters, serverUrl, null,
                tentPassCode).getAuthToken(deviceInfo.getImei(), deviceInfo.getDeviceId());
        // A null, empty or blank token all count as failed authentication, which stops the
        // extension before the token is parsed.
        if (SecurityUtility.trimmedLength(authToken) == 0) {
            throw new SecurityException("Authentication failed");
        }
        LicenseExtensionToken token = new LicenseExtensionParser(context).parseToken(licenseExtensionToken);
        // migrationPath appears only in this error message; the lookup is keyed by the token's
        // licence key alone.
        if (statusDb.getStatusesByEncryptedKey(token.getLicenseKey()).isEmpty()) {
            throw new SecurityException("No content migrated under this license in " + migrationPath.getPath());
        }
        // The row is found and updated by the encrypted key itself, so the key stored at migration
        // and the one in the token must match exactly.
        statusDb.updateExpiryTimeByEncryptedKey(token.getLicenseKey(), token.getExpiryTimeStamp());
        Log.i(TAG, "License extended until " + token.getExpiryTimeStamp());
    }

    /**
     * Returns one LicenseDetails per status row, built from its token and status code, and an
     * empty list when there are no rows.
     */
    public List getMigratedLicenseDetails() {
        List details = new ArrayList();
        for (ApiResponse record : statusDb.getAllStatuses()) {
            details.add(new LicenseDetails(record.getToken(), record.getStatusCode()));
        }
        return details;
    }
}
