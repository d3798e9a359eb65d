/*
 * Static logging helpers write to Android's Log at error, info, debug and verbose levels, or to
 * standard output, and one public flag gates all of them. Each Context overload takes its tag from
 * the context's class name and forwards to a String-tag version. The String-tag info and verbose
 * versions are private, so outside callers can reach them only through a Context.
 */
package com.melvitix.framework.core;

import android.content.Context;
import android.util.Log;

public class LogHelper {
    /**
     * Setting this to false silences every method here, both Log and System.out output.
     */
    public static boolean enabled = true;

    public static void error(Context context, String message) {
        String className = context.getClass().getSimpleName();
        error(className, message);
    }

    public static void error(String tag, String message) {
        // Each Log-based method appends two spaces to the message before writing it.
        if (enabled)
            Log.e(tag, message + "  ");
    }

    public static void info(Context context, String message) {
        String className = context.getClass().getSimpleName();
        info(className, message);
    }

    public static void debug(String tag, String message) {
        if (enabled)
            Log.d(tag, message + "  ");
    }

    public static void verbose(Context context, String message) {
        String className = context.getClass().getSimpleName();
        verbose(className, message);
    }

    public static void print(String tag, String message) {
        // Output is the tag, four dashes, then the message; for example, tag "A" with message "b"
        // prints A----b.
        if (enabled)
            System.out.println(tag + "----" + message);
    }

    public static void debug(Context context, String message) {
        String className = context.getClass().getSimpleName();
        debug(className, message);
    }

    private static void info(String tag, String message) {
        if (enabled)
            Log.i(tag, message + "  ");
    }

    public static void print(Context context, String message) {
        // Unlike the other Context overloads, this uses the fully qualified class name as the tag.
        String className = context.getClass().getName();
        print(className, message);
    }

    private static void verbose(String tag, String message) {
        if (enabled)
            Log.v(tag, message + "  ");
    }
}
