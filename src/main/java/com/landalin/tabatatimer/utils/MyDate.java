/*
 * Helps convert epoch milliseconds into dates using Calendar in the default time zone and
 * DateFormat in the default locale. It formats timestamps as locale date strings, finds the
 * boundary milliseconds of the previous and next day, counts whole days between two times and
 * decides whether two times fall on the same day. The same-day checks compare SHORT formatted
 * strings rather than calendar fields. Period is a plain holder for a date range plus labels.
 */
package com.landalin.tabatatimer.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public final class MyDate {

    /**
     * Subtracts the zone offset in effect now before formatting as a LONG date. With an offset of
     * +3 hours, 01:00 local time becomes 22:00 of the previous day, so the previous date is shown.
     */
    public static String getOldDate(long date){
        TimeZone tz = TimeZone.getDefault();
        // Returns the difference in milliseconds between local time and UTC time
        Calendar calendar = Calendar.getInstance();
        int offset = tz.getOffset(calendar.getTimeInMillis());
        Date newDate = new Date();
        Date date2 = new Date(date - (offset));

        calendar.setTime(date2);
        String localDate= calendar.getTime().toLocaleString();

        return DateFormat.getDateInstance(DateFormat.LONG).format(date2);
    }

    @SuppressLint("NewApi")
    public static int daysBetween(long start, long end) {
        // abs makes argument order irrelevant, and toDays truncates, so 47 hours apart gives 1.
        long difference = Math.abs(start - end);
        return (int) TimeUnit.MILLISECONDS.toDays(difference);
    }

    public static String getNowDate() {
        // Create the date object
        Calendar calendar = Calendar.getInstance();
        Date newDate = new Date();
        calendar.setTime(newDate);
        String localDate= calendar.getTime().toLocaleString();

        // Formats the current date in the LONG style of the default locale.
        return DateFormat.getDateInstance(DateFormat.LONG).format(newDate);

    }

    /**
     * df is a DateFormat style constant such as DateFormat.SHORT or DateFormat.LONG.
     */
    public static String getNowDate(int df) {

        // Create the date object
        Calendar calendar = Calendar.getInstance();
        Date newDate = new Date();
        calendar.setTime(newDate);

        return DateFormat.getDateInstance(df).format(newDate);

    }

    /**
     * Returns the last millisecond of the day before date in local time; for 15:30 on a day, that
     * is 23:59:59.999 of the day before.
     */
    public static long getPrevDate(long date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);

        calendar.add(Calendar.DATE, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);

        return  calendar.getTimeInMillis();
    }

    /**
     * Returns the first millisecond of the day after date; for 15:30 on a day, that is
     * 00:00:00.000 of the next day.
     */
    public static long getNextDate(long date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);

        calendar.add(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return  calendar.getTimeInMillis();
    }

    public static String convertDate(long date){
        // Uses the SHORT style, the same format the alreadyExist checks compare.
        return DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(date));
    }

    public static String convertDate(long date, int df){
        return DateFormat.getDateInstance(df).format(new Date(date));
    }

    public static long getDay(long min, long max){
        return 0L;
    }

    /**
     * A non-static inner class, so creating one needs an enclosing MyDate instance.
     */
    public class Period {
        public long startDate;
        public long endDate;
        public int every;
        public String[] pointNames;
        public int period;
        public int numPoints;

        public Period(){}

        public Period(int p){
            period = p;
        }

        public Period(long start, long end){
            startDate = start;
            endDate = end;
        }

        /**
         * Copies only pointNames, startDate and endDate; every, period and numPoints start at zero
         * in the copy, and the array itself is shared.
         */
        public  Period Get() {
            return new Period(pointNames, startDate, endDate);
        }

        public void Set(String[] params, long first, long last){
            pointNames = params;
            startDate = first;
            endDate = last;
        }

        public Period(String[] names, long first, long last){
            pointNames = names;
            startDate = first;
            endDate = last;
        }
    }



    /**
     * The pattern is fixed, but it is formatted in the default time zone, e.g. 0 in UTC gives
     * 01/01/1970 00:00:00.000.
     */
    public static String getDate(long milliSeconds)
    {
        String dateFormat = "dd/MM/yyyy HH:mm:ss.SSS";
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Returns true when millisec falls on today's date, found by comparing both dates as SHORT
     * strings.
     */
    public static boolean alreadyExist(long millisec){
        Calendar c = Calendar.getInstance();
        long nowmilliseconds = c.getTimeInMillis();
        long diff = (nowmilliseconds - millisec) / 1000 / 60 / 60 / 24;
        String before = convertDate(millisec);
        String now = getNowDate(DateFormat.SHORT);

        if (before.equalsIgnoreCase(now))
            return true;
        else
            return false;
    }

    /**
     * Tells whether two timestamps fall on the same local date, by comparing their SHORT formatted
     * strings.
     */
    public static boolean alreadyExist(long currentDate, long millisec){
        String currentDateString = convertDate(currentDate);
        String dateToEditString = convertDate(millisec);

        if (dateToEditString.equalsIgnoreCase(currentDateString))
            return true;
        else
            return false;
    }

    /**
     * Gives the short weekday names in the configured locale, always starting with Sunday,
     * whatever first day of the week the locale uses.
     */
    public static String[] getWeekDays(Context context){
        String[] weekArray = new String[7];
        Locale locale = context.getResources().getConfiguration().locale;
        DateFormatSymbols symbols = new DateFormatSymbols(locale);
        String[] weekdays = symbols.getShortWeekdays();
        // weekdays is indexed by Calendar.SUNDAY (1) to SATURDAY (7); its entry 0 is empty
        System.arraycopy(weekdays, Calendar.SUNDAY, weekArray, 0, 7);

        return weekArray;
    }
}
