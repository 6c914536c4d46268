/*
 * Works out a fiscal year running from October 1 to September 30 and keeps it in static calendars
 * shared by the whole process. initDates must run before the fiscal getters and isCurrentSeason.
 * It sets currentFiscalFrom to the start of October 1 and currentFiscalTo to the last millisecond
 * of September 30, with the years chosen from the given date. The instance methods are separate
 * helpers that return the first or last millisecond of a day or month in a given time zone.
 */
package lorritra.lorritra;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateUtil {
    private static final String TAG = "DateUtil";
    /**
     * Set only by initDates and reported by isInitialize.
     */
    private static boolean isInitCall = false;
    private static Calendar currentFiscalFrom;
    private static Calendar currentFiscalTo;
    private static Calendar currentCalendar;
    /**
     * October 1 of the year before the given date's year; the lower bound of the season being
     * tested.
     */
    private static Calendar minCal;
    /**
     * September 30 of the given date's year; the boundary that decides which fiscal year applies.
     */
    private static Calendar maxCal;

    public DateUtil() {

    }

    /*
     * Initialize the fiscal-year calendars from the given date.
	 * call this method like ... DateUtil.initDates(Calendar.getInstance());
	 */
    public static void initDates(Calendar currentCal) {
        isInitCall = true;
        currentCalendar = Calendar.getInstance();
        // The time is copied into a new Calendar, so zeroing fields below does not touch the
        // caller's object.
        currentCalendar.setTimeInMillis(currentCal.getTimeInMillis());
        currentFiscalFrom = Calendar.getInstance();
        currentFiscalTo = Calendar.getInstance();

        maxCal = Calendar.getInstance();
        minCal = Calendar.getInstance();
        // for year
        Calendar currentYear = Calendar.getInstance();
        currentYear.setTimeInMillis(currentCalendar.getTimeInMillis());

        // for setting seconds and milli seconds to zero
        currentYear.set(Calendar.SECOND, 0);
        currentYear.set(Calendar.MILLISECOND, 0);
        currentCalendar.set(Calendar.SECOND, 0);
        currentCalendar.set(Calendar.MILLISECOND, 0);

        // From starts at 00:00:00.000 through each field's actual minimum, and To, below, ends at
        // 23:59:59.999 through the maximums.
        currentFiscalFrom.set(Calendar.MILLISECOND,
                currentFiscalFrom.getActualMinimum(Calendar.MILLISECOND));
        currentFiscalFrom.set(Calendar.SECOND,
                currentFiscalFrom.getActualMinimum(Calendar.SECOND));
        currentFiscalFrom.set(Calendar.HOUR_OF_DAY,
                currentFiscalFrom.getActualMinimum(Calendar.HOUR_OF_DAY));
        currentFiscalFrom.set(Calendar.MINUTE,
                currentFiscalFrom.getActualMinimum(Calendar.MINUTE));

        currentFiscalTo.set(Calendar.HOUR_OF_DAY,
                currentFiscalTo.getActualMaximum(Calendar.HOUR_OF_DAY));
        currentFiscalTo.set(Calendar.MINUTE,
                currentFiscalTo.getActualMaximum(Calendar.MINUTE));
        currentFiscalTo.set(Calendar.SECOND,
                currentFiscalTo.getActualMaximum(Calendar.SECOND));
        currentFiscalTo.set(Calendar.MILLISECOND,
                currentFiscalTo.getActualMaximum(Calendar.MILLISECOND));


        // maxCal starts from the current clock, so it keeps the clock's hour and minute; only
        // seconds and milliseconds are cleared.
        maxCal.set(Calendar.MONTH, 8);                   //September
        maxCal.set(Calendar.DATE, 30);
        maxCal.set(Calendar.YEAR, currentCalendar.get(Calendar.YEAR));
        maxCal.set(Calendar.SECOND, 0);
        maxCal.set(Calendar.MILLISECOND, 0);

        minCal.set(Calendar.MONTH, 9);                  // October
        minCal.set(Calendar.DATE, 1);
        // Stepping currentYear back one year makes minCal October 1 of the preceding year.
        currentYear.add(Calendar.YEAR, -1);
        minCal.set(Calendar.YEAR, currentYear.get(Calendar.YEAR));
        minCal.set(Calendar.SECOND, 0);
        minCal.set(Calendar.MILLISECOND, 0);

        // Only day and month are copied here; the branch below sets the years.
        currentFiscalFrom.set(Calendar.DAY_OF_MONTH, minCal.get(Calendar.DAY_OF_MONTH));
        currentFiscalFrom.set(Calendar.MONTH, minCal.get(Calendar.MONTH));
        currentFiscalTo.set(Calendar.DAY_OF_MONTH, maxCal.get(Calendar.DAY_OF_MONTH));
        currentFiscalTo.set(Calendar.MONTH, maxCal.get(Calendar.MONTH));

        // A date after September 30, such as November 15 of year Y, starts a new fiscal year: From
        // becomes October 1 of Y and To becomes September 30 of Y+1.
        if (currentCalendar.after(maxCal)) {
            currentFiscalFrom.set(Calendar.YEAR, maxCal.get(Calendar.YEAR));
            currentFiscalTo.set(Calendar.YEAR, maxCal.get(Calendar.YEAR));
            currentFiscalTo.add(Calendar.YEAR, 1);
        } else if ((currentCalendar.before(maxCal) || currentCalendar
                .equals(maxCal))
                && (currentCalendar.after(minCal) || currentCalendar
                .equals(minCal))) {
            // A date from October 1 of Y-1 through September 30 of Y, such as March 10 of Y, gets
            // From in Y-1 and To in Y.
            currentFiscalFrom.set(Calendar.YEAR, minCal.get(Calendar.YEAR));
            currentFiscalTo.set(Calendar.YEAR, maxCal.get(Calendar.YEAR));
        }

    }

    /**
     * Returns the epoch milliseconds of midnight on day 1 of month in tz. Month is zero-based, as
     * in Calendar.MONTH. The fields are turned into milliseconds only at getTime, after the zone
     * is set.
     */
    public long getFirstMilliOfMonth(int year, int month, TimeZone tz) {
        long miliLong = 0;
        GregorianCalendar cal = new GregorianCalendar(year, month, 1);

        cal.setTimeZone(tz);

        miliLong = cal.getTime().getTime();
        return miliLong;
    }

    /**
     * Works like getFirstMilliOfMonth, but for the given day.
     */
    public long getFirstMilliOfDay(int year, int month, int day, TimeZone tz) {
        long miliLong = 0;
        GregorianCalendar cal = new GregorianCalendar(year, month, day);

        cal.setTimeZone(tz);
        miliLong = cal.getTime().getTime();
        return miliLong;
    }

    public long getLastMilliOfMonth(int year, int month, TimeZone tz) {
        long miliLong = 0;
        GregorianCalendar cal = new GregorianCalendar(year, month, 1);
        cal.setTimeZone(tz);
        // The day is set to the month's actual length, for example 29 for February in a leap year,
        // and the time to 23:59:59.999.
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        miliLong = cal.getTime().getTime();
        return miliLong;
    }

    public long getLastMilliOfDay(int year, int month, int day, TimeZone tz) {

        long miliLong = 0;
        GregorianCalendar cal = new GregorianCalendar(year, month, day);
        cal.setTimeZone(tz);
        // Moves to the day's last millisecond, so the first-milli and last-milli methods together
        // cover the whole day inclusively.
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        miliLong = cal.getTime().getTime();
        return miliLong;
    }

    public static long getCurrentFiscalYearFromDate() throws Exception {
        // Throws until initDates has run, because the calendars start out null.
        if (currentFiscalFrom != null)
            return currentFiscalFrom.getTimeInMillis();
        else
            throw new Exception("please call init method of DateUtil class first");
    }

    /**
     * Returns the year in which the current fiscal year begins.
     */
    public static int getFiscalYearFromYear() throws Exception {
        if (currentFiscalFrom != null)
            return currentFiscalFrom.get(Calendar.YEAR);
        else
            throw new Exception("please call init method of DateUtil class first");
    }

    public static long getCurrentFiscalYearToDate() throws Exception {
        if (currentFiscalTo != null)
            return currentFiscalTo.getTimeInMillis();
        else
            throw new Exception("please call init method of DateUtil class first");
    }

    /**
     * Both ends are inclusive. Called before initDates, this throws NullPointerException because
     * the calendars are still null.
     */
    public static boolean isCurrentSeason(Calendar calendar) {
        if (currentFiscalFrom.getTimeInMillis() <= calendar.getTimeInMillis() && currentFiscalTo.getTimeInMillis() >= calendar.getTimeInMillis())
            return true;
        else
            return false;
    }

    public static boolean isInitialize() {
        return isInitCall;
    }


}
