/*
 * Gives callers decrypted access to encrypted content in several forms: raw bytes from a file or
 * an array, a content URI keyed by a random hex key, HTML or SWF content resolved against shared
 * folders, playable or PDF content, and authorised external content. Both constructors initialise
 * SDKUpgradeHandler, then build a ContentProviderService set to HTTP and an EncryptedFileManager,
 * both given the current noOfMonths. Later setters either push settings into the service
 * (protocol, security level, timeout, exclusions, read-only) or store values that each request
 * passes along (interceptor, shared paths, pass code). Every single-file method canonicalises the
 * path and checks that it exists before delegating.
 */
package com.soldevia.security.impl;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.soldevia.scms.common.event.enums.EventType;
import com.soldevia.security.enums.Protocols;
import com.soldevia.security.enums.SecurityLevels;
import com.soldevia.security.exceptions.AuthorizationException;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.handlers.EventPersistenceHandler;
import com.soldevia.security.handlers.SDKUpgradeHandler;
import com.soldevia.security.provider.services.ContentProviderService;
import com.soldevia.security.provider.services.EncryptedFileManager;
import com.soldevia.security.spi.ContentProvider;
import com.soldevia.security.spi.interceptors.ContentProviderInterceptor;
import com.soldevia.security.util.SecurityUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * <p><b>Description:</b><br>
 * This class Implement the methods to read the decrypted contents from the various type of resources 
 *
 */
public class ContentProviderImpl implements ContentProvider {

	private Context context;
	/**
	 * Handed to the service and the file manager when the constructors build them; the default is
	 * 12.
	 */
	private int noOfMonths = 12;
	/**
	 * Empty until setSharedFolderPath succeeds; passed with every HTML and SWF request.
	 */
	private String sharedPath = "";
	/**
	 * Empty until setSharedFolderConstant succeeds; passed alongside sharedPath.
	 */
	private String constFolder = "";
	/**
	 * Base URI for getDocumentContent, which appends the random key as its last path segment.
	 */
	private static final String CONTENT_PROVIDER_URI = "content://com.soldevia.security.contentproviders.DocumentProvider";
	private static final String CONTENT_PROVIDER_TAG = "com.soldevia.security.impl.ContentProviderImpl";//Getting Class Name

	private EncryptedFileManager decryptor;
	private ContentProviderService providerService;
	/**
	 * Set only by the two-argument constructor; otherwise null is passed with every request that
	 * takes device parameters.
	 */
	private List deviceParameters = null;

	/**
	 * Null until setInterceptor is called; every decrypting request passes whatever is stored here
	 * at call time.
	 */
	private ContentProviderInterceptor interceptor = null;

	/**
	 * Must be set through setTentPassCode before getExternalContent, which refuses a blank value.
	 */
	private String tentPassCode = null;

	// -----------------------------------------------------------------------------------------------------
	// .........................................Constructor..................................................

	public ContentProviderImpl(Context context) throws SecurityException {
		this.context=context;
		// The one-argument constructor initialises the upgrade handler with null device
		// parameters.
		SDKUpgradeHandler.initialize(context,null);
		providerService = new ContentProviderService(context,
				noOfMonths);
		// HTTP is the starting protocol until setProtocol changes it.
		providerService.setProtocol(Protocols.HTTP);
		decryptor = new EncryptedFileManager(context, noOfMonths);
	}//-----------------------------------------------------------------------------------------------------
	
	/**
	 * Constructor initialized with context and device parameters
	 * @param context: application context
	 * @param deviceParameters: device parameters
	 */
	public ContentProviderImpl(Context context, List deviceParameters) throws SecurityException {
		this.context=context;
		SDKUpgradeHandler.initialize(context, deviceParameters);
		this.deviceParameters = deviceParameters;
		providerService = new ContentProviderService(context, noOfMonths, deviceParameters);
		providerService.setProtocol(Protocols.HTTP);
		decryptor = new EncryptedFileManager(context, noOfMonths, deviceParameters);
	}//-----------------------------------------------------------------------------------------------------
	
	//-----------------------------------------------------------------------------------------------------
	private void isFileExistInPath(String absoluteFilePath) throws SecurityException {

		if(!SecurityUtility.fileExists(absoluteFilePath))
			throw new SecurityException("File Not Found.");
	}//-----------------------------------------------------------------------------------------------------
	
