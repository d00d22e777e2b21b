package app.format;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats dates for display.
 */
public class TextFormatter {
    public static final String UTC_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    /**
     * A UTC date ("2026-12-16T10:05:00Z") as the device shows a date and time.
     */
    public static String formatLastSeen(Context context, String date) throws ParseException {
        SimpleDateFormat utc = new SimpleDateFormat(UTC_FORMAT, Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date parsed = utc.parse(date);
        return DateFormat.getMediumDateFormat(context).format(parsed) + " " + DateFormat.getTimeFormat(context).format(parsed);
    }
}
