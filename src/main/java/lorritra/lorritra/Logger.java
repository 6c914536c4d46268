/*
 * Appends time-stamped lines to one log file in the app's files folder, opening and closing the
 * file on every call.
 */
package lorritra.lorritra;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger {

    private static final String LOG_FILE_NAME = "log.txt";

    /**
     * Appends a time-stamped line to the log file in the app's files folder.
     */
    public static synchronized void writeLog(String pMessage, Context pContext) {
        // The method is synchronized on the class, so concurrent callers in this process write
        // whole lines one after another.
        File logFile = new File(pContext.getFilesDir(), LOG_FILE_NAME);
        FileWriter writer = null;
        try {
            // true opens the file in append mode, so earlier lines stay. An I/O failure is only
            // printed, and that message is lost.
            writer = new FileWriter(logFile, true);
            writer.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()))
                    .append(" ").append(pMessage).append("\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