	//-------------------------------------------Content Provider Methods------------------------------------------
	/*********************************************************************************************************************
	 *<p><b>Description:</b><br>
	 * Method to set the READ only scope
	 ********************************************************************************************************************/
	@Override 
	public void enableReadOnlySupport() 
	{
			// Read-only mode is set on both the service and the file manager, so every path that
			// decrypts content sees it. Nothing here turns it off.
			providerService.setReadOnly(true); 
			decryptor.setReadOnly(true);
			
	}//-----------------------------------------------------------------------------------------------------
	
	/*********************************************************************************************************************
	 *<p><b>Description:</b><br>
	 *Method to pass the list which needs to be excluded to the provider service
         *@param list list which needs to exclude
	 ********************************************************************************************************************/
	@Override public void excludeList(List list) 
	{ 
		providerService.excludeList(list); 
	}//-----------------------------------------------------------------------------------------------------

	/********************************************************************************************************************
	 * <p>
	 * <b>Description:</b><br>
	 * Method to get the decrypted data from a encrypted file
	 * 
	 *@param absoluteFilePath - file path to get decrypted data.
	 *@throws SecurityException - if the content cannot be decrypted
	 ********************************************************************************************************************/
	@Override
	public byte[] getDecryptedData(String absoluteFilePath) throws SecurityException {
        // Canonicalised once, so the existence check and the decryption both use the same resolved
        // path.
        String canonicalPath = SecurityUtility.getCanonicalPathOf(absoluteFilePath);
        isFileExistInPath(canonicalPath);
        // The AppUsage event is persisted before decryption starts, so it is recorded even if
        // decryption then fails.
        EventPersistenceHandler ep = new EventPersistenceHandler(context);
        ep.persistEvent(EventType.AppUsage.toString());
        // The elapsed time is logged as a bare number of milliseconds; for example, a read taking
        // 37 ms logs "37".
        long start_time = System.currentTimeMillis();
        byte[] readbytes =  decryptor.readFile(canonicalPath,interceptor,deviceParameters);
        long end_time = System.currentTimeMillis();
        Log.i(CONTENT_PROVIDER_TAG, "" + (end_time - start_time));	
        return readbytes;
	}//-----------------------------------------------------------------------------------------------------

	/*********************************************************************************************************************
	 * <p>
	 * <b>Description:</b><br>
	 * Method to get the decrypted data from a encrypted byte to byte array
	 * 
	 *@param data - encrypted data to decrypt as a byte array.
	 *@throws SecurityException - if the content cannot be decrypted
	 *@return byte array
	 ********************************************************************************************************************/
	@Override
	public byte[] getDecryptedData(byte[] data) throws SecurityException 
	{
		// Arrays whose length, as safeByteLength reports it, is zero are refused. Unlike the file
		// overload, this path persists no usage event.
		if(SecurityUtility.safeByteLength(data) == 0) {
			throw new SecurityException("Byte Array can not be null or blank.");
		}
		return decryptor.readData(data,interceptor);
	}//-----------------------------------------------------------------------------------------------------
 
	/*********************************************************************************************************************
	 * <p>
	 * <b>Description:</b><br>
	 * Method to get the decrypted data internally by content provider
	 * 
	 *@param absoluteFilePath - path of the file to decrypt.
	 *@throws SecurityException - if the content cannot be decrypted
	 ********************************************************************************************************************/
	@Override
	public Uri getDocumentContent(String absoluteFilePath, Context context) throws SecurityException {

		String canonicalPath = SecurityUtility.getCanonicalPathOf(absoluteFilePath);
		isFileExistInPath(canonicalPath);	//Checking file existence
		EventPersistenceHandler ep = new EventPersistenceHandler(this.context);
		ep.persistEvent(EventType.AppUsage.toString());//Event Notification called
		// A fresh random key per call gives each opened document its own URI.
		String key = SecurityUtility.generateRandomHexKey(); //Random key generation for content provider
		// The method's context argument goes to writeFile, while the usage event above uses the
		// context stored at construction.
		decryptor.writeFile(canonicalPath, key, context,interceptor);
		// The result has the form CONTENT_PROVIDER_URI + "/" + key; Uri.withAppendedPath encodes
		// the key as one path segment.
		return (Uri.withAppendedPath(Uri.parse(CONTENT_PROVIDER_URI), key)); //Content is loaded through the provider with that random key

	}//-----------------------------------------------------------------------------------------------------

