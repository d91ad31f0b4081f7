/*
 * Reads the debuggable flag from the running app's ApplicationInfo. It goes through
 * GameApplication.getInstance, so it needs the Application to have been created first.
 */
package com.milavia.game.block.puzzle.utils;

import android.content.pm.ApplicationInfo;

import com.milavia.game.GameApplication;

public class Tools {

    /**
     * Whether the installed app is debuggable (android:debuggable in its manifest).
     */
    public static boolean isApkInDebug() {
        ApplicationInfo info = GameApplication.getInstance().getApplicationInfo();
        return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
