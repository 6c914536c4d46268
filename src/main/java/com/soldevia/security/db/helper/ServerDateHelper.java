package com.soldevia.security.db.helper;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.database.RetailerKeyDatabase;
import com.soldevia.security.exceptions.SecurityException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Helper for date.
 */
public final class ServerDateHelper
{
    /**
     * Logging TAG.
     */
    private static final String LOG_TAG =
                    "com.soldevia.security.db.helper.ServerDateHelper";


    /**
     * Encodes a (short) year, month and dayOfMonth to a byte array.
     *
     * @param year       the year to encode
     * @param month      the month to encode
     * @param dayOfMonth the day of month to encode
     * @return a byte array representing an encoded date
     */
    private static byte[] encodeDateParts(final short year, final short month,
                    final short dayOfMonth)
    {
        // Each part is written as two bytes, low byte first, in the order day, month, year; day 5
        // becomes 0x05, 0x00 and year 513 (0x0201) becomes 0x01, 0x02.
        return new byte[]{(byte)(dayOfMonth & 0xFF), (byte)((dayOfMonth >> 8) & 0xFF),
                        (byte)(month & 0xFF), (byte)((month >> 8) & 0xFF), (byte)(year & 0xFF),
                        (byte)((year >> 8) & 0xFF)};
    }


    /**
     * Converts the date from its text format to byte format.
     *
     * @param date the date to encode
     * @return a byte array representing an encoded date
     * @throws SecurityException If any error occurred.
     */
    public static byte[] parseDateToBytes(String date) throws SecurityException
    {
        // The text must follow this pattern or a SecurityException is thrown; only the date fields
        // are kept, and the time fields only have to parse.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
        try
        {
            Date date1 = simpleDateFormat.parse(date);
            // The calendar uses the device's default time zone and locale.
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(date1);
            return encodeDateParts((short)(calendar.get(Calendar.YEAR)),
                            (short)(calendar.get(Calendar.MONTH)),
                            (short)(calendar.get(Calendar.DATE)));
        }
        catch(ParseException e)
        {
            Log.e(LOG_TAG, e.getMessage(), e);
            throw new SecurityException(e.getMessage());
        }
    }


    /**
     * Reads the stored server date and converts it to byte format.
     *
     * @param context the context.
     * @return a byte array representing an encoded date
     * @throws SecurityException If any error occurred.
     */
    public static byte[] getDateBytes(Context context) throws SecurityException
    {
        RetailerKeyDatabase retailerKeyDatabase =
                        RetailerKeyDatabase.getInstance(context, "scms.db", null,
                                        4);
        // The stored server date text goes through the same parsing, so it must use the same
        // dd-MM-yyyy hh:mm:ss layout.
        return parseDateToBytes(retailerKeyDatabase.getServerDateKey().getDate());
    }
}
