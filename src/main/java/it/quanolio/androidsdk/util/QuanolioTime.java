/*
 * Formats and parses the backend's time strings. Each call makes its own SimpleDateFormat with
 * Locale.US, so digits stay ASCII whatever the device locale.
 */
package it.quanolio.androidsdk.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the backend writes them, "yyyy-MM-dd HH:mm:ss" in the device's time zone.
 */
public class QuanolioTime {
    private static final String PRETTY_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String prettyTime(Calendar calendar) {
        // A new formatter per call, because SimpleDateFormat instances are not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(PRETTY_FORMAT, Locale.US);
        // Prints the calendar's own wall-clock time in its zone, while parsing below uses the
        // default zone.
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    public static Date dateFromPrettyTimestring(String timestring) throws ParseException {
        return new SimpleDateFormat(PRETTY_FORMAT, Locale.US).parse(timestring);
    }

    public static Calendar calendarFromPrettyTimestring(String timestring) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateFromPrettyTimestring(timestring));
        return calendar;
    }

    public static boolean isSameDay(Date first, Date second) {
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        // Compares year and day-of-year in the default zone. So the last hour of one year and the
        // first hour of the next are not the same day, though they share a day-of-year count only
        // by coincidence.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The first locale of the context's configuration.
     */
    public static Locale getCurrentLocale(Context context) {
        // Configuration.getLocales() needs API level 24 or later.
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}
