/*
 * Receives a broadcast carrying an initialization token, sends an acknowledgement broadcast to one
 * fixed package, then stores the token in preferences; when the tokenNotAvailable flag is set it
 * returns without replying or saving.
 */
package com.quanenia.draberen.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import lorritra.lorritra.MTPreferenceUtils;

public class InitializationTokenBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Same key reads the sender's acknowledgement value and writes it back in the reply.
	 */
	public static final String TOKEN_RECEIVED_ACK_KEY = "tokenReceivedAck";
	public static String TOKEN_RECEIVED_SUCCESSDULLY = "Initialize Token received successfully.";
	public static String MESSAGE = "message";

	public static final String INITIALIZE_TOKEN = "initializeToken";

	private static final String TOKEN_NOT_AVAILABLE = "tokenNotAvailable";
	private static final String TAG = InitializationTokenBroadcastReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();

		String receivedtokenReceivedAck = null;


		// A missing flag reads as false, so only an explicit true stops processing.
		boolean tokenNotAvailable = bundle.getBoolean(TOKEN_NOT_AVAILABLE);

		if (tokenNotAvailable){
			return;
		}

		String initializeToken = bundle.getString(INITIALIZE_TOKEN);
		receivedtokenReceivedAck = bundle.getString(TOKEN_RECEIVED_ACK_KEY);

		//send success message to sender, the device-management app, and to no other app...
		Intent messageintent = new Intent();
		// Lets the reply reach the target package even while it is stopped.
		messageintent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		messageintent.setAction("com.soldevia.scms.external.app.message.receiver");
		messageintent.setPackage("com.soldevia.scms.mdm.launcher");
		messageintent.putExtra(TOKEN_RECEIVED_ACK_KEY, receivedtokenReceivedAck);
		// A missing token is concatenated as the text null.
		messageintent.putExtra(MESSAGE, TOKEN_RECEIVED_SUCCESSDULLY + " Token : " + initializeToken);

		context.sendBroadcast(messageintent);

		//save initial token to preference
		MTPreferenceUtils.putString("pref_key_initialisation_token", initializeToken, context);

	}

}
