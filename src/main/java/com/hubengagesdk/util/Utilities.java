package com.hubengagesdk.util;

import android.util.Log;

/**
 * Logging helpers shared by the app.
 */
public class Utilities {

    public static void Log(Throwable throwable) {
        Log.e("Hub", String.valueOf(throwable.getMessage()), throwable);
    }
}
