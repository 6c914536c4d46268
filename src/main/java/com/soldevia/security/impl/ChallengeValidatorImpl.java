/*
 * Validates this device against a server. The constructors store the context, the tenant pass code
 * and the tokens, and each one closes the database held by the DatabaseHelper instance for that
 * context. Setters add the device parameters and the server URL. validate() checks that the URL
 * and pass code are non-blank, checks the network, then hands every stored value to a new
 * ValidationService and returns its boolean. The one-argument constructor stores no pass code, and
 * this class has no setter for it, so validate() on such an instance always throws.
 */
package com.soldevia.security.impl;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.migration.ValidationService;
import com.soldevia.security.network.validate.NetworkUtil;
import com.soldevia.security.spi.ChallengeValidator;
import com.soldevia.security.database.DatabaseHelper;
import com.soldevia.security.util.SecurityUtility;

import java.util.List;

/**
 * <p><b>Description:</b><br>
 * This Class validates the device with the server.
 */
public class ChallengeValidatorImpl implements ChallengeValidator {

	private Context  validaterContext = null;
	private String tentPassCode;
	/**
	 * Set only by the four-argument constructor; otherwise it reaches ValidationService as null.
	 */
	private String initializeToken;
	private String enrollToken;
	/**
	 * Stays null unless setDeviceParameters is called first, and is handed to ValidationService as
	 * it stands.
	 */
	private List deviceParameters;
	private String serverUrl;
	private final String TAG = "com.soldevia.security.impl.ChallengeValidatorImpl";

	//-----------------------------------------------------------------------------------------------------
	/**
	 *  <b>Description : </b>	    <br>
	 * Constructor with validator context parameter
	 * @param validaterContext
	 */
	public ChallengeValidatorImpl(Context validaterContext) {
		this.validaterContext = validaterContext;
		// Every constructor ends with this same call, so the helper's database is closed by the
		// time the object is usable.
		DatabaseHelper.getInstance(this.validaterContext).closeDatabase();
	}//-----------------------------------------------------------------------------------------------------

	//-----------------------------------------------------------------------------------------------------

	public ChallengeValidatorImpl(Context validaterContext,String tentPassCode,String enrollToken) 	{
		this.validaterContext = validaterContext;
		this.tentPassCode = tentPassCode;
		this.enrollToken = enrollToken;
		DatabaseHelper.getInstance(this.validaterContext).closeDatabase();

	}//-----------------------------------------------------------------------------------------------------

	//-----------------------------------------------------------------------------------------------------

	public ChallengeValidatorImpl(Context context,String tentPassCode, String initializeToken, String enrollToken)	{
		this.validaterContext = context;
		this.tentPassCode = tentPassCode;
		this.initializeToken = initializeToken;
		this.enrollToken = enrollToken;
		DatabaseHelper.getInstance(this.validaterContext).closeDatabase();

	}//-----------------------------------------------------------------------------------------------------

	@Override
	public void setDeviceParameters(List deviceParameters) {
		this.deviceParameters = deviceParameters;
	}

	@Override
	public void setServerUrl(String serverUrl) 	{
		this.serverUrl = serverUrl;
	}

	//-----------------------------------------------------------------------------------------------------
	/**
	 *  <b>Description : </b>	    <br>
	 * Checks that the server URL and tenant authentication are set and the network is available,
	 * then validates the device with the server.
	 * @return validation result
	 */

	@Override
	public boolean validate() throws SecurityException {
		boolean result = false;
		
		try {

			// Rejects a URL whose trimmed length is zero, such as "" or "   ", so setServerUrl
			// must be called with a real value before validate().
			if(SecurityUtility.trimmedLength(serverUrl) == 0)	 {
				throw new SecurityException("Server URL has to be provided.");
			}
			
			if(SecurityUtility.trimmedLength(tentPassCode) == 0) {
				throw new SecurityException("Tenant authentication has to be provided");
			}
			// Runs before the ValidationService is created, so any exception it raises stops
			// validation before the service sees the inputs.
			NetworkUtil.checkNtwkAvailable(TAG, this.validaterContext);
			//Validating the file access and server
			ValidationService migrationService = new ValidationService(this.validaterContext, serverUrl, tentPassCode, initializeToken, enrollToken,deviceParameters);
			result=migrationService.validate();
		} catch (SecurityException se){
			Log.e(TAG, "Exception occured while validating device with server\n" +  se.getMessage(), se);
			throw se;
		}

		// False is returned only when the service itself answered false; every failure path above
		// throws instead.
		return result;

	}//-----------------------------------------------------------------------------------------------------



}//End of the class
