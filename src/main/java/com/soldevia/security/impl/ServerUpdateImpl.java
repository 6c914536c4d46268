/*
 * Sends a server update string through a new ServerUpdateService built from the context, tenant
 * passcode and the URL given to setServerUrl. updateServer2 throws a SecurityException for a blank
 * URL or blank data before any service exists, so setServerUrl must be called first. The passcode
 * is not checked here.
 */
package com.soldevia.security.impl;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.services.ServerUpdateService;
import com.soldevia.security.spi.ServerUpdater;
import com.soldevia.security.util.SecurityUtility;

public class ServerUpdateImpl implements ServerUpdater{

	private Context context;
	private String tentPassCode;
	private String serverUrl;
	private ServerUpdateService serverUpdateService;
	private static final String TAG = ServerUpdateImpl.class.getName();

	public ServerUpdateImpl(Context context, String tentPassCode) {
		this.context = context;
		this.tentPassCode = tentPassCode;
	}

	@Override
	public void updateServer2(String serverUpdateData) throws Exception {
		Log.i(TAG, "In updateServer() Method");
		if(SecurityUtility.trimmedLength(this.serverUrl) == 0) {
			Log.e(TAG, "server url should not null");
			throw new SecurityException("Server url should not be null");
		}
		if(SecurityUtility.trimmedLength(serverUpdateData) == 0) {
			Log.e(TAG, "serverUpdateData should not be null");
			throw new SecurityException("Server update data should not be null");
		}

		// A fresh service is built on each call, so a URL changed through setServerUrl takes
		// effect from the next update.
		serverUpdateService = new ServerUpdateService(context, tentPassCode, serverUrl);
		serverUpdateService.updateServer(serverUpdateData);
	}

	@Override
	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}
}
