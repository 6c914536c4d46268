/*
 * Turns the install referrer broadcast into one analytics record marked as an Install event and
 * sends it to the server through the service adapter. onReceive reads the referrer extra and goes
 * on only when it is non-empty. The record holds the device serial number, the device ID, the
 * current time and the referrer, which is stored in the location field. The response listener
 * ignores both outcomes, so nothing follows the send.
 */
package com.quanenia.draberen.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.valueobjects.UserAnalyticsVo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.Utility;

/**
 * Captures the install referrer broadcast and logs it as an "Install" event in the user analytics on the server.
 * */
public class InstallReferrerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any exception, including one from building or sending the record, is printed and
		// swallowed, so the receiver does not crash.
		try {
			/** get the 'referrer' parameter */
			String referrer = intent.getStringExtra("referrer");
			
			/** process the referrer here... */
			if (referrer != null && !referrer.equals("")) {
				updateDataOnServerForReferral(context,referrer);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void updateDataOnServerForReferral(Context context,String referrer){
		ArrayList<UserAnalyticsVo> analyticsList=new ArrayList<>();
		UserAnalyticsVo analyticsVo=new UserAnalyticsVo();
		analyticsVo.setUserCode(Utility.getSerialNumber());
		
		/**Date format should be YYYY-MM-DD HH24:MI*/
		 DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
		 // Minutes are the finest unit, so two installs in the same minute get equal timestamps;
		 // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
		 Date date = new Date();
		 analyticsVo.setTimeStamp(dateFormat.format(date));
		
		 analyticsVo.setActivityName("Install");
		 analyticsVo.setLocation(referrer);
		 analyticsVo.setEventName("Install");
		
		 analyticsVo.setDeviceCode(Utility.getDeviceID(context));
		 analyticsList.add(analyticsVo);
		 ServiceContoller.getInstance(context).getServiceAdapter().sendUserAnalyticsdata(MTConstants.SERVICETYPES.USER_SEND_ANALYTICS, analyticsList, new IServiceResponseListener() {
			
			@Override
			public void requestErrorOccured(IServiceResponse serviceResponse) {}
			
			@Override
			public void requestCompleted(IServiceResponse serviceResponse) {}
		});
	}

}
