/*
 * Watches incoming SMS and, when a message's sender address contains a fixed marker, hands the
 * last four characters of its body to UserController as the OTP.
 */
package com.quanenia.draberen.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.quanenia.mtservicelib.controller.UserController;

public class SMSReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final Bundle bundle = intent.getExtras();

        if (bundle != null) {

            // Each entry in the pdus extra is a raw PDU byte array, and each one is parsed and
            // checked separately.
            final Object[] pdusObj = (Object[]) bundle.get("pdus");

            for (int i = 0; i < pdusObj.length; i++) {

                SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                String phoneNumber = currentMessage.getDisplayOriginatingAddress();

                String senderNum = phoneNumber;
                String message = currentMessage.getDisplayMessageBody();

                try {
                    // the OTP is the last 4 characters of the message body
                    if (senderNum.contains("ROBOMT")){
                        // Example: a body ending in "code 4821" gives substring(len-4, len) =
                        // "4821"; a body shorter than four characters throws, and the catch prints
                        // it and moves on.
                        UserController.getInstance(context).setOTP(message.substring(message.length() - 4, message.length()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            } // end for loop

        }
    }
}
