/*
 * Reads and writes one string in a private SharedPreferences file of the given name, opening the
 * file on each call. Writes use apply, so they reach memory at once and disk later.
 */
package com.milavia.game.block.puzzle.utils.sp;

import android.content.Context;

/**
 * String values kept in the SharedPreferences file of the given name.
 */
public class SPManager {

    public static String getStringValue(Context context, String fileName, String key, String defValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void setStringValue(Context context, String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
