/*
 * Builds a device fingerprint by joining an identifier from HexCodec, several Build fields and the
 * CPU serial read from /proc/cpuinfo, then hashes the text with SHA-1 into a 20-byte value.
 * readCpuSerial never throws: any read or parse failure is logged and yields an empty string, so
 * the hash is still produced, just without that component. A missing SHA-1 algorithm is logged and
 * rethrown as SecurityException.
 */
package com.soldevia.security.init.device;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.soldevia.security.init.exceptions.SecurityException;
import com.soldevia.security.init.util.HexCodec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceKeyDeriver {
    private static final String DERIVED_KEYS_TAG = "DerivedKeysTag";
    private static final String SERIAL_KEY = "Serial";

    private static byte[] sha1(byte[] data) throws SecurityException {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (NoSuchAlgorithmException e) {
            Log.e(DERIVED_KEYS_TAG, "Error generating hash.", e);
            throw new SecurityException("Error generating hash.");
        }
    }

    public static byte[] computeDeviceHash(Context context) throws SecurityException {
        // String.valueOf turns a null identifier into the text "null"; the parts are joined with
        // no separator and encoded by getBytes in the platform default charset.
        String deviceDetails = new StringBuilder(String.valueOf(HexCodec.getDeviceId2(context))).append(Build.BOARD).append(Build.BRAND).append(Build.CPU_ABI).append(Build.MANUFACTURER).append(Build.SERIAL).append(readCpuSerial()).toString();
        try {
            return MessageDigest.getInstance("SHA-1").digest(deviceDetails.getBytes());
        } catch (NoSuchAlgorithmException e) {
            Log.e(DERIVED_KEYS_TAG, "Error generating hash.", e);
            throw new SecurityException("Error generating hash.");
        }
    }

    public static String readCpuSerial() {
        String serialNum = "";
        BufferedReader reader = null;
        FileReader fr = null;
        try {
            fr = new FileReader(new File("/proc/cpuinfo"));
            reader = new BufferedReader(fr);
            String line;
            // Use the first line of /proc/cpuinfo that mentions the serial
            while ((line = reader.readLine()) != null) {
                if (line.indexOf(SERIAL_KEY) != -1) {
                    // split breaks on every colon, so parse[1] is only the text between the first
                    // and second colons; a matching line with no colon throws
                    // ArrayIndexOutOfBoundsException, which the catch below turns into an empty
                    // result.
                    String[] parse = line.split(":");
                    if (HexCodec.trimmedLength(parse[1]) == 0) {
                        serialNum = "";
                    } else {
                        serialNum = parse[1].trim();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            Log.e(DERIVED_KEYS_TAG, "Failed to retreive CPU Serial number", e);
        } finally {
            try {
                if (fr != null) {
                    fr.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                Log.e(DERIVED_KEYS_TAG, "Failed to retreive CPU Serial number", e);
            }
        }
        return serialNum;
    }
}
