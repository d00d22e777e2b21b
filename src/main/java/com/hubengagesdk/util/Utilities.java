package com.hubengagesdk.util;

import android.util.Log;

/**
 * Logging helpers shared by the app.
 */
public class Utilities {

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
