package it.quanolio.shopping.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Day and week bounds for check-in and listing queries. Declared in Java so that Kotlin callers can
 * read getTodayStart() as todayStart.
 */
public interface ITimeHelper {
    Calendar atStartOfDay(Date date);

    Calendar atEndOfDay(Date date);

    Calendar endOfWeek();

    Calendar getNextDay(Calendar day);

    Calendar getTodayStart();

    Calendar startOfCurrentWeek();

    Calendar startOfNextWeek();
}
