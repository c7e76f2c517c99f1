/*
 * Static logging facade with the same method names as android.util.Log, so callers log without
 * naming a tag. The leveled calls do nothing, so every LogHelper.d and similar call made elsewhere
 * writes nothing; only the pass-through methods and getString do real work.
 */
package com.torvezo.framework.util;

import android.util.Log;

/**
 * Only isLoggable, getStackTraceString and println reach android.util.Log; isLoggable and println
 * use tag SACMS.
 * Every v, d, i, w and e overload ignores its arguments and returns 0.
 */
public class LogHelper {


    private static final String TAG = "SACMS";

    public static int v(String msg) {
        return 0;
    }

    public static int v(Object msg) {
        return 0;
    }

    public static int v(String msg, Throwable tr) {
        return 0;
    }

    public static int v(Object msg, Throwable tr) {
        return 0;
    }

    /**
     * debug
     */
    public static int d(String msg) {
        return 0;
    }

    public static int d(String tag, String msg) {
        return 0;
    }

    public static int d(Object msg) {
        return 0;
    }

    public static int d(String msg, Throwable tr) {
        return 0;

    }

    public static int d(Object msg, Throwable tr) {
        return 0;
    }

    /**
     * info
     */
    public static int i(String msg) {
        return 0;
    }

    public static int i(Object msg) {
        return 0;
    }

    public static int i(String msg, Throwable tr) {
        return 0;

    }

    public static int i(Object msg, Throwable tr) {
        return 0;
    }


    /**
     * Warning
     */
    public static int w(String msg) {
        return 0;
    }

    public static int w(Object msg) {
        return 0;
    }

    public static int w(String msg, Throwable tr) {
        return 0;
    }

    public static int w(Object msg, Throwable tr) {
        return 0;
    }

    public static boolean isLoggable(int level) {
        // Asks android.util.Log whether a level, e.g. Log.DEBUG, is enabled for the SACMS tag; the
        // leveled methods here do not consult it.
        return Log.isLoggable(TAG, level);
    }

    public static int w(Throwable tr) {
        return 0;
    }

    /**
     * Error
     */

    public static int e(String msg) {
        return 0;
    }

    public static int e(Object msg) {
        return 0;
    }

    public static int e(String msg, Throwable tr) {
        return 0;
    }

    public static int e(Object msg, Throwable tr) {
        return 0;
    }

    public static int e(Throwable tr) {
        return 0;
    }

    public static String getStackTraceString(Throwable tr) {
        // Pass-through: the trace text is returned, not logged.
        return Log.getStackTraceString(tr);
    }

    public static int println(int priority, String msg) {
        // Writes msg at the given priority, e.g. Log.INFO, under SACMS and returns the number of
        // bytes Log.println wrote.
        return Log.println(priority, TAG, msg);
    }

    public static String getString(Object msg) {

        // Only boxed Integer, Long, Float, Double and Character are converted; a String, any other
        // object or null returns the empty string. Example: Integer 42 gives "42", Double 1.5
        // gives "1.5".
        String stringMsg = "";

        if (msg instanceof Integer) {
            stringMsg = Integer.toString(((Integer) msg).intValue());
        } else if (msg instanceof Long) {
            stringMsg = Long.toString(((Long) msg).longValue());
        } else if (msg instanceof Float) {
            stringMsg = Float.toString(((Float) msg).floatValue());
        } else if (msg instanceof Double) {
            stringMsg = Double.toString(((Double) msg).doubleValue());
        } else if (msg instanceof Character) {
            stringMsg = Character.toString(((Character) msg).charValue());
        }

        return stringMsg;
    }

}
