/*
 * Thin wrappers over android.util.Log that write at error level, with a fixed tag or the caller's
 * own tag, and the two exception variants also log the stack trace.
 */
package dhn.test.android.utils;

import android.content.Context;
import android.util.Log;

/**
 * Logging helpers used throughout the app.
 */
public class Debug {
    private static final String TAG = "Debug";

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void PrintException(Exception e) {
        Log.e(TAG, "Exception", e);
    }

    public static void printStackTrace(Context context, String tag, Exception e) {
        // The message names the context's runtime class, for example "Exception in DashActivity".
        Log.e(tag, "Exception in " + context.getClass().getSimpleName(), e);
    }
}
