/*
 * Background service that uploads stored app-usage events to the server in pages and removes them
 * locally once they are sent. onCreate prepares the context, event database, key-value store and
 * cipher that the other methods rely on. onHandleIntent then loops: it checks the network, fetches
 * up to PAGE_SIZE unsent records, and passes them to updateServer, which builds the JSON payload,
 * decrypts the tenant passcode, syncs and deletes. Any failure ends the loop and is logged, and
 * the wakeful intent is released at the end.
 */
package com.soldevia.security.provider.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.soldevia.scms.common.event.dto.EventUpdateDTO;
import com.soldevia.scms.common.event.enums.EventType;
import com.soldevia.security.database.EventDetailsDbHandler;
import com.soldevia.security.model.Document2;
import com.soldevia.security.exceptions.EventTypeNotAvailable;
import com.soldevia.security.exceptions.NetworkNotAvailableException;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.exceptions.ServerNotReachableException;
import com.soldevia.security.impl.EventUpdateProcessorImpl;
import com.soldevia.security.network.validate.NetworkUtil;
import com.soldevia.security.receivers.EventUpdateReceiver;
import com.soldevia.security.services.KeyValueManagementService;
import com.soldevia.security.sw.cipher.helper.SWKeyCipher;
import com.soldevia.security.util.SecurityUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventUpdateService extends IntentService {

    public static String TAG = "com.soldevia.security.provider.services.EventUpdateService";
    /**
     * Upper bound on the number of records fetched and sent in one batch.
     */
    private static final long PAGE_SIZE = 100;

    /**
     * Stays null unless offline device parameters are found in the key-value store. Once set, it
     * keeps that value for later batches handled by this instance.
     */
    private List deviceParameters = null;
    private KeyValueManagementService keyValueManagementService;
    private EventDetailsDbHandler eventDetailsDbHandler;
    private SWKeyCipher swKeyCipher;
    private Context context;

    public EventUpdateService() {
        super("EventUpdateService");
    }

    /**
     * This method provides josn data for sending event details to server
     *
     * @param documentList list of documnet stored in db
     * @return EventUpdateDTO object
     * @throws EventTypeNotAvailable if event type can not found
     */
    private EventUpdateDTO getEventUpdateDTO(List documentList) throws EventTypeNotAvailable {

        List eventDetailList = new ArrayList();

        for (Object obj : documentList) {
            Document2 document = ((Document2) obj);
            // For a title that names no EventType, valueOf throws IllegalArgumentException rather
            // than EventTypeNotAvailable; the Throwable catch in onHandleIntent logs it.
            EventType eventEnum = EventType.valueOf(document.getTitle());
            switch (eventEnum) {
                case AppUsage:
                    eventDetailList.add(document.getAuthor());
                    break;
                default:
                    throw new EventTypeNotAvailable("Event Type not supported");
            }
        }
        Map<String, String> eventMap = new HashMap<>();
        // The authors are serialized to a JSON array string, and that string is stored as a map
        // value, so the final event data is JSON that holds JSON text under the AppUsage key. For
        // example, two documents give an AppUsage entry whose value is the text of a two-element
        // array.
        eventMap.put(EventType.AppUsage.toString(), SecurityUtility.toJson(eventDetailList));

        EventUpdateDTO eventUpdateDTO = new EventUpdateDTO();
        eventUpdateDTO.setEventData(SecurityUtility.toJson(eventMap));
        return eventUpdateDTO;
    }

    /**
     * This method sync database with server application
     *
     * @param eventUpdateDTO EventUpdateDTO object to send event data
     * @throws Throwable if operation failed
     */
    private void updateDataToServer(EventUpdateDTO eventUpdateDTO) throws Throwable {

        String tenantPassCode = keyValueManagementService.getValue("tenantPassCode");
        // A missing or blank passcode stops the sync before any network call, and the records stay
        // in place for a later run.
        if (SecurityUtility.trimmedLength(tenantPassCode) == 0) {
            android.util.Log.i(TAG, "Tenant passcode not found in Db.");
            throw new SecurityException("Tenant passcode");
        } else {
            android.util.Log.i(TAG, "Tenant passcode found in Db");
            byte[] key = SecurityUtility.deriveContextKey(context);
            byte[] encryptedPasscode = SecurityUtility.hexToBytes(tenantPassCode);
            byte[] iv = SecurityUtility.hexToBytes("9788e8c40bcb4efc5af730ea9888f63a");
            // The stored value is hex of CBC ciphertext under a key derived from the context and a
            // fixed IV; the decrypted bytes are encoded back to hex for the processor.
            byte[] decryptedPassCode = swKeyCipher.decryptCbc(encryptedPasscode, iv, key);
            tenantPassCode = SecurityUtility.toHexString(decryptedPassCode);


            String offlineDeviceParameters = keyValueManagementService.getValue("offlineDeviceParameters");
            if (SecurityUtility.trimmedLength(offlineDeviceParameters) != 0) {
                android.util.Log.i(TAG, "Device parameters found in Db so content is Offline Migrated");
                deviceParameters = SecurityUtility.parseDeviceParameters(offlineDeviceParameters);
            }

            EventUpdateProcessorImpl eventUpdateProcessor = new EventUpdateProcessorImpl(context, tenantPassCode, deviceParameters, SecurityUtility.getServerURL());
            eventUpdateProcessor.syncServer(SecurityUtility.toJson(eventUpdateDTO));
        }

    }

    private void updateServer(List documentList) throws Throwable {
        NetworkUtil.checkNtwkAvailable(TAG, context);
        try {
            /*
            * identify event type after that slect server application key, format json and send data to server
            * */
            EventUpdateDTO eventUpdateDTO = getEventUpdateDTO(documentList);
            // Throws on any sync failure, which skips the deleteAll below and keeps the batch for
            // a later intent.
            updateDataToServer(eventUpdateDTO);

            /*
            * Delete data from DB if it is successfully synced with server.
            * */
            eventDetailsDbHandler.deleteAll(documentList);

        } catch (NetworkNotAvailableException e) {
            throw e;
        } catch (ServerNotReachableException e) {
            throw e;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "EventUpdateService on create called");
        // These fields are set here rather than in the constructor because the application context
        // is only available once the service has been created.
        context = this.getApplicationContext();
        eventDetailsDbHandler = EventDetailsDbHandler.getInstance(context, "scms.db", null, 4);
        keyValueManagementService = new KeyValueManagementService(context);
        swKeyCipher = new SWKeyCipher();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(TAG, "onHandleIntent() method called in EventUpdateService");
        try {
            // Each pass queries status 0 again, so the loop moves on only because updateServer
            // deleted the previous page. It ends on an empty result or on the first exception.
            while (true) {
                Log.i(TAG, "Checking for internet availablility");
                NetworkUtil.checkNtwkAvailable(TAG, context);

                List lsDocument = eventDetailsDbHandler.queryByServerUpdateStatus(0, PAGE_SIZE);
                if (lsDocument == null || lsDocument.size() == 0) // no record found
                    break;
                updateServer(lsDocument);
            }
        } catch (NetworkNotAvailableException ne) {
            Log.w(TAG, "Network is disconnected");
        } catch (ServerNotReachableException se) {
            Log.w(TAG, "Server is not reachable");
        } catch (Throwable e) {
            Log.e(TAG, "Event update error", e);
        }
        // Release the reference to the wake lock
        EventUpdateReceiver.completeWakefulIntent(intent);
    }
}
