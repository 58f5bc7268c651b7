package kz.norvelor.NewApp.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date patterns as the dates are stored in SQLite and sent by the server, plus comparisons.
 * A new SimpleDateFormat is made per call, because the callers run on several threads.
 */
public final class DateUtil {
    // Check_Date and the server time; a value with milliseconds also parses, the rest is ignored
    public static final String FORMAT_DATE_LONG = "yyyy-MM-dd HH:mm:ss";
    // Plan_Check_Date as stored; filters compare this text for equality
    public static final String FORMAT_DATE_SHORT = "yyyy-MM-dd";
    // captions, and the strftime('%d.%m.%Y') text of the reports
    public static final String FORMAT_DATE_SHORT_2_CAPTION = "dd.MM.yyyy";

    private DateUtil() {
    }

    public static Date now() {
        return new Date();
    }

    /**
     * A null value gives null.
     */
    public static Date parse(String value, String pattern) throws ParseException {
        if (value == null) {
            return null;
        }
        // Locale.US keeps the digits ASCII on any device. The text is read in the device time
        // zone, and text that doesn't match the pattern throws ParseException.
        return new SimpleDateFormat(pattern, Locale.US).parse(value);
    }

    public static boolean after(Date date, Date when) {
        return date.after(when);
    }

    public static boolean beforeOrEquals(Date date, Date when) {
        // Equal dates count, to the millisecond.
        return !date.after(when);
    }
}
