/*
 * Turns an uncaught exception into a crash report and ends the app's process. The report is a
 * header line followed by the full stack trace. Before sending, it stores false under the logout
 * preference and reads the saved device code. When a network connection is available it hands the
 * report to the service adapter, and both branches then kill the process and exit with status 5.
 * The two response callbacks are empty.
 */
package com.quanenia.roboassessment.helper;

import android.app.Activity;
import android.os.Process;

import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;

import java.io.PrintWriter;
import java.io.StringWriter;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

/**
 * This class is used to send crash log data to server.
 */

public class MTExceptionHandler implements Thread.UncaughtExceptionHandler, IServiceResponseListener {

    /**
     * Used for preferences, the network check and the service controller.
     */
    private final Activity mContext;// mContext set at time of class instantiation using
    // constructor
    private final String LINE_SEPARATOR = "\n";

    public MTExceptionHandler(Activity context) {
        mContext = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        // printStackTrace writes the whole trace, including any "Caused by" chain, into the
        // StringWriter.
        throwable.printStackTrace(printWriter);
        String stacktrace = result.toString();
        StringBuilder errorReport = new StringBuilder();
        errorReport.append("************ CAUSE OF ERROR ************\n");
        errorReport.append(stacktrace);
        errorReport.append(LINE_SEPARATOR);
        MTPreferenceUtils.putBoolean("pref_key_user_logout", false, mContext);
        // Falls back to an empty string when no device code has been stored.
        String deviceCode = MTPreferenceUtils.getString("pref_key_device_code","", mContext);
        // send the crash report when online, then kill the process
        if (Utility.isNetworkConnectionAvailable(mContext)) {
            ServiceContoller.getInstance(mContext).getServiceAdapter().sendDeviceCrashReport(errorReport.toString(),deviceCode, Utility.getUserCode(mContext), MTConstants.SERVICETYPES.DEVICE_CRASHLOG, this);
            // The process is ended immediately after the send call returns, and System.exit(5)
            // follows as a second way to stop it.
            Process.killProcess(Process.myPid());
            System.exit(5);
        } else {
            Process.killProcess(Process.myPid());
            System.exit(5);
        }

    }

    @Override
    public void requestCompleted(IServiceResponse iServiceResponse) {

    }

    @Override
    public void requestErrorOccured(IServiceResponse iServiceResponse) {

    }
}
