package com.hubengagesdk.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

import app.format.TextFormatter;

/**
 * Logging, names, dates and ids shared by the app.
 */
public class Utilities {
    private static final AtomicLong lastMessageId = new AtomicLong();

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void appendLog(String message) {
        Log.d("Hub", message);
    }

    public static String getUserName(String firstName, String lastName) {
        return getName(firstName == null ? "" : firstName, lastName == null ? "" : lastName);
    }

    /**
     * Now, as a UTC date such as "2026-12-16T10:05:00Z".
     */
    public static String getDateInUTCFormat() {
        SimpleDateFormat utc = new SimpleDateFormat(TextFormatter.UTC_FORMAT, Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utc.format(new Date());
    }

    /**
     * A local message id unique on this device: the time in milliseconds, moved on where two come
     * in the same millisecond.
     */
    public static long generateUniqueMessageID() {
        return lastMessageId.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis()));
    }

    public static void Log(Throwable throwable) {
        Log.e("Hub", String.valueOf(throwable.getMessage()), throwable);
    }

    /**
     * The full name: first and last name with a space between, either may be empty.
     */
    public static String getName(String firstName, String lastName) {
        return (firstName + " " + lastName).trim();
    }
}
