/*
 * Checks apps against a white-list and schedules WhiteListProcessService to run repeatedly through
 * AlarmManager. The list comes either from a file path, which must exist, or from an array of
 * package names joined into one extra. Both start methods and stopWhiteListMonitoring build a
 * PendingIntent for the same service with request code 0, so they address one shared alarm. A
 * later start replaces the earlier one, and stop cancels whichever is scheduled. The hardware flag
 * is read once at construction and sent with every start.
 */
package com.soldevia.security.impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.soldevia.security.common.log.codec.KeyFileCodec;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.monitor.ProcessWhiteListHelper;
import com.soldevia.security.services.DeviceCapabilityChecker;
import com.soldevia.security.services.impl.WhiteListProcessService;
import com.soldevia.security.spi.ProcessListManager;
import com.soldevia.security.util.SecurityUtility;

import java.util.Calendar;
import java.util.List;

/**
 * This class handles the process white-listing checks and schedules
 * the white-list process service.
 */
public class SecurityLauncherImpl implements ProcessListManager {

    /**
     * The constant checkIntervalMillis set to 10 seconds
     */
    private static final long checkIntervalMillis = 10000;
    /**
     * The context of the application
     */
    private Context context = null;
    /**
     * The whitelist process helper
     */
    private ProcessWhiteListHelper whiteListManager;
    /**
     * Tag tag
     */
    private static final String TAG = SecurityLauncherImpl.class.getName();
    /**
     * The Is hardware based.
     */
    private boolean isHardwareBased = false;

    /**
     * Instantiates a new Security launcher impl.
     *
     * @param context the context
     */
    public SecurityLauncherImpl(Context context) {
        this.context = context;
        // Read only once here, so later starts reuse this value even if capability changes after
        // construction.
        isHardwareBased = DeviceCapabilityChecker.isHardwareBased();
        this.whiteListManager = new ProcessWhiteListHelper(this.context);
    }

    /**
     * Function is used to check whether the file exists in given path.
     *
     * @param filePath
     * @throws SecurityException
     */
    private void isFileExistInPath(String filePath) throws SecurityException {
        // Turns a missing file into a SecurityException, so neither caller loads or schedules a
        // path that does not exist at call time.
        if (!SecurityUtility.fileExists(filePath))
            throw new SecurityException("File Not Found.");
    }

    @Override
    public List checkWhiteListedAppsFromFile(String filePath) throws SecurityException {
        KeyFileCodec.debug("checkWhiteListingApps started:::::::::::::::::::::::::::");
        isFileExistInPath(filePath);
        return whiteListManager.loadWhiteList(filePath);
    }

    @Override
    public void startWhiteListMonitoringFromFile(String filePath) throws SecurityException {
        isFileExistInPath(filePath);
        Intent intent = new Intent(context, WhiteListProcessService.class);
        intent.putExtra("WhiteListProcesses", filePath);
        intent.putExtra("IsHardwareBased", isHardwareBased);
        Log.i(TAG, "Started all security services.");
        // FLAG_UPDATE_CURRENT keeps an existing matching PendingIntent but replaces its extras
        // with this intent's. Starting again with either method therefore switches the alarm to
        // the new extras and drops those of the other start method.
        PendingIntent service = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first trigger is the current wall-clock time, so the service fires immediately and
        // then roughly every 10000 ms. RTC_WAKEUP wakes the device for each trigger.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Start the service now and repeat it every checkIntervalMillis
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), checkIntervalMillis, service);
    }

    @Override
    public List checkWhiteListedApps(String[] packageNames) throws SecurityException {
        KeyFileCodec.debug("checkWhiteListingApps started:::::::::::::::::::::::::::");
        return whiteListManager.filterProcesses(packageNames);
    }

    @Override
    public void stopWhiteListMonitoring() {
        Intent intent = new Intent(context, WhiteListProcessService.class);
        // Request code 0 with an intent for the same service matches the PendingIntent made by
        // either start method, because matching ignores extras. Cancelling both the PendingIntent
        // and the alarm stops further runs.
        PendingIntent service = PendingIntent.getService(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        service.cancel();
        alarmManager.cancel(service);
    }

    @Override
    public void startWhiteListMonitoring(String[] packageNames) throws SecurityException {
        Intent intent = new Intent(context, WhiteListProcessService.class);
        // joinList turns the package array into one string extra, stored under a different key
        // from the file-based start.
        intent.putExtra("WhiteListProcessesList", whiteListManager.joinList(packageNames));
        intent.putExtra("IsHardwareBased", isHardwareBased);
        Log.i(TAG, "Started all security services.");
        PendingIntent service = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Start the service now and repeat it every checkIntervalMillis
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), checkIntervalMillis, service);
    }
}
