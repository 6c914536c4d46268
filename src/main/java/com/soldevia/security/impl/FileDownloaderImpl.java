/*
 * Gathers everything needed for a file download, validates it and returns the result of
 * FileDownloaderService.downloadFile. The constructor stores most values, and two setters supply
 * the server URL and the download URL. Both setters must be called before fetchAuthToken, because
 * validateParameters throws a SecurityException when either URL is blank. Each fetch builds a new
 * service object from the current field values.
 */
package com.soldevia.security.impl;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.enums.UsageScope;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.services.FileDownloaderService;
import com.soldevia.security.spi.AuthTokenProvider;
import com.soldevia.security.util.SecurityUtility;

public class FileDownloaderImpl implements AuthTokenProvider{

	private Context context;
	private String tentPassCode;
	private String deviceIdentifier;
	private String fileName;
	private String version;
	private UsageScope fileType;
	private String downloadKey;
	private String verificationData;
	private String serverUrl;
	private FileDownloaderService downloadService;
	/**
	 * Holds the value given to setAuthToken, which is passed to the service as its download URL.
	 */
	private String fileDownloadUrl;
	private static final String TAG = FileDownloaderImpl.class.getName();

	public FileDownloaderImpl(Context context, String tentPassCode, String deviceIdentifier, String fileName, String version, UsageScope fileType, String downloadKey, String verificationData) {
		this.context = context;
		this.tentPassCode = tentPassCode;
		this.deviceIdentifier = deviceIdentifier;
		this.fileName = fileName;
		this.version = version;
		this.fileType = fileType;
		this.downloadKey = downloadKey;
		this.verificationData = verificationData;
	}
	
	/**
	 * Throws on the first failing check, in the order server URL, download URL, passcode, file
	 * name, file type. The device identifier, version, download key and verification data are not
	 * checked here and reach the service unchanged.
	 */
	private void validateParameters() throws SecurityException {
		if(SecurityUtility.trimmedLength(serverUrl) == 0) {
			Log.e(TAG, "Server url should not null");
			throw new SecurityException("Server url should not null");
		}
		if(SecurityUtility.trimmedLength(fileDownloadUrl) == 0) {
			Log.e(TAG, "File Download Url should not null");
			throw new SecurityException("File Download Url  should not null");
		}
		if(SecurityUtility.trimmedLength(tentPassCode) == 0) {
			Log.e(TAG, "tentPassCode should not null");
			throw new SecurityException("tentPassCode should not null");
		}
		if(SecurityUtility.trimmedLength(fileName) == 0) {
			Log.e(TAG, "file should not null");
			throw new SecurityException("file should not null");
		}
		if(fileType == null) {
			Log.e(TAG, "file type not null");
			throw new SecurityException("file type not null");
		}
	}
	@Override
	public void setAuthToken(String fileDownloadUrl) {
		this.fileDownloadUrl = fileDownloadUrl;
	}
	
	@Override
	public String fetchAuthToken() throws SecurityException {
		// Validation runs first so that no service is built from incomplete input. A validation
		// failure surfaces as a SecurityException before any download starts.
		validateParameters();
		downloadService = new FileDownloaderService(this.context, this.tentPassCode, this.deviceIdentifier, this.fileName, this.version, this.fileType, this.downloadKey, this.serverUrl, this.fileDownloadUrl, this.verificationData);
		return downloadService.downloadFile();
	}

	@Override
	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}
}
