/*
 * Configures and runs migration of the content found under a path. Both constructors canonicalise
 * the migration path. The setters collect the server URL, shared folder, excluded folders, index
 * file name, file count, device parameters and read-only flag. startMigration() and
 * isContentMigrated() each build a fresh Migrator from whatever those fields hold at call time, so
 * setters must run first; unset fields reach the Migrator as null, 0 or false.
 * migrateWhiteListingFile() uses none of this configuration, only the context.
 */
package com.soldevia.security.impl;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.handlers.SDKUpgradeHandler;
import com.soldevia.security.migration.Migrator;
import com.soldevia.security.migration.WhiteListFileMigrator;
import com.soldevia.security.network.validate.NetworkUtil;
import com.soldevia.security.spi.ContentMigrator;
import com.soldevia.security.util.DebugInfo;
import com.soldevia.security.util.SecurityUtility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p><b>Description:</b><br>
 * This class migrates the content found at the migration path.
 *
 */
public class ContentMigratorImpl implements ContentMigrator {

	private Context context = null;
	private final String tag = "com.soldevia.security.impl.ContentMigratorImpl";
	private List deviceParameters;
	private String migratePath = null;
	private String sharedPath = null;
	private String serverUrl;
	private ArrayList excludeFolderList = null;
	/**
	 * Stays 0 unless setFileCountForMigration is called, and is passed only by startMigration().
	 */
	private int fileCountForMigration;
    /**
     * Null when the two-argument constructor is used; it is passed to Migrator either way.
     */
    String tentPassCode;
	private String indexFileName;
	/**
	 * Starts false and is only ever set to true; both Migrator constructions receive it.
	 */
	private boolean isReadOnly = false;

	//-----------------------------------------------------------------------------------------------------
	//.........................................Constructor..................................................
	
	/**
	 * Constructor initialized with context
	 * @param contextInstance: application context
	 * @param migratePath: path to migrate
	 * @throws SecurityException 
	 * @throws IOException 
	 */
	public ContentMigratorImpl(Context contextInstance, String migratePath) throws SecurityException, IOException {
		this.context = contextInstance;
		// Canonicalised once at construction, so a path that getCanonicalPathOf rejects fails here
		// with SecurityException rather than later.
		this.migratePath = SecurityUtility.getCanonicalPathOf(migratePath);
	}//-----------------------------------------------------------------------------------------------------
	
    public ContentMigratorImpl(Context context, String tenantPassCode, String migratePath) throws SecurityException, IOException {
		this.context = context;
		this.tentPassCode=tenantPassCode;
		this.migratePath = SecurityUtility.getCanonicalPathOf(migratePath);
	}//-----------------------------------------------------------------------------------------------------
	
	//-------------------------------------------Content Migrator Methods------------------------------------------

	/*********************************************************************************************************************
	 *<p><b>Description:</b><br>
	 *Method to enable read only support
	 ********************************************************************************************************************/

	@Override
	public void enableReadOnlySupport()
	{
			this.isReadOnly = true;
	}//-----------------------------------------------------------------------------------------------------


	@Override
	public boolean isContentMigrated() throws SecurityException {
		
		Log.i(tag, "isContentMigrated() method called in ContentMigratorImpl");

		// The path is canonicalised again before the existence check. A missing path is logged at
		// error level and thrown, so no Migrator is built.
		if(!SecurityUtility.fileExists(SecurityUtility.getCanonicalPathOf(migratePath))) {
			Log.e(tag, "Migration path not found. File Path : " + migratePath);
			throw new SecurityException("Migration path not found. File Path : " + migratePath);
		}
		
		// Uses the shorter Migrator constructor, which does not receive the shared path, the
		// excluded folders, the device parameters or the file count.
		Migrator migrationAgent = new Migrator(context, tentPassCode, serverUrl, isReadOnly, indexFileName);
		// Passes the stored path string, which the constructor already canonicalised, rather than
		// the value recomputed above.
		return migrationAgent.isContentMigrated(migratePath);
	}


	
	@Override
	public boolean migrateWhiteListingFile(String folderPath) throws SecurityException {

		// A new WhiteListFileMigrator is built per call from the context alone; folderPath is
		// passed as given, without canonicalisation or an existence check here.
		WhiteListFileMigrator migrator = new WhiteListFileMigrator(context);
		return migrator.migrate(folderPath);
	}

