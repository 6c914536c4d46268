package com.soldevia.security.impl;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.spi.SAMUnlocker;

/**
 * This class handles the unlocking of the SAM.
 */
public class SAMUnlockerImpl implements SAMUnlocker {

	private com.soldevia.security.provider.services.SamUnlocker unlockerService;
	private final String TAG = SAMUnlockerImpl.class.getName();

	/**
	 * Constructor which initialized the basic necessary objects used for the Unlocker
	 * @param ctx Context ApplicationContext
	 */
	public SAMUnlockerImpl(Context ctx) {
		// The service is created once per instance and reused by every unlock call.
		this.unlockerService = new com.soldevia.security.provider.services.SamUnlocker(ctx);
	}

	/* (non-Javadoc)
	 * @see com.soldevia.security.spi.SAMUnlocker#unlock(java.lang.String)
	 */
	@Override
	public boolean unlock(String serisNumber) throws SecurityException {
		// The failure is logged here and then rethrown unchanged, so callers still receive the
		// original SecurityException.
		try{
			return unlockerService.unlock(serisNumber);
		}catch (SecurityException exp) {
			Log.e(TAG, "Exception occured while unlocking the SAM\n" + exp.getMessage(), exp);
			throw exp;
		}
	}

}
