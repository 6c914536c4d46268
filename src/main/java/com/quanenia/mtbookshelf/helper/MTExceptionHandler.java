/*
 * Handles an uncaught throwable by building a text report from its stack trace, setting a logout
 * flag in preferences to false, and sending the report to the crash-log service when a network is
 * available. In either case it then ends the process with exit status 5. The two service callbacks
 * it registers for are empty, so nothing is done with the outcome of the send.
 */
package com.quanenia.mtbookshelf.helper;

import android.app.Activity;

import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;

import java.io.PrintWriter;
import java.io.StringWriter;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

public class MTExceptionHandler implements Thread.UncaughtExceptionHandler, IServiceResponseListener {

    /**
     * Held for the handler's whole lifetime, because the preference, network and service calls all
     * take it.
     */
    private final Activity mContext;  // context is mandatory variable for SharedPrefernce related functionality
    private final String LINE_SEPARATOR = "\n";

    public MTExceptionHandler(Activity context) {
        mContext = context;
    }

    public void uncaughtException(Thread thread, Throwable exception) {

        // Prints the full stack trace, including causes, into an in-memory writer so it can be
        // placed in the report as one string.
        StringWriter stackTrace = new StringWriter();
        exception.printStackTrace(new PrintWriter(stackTrace));
        StringBuilder errorReport = new StringBuilder();

        errorReport.append("************ CAUSE OF ERROR ************" + LINE_SEPARATOR);
        errorReport.append(stackTrace.toString());
        errorReport.append(LINE_SEPARATOR);

        // Writes false under the user-logout key before the process is terminated below.
        MTPreferenceUtils.putBoolean("pref_key_user_logout", false, mContext);

        // Falls back to an empty device code when none has been stored.
        String deviceCode = MTPreferenceUtils.getString("pref_key_device_code", "", mContext);

        if (Utility.isNetworkConnectionAvailable(mContext)) {
            // Sends the report with the stored device code, the user code and the crash-log
            // service type, and passes this handler as the response listener.
            ServiceContoller.getInstance(mContext).getServiceAdapter().sendDeviceCrashReport(errorReport.toString(), deviceCode, Utility.getUserCode(mContext), MTConstants.SERVICETYPES.DEVICE_CRASHLOG, this);

            // Runs as soon as the send call returns; the else branch ends the process the same way
            // without sending anything.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(5);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(5);
        }

    }

    /**
     * Left empty, so neither a success nor an error response triggers any action.
     */
    @Override
    public void requestCompleted(IServiceResponse response) {

    }

    @Override
    public void requestErrorOccured(IServiceResponse response) {

    }
}
