/*
 * Manages a device license by building a new SecurityConfigurationService for each call, using the
 * context, device parameters, server URL, tenant passcode and enroll token held in fields.
 * isLicenseActive initializes the device, renewLicense authenticates and stores, and
 * generateLicenseKey requests a key. getLicenseKey reads the stored configuration using only the
 * context and device parameters. isLicenseActive and renewLicense reject a blank server URL, so
 * setServerUrl must be called before them. Device parameters arrive only through
 * setDeviceParameters.
 */
package com.soldevia.security.impl;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.services.SecurityConfigurationService;
import com.soldevia.security.spi.LicenseManager;
import com.soldevia.security.util.SecurityUtility;

import java.security.NoSuchAlgorithmException;
import java.util.List;

public class SecurityConfigurationImpl implements LicenseManager {


	private Context context =null;
	private String tentPassCode;
	private String enrollToken;
	private List deviceParameters;
	private SecurityConfigurationService securityConfigService = null;
	private String serverUrl;
	private static final String TAG = SecurityConfigurationImpl.class.getName();

	/**
	 * With this constructor the passcode and enroll token stay null and are passed to the service
	 * as null.
	 */
	public SecurityConfigurationImpl(Context ctx){
		this.context = ctx;
	}
	public SecurityConfigurationImpl(Context ctx, String tentPassCode, String enrollToken){
		this.context = ctx;
		this.tentPassCode = tentPassCode;
		this.enrollToken = enrollToken;
	}


	@Override
	public boolean isLicenseActive() throws SecurityException, NoSuchAlgorithmException {
		Log.i(TAG,"In initSecurityConfig() Method");
		if(SecurityUtility.trimmedLength(this.serverUrl) == 0) {
			Log.e(TAG, "server url should not null");
			throw new SecurityException("Server url should not be null");
		}
		
		securityConfigService = new SecurityConfigurationService(context, deviceParameters, serverUrl, tentPassCode, enrollToken);
		return securityConfigService.initializeDevice();
	}

	@Override
	public void renewLicense() throws SecurityException,Exception {
		Log.i(TAG,"In syncSecurityConfigFromServer() Method");
		if(SecurityUtility.trimmedLength(this.serverUrl) == 0) {
			Log.e(TAG, "server url should not null");
			throw new SecurityException("Server url should not be null");
		}
		
		// Both catch blocks rethrow unchanged, so failures from authenticateAndStore reach the
		// caller exactly as thrown.
		try{
			securityConfigService =new SecurityConfigurationService(context,
					deviceParameters, serverUrl, tentPassCode, enrollToken);
			securityConfigService.authenticateAndStore();
		} catch(SecurityException exp){
			throw exp;
		} catch (Exception exp) {
			throw exp;
		}
	}

	@Override
	public String getLicenseKey() throws SecurityException {
		Log.i(TAG,"In getSecurityConfigFromDb() Method");

		String response = null;
		try{
			// Uses the two-argument service, so reading the configuration needs no server URL and
			// performs no URL check.
			securityConfigService =new SecurityConfigurationService(context,	deviceParameters);
			response = securityConfigService.getSecurityConfig();
		} catch(SecurityException exp){	
			throw exp;
		}
		return response;
	}

	@Override
	public String generateLicenseKey() throws SecurityException, Exception {
		String response = null;
		// No URL check runs before this call, so a blank server URL goes directly to the service.
		try{
			securityConfigService =new SecurityConfigurationService(context,
					deviceParameters, serverUrl, tentPassCode, enrollToken);
			response = securityConfigService.requestLicenseKey();
		} catch(SecurityException exp){
			throw exp;
		} catch (Exception exp) {
			throw exp;
		}
		return response;
	
	}
	
	/* (non-Javadoc)
	 * @see com.soldevia.security.spi.LicenseManager#setDeviceParameters(java.util.List)
	 */
	@Override
	public void setDeviceParameters(List deviceParameters) {
		this.deviceParameters = deviceParameters;
	}

	@Override
	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

}
