package com.melvitix.framework.core;

import android.content.Context;
import android.util.Log;

/**
 * Logging wrapper: the first argument is the log tag and the second the message, which gets two
 * trailing spaces.
 */
public class LogHelper {
    /**
     * Global switch; when false every method here does nothing.
     */
    public static boolean enabled = true;

    public static void error(Context context, String tag) {
        String className = context.getClass().getSimpleName();
        error(className, tag);
    }

    public static void error(String className, String tag) {
        if (enabled)
            Log.e(className, tag + "  ");
    }

    public static void info(Context context, String tag) {
        String className = context.getClass().getSimpleName();
        info(className, tag);
    }

    public static void debug(String className, String tag) {
        if (enabled)
            Log.d(className, tag + "  ");
    }

    public static void verbose(Context context, String tag) {
        String className = context.getClass().getSimpleName();
        verbose(className, tag);
    }

    public static void print(String className, String tag) {
        if (enabled)
            System.out.println(className + "----" + tag);
    }

    public static void debug(Context context, String tag) {
        String className = context.getClass().getSimpleName();
        debug(className, tag);
    }

    private static void info(String className, String tag) {
        if (enabled)
            Log.i(className, tag + "  ");
    }

    public static void print(Context context, String tag) {
        // Unlike the other Context overloads, this uses the fully qualified class name rather than
        // the simple name.
        String className = context.getClass().getName();
        print(className, tag);
    }

    private static void verbose(String className, String tag) {
        if (enabled)
            Log.v(className, tag + "  ");
    }
}
