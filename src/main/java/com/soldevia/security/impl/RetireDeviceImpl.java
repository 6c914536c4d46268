/*
 * Retires a device by giving the stored context and the caller's device parameter list to a new
 * RetireDeviceService and returning the string it produces. Any RetireDeviceFailedException passes
 * straight through to the caller.
 */
package com.soldevia.security.impl;

import android.content.Context;

import com.soldevia.security.exceptions.RetireDeviceFailedException;
import com.soldevia.security.services.RetireDeviceService;
import com.soldevia.security.spi.RetireDevice;

import java.util.List;

public class RetireDeviceImpl implements RetireDevice {
	
	private Context context; 

	public RetireDeviceImpl(Context ctx) {
		this.context = ctx;
	}
	
	/* (non-Javadoc)
	 * @see com.soldevia.security.spi.RetireDevice#RetireDevice(java.util.List)
	 */
	@Override
	public String RetireDevice(List deviceParameters) throws RetireDeviceFailedException {
		
		RetireDeviceService retireDeviceService = new RetireDeviceService(context, deviceParameters);
		return retireDeviceService.retireDevice();
		
	}

}
