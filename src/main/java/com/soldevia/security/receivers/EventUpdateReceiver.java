/*
 * Hands every broadcast it receives to EventUpdateService through startWakefulService, reusing the
 * same intent and its extras, so a wake lock is held while the service starts.
 */
package com.soldevia.security.receivers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.soldevia.security.provider.services.EventUpdateService;

public class EventUpdateReceiver extends WakefulBroadcastReceiver {
    private static final String TAG = EventUpdateReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "EventUpdateReceiver on receive() method called");
        ComponentName comp = new ComponentName(context.getPackageName(),
                EventUpdateService.class.getName());
        intent.setPackage(context.getPackageName());
        // Setting the component makes the reused intent explicit, so it reaches only this app's
        // EventUpdateService.
        intent.setComponent(comp);
        startWakefulService(context, intent);
    }
}
