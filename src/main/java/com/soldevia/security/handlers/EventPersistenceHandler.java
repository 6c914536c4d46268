/*
 * Records an AppUsage event in the local event table at most once per monitor window, then signals
 * this package's EventUpdateReceiver. persistEvent is the only entry point: shouldRecordEvent
 * reads the eventMonitorTimestamp key, trimOldEvents caps the table, buildAppUsageEvent fills a
 * Document2, and scheduleMonitorWindow moves the key to the next local midnight. That key is the
 * state shared between the window check and the scheduler, so an event recorded at any hour blocks
 * further records until that midnight passes.
 */
package com.soldevia.security.handlers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.soldevia.scms.common.event.dto.AppUsageDTO;
import com.soldevia.scms.common.event.enums.EventType;
import com.soldevia.security.database.EventDetailsDbHandler;
import com.soldevia.security.model.Document2;
import com.soldevia.security.exceptions.EventTypeNotAvailable;
import com.soldevia.security.exceptions.PersistenceException;
import com.soldevia.security.receivers.EventUpdateReceiver;
import com.soldevia.security.services.KeyValueManagementService;
import com.soldevia.security.util.SecurityUtility;

import java.util.Calendar;
import java.util.List;

public class EventPersistenceHandler {


    private static final String TAG = "com.soldevia.security.handlers.EventPersistenceHandler";
    private Context context;
    private EventDetailsDbHandler eventDetailsDbHandler;
    private KeyValueManagementService keyValueManagementService;

    public EventPersistenceHandler(final Context context) {
        this.context = context;
        eventDetailsDbHandler = EventDetailsDbHandler.getInstance(this.context, "scms.db", null, 4);
        keyValueManagementService = new KeyValueManagementService(this.context);
    }

    /**
     * Method builds the AppUsage event to be write in Db
     *
     * @return Document2
     */
    private Document2 buildAppUsageEvent() {

        // Document2 fields carry the event: title is the type name, year its priority, author the
        // DTO as JSON; the clock is read twice, so the DTO timestamp and start time can differ
        // slightly.
        final Document2 document = new Document2();
        document.setTitle(EventType.AppUsage.toString());
        document.setYear(EventType.AppUsage.getPriority());
        final AppUsageDTO appUsageDTO = new AppUsageDTO();
        appUsageDTO.setLastPlayedTimestamp(SecurityUtility.currentTimeMillis());
        document.setAuthor(SecurityUtility.toJson(appUsageDTO));
        document.setPageCount(0);
        document.setStartTime(SecurityUtility.currentTimeMillis());
        document.setEndTime(0L);
        return document;
    }

    /**
     * Method to send Event Update Broadcast to the EventUpdateReceiver of this package
     */
    private void sendEventUpdateBroadcast() {
        Log.i(TAG, "calling Event update service");

        // Explicit intent with no action, addressed by package and class, so only this package's
        // receiver gets it.
        final Intent eventUpdateReceiver = new Intent();
        final ComponentName componentName = new ComponentName(context.getPackageName(), EventUpdateReceiver.class.getName());

        eventUpdateReceiver.setPackage(context.getPackageName());
        eventUpdateReceiver.setComponent(componentName);

        context.sendBroadcast(eventUpdateReceiver);
    }

    /**
     * Method build the monitor window and store it
     */
    private void scheduleMonitorWindow() {
        final Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Start of today plus 24 hours, so a call at 15:30 gives the coming 00:00; on a
        // daylight-saving change day the fixed offset lands an hour off midnight.
        final long timestamp = calendar.getTimeInMillis() + 86400000L;

        String eventTimeInMillies = keyValueManagementService.getValue("eventMonitorTimestamp");

        // saveValue writes a missing key and storeValue replaces an existing one, the same split
        // SDKUpgradeHandler uses for inserting and updating SDKVersion.
        if (SecurityUtility.trimmedLength(eventTimeInMillies) == 0) {
            keyValueManagementService.saveValue("eventMonitorTimestamp", String.valueOf(timestamp));
        } else {
            keyValueManagementService.storeValue("eventMonitorTimestamp", String.valueOf(timestamp));
        }

    }

    /**
     * Method to check window time for which event is monitored
     *
     * @return boolean
     */
    private boolean shouldRecordEvent() {

        String eventTimeInMillies = keyValueManagementService.getValue("eventMonitorTimestamp");
        // Records when no window is stored, a blank value counting as none, or when the stored
        // midnight is at or before now.
        if (SecurityUtility.trimmedLength(eventTimeInMillies) == 0 || Long.valueOf(eventTimeInMillies) <= SecurityUtility.currentTimeMillis()) {
            return true;
        } else {
            Log.i(TAG, "Event monitor window is not passed yet so there is no need to record event");
            return false;
        }

    }


    /**
     * Methods deletes the oldest Event details once 1000 records are stored
     */
    private void trimOldEvents() {
        final int eventDetailsCount = eventDetailsDbHandler.getCount();
        // Deletes enough rows to leave 999 before the insert: 1000 rows gives 1, 1005 gives 6;
        // below 1000 nothing is deleted.
        final int recordToBeDeleted = eventDetailsCount - 1000 + 1;
        if (eventDetailsCount >= 1000) {
            Log.i(TAG, "deleting record from EventDetailsTable. No of record to be deleted : " + recordToBeDeleted);
            eventDetailsDbHandler.deleteOldest(recordToBeDeleted);
        }

    }

    /**
     * Methods persists the event details in db
     *
     * @param eventType name of the event type
     */
    public void persistEvent(String eventType) {

        if (!shouldRecordEvent()) {
            return;
        }

        // Trimming follows the window check so nothing is deleted when no insert will follow, but
        // it runs before the event type is checked.
        trimOldEvents();

        Log.i(TAG, "Persisting Event Details in Db");

        try {

            // A name with no EventType constant makes valueOf throw IllegalArgumentException,
            // which neither catch handles; a valid constant other than AppUsage reaches default.
            switch (EventType.valueOf(eventType)) {

                case AppUsage:

                    final Document2 appUsageEventDetails = buildAppUsageEvent();
                    eventDetailsDbHandler.insert(appUsageEventDetails);
                    // Runs only after the insert succeeds, so a failing insert leaves the window
                    // open and the next call tries again.
                    scheduleMonitorWindow();
                    break;
                default:
                    throw new EventTypeNotAvailable("Event Type not supported");
            }

            // This intent only serves the receiver lookup; the broadcast actually sent is built in
            // sendEventUpdateBroadcast without this action.
            final Intent i = new Intent("com.soldevia.scms.actions.INTERNET_AVAILABLE");
            i.setComponent(new ComponentName(context.getPackageName(),
                    EventUpdateReceiver.class.getName()));


            final PackageManager packageManager = context.getPackageManager();
            final List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(i, 0);

            for (final ResolveInfo receiver : receivers) {
                // The break limits it to one broadcast even if several entries match this package.
                if (receiver.activityInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
                    Log.i(TAG, "EventUpdateService is started for pkgName:" + context.getPackageName());
                    sendEventUpdateBroadcast();
                    break;
                }
            }

        } catch (final PersistenceException e) {
            Log.e(TAG, e.getMessage(), e);
        } catch (final EventTypeNotAvailable eeta) {
            Log.e(TAG, eeta.getMessage(), eeta);
        }

    }

}
