/*
 * Handles uncaught exceptions by turning the crash into a text report and then ending the process.
 * It writes the stack trace into the report, sets the logout preference to false, and reads the
 * stored device code. If a network is available, it asks the service controller to send the report
 * together with the user code. On both paths it then kills its own process and exits with status
 * 5. The response callbacks are empty, so the outcome of the send is not acted on.
 */
package com.quanenia.draberen.helper;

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
 * @description This class is used handle the uncaught exceptions and send to server.
 * This is application wide like abnormal exits.
 */
public class MTExceptionHandler implements Thread.UncaughtExceptionHandler, IServiceResponseListener {

    /**
     * Used as the context for preferences, the network check and the service controller.
     */
    private final Activity mContext;
    private final String LINE_SEPARATOR = "\n";

    public MTExceptionHandler(Activity context) {
        mContext = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter stackTrace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stackTrace));
        StringBuilder errorReport = new StringBuilder();
        errorReport.append("************ CAUSE OF ERROR ************\n");
        errorReport.append(stackTrace.toString());
        errorReport.append(LINE_SEPARATOR);

        // Written before the network check, so both exit paths store it.
        MTPreferenceUtils.putBoolean("pref_key_user_logout", false, mContext);

        // An empty string is passed when no device code has been stored.
        String deviceSerialCode = MTPreferenceUtils.getString("pref_key_device_code", "", mContext);

        if (Utility.isNetworkConnectionAvailable(mContext)) {
            ServiceContoller.getInstance(mContext).getServiceAdapter()
                    .sendDeviceCrashReport(errorReport.toString(), deviceSerialCode, Utility.getUserCode(mContext),
                            MTConstants.SERVICETYPES.DEVICE_CRASHLOG, this);

            // Runs straight after the send request is issued. Both branches end the same way, with
            // killProcess followed by System.exit(5).
            Process.killProcess(Process.myPid());
            System.exit(5);
        } else {
            Process.killProcess(Process.myPid());
            System.exit(5);
        }
    }

    @Override
    public void requestCompleted(IServiceResponse serviceResponse) {
    }

    @Override
    public void requestErrorOccured(IServiceResponse serviceResponse) {
    }
}
