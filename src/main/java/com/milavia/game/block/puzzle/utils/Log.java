/*
 * Logging wrapper that writes messages under one fixed tag to android.util.Log, gated by the
 * LOG_DEBUG constant. Varargs overloads join their arguments into one string and pass it to the
 * String overloads, and null messages become empty strings. logd splits long text into several
 * entries. Most methods return android.util.Log's result, or UNLOGGABLE when logging is off.
 */
package com.milavia.game.block.puzzle.utils;

public final class Log {
    public static final String TAG = "hasbro";
    /**
     * Return codes: UNLOGGABLE when logging is disabled, CANOTWORK when logd gets a null or empty
     * tag or message.
     */
    public static final int UNLOGGABLE = -1;
    public static final int CANOTWORK = -2;

    private static final boolean LOG_DEBUG = true;

    public Log() {
    }

    public static boolean isLoggable() {
        return LOG_DEBUG;
    }

    /**
     * Text of up to 3072 characters becomes one entry; longer text is cut into 3072-character
     * pieces, e.g. 7000 characters log as 3072, 3072 and 856. Log.e(tag, msg) and Log.d(tag,
     * segment) bind to the varargs overloads here, so the tag is joined into the message text and
     * written under TAG.
     */
    public static int logd(String tag, String msg) {
        if (!isLoggable()) return UNLOGGABLE;
        if (null == tag || 0 == tag.length() || null == msg || 0 == msg.length())
            return CANOTWORK;

        int lenLimit = 3 * 1024;
        if (msg.length() <= lenLimit) {
            Log.e(tag, msg);
        } else {
            while (msg.length() > lenLimit) {
                String segment = msg.substring(0, lenLimit);
                msg = msg.substring(lenLimit);
                Log.d(tag, segment);
            }
            Log.d(tag, msg);
        }

        // Returns 1 whenever text was logged, not a byte count.
        return 1;
    }

    private static String join(Object[] objects) {
        StringBuilder buffer = new StringBuilder();
        // Each argument is followed by one space and null becomes empty, e.g. ("a", null, 3) gives
        // "a  3 ".
        for (Object object : objects) {
            if (object == null) {
                object = "";
            }
            buffer.append(object).append(' ');
        }
        return buffer.toString();
    }

    // v
    public static int v(Object... objects) {
        if (!isLoggable()) return UNLOGGABLE;
        return v(join(objects));
    }

    public static int v(String msg) {
        if (!isLoggable()) return UNLOGGABLE;
        return android.util.Log.v(TAG, msg == null ? "" : msg);
    }

    public static int v(Throwable tr) {
        // Throwable-only overloads log an empty message together with the stack trace.
        return v("", tr);
    }

    public static int v(String msg, Throwable tr) {
        if (!isLoggable()) return UNLOGGABLE;
        return android.util.Log.v(TAG, msg == null ? "" : msg, tr);
    }


    public static int d(Object... objects) {
        if (!isLoggable()) return UNLOGGABLE;
        return d(join(objects));
    }

    public static int d(String msg) {
        if (!isLoggable()) return UNLOGGABLE;
        return android.util.Log.d(TAG, msg == null ? "" : msg);
    }


    public static int d(Throwable tr) {
        return d("", tr);
    }

    public static int d(String msg, Throwable tr) {
        if (!isLoggable()) return UNLOGGABLE;
        return android.util.Log.d(TAG, msg == null ? "" : msg, tr);
    }



    public static int w(String msg) {
        if (!isLoggable()) return UNLOGGABLE;
        return android.util.Log.w(TAG, msg == null ? "" : msg);
    }

    public static int w(Object... objects) {
        if (!isLoggable()) return UNLOGGABLE;
        return w(join(objects));
    }

    public static int w(String msg, Throwable tr) {
        if (!isLoggable()) return UNLOGGABLE;
        return android.util.Log.w(TAG, msg == null ? "" : msg, tr);
    }

    public static int w(Throwable tr) {
        return w("", tr);
    }

    // e
    public static int e(Object... objects) {
        if (!isLoggable()) return UNLOGGABLE;
        return e(join(objects));
    }

    public static int e(String msg) {
        if (!isLoggable()) return UNLOGGABLE;
        return android.util.Log.e(TAG, msg == null ? "" : msg);
    }

    public static int e(Throwable tr) {
        return e("", tr);
    }

    public static int e(String msg, Throwable tr) {
        if (!isLoggable()) return UNLOGGABLE;
        return android.util.Log.e(TAG, msg == null ? "" : msg, tr);
    }

    // i
    public static int i(String msg) {
        if (!isLoggable()) return UNLOGGABLE;
        return android.util.Log.i(TAG, msg == null ? "" : msg);
    }

    public static int i(Object... objects) {
        if (!isLoggable()) return UNLOGGABLE;
        return i(join(objects));
    }

    public static int i(String msg, Throwable tr) {
        if (!isLoggable()) return UNLOGGABLE;
        return android.util.Log.i(TAG, msg == null ? "" : msg, tr);
    }

    public static int wtf(String msg, Throwable tr) {
        // Unlike the other methods, this one does not check isLoggable().
        return android.util.Log.i(TAG, msg == null ? "" : msg, tr);
    }
}