	/*********************************************************************************************************************
	 * <p>
	 * <b>Description:</b><br>
	 * Method used for application external content
	 * 
	 *@param fileURL - the file URL.
	 *@return - the processed content
	 *@throws SecurityException - if the content cannot be decrypted
	 *@throws AuthorizationException
	 ********************************************************************************************************************/
	@Override
	public String getExternalContent(String fileURL) throws SecurityException,AuthorizationException
	{
		// A pass code that is null-trimmed to zero length, such as "" or "  ", stops the request
		// before any network work.
		if(SecurityUtility.trimmedLength(tentPassCode) == 0) {
			throw new SecurityException("Tent Pass Code Not Set");
		}
		// The URL is passed without path canonicalisation or an existence check, unlike the
		// file-based methods.
		return providerService.requestAuthorizedContent(fileURL, deviceParameters,tentPassCode);
	}//-----------------------------------------------------------------------------------------------------
	
	 @Override
	 public String getHtmlContent(String absoluteFilePath) throws SecurityException 
	{
		 String canonicalPath = SecurityUtility.getCanonicalPathOf(absoluteFilePath);
		 isFileExistInPath(canonicalPath);	//Checking file existence
		 // HTML and SWF requests make the identical service call, with the same shared path,
		 // folder constant and interceptor.
		 return (providerService.requestSharedFolderContent(canonicalPath, sharedPath, constFolder,interceptor,deviceParameters));
	}//-----------------------------------------------------------------------------------------------------


	/*********************************************************************************************************************
	 * <p>
	 * <b>Description:</b><br>
	 * Method is for getting the content in pdf format
	 * 
	 *
	 *@param absoluteFilePath - path of the file to decrypt.
	 *@return - the string pdf content
	 *@throws SecurityException - if the content cannot be decrypted
 	 ********************************************************************************************************************/
	@Override
	public String getPDFContent(String absoluteFilePath)	throws SecurityException 
	{
		String canonicalPath = SecurityUtility.getCanonicalPathOf(absoluteFilePath);
		isFileExistInPath(canonicalPath);
		// The key argument is null, which is the same call getPlayableContent(String) makes
		// through its overload.
		return (providerService.requestContent(canonicalPath,interceptor, deviceParameters,null));
	}//-----------------------------------------------------------------------------------------------------

	/*********************************************************************************************************************
	 * <p>
	 * <b>Description:</b><br>
	 * Method to get playable decrypted content
	 * 
	 *@param absoluteFilePath - path of the file to decrypt.
	 *@return - the processed content
	 *@throws SecurityException - if the content cannot be decrypted
	 ********************************************************************************************************************/
	@Override
	public String getPlayableContent(String absoluteFilePath)
			throws SecurityException 
	{
		// The cast selects the String overload; a bare null would be ambiguous between the String
		// and char[] versions.
		return getPlayableContent(absoluteFilePath, (String)null);
	}//-----------------------------------------------------------------------------------------------------
	
	@Override
	public String getSWFContent(String absoluteFilePath)throws SecurityException {

		String canonicalPath = SecurityUtility.getCanonicalPathOf(absoluteFilePath);
		 isFileExistInPath(canonicalPath);
		return (providerService.requestSharedFolderContent(canonicalPath,sharedPath, constFolder,interceptor,deviceParameters));

	}//-----------------------------------------------------------------------------------------------------	
	
 
	/*********************************************************************************************************************
	 * <p>
	 * <b>Description:</b><br>
	 * Method to get playable decrypted content for a list of files
	 *
	 *@param pathList - list of contents to decrypt
	 *@return - the processed content
	 *@throws SecurityException - if the content cannot be decrypted
	 ********************************************************************************************************************/
	@Override
	public String getPlayableContent(ArrayList pathList)throws SecurityException {

		// The list is passed straight through, with no canonicalisation or existence check on its
		// entries.
		return providerService.requestMultiContent(pathList, interceptor, deviceParameters);
	}//-----------------------------------------------------------------------------------------------------

