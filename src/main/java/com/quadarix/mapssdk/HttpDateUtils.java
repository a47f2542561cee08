package com.quadarix.mapssdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Parses HTTP and ISO-style date strings and formats RFC 1123 dates, all in GMT.
 */
final class HttpDateUtils {

    static final String TAG = "p";
    private static SimpleDateFormat[] formats;

    static {

        // The first pattern that parses wins. SimpleDateFormat need not consume the whole string,
        // so "yyyy-MM-dd" stays last; earlier it would accept date-times and drop the time.
        String fmtPatterns[] = {"EEE, dd MMM yyyy HH:mm:ss z",     // RFC 822, RFC 1123 date pattern
                                "EEE, dd MMM yyyy HH:mm zzzz",     // RFC 822 date pattern
                                "yyyy-MM-dd'T'HH:mm:ssZ",
                                "yyyy-MM-dd'T'HH:mm:ss.SSSzzzz",
                                "yyyy-MM-dd'T'HH:mm:sszzzz",
                                "yyyy-MM-dd'T'HH:mm:ss z",
                                "yyyy-MM-dd'T'HH:mm:ssz",
                                "yyyy-MM-dd'T'HH:mm:ss",
                                "yyyy-MM-dd'T'HHmmss.SSSz",
                                "yyyy-MM-dd",
        };

        int i;

        formats = new SimpleDateFormat[fmtPatterns.length];

        TimeZone gmt = TimeZone.getTimeZone("GMT");

        for(i = 0; i < fmtPatterns.length; i++)
        {
            // Locale.US keeps English day and month names parseable under any device locale. GMT
            // applies to patterns without a zone.
            formats[i] = new SimpleDateFormat(fmtPatterns[i], Locale.US);
            formats[i].setTimeZone(gmt);
        }
    }

    static Date cachedDate;

    static SimpleDateFormat formatter;

    private final static int formatIndex = 2;

    /**
     * Takes seconds since the epoch, multiplied by 1000 for Date.
     */
    @NonNull
    static String formatHttpDate(long seconds)
    {
        if(cachedDate == null)
            cachedDate = new Date(seconds * 1000);
        else
            cachedDate.setTime(seconds * 1000);

        if(formatter == null)
        {
            formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.US);
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        }

        return formatter.format(cachedDate.getTime()) + " GMT";
    }

    /**
     * Attempts to parse an HTTP date, such as that used for HTTP cache controls, from a string
     * according to the given formats. If parsing is successful, the date is returned, otherwise
     * null is returned and the formats are unchanged.
     */
    @Nullable
    private static Date parseHttpDate(String text)
    {
        Date date = null;

        if(text == null)
            return date;

        String value = text.trim();

        // A trailing "Z" becomes "GMT" so the z patterns accept it.
        if(value.endsWith("Z"))
            value = value.substring(0, value.length()-1) + "GMT";

        // Normalize the trailing time zone offset so SimpleDateFormat can parse it.
        if(value.length() > 10)
        {
            String s0;
            int start0, startTz;
            int iplus, iminus, icolon;

            startTz = value.length()-4;
            start0 = value.length()-5;  // Start of the last (+-)XXXX token in the value.

            s0 = value.substring(start0);
            iplus = s0.indexOf("+");
            iminus = s0.indexOf("-");
            icolon = s0.indexOf(":");

            // "+5:00" at the end becomes "+05:00": the sign is kept and a '0' is inserted after
            // it.
            if((iplus == 0 || iminus == 0) && icolon == 2)
            {
                // Pad a single-digit hour offset with a leading zero.
                String tmp = value.substring(start0, startTz);
                value = value.substring(0, start0) + tmp + "0" + value.substring(startTz);
            }

            // A (+-)HH:MM offset loses its ':' unless it follows "GMT".
            String last6 = value.substring(value.length()-6);   // The 6 last characters are the (+-)HH:MM time zone offset.
            iminus = last6.indexOf("-");
            iplus = last6.indexOf("+");
            icolon = last6.indexOf(":");

            // "+05:00" becomes "+0500" for the Z pattern. "GMT+05:00" is left alone, since z
            // parses that form.
            if((iplus == 0 || iminus == 0) && icolon == 3)
            {
                String GMT9c = value.substring(value.length()-9, value.length()-6);
                if("GMT".equals(GMT9c))
                {
                    // General GMT time zone. All is ok.
                    dbglog.Log(TAG, "General time zone with offset, no change");
                }
                else
                {
                    String tz = last6.substring(0, 3) + last6.substring(4);

                    value = value.substring(0,value.length()-6) + tz;
                }
            }
        }

        // Parse failures fall through to the next pattern. Null results when none matches.
        for(int i = 0; i < formats.length; i++)
        {
            SimpleDateFormat format = formats[i];

            try
            {
                date = format.parse(value);
                return date;
            } catch (NumberFormatException e) {

            }
            catch (ParseException e) {

            } catch (ArrayIndexOutOfBoundsException e) {

            }
        }

        return date;
    }

    /**
     * Returns 0 for null or unparseable text, so callers treat 0 as "no date".
     */
    static long parseHttpDateMillis(@NonNull String text)
    {
        long retval = 0;
        Date date = parseHttpDate(text);

        if(date != null)
            retval = date.getTime();

        return retval;
    }
}