	//-----------------------------------------------------------------------------------------------------
	/*********************************************************************************************************************
	 *<p><b>Description:</b><br>
	 *Method to set the environment parameters.
         *@param deviceParameters List of parameters
	 ********************************************************************************************************************/
	@Override
	public void setDeviceParameters(List deviceParameters) 	{
		this.deviceParameters = deviceParameters;
	}//-----------------------------------------------------------------------------------------------------


	/*********************************************************************************************************************
	 *<p><b>Description:</b><br>
	 *Method to set the list of folders which must be excluded.
         *@param excludeFolderList List of folder paths
	 ********************************************************************************************************************/
	@Override
	public void setExcludeFolderList(ArrayList excludeFolderList) {
		this.excludeFolderList = excludeFolderList;
		
	}//-----------------------------------------------------------------------------------------------------

	/*********************************************************************************************************************
	 *<p><b>Description:</b><br>
	 *Method to set the file count for migration.
         *@param fileCount number of files
	 ********************************************************************************************************************/
	@Override
	public void setFileCountForMigration(int fileCount){
		this.fileCountForMigration = fileCount;
		
	}//-----------------------------------------------------------------------------------------------------

	/*********************************************************************************************************************
	 *<p><b>Description:</b><br>
	 *Method to set the index file name.
         *@param fileName file name
	 ********************************************************************************************************************/

	@Override
	public void setIndexFileName(String fileName) {
		this.indexFileName = fileName;
	}//-----------------------------------------------------------------------------------------------------


	/*********************************************************************************************************************
	 *<p><b>Description:</b><br>
	 *Method to set the server url
         *@param serverUrl server url
	 ********************************************************************************************************************/
	@Override
	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}//-----------------------------------------------------------------------------------------------------

	/*********************************************************************************************************************
	 *<p><b>Description:</b><br>
	 *Method to set the shared folder path
         *@param sharedFolder shared folder path
	 ********************************************************************************************************************/
	@Override
	public void setSharedFolderPath(String sharedFolder)
	{
		// If canonicalisation fails, the error is logged only at info level and sharedPath keeps
		// its previous value, which is null if no earlier call succeeded; the caller gets no
		// exception.
		try {
			this.sharedPath =  SecurityUtility.getCanonicalPathOf(sharedFolder);
		} catch (SecurityException se) {
			Log.i(tag, se.getMessage(), se);
		}

	}//-----------------------------------------------------------------------------------------------------


	/*********************************************************************************************************************
	 *<p><b>Description:</b><br>
	 *Method to start migration process
	 ********************************************************************************************************************/
	@Override
	public boolean startMigration() throws SecurityException, IOException {

		// The steps run in this order: SDK upgrade initialisation with the device parameters,
		// debug-info logging, the network check, Migrator construction, and only then the path
		// existence check. A missing path is therefore reported only after the earlier steps have
		// run.
		SecurityUtility.logWithTimestamp(tag, "Migration Started");
		SDKUpgradeHandler.initialize(context, deviceParameters);
		Log.i(tag, DebugInfo.getDebugInfo());

		//Checking network availability
		NetworkUtil.checkNtwkAvailable(tag, this.context);

		// Unlike isContentMigrated(), this Migrator receives the full configuration, including the
		// shared path, the exclusions, the index file name and the file count.
		Migrator migrationAgent = new Migrator(context, tentPassCode, sharedPath, excludeFolderList, serverUrl, deviceParameters, isReadOnly,indexFileName,fileCountForMigration);

		File migrationPath = new File(SecurityUtility.getCanonicalPathOf(migratePath));
		
		// The bare message "File Not found" is thrown here, unlike the path-bearing message in
		// isContentMigrated().
		if (!migrationPath.exists()) {
			throw new SecurityException("File Not found");
		}

		boolean result = migrationAgent.migrateContent(migrationPath);
		// Logged whenever migrateContent returns, whether it returns true or false; an exception
		// skips it.
		SecurityUtility.logWithTimestamp(tag, "Migration Completed");

		return result;
	}//-----------------------------------------------------------------------------------------------------

}//End of the class
