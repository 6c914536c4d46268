/*
 * Retires the device by deleting the SW key file, then the scms.db database, then the migration
 * package's shared preferences, and returns an identifier for the device. Each deletion runs only
 * after the previous one succeeded. A missing key file or database, or any failed deletion, ends
 * with RetireDeviceFailedException, while missing preferences are only logged. The identifier is
 * either the formatted selection of device parameters or the plain device id.
 */
package com.soldevia.security.services;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.exceptions.RetireDeviceFailedException;
import com.soldevia.security.util.DeviceInfo2;
import com.soldevia.security.util.SecurityUtility;

import java.util.List;

public class RetireDeviceService {

	private static final String LOG_TAG = RetireDeviceService.class.getName();
	private final String migrationPackage = "com.soldevia.content.migration";
	private Context context;
	private DeviceInfo2 deviceInfo;
	private List deviceParameters;

	public RetireDeviceService(Context context, List deviceParameters) {
		this.context = context;
		this.deviceParameters = deviceParameters;
		// DeviceInfo2 is obtained here, so retireDevice can still build the identifier after the
		// files are gone.
		this.deviceInfo = DeviceInfo2.getInstance(context);
	}

	/**
	 * This method deletes the SWKEYFile, the database and the SharedPrefrences
	 * and returns the device id
	 * 
	 * @throws RetireDeviceFailedException
	 */
	public String retireDevice() throws RetireDeviceFailedException {
		try {
			// All three existence checks run before anything is deleted, so the later branches act
			// on the state found at the start.
			boolean isDBCreated, isSwkeyFileCreated, isSharedPrefernceAvailable;
			isDBCreated = SecurityUtility.databaseExists(context,
					"scms.db");
			isSwkeyFileCreated = SecurityUtility.swKeyExists(context);
			isSharedPrefernceAvailable = SecurityUtility.sharedPrefsExists(
					context, migrationPackage);
			if (isSwkeyFileCreated) {
				if (SecurityUtility.deleteSwKey(context)) {
					if (isDBCreated) {
						if (SecurityUtility.deleteNamedDatabase(context,
								"scms.db")) {
							if (isSharedPrefernceAvailable) {
								// An empty success branch means a cleared preference set falls
								// through to building the return value.
								if (SecurityUtility.clearPreferences(context,
										migrationPackage, 0)) {

								} else {
									Log.i(LOG_TAG,
											"SharedPrefrence could not be deleted");
									throw new RetireDeviceFailedException(
											"Deactivation of device failed");
								}

							} else {
								Log.i(LOG_TAG, "SharedPrefrence not found");
							}

						} else {
							Log.i(LOG_TAG, "DB could not be deleted");
							throw new RetireDeviceFailedException(
									"Retireing the device failed");
						}

					} else {
						Log.i(LOG_TAG, "DB not found");
						throw new RetireDeviceFailedException(
								"Retireing the device failed");
					}
				} else {
					Log.i(LOG_TAG, "SWKeyFile could not be deleted");
					throw new RetireDeviceFailedException(
							"Retireing the device failed");
				}
			} else {
				Log.i(LOG_TAG, "SWKeyFile not found");
				throw new RetireDeviceFailedException(
						"Retireing the device failed");
			}
			// When the list is null or empty the plain device id is returned. Otherwise the id is
			// built from the selected parameters, e.g. a two-element list goes to formatSelected.
			if (SecurityUtility.listSize(deviceParameters) != 0) {
				return deviceInfo.formatSelected(deviceParameters);
			} else {
				return deviceInfo.getDeviceId();
			}
		} catch (RetireDeviceFailedException e) {
			throw e;
		} catch (Throwable e) {
			Log.i(LOG_TAG, "Unknow exception occured");
			throw new RetireDeviceFailedException(
					"Retireing the device failed");
		}
	}
}
