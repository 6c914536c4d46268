/*
 * Extends a license using an extension token, and reads migrated license details. Each call builds
 * a fresh LicenseExtenderService from the context, pass code, read-only flag, device parameters
 * and server URL held at that moment, so setters and enableReadOnlySupport must be called first to
 * take effect. extendLicense checks that the token and path are non-blank and that the canonical
 * migration path exists before handing it over as a File.
 */
package com.soldevia.security.impl;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.services.LicenseExtenderService;
import com.soldevia.security.spi.LicenseExtender;
import com.soldevia.security.util.SecurityUtility;

import java.io.File;
import java.util.List;

/**
 * <p><b>Description:</b><br>
 * This class is used to extend the license using Extension token.
 *
 */
public class LicenseExtenderImpl implements LicenseExtender {

	private Context context;
	/**
	 * Starts false and is only ever set to true; it is captured by each service built afterwards.
	 */
	private boolean isReadOnly = false;
	private List deviceParameters;
	/**
	 * Replaced on every extend or details call, so it only ever holds the most recently built
	 * service.
	 */
	private LicenseExtenderService licenseExtenderService;
	private static final String TAG = "com.soldevia.security.impl.LicenseExtenderImpl";//Getting Class Name
	private String tentPassCode;
	private String serverUrl;

	//-----------------------------------------------------------------------------------------------------
	//.........................................Constructor..................................................

	/**
	 * Constructor initialized with context parameter
	 * @param ctx: application context to read content
	 */
	public LicenseExtenderImpl(Context ctx) {
		// This constructor leaves tentPassCode null, and null is what later services receive.
		this.context = ctx;
	}//-----------------------------------------------------------------------------------------------------


	//Constructor for extended license
	public LicenseExtenderImpl(Context ctx, String tentPassCode) {
		this.context = ctx;
		this.tentPassCode = tentPassCode;
	}


	//-----------------------------------------------------------------------------------------------------
	//-------------------------------------------License Extender Methods------------------------------------------

	@Override
	public void enableReadOnlySupport() {

		this.isReadOnly = true;
	}//-----------------------------------------------------------------------------------------------------




	/*********************************************************************************************************************
	 *<p><b>Description:</b><br>
	 * Method to extend license using license extension token and migration path.
	 ********************************************************************************************************************/
	@Override
	public void extendLicense(String licenseExtensionToken, String migrationPath)
			throws SecurityException 
	{
		Log.i(TAG, "In extendLicense() method");

		// The token is checked before the path, so a call with both blank reports only the token
		// error. The logged text says null, but a whitespace-only token is rejected the same way.
		if(SecurityUtility.trimmedLength(licenseExtensionToken) == 0)
		{
			Log.i(TAG, "licExtensionToken should not be null");
			throw new SecurityException("license extension token should not be null");
		}

		if(SecurityUtility.trimmedLength(migrationPath) == 0)
		{
			Log.i(TAG, "migration path should not be null");
			throw new SecurityException("migration path should not be null");
		}

		// The existence check runs on the canonical path, and that same File object is what the
		// service receives.
		File migrationPath2 = new File(SecurityUtility.getCanonicalPathOf(migrationPath));
		if (!migrationPath2.exists()) {
			throw new SecurityException("Migration path not found");
		}

		// The service is rebuilt here so it picks up any setter calls made since the last request.
		this.licenseExtenderService = new  LicenseExtenderService(context,tentPassCode,isReadOnly,deviceParameters,serverUrl);
		this.licenseExtenderService.extendLicense2(licenseExtensionToken,migrationPath2);
	}



	/*********************************************************************************************************************
	 *<p><b>Description:</b><br>
	 * Method to get migrated license details.
	 ********************************************************************************************************************/
	@Override
	public List getMigratedLicenseDetails() throws SecurityException 
	{
		Log.i(TAG, "In getMigratedLicenseDetails() Method");
		// No input checks are made here; the service is built from the current fields, nulls
		// included.
		this.licenseExtenderService = new  LicenseExtenderService(context,tentPassCode,isReadOnly,deviceParameters,serverUrl);
		return this.licenseExtenderService.getMigratedLicenseDetails();
	}//-----------------------------------------------------------------------------------------------------


	/*********************************************************************************************************************
	 *<p><b>Description:</b><br> Method to set the environment parameters.
         * @param deviceParameters list of parameters
	 ********************************************************************************************************************/
	@Override
	public void setDeviceParameters(List deviceParameters) {

		this.deviceParameters = deviceParameters;
	}//-----------------------------------------------------------------------------------------------------

	/*********************************************************************************************************************
	 *<p><b>Description:</b><br> Method to set the server url
         * @param serverURL server url
	 ********************************************************************************************************************/
	@Override
	public void setServerUrl(String serverURL) {
		this.serverUrl = serverURL;

	}//-----------------------------------------------------------------------------------------------------

}//End of the class
