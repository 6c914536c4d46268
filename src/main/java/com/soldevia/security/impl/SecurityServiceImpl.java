package com.soldevia.security.impl;

import android.content.Context;

import com.soldevia.security.services.FileSharingService;
import com.soldevia.security.spi.DataCipher;

import java.util.List;

public class SecurityServiceImpl implements DataCipher {

	/** The service. */
	private FileSharingService service;

	/**
	 * Constructor which initialized the basic necessary objects
	 * 
	 * @param ctx
	 *            the ctx
	 * @param packageName
	 *            the package name
	 */
	public SecurityServiceImpl(Context ctx, String packageName) {
		this.service = new FileSharingService(ctx, packageName);
	}

	/**
	 * Delegates to the file sharing service.
	 * 
	 * @return String
	 * @throws com.soldevia.security.exceptions.SecurityException
	 */
	@Override
	public String decryptData(String encryptedToken, String decryptedData) throws com.soldevia.security.exceptions.SecurityException {
		// No cipher work happens here; both arguments go to shareFile and its result is returned.
		return this.service.shareFile(encryptedToken, decryptedData);
	}

	/* (non-Javadoc)
	 * @see com.soldevia.security.spi.DataCipher#setDeviceParameters(java.util.List)
	 */
	@Override
	public void setDeviceParameters(List deviceParameters) {
		// The list goes straight to the shared service, so it applies to every later decryptData
		// call on this instance.
		this.service.setDeviceParameters(deviceParameters);
	}

}