	 /*********************************************************************************************************************
	 * <p>
	 * <b>Description:</b><br>
	 * Method to get playable decrypted content
	 * @param absoluteFilePath - path of the file to decrypt.
	 * @param key - key passed on to the provider service.
	 * @return            the processed content
	 * @throws SecurityException - if the content cannot be decrypted
	 ********************************************************************************************************************/
	@Override
	public String getPlayableContent(String absoluteFilePath, String key) throws SecurityException 	{
		String canonicalPath = SecurityUtility.getCanonicalPathOf(absoluteFilePath);
		isFileExistInPath(canonicalPath);

		return providerService.requestContent(canonicalPath, interceptor, deviceParameters, key);
	}//-----------------------------------------------------------------------------------------------------

 	//-----------------------------------------------------------------------------------------------------
	@Override
	public String getPlayableContent(String absoluteFilePath, char[] key) throws SecurityException {
		// Always throws, whatever the arguments.
		throw new SecurityException("Not Supported in current version.");
	}//-----------------------------------------------------------------------------------------------------


	@Override
	public void setProtocol(Protocols protocol)
	{
		/*	Defaults to HTTP when no protocol is given */
		
		if(protocol == null)
		{
			// A null protocol falls back to HTTP, matching the constructors' default.
			protocol = Protocols.HTTP;
			providerService.setProtocol(protocol);
		}
		else
			providerService.setProtocol(protocol);
	}//-----------------------------------------------------------------------------------------------------

	@Override
	public void setSecurityLevel(SecurityLevels securityLevel)
	{
		// Passed to the service unchecked, including null.
		providerService.setSecurityLevel(securityLevel);
	}//-----------------------------------------------------------------------------------------------------


	@Override
	public void setTimeOut(int milis)
	{
			// The value is forwarded as given, in milliseconds per the parameter name.
			providerService.setTimeout(milis);
	}//-----------------------------------------------------------------------------------------------------


	/*********************************************************************************************************************
	 *<p><b>Description:</b><br>
	 * Method to set the shared folder path for external content
         * @param sharedFolder get the shared folder path
	 ********************************************************************************************************************/
	@Override
	public void setSharedFolderPath(String sharedFolder)
	{
		try 
		{
			// If canonicalisation fails, the error is logged at info level and the previous path,
			// initially "", is kept.
			this.sharedPath = SecurityUtility.getCanonicalPathOf(sharedFolder);
		} catch (SecurityException se) 
		{
			Log.i(CONTENT_PROVIDER_TAG, se.getMessage(), se);
		}
		
	}//-----------------------------------------------------------------------------------------------------

	/*********************************************************************************************************************
	 *<p><b>Description:</b><br> Method to set the shared folder constant
         * @param folder shared folder path
	 ********************************************************************************************************************/
	@Override
	public void setSharedFolderConstant(String folder)
	{
		try {
			// Same handling as setSharedFolderPath: on failure, constFolder keeps its previous
			// value, initially "".
			this.constFolder = SecurityUtility.getCanonicalPathOf(folder);
		} catch (SecurityException se) 
		{
			Log.i(CONTENT_PROVIDER_TAG, se.getMessage(), se);
		}

	}//-----------------------------------------------------------------------------------------------------


	@Override
	public void setDeviceParameters(List deviceParameters) {

	}//-----------------------------------------------------------------------------------------------------


	@Override
	public void setTentPassCode(String tentPassCode) {
		this.tentPassCode = tentPassCode;

	}//-----------------------------------------------------------------------------------------------------


	@Override
	public void setInterceptor(ContentProviderInterceptor interceptor) {
		// Takes effect for every later decrypting call, since each one reads this field at call
		// time.
		this.interceptor = interceptor;

	}//-----------------------------------------------------------------------------------------------------

	/*********************************************************************************************************************
	 *<p><b>Description:</b><br> Method to set the number of months.
         * @param noOfMonths number of months
	 ********************************************************************************************************************/
	public void setNoOfMonths(int noOfMonths) 
	{
		this.noOfMonths = noOfMonths;
	}//-----------------------------------------------------------------------------------------------------



	@Override
	public void shutdownHtmlProvider() {

		// The HTML and SWF shutdowns both stop the service's sync task, so calling either one
		// stops the task the other would. The playable shutdown stops the async task instead.
		providerService.stopSyncTask();
	}//-----------------------------------------------------------------------------------------------------

	@Override
	public void shutdownSWFProvider() {

		providerService.stopSyncTask();
	}//-----------------------------------------------------------------------------------------------------

	@Override
	public void shutdownPlayableProvider() {

		providerService.stopAsyncTask();
	}//-----------------------------------------------------------------------------------------------------


}//End of the class
