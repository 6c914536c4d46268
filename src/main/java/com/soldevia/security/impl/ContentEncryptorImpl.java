/*
 * Encrypts either a file, given by path, or a byte array by delegating to a ByteArrayEncryptor
 * built in the constructor. The device-parameter constructor forwards its list to that encryptor.
 * enableReadOnlySupport sets a flag that is passed along with file encryption and that makes
 * byte-array encryption refuse to run. Nothing clears the flag, so once set it holds for the life
 * of the instance.
 */
package com.soldevia.security.impl;

import android.content.Context;

import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.provider.services.ByteArrayEncryptor;
import com.soldevia.security.spi.ContentEncryptor;
import com.soldevia.security.util.SecurityUtility;

import java.util.List;

/**
 * <p><b>Description:</b><br>
 * This class encrypts the provided content using a file or byte array,
 * depending upon the method called.
 *
 */
public class ContentEncryptorImpl implements ContentEncryptor {

	/**
	 * Starts false. Once set, it is forwarded to encryptFile and blocks the byte-array overload.
	 */
	private boolean isReadOnly = false;
	private ByteArrayEncryptor encryptor;

	public ContentEncryptorImpl(Context context) throws SecurityException {
		encryptor = new ByteArrayEncryptor(context);
	}
	
	public ContentEncryptorImpl(Context context, List deviceParameters) throws SecurityException {
		encryptor = new ByteArrayEncryptor(context, deviceParameters);
	}

	//-----------------------------------------------------------------------------------------------------
	private void isFileExistInPath(String absoluteFilePath) throws SecurityException {

		// Gives a uniform "File Not Found." SecurityException before any encryption is attempted.
		if(!SecurityUtility.fileExists(absoluteFilePath))
			throw new SecurityException("File Not Found.");
	}
	
	//-----------------------------------------------------------------------------------------------------
	//-------------------------------------------Content Encryptor Methods------------------------------------------

	/*********************************************************************************************************************
	 *<p><b>Description:</b><br>
	 * enableReadOnlySupport method for set the Read Only Support
	 ********************************************************************************************************************/
	@Override
	public void enableReadOnlySupport() {
		isReadOnly = true;
	}
	/********************************************************************************************************************/


	/********************************************************************************************************************
	 *<p><b>Description:</b><br>
	 *Method to encrypt a file.
	 ********************************************************************************************************************/
	@Override
	public boolean getEncryptedData(String absoluteFilePath) throws SecurityException {
		// The existence check comes first, so a missing path fails here with a SecurityException
		// rather than inside the encryptor.
		isFileExistInPath(absoluteFilePath);
		// The read-only flag travels with the request; this method itself behaves the same in both
		// modes.
		return encryptor.encryptFile(absoluteFilePath, isReadOnly);
	}
	/********************************************************************************************************************/


	/********************************************************************************************************************
	 *<p><b>Description:</b><br>
	 *Method to encrypt provided byte array.
	 *Not supported when read only support is enabled.
	 ********************************************************************************************************************/
	@Override
	public byte[] getEncryptedData(byte[] contentByteArray) throws SecurityException {
		// Checked before the length test, so in read-only mode even an empty array gets the
		// unchecked UnsupportedOperationException, which is not declared in the throws clause.
		if(isReadOnly) {
			throw new UnsupportedOperationException("This Method is not Supported for Read Only Support");
		}

		// Arrays whose length, as safeByteLength reports it, is zero are refused before the
		// encryptor sees them.
		if(SecurityUtility.safeByteLength(contentByteArray) == 0) {
			throw new SecurityException("Byte Array can not be null or blank.");
		}
		return encryptor.getEncryptedData(contentByteArray);
	}
	/********************************************************************************************************************/

}//End of the class
