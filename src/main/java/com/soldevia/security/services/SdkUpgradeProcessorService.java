/*
 * On SDK upgrade, copies device parameters and the tenant pass code into the key-value store, but
 * only when no value is stored yet. A non-empty parameter list is turned into a string under
 * "offlineDeviceParameters". If no pass code is stored, the caller's hex pass code is
 * CBC-encrypted with a context-derived key and a fixed IV and saved as hex under "tenantPassCode".
 * Because stored values are never replaced, calling this again changes nothing.
 */
package com.soldevia.security.services;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.sw.cipher.helper.SWKeyCipher;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.util.SecurityUtility;

import java.util.List;

public class SdkUpgradeProcessorService {

	/**
	 * This service will handle the SDK Upgrade . It will persist
	 * deviceParameters and TentPasscode at the time of upgrade .
	 */
	private static final String TAG = "com.soldevia.security.services.SDKUpgradeProcessorService";
	private Context context;
	private SWKeyCipher swKeyCipher;
	private KeyValueManagementService keyValueManagementService;

	public SdkUpgradeProcessorService(Context context) {
		this.context = context;
		this.swKeyCipher = new SWKeyCipher();
		this.keyValueManagementService = new KeyValueManagementService(
				this.context);
	}

	public void handleSDKUpgrade(String tentPassCode, List deviceParameters) throws SecurityException {
		Log.i(TAG, "In handleSDKUpgrade() method in SDKUpgradeProcessorService");

		if (SecurityUtility.listSize(deviceParameters) != 0) {
			Log.i(TAG, "deviceParameterLst is available");
			String tmpDeviceParameter = keyValueManagementService
					.getValue("offlineDeviceParameters");

			// Stored parameters take precedence, so a later call with a different list leaves the
			// first saved list in place.
			if (SecurityUtility.trimmedLength(tmpDeviceParameter) == 0) {
				Log.i(TAG, "persisting device parameters used for Offline Migration");
				String devParams = SecurityUtility.deviceParamsToString(deviceParameters);
				keyValueManagementService.saveValue(
						"offlineDeviceParameters", devParams);
			}
		}

		String tmpTentPassCode = keyValueManagementService
				.getValue("tenantPassCode");

		// The caller's pass code is checked only when none is stored, so a null argument fails
		// only on the first run.
		if (SecurityUtility.trimmedLength(tmpTentPassCode) == 0) {
			if (SecurityUtility.trimmedLength(tentPassCode) == 0) {
				Log.e(TAG, "TenantPasscode should not be null");
				throw new SecurityException("TenantPasscode should not be null");
			}

			byte[] encryptionKey = SecurityUtility.deriveContextKey(context);

			byte[] InitialVector = SecurityUtility.hexToBytes("9788e8c40bcb4efc5af730ea9888f63a");

			// tentPassCode must be hex text, since it is hex-decoded before encryption.
			byte[] encyptedTextBytes = swKeyCipher.encryptCbc(
					SecurityUtility.hexToBytes(tentPassCode), InitialVector, encryptionKey);

			// The parameter variable is reused to hold the hex ciphertext that is then stored.
			tentPassCode = SecurityUtility.toHexString(encyptedTextBytes);
			keyValueManagementService.saveValue("tenantPassCode",
					tentPassCode);
		}

		Log.i(TAG, "SDK Upgrade Handle successfully");
	}

}
