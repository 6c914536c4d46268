/*
 * Builds three string tokens once, at construction, and hands them out in turn. The first two are
 * pieces of the Base64Codec encoding of the device serial number rotated right by four bits. The
 * third encodes the current month and year, so it stays fixed for the object's lifetime.
 */
package com.soldevia.security.token;

import android.content.Context;

import com.soldevia.security.util.Base64Codec;
import com.soldevia.security.util.DeviceInfo2;

import java.nio.ByteBuffer;
import java.util.Date;

public class TokenRotator {
    private int index;
    private String[] tokens;
    private Context context;

    public TokenRotator(Context context) {
        this.context = context;
        tokens = buildTokens();
    }

    public static byte[] longToBytes(long x) {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.putLong(x);
        return buffer.array();
    }

    // Packs the month byte and the two bytes of the year, then encodes them.
    private static String encodeMonthYear(byte month, short year) {
        byte[] yearBytes = new byte[3];
        byte[] strYearBytes = ByteBuffer.allocate(2).putShort(year).array();
        yearBytes[0] = month;
        yearBytes[1] = strYearBytes[0];
        yearBytes[2] = strYearBytes[1];
        return Base64Codec.encode(yearBytes);
    }

    /**
     * Takes characters 0–6 and 7–12, so the code must be at least 13 characters long or substring
     * throws.
     */
    private String[] splitCode(String code) {
        return new String[]{code.substring(0, 7), code.substring(7, 13)};
    }

    private String[] deviceCodeParts() {
        DeviceInfo2 deviceInfo2 = DeviceInfo2.getInstance(context);
        // The serial number must parse as a decimal long, or a NumberFormatException escapes from
        // the constructor.
        long did = Long.parseLong(deviceInfo2.getSerialNumber());
        // rotate right by 4 bits
        did = Long.rotateRight(did, 4);
        return splitCode(Base64Codec.encode(longToBytes(did)));
    }

    private String currentMonthYearCode() {
        Date today = new Date();
        // Date.getMonth is zero-based and getYear counts from 1900, so they are shifted to the
        // calendar month 1–12 and the full year.
        return encodeMonthYear((byte) (today.getMonth() + 1), (short) (today.getYear() + 1900));
    }

    public String nextToken() {
        // Cycles 0, 1, 2, 0 and onward. Because index starts at zero, the first call returns the
        // first device part.
        if (index > 2) index = 0;
        return tokens[index++];
    }

    public String[] buildTokens() {
        String[] myTokens = new String[3];
        String[] deviceParts = deviceCodeParts();
        String deviceCode = currentMonthYearCode();
        myTokens[0] = deviceParts[0];
        myTokens[1] = deviceParts[1];
        myTokens[2] = deviceCode;
        return myTokens;
    }
}
