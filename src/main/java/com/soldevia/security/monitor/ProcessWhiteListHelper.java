/*
 * Reports which running app processes are not on a whitelist. The whitelist comes either from a
 * semicolon-joined string (splitList, filterProcesses, joinList) or from a stored list. For the
 * stored list, loadWhiteList makes sure a private copy named processesList.txt exists, copying it
 * from the given path on first use, then asks the decryptor for the list bytes and splits them by
 * line. Both routes end in listRunningProcessesExcept, which removes the whitelist entries from
 * the current process names.
 */
package com.soldevia.security.monitor;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.soldevia.security.provider.services.WhiteListFileDecryptor;
import com.soldevia.security.services.DeviceCapabilityChecker;
import com.soldevia.security.util.SecurityUtility;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

public class ProcessWhiteListHelper {
  /**
   * Supplies the decrypted whitelist bytes; it is built once in the constructor with the device
   * capability checker singleton.
   */
  private WhiteListFileDecryptor fileStore;
  private static final String LOG_TAG = "com.soldevia.security.monitor.helper.SecurityWhiteListHelper";
  private static final String LINE_SEPARATOR = "line.separator";
  /**
   * Platform line separator used to split the decrypted list; StringTokenizer treats each of its
   * characters as a delimiter and skips empty tokens, so "\r\n" pairs or blank lines yield no
   * empty entries.
   */
  private String separator;
  private Context context;

  public ProcessWhiteListHelper(Context context) {
    this.context = context;
    fileStore = new WhiteListFileDecryptor(context, DeviceCapabilityChecker.getInstance());
    separator = System.getProperty(LINE_SEPARATOR);
  }

  /**
   * removeAll drops every running name that equals any excluded entry, so a whitelisted process is
   * removed even when several of its processes run.
   */
  private List listRunningProcessesExcept(Collection excluded) throws com.soldevia.security.exceptions.SecurityException {
    List runningProcesses = new ArrayList();
    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> processInfo = activityManager.getRunningAppProcesses();
    for (int i = 0; i < processInfo.size(); i++) {
      runningProcesses.add(processInfo.get(i).processName);
    }
    runningProcesses.removeAll(excluded);
    Log.i(LOG_TAG, runningProcesses.toString());
    return runningProcesses;
  }


  private List readWhiteList(String file) throws com.soldevia.security.exceptions.SecurityException {
    byte keyBytes[] = readListBytes(file);
    // The bytes are decoded with the platform default charset.
    String decryptedList = new String(keyBytes);
    StringTokenizer stringTokenizer = new StringTokenizer(decryptedList, separator);
    List whiteList = new ArrayList();
    do {
      if (!stringTokenizer.hasMoreElements())
        break;
      String process = stringTokenizer.nextToken();
      whiteList.add(process);
    } while (true);
    return whiteList;
  }

  private byte[] readListBytes(String file) throws com.soldevia.security.exceptions.SecurityException {
    FileInputStream fileInputStream = openListFile();
    if ((null) == fileInputStream) {
      Log.i(LOG_TAG, "File Does not exists.");
      // Runs only when the private copy is absent; if the copy fails, a SecurityException
      // propagates and nothing is decrypted.
      copyListToFile(file);
    }
    // the stream only served as an existence check
    SecurityUtility.closeQuietly(fileInputStream);
    // decryptWhiteList takes no path, so the file argument matters only for seeding the private
    // copy.
    return fileStore.decryptWhiteList();
  }

  private void copyListToFile(String file) throws com.soldevia.security.exceptions.SecurityException {
    FileInputStream in = null;
    FileOutputStream out = null;
    try {
      in = new FileInputStream(file);
      // MODE_PRIVATE creates the app-private file or truncates an existing one before writing.
      out = context.openFileOutput("processesList.txt", Context.MODE_PRIVATE);
      byte[] buffer = new byte[256];
      int byteRead = 0;
      // Copies in 256-byte chunks until read returns -1; a 600-byte source takes reads of 256, 256
      // and 88 bytes.
      while (-1 != (byteRead = in.read(buffer, 0, buffer.length))) {
        out.write(buffer, 0, byteRead);
      }
      out.flush();
    } catch (IOException e) {
      Log.e(LOG_TAG, e.getMessage());
      throw new com.soldevia.security.exceptions.SecurityException(e.getMessage());
    } finally {
      SecurityUtility.closeQuietly(in);
      SecurityUtility.closeQuietly(out);
    }
  }


  private FileInputStream openListFile() {
    FileInputStream fileInputStream = null;
    try {
      // A missing file is reported by returning null rather than throwing, and readListBytes uses
      // that null as its existence test.
      fileInputStream = context.openFileInput("processesList.txt");
    } catch (FileNotFoundException e) {
      Log.e(LOG_TAG, e.getMessage());
    }
    return fileInputStream;
  }

  public List loadWhiteList(String file) throws com.soldevia.security.exceptions.SecurityException {
    return listRunningProcessesExcept(readWhiteList(file));
  }


  public String[] splitList(String whiteListString) {
    // String.split drops trailing empty strings, so "a;b;" gives two names, while "a;;b" keeps an
    // empty middle entry.
    return whiteListString.split(";");
  }

  public List filterProcesses(String whiteListString[]) throws com.soldevia.security.exceptions.SecurityException {
    return listRunningProcessesExcept(Arrays.asList(whiteListString));
  }


  /**
   * Inverse of splitList: {"a","b","c"} gives "a;b;c", and an empty array gives an empty string.
   */
  public String joinList(String whiteList[]) {
    StringBuilder stringBuilder = new StringBuilder();
    // This local shadows the line-separator field; it starts empty so that no ';' precedes the
    // first item.
    String separator = "";
    String items[] = whiteList;
    int count = items.length;
    for (int i = 0; i < count; i++) {
      String item = items[i];
      stringBuilder.append(separator);
      stringBuilder.append(item);
      separator = ";";
    }

    return stringBuilder.toString();
  }


}
