/*
 * Builds the 42 cells of a six-week month grid. loadCalendarItems moves the passed Calendar to day
 * 1 of its month, which changes the caller's object. It uses that weekday to decide how many
 * leading cells get the previous month's last days, then fills the month's days and pads the tail
 * from day 1 upward. Each CalendarItem holds date fields, display text and a numeric id, and
 * equality and hashing use only year, month and day.
 */
package lorritra.lorritra;

import java.util.Calendar;

public class CalendarUtil {

    /**
     * Load calendar items for a 6 x 7 grid (42 cells): trailing days of the
     * previous month, the days of the current month, then leading days of the
     * next month.
     *
     * @param cal calendar pointing at the month to load
     * @return the 42 calendar items
     */
    public static CalendarItem[] loadCalendarItems(Calendar cal) {
        int maxLength = 7 * 6, index = 0, firstDayOfMonth = 0;
        CalendarItem[] calendarItem = new CalendarItem[maxLength];

        int currentMonthDate;
        int year = cal.get(Calendar.YEAR), month = cal.get(Calendar.MONTH);
        cal.get(Calendar.DAY_OF_WEEK);
        Calendar previousCal = (Calendar) cal.clone();
        previousCal.set(Calendar.DAY_OF_MONTH, 1);
        // previousCal ends on day 1 of the month before and is used only to read that month's
        // length.
        previousCal.add(Calendar.MONTH, -1);

        cal.set(Calendar.DAY_OF_MONTH, 1);
        firstDayOfMonth = cal.get(Calendar.DAY_OF_WEEK);

        currentMonthDate = cal.getActualMaximum(Calendar.DAY_OF_MONTH); // Max date of month.

        // DAY_OF_WEEK is 1 for Sunday, so maxdays counts the cells before day 1 in a Sunday-first
        // row; for example, a month starting on Wednesday (4) gets 3 leading cells.
        int maxdays = firstDayOfMonth - 1;
        int prevMonthDate = previousCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Fills backwards from the cell just before day 1 while counting prevMonthDate down, so
        // the last days come out in order; for example, 3 leading cells after a 31-day month hold
        // 29, 30 and 31.
        int i = maxdays - 1;

        // Add the prev month dates to calendar.
        while (i >= 0) {
            // Padding cells keep the loaded month's year and month and are flagged blank, so only
            // their day and blanky tell them apart from the month's own days.
            calendarItem[i--] = new CalendarItem(year, month, prevMonthDate--, true);
        }
        i = maxdays;
        // Appending the dates of current month to calendar.
        while (index < currentMonthDate) {
            // The pre-increment makes index run from 1 to currentMonthDate, so day 1 lands in cell
            // maxdays.
            calendarItem[i++] = new CalendarItem(year, month, ++index, false);
        }
        // The tail starts just after the last day; for example, 3 + 31 = 34, so cells 34 to 41 get
        // days 1 to 8. The largest case is 6 + 31 = 37, so the month always fits and at least 5
        // padding cells follow.
        index = maxdays + currentMonthDate;
        i = 0;
        // Appending the dates of next month to calendar.
        while (index <= (7 * 6) - 1) {
            calendarItem[index++] = new CalendarItem(year, month, ++i, true);
        }
        return calendarItem;
    }

    /**
     * One grid cell. The public fields are filled by the constructors and read directly by
     * callers.
     */
    public static class CalendarItem {
        /**
         * True for padding cells taken from the neighbouring months.
         */
        public boolean blanky;
        /**
         * week is set only by the four-int constructor and stays 0 otherwise.
         */
        public int year, month, day, week;
        public long id;
        public String text;

        public CalendarItem(Calendar cal) {
            // DAY_OF_WEEK goes to week and DAY_OF_MONTH to day, matching the parameter order
            // (year, month, week, day).
            this(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_WEEK), cal.get(Calendar.DAY_OF_MONTH));
        }

        public CalendarItem(int year, int month, int week, int day) {
            this.year = year;
            this.month = month;
            this.week = week;
            this.day = day;
            text = String.valueOf(day);

            // The id is the decimal digits of year, zero-based month and day joined without
            // padding, then parsed as a long.
            this.id = Long.valueOf("" + year + month + day);
        }

        public CalendarItem(int year, int month, int day, boolean blank) {
            this.year = year;
            this.month = month;
            this.day = day;
            text = String.valueOf(day);
            this.id = Long.valueOf("" + year + month + day);
            this.blanky = blank;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // Combines the same three fields that equals compares, so equal items hash alike.
            result = prime * result + day;
            result = prime * result + month;
            result = prime * result + year;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            // Because classes are compared exactly, a subclass instance never equals a
            // CalendarItem.
            if (getClass() != obj.getClass())
                return false;
            CalendarItem other = (CalendarItem) obj;
            if (day != other.day)
                return false;
            if (month != other.month)
                return false;
            if (year != other.year)
                return false;
            return true;
        }
    }

}
