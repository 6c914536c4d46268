/*
 * Validates the device against a server by passing the stored URL, tenant passcode, tokens and
 * device parameters to a new ValidationService, then returns what prepareDevice reports.
 * Constructing the object closes any database connection the shared DatabaseHelper holds.
 * setServerUrl must be called before isLicenseValid, because a blank URL is rejected before any
 * validation service is created.
 */
package com.soldevia.security.impl;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.database.DatabaseHelper;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.migration.ValidationService;
import com.soldevia.security.spi.LicenseValidator;
import com.soldevia.security.util.SecurityUtility;

import java.util.List;

/**
 * This class validates the device with the server.
 */
public class KeyRequesterImpl implements LicenseValidator {

	private Context context = null;
	private String serverUrl;
	private String tentPassCode;
	private String initializeToken;
	private String enrollToken;
	private List deviceParameters;
	private final String TAG = KeyRequesterImpl.class.getName();
	
	/**
	 * Constructor initialization for the impl,
	 * with the context of the application and
	 * close the previous active database connections
	 * @param ctx Context ApplicationContext
	 */
	public KeyRequesterImpl(Context ctx) {
		this.context =ctx;
		// Closing the helper's connection here means validation does not start with a database
		// connection left open by earlier work.
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(ctx);
		dbHelper.closeDatabase();
	}
	
	/* (non-Javadoc)
	 * @see com.soldevia.security.spi.LicenseValidator#isLicenseValid()
	 */
	@Override
	public boolean isLicenseValid() throws SecurityException {
		try{
			if(SecurityUtility.trimmedLength(this.serverUrl) == 0){
				throw new SecurityException("Server URL has to be provided.");
			}
			ValidationService validationService = new ValidationService(context,this.serverUrl, this.tentPassCode, this.initializeToken, this.enrollToken, this.deviceParameters);
			return validationService.prepareDevice();
		}catch (SecurityException exp) {
			Log.e(TAG, "Exception occured while validating device with server\n" + exp.getMessage(), exp);
			throw exp;
		}
	}
	
	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}
}
