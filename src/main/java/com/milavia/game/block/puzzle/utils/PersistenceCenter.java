/*
 * Reads and writes string values in one private SharedPreferences file, which is opened on first
 * use and then kept in a static field.
 */
package com.milavia.game.block.puzzle.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PersistenceCenter {

    private static final String kDefaultShareKey = "hct_default_data";
    /**
     * Opened from the first context passed in and reused for every later call, whatever context
     * those calls pass.
     */
    private static SharedPreferences curSharedPreferences;
    public static final long DEFAULT_LONG_V = -1L;
    public static final int DEFAULT_INT_V = -1;
    public static final float DEFAULT_FLOAT_V = 0.0f;
    public static final String DEFAULT_STRING_V = "empty";

    public static String getString(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }

        SharedPreferences sp = getTargetSharedPreference(context);
        if (null != sp) {
            // A missing key returns the sentinel "empty", while a null context or empty key
            // returns null, so callers must handle both.
            return sp.getString(key, DEFAULT_STRING_V);
        }
        return null;
    }

    public static boolean setString(Context context, String key, String value) {
        // Null or empty values are rejected with false, so a stored value cannot be cleared
        // through this method.
        if (context == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return false;
        }

        SharedPreferences sp = getTargetSharedPreference(context);
        if (null != sp) {
            SharedPreferences.Editor editor = sp.edit();
            if (null != editor) {
                editor.putString(key, value);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so true means the write was queued, not that it has reached disk.
                editor.apply();
                return true;
            }
        }
        return false;
    }

    private static SharedPreferences getTargetSharedPreference(Context context) {
        if (null == curSharedPreferences) {
            curSharedPreferences = context.getSharedPreferences(kDefaultShareKey, Context.MODE_PRIVATE);
        }

        return curSharedPreferences;
    }

}
