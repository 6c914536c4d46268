/*
 * Checks that the tenant passcode, server URL and event data are all non-blank, then passes the
 * data to a newly built EventUpdateProcessor to perform the update. The constructor only stores
 * its arguments and checks nothing. All validation happens when syncServer runs, and each call
 * builds a fresh processor from the current field values.
 */
package com.soldevia.security.impl;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.services.EventUpdateProcessor;
import com.soldevia.security.spi.ServerSync;
import com.soldevia.security.util.SecurityUtility;

import java.util.List;

public class EventUpdateProcessorImpl implements ServerSync {

	private Context context;
	private String tentPassCode;
	private String serverUrl;
	/**
	 * The device parameter list is forwarded to the processor exactly as given, and nothing here
	 * inspects it.
	 */
	private List deviceParameters = null;
	private EventUpdateProcessor eventUpdateService;
	private static final String TAG = EventUpdateProcessorImpl.class.getName();

	public EventUpdateProcessorImpl(Context context, String tentPassCode, List deviceParameters, String serverUrl) {
		this.context = context;
		this.tentPassCode = tentPassCode;
		this.deviceParameters = deviceParameters;
		this.serverUrl = serverUrl;
	}

	@Override
	public void syncServer(String syncServerData) throws Exception {
		Log.i(TAG, "In updateEvent() method in EventUpdateImpl");
		// The checks run in the order passcode, server URL, data, so the first value whose trimmed
		// length is zero decides which SecurityException the caller receives.
		if(SecurityUtility.trimmedLength(this.tentPassCode) == 0) {
			Log.e(TAG, "tenant passcode should not null");
			throw new SecurityException("tenant passcode should not null");
		}
		if(SecurityUtility.trimmedLength(this.serverUrl) == 0) {
			Log.e(TAG, "server url should not null");
			throw new SecurityException("Server url should not be null");
		}
		if(SecurityUtility.trimmedLength(syncServerData) == 0) {
			Log.e(TAG, "Event update data should not be null");
			throw new SecurityException("Event update data should not be null");
		}
		
		// The field is overwritten on every call, so it only refers to the processor of the most
		// recent sync.
		eventUpdateService = new EventUpdateProcessor(context, tentPassCode, deviceParameters, serverUrl);
		eventUpdateService.updateEvent(syncServerData);
	}
}
