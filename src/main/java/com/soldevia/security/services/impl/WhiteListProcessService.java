/*
 * Background intent handler that checks processes against a whitelist and broadcasts the result.
 * The intent carries either a ready process list under WhiteListProcessesList, which
 * ProcessWhiteListHelper splits and filters, or a whitelist under WhiteListProcesses, which is
 * passed to loadWhiteList. Either path yields the unknown processes. These go into an "alarm"
 * broadcast limited to this app's package, as a count plus one numbered extra for each process.
 */
package com.soldevia.security.services.impl;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.exceptions.WhiteListProcessesException;
import com.soldevia.security.monitor.ProcessWhiteListHelper;
import com.soldevia.security.util.SecurityUtility;

import java.util.ArrayList;
import java.util.List;

public class WhiteListProcessService extends IntentService {

    private static final String TAG =
            "com.soldevia.security.services.impl.WhiteListProcessService";
    private static final String EXCEPTION_IN_WHITELIST = "EXCEPTION_IN_WHITELIST";
    private ProcessWhiteListHelper whiteListStore = null;

    public WhiteListProcessService() {
        super("WhiteListProcessService");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "Stopping the service.");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(TAG, "Service Started..");
        String key = WhiteListConstants.WHITE_LIST_PROCESSES_LIST_KEY;
        List<String> unKnownProcessesList;
        // The list key takes precedence; the whitelist key is read only when this extra is absent.
        String processesList = intent.getStringExtra(key);
        if (null == whiteListStore) {
            whiteListStore = new ProcessWhiteListHelper(this);
        }
        if (processesList == null) {
            key = WhiteListConstants.WHITE_LIST_PROCESSES_KEY;
            processesList = intent.getStringExtra(key);
            // A null or blank whitelist aborts handling with an exception, and no broadcast is
            // sent.
            if (SecurityUtility.trimmedLength(processesList) == 0) {
                throw new WhiteListProcessesException("White List Processes can not be null or blank.");
            }
            try {
                unKnownProcessesList = whiteListStore.loadWhiteList(processesList);
            } catch (SecurityException e) {
                // On a SecurityException the result becomes a one-entry list holding
                // EXCEPTION_IN_WHITELIST, so receivers see a count of 1 and that marker instead of
                // a process name.
                unKnownProcessesList = new ArrayList<String>();
                unKnownProcessesList.add(EXCEPTION_IN_WHITELIST);
            }
        } else {
            String[] processes = whiteListStore.splitList(processesList);
            try {
                unKnownProcessesList = whiteListStore.filterProcesses(processes);
            } catch (SecurityException e) {
                unKnownProcessesList = new ArrayList<String>();
                unKnownProcessesList.add(EXCEPTION_IN_WHITELIST);
            }
        }
        Intent alarmIntent = new Intent("alarm");
        alarmIntent.setPackage(getPackageName());
        int totalUnknownProcessesRunning = unKnownProcessesList.size();
        Log.i(TAG, "Total Unknown process found:" + totalUnknownProcessesRunning);
        alarmIntent.putExtra(WhiteListConstants.TOTAL_UNKNOWN_PROCESSES_RUNNING_KEY,
                totalUnknownProcessesRunning);
        int counter = 0;
        for (String unknownProcess : unKnownProcessesList) {
            // Extras are named by suffixing the index, e.g. two unknowns give
            // UnknownProcessRunning0 and UnknownProcessRunning1 with TotalUnknownProcessesRunning
            // 2.
            alarmIntent.putExtra(WhiteListConstants.UNKNOWN_PROCESS_RUNNING_KEY + counter,
                    unknownProcess);
            counter++;
        }
        sendBroadcast(alarmIntent);
    }

}
