/*
 * Sets up the app's process-wide services once at start and tracks which activity is in front.
 * onCreate first publishes the instance and registers for activity lifecycle callbacks. It then
 * starts analytics, the ad bridge, device data and push topics in a fixed order. Last, it asks for
 * the advertising id, which arrives later through a callback and is written to SharedPreferences.
 * The resume and destroy callbacks keep a static reference to the front activity for helpers that
 * need one.
 */
package com.milavia.game;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.milavia.game.block.puzzle.ad.AdBridge;
import com.milavia.game.block.puzzle.ad.AdFirebaseEventReporter;
import com.milavia.game.block.puzzle.message.MessageCenter;
import com.milavia.game.block.puzzle.utils.AdvertisingIdManager;
import com.milavia.game.block.puzzle.utils.AppDeviceUtil;
import com.milavia.game.block.puzzle.utils.Log;
import com.milavia.game.block.puzzle.utils.sp.SPManager;

/**
 * The app's Application: sets up analytics, the ad SDK, device data, the push topic and the
 * advertising id, and keeps the activity in front for the helpers that need one.
 */
public class GameApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Set once in onCreate. Tools.isApkInDebug dereferences it, so anything using getInstance
     * before the Application is created gets null.
     */
    private static GameApplication sInstance;
    /**
     * Static and holds an Activity. It is cleared in onActivityDestroyed only when the destroyed
     * activity is the one stored.
     */
    private static Activity sTopActivity;

    public static GameApplication getInstance() {
        return sInstance;
    }

    /**
     * The activity in front, or null when none has been resumed or it has been destroyed.
     */
    public static Activity getTopActivity() {
        return sTopActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so any step below that calls getInstance sees this instance rather than
        // null.
        sInstance = this;
        // Registered before any activity exists, so the launcher activity's first
        // onActivityResumed is already observed.
        registerActivityLifecycleCallbacks(this);

        // Before AdBridge.init, whose first event is dropped without it.
        AdFirebaseEventReporter.init(this);
        AdBridge.getInstance().init(this);
        AppDeviceUtil.init(this);
        MessageCenter.getInstance().subscribeAllTopics(this);
        // Asynchronous: the id is stored some time after onCreate returns, so a read right after
        // startup may find nothing. AppHost.awaitAdvertisingId polls for it.
        AdvertisingIdManager.fetchAdvertisingId(this, new AdvertisingIdManager.IdCallback() {
            @Override
            public void onSuccess(String advertisingId, boolean isLimitAdTrackingEnabled) {
                // Read back by AppDeviceUtil.getGoogleAdId for the server header.
                SPManager.setStringValue(GameApplication.this, "block_SharedPreferences_file", "gadid", advertisingId);
            }

            @Override
            public void onError(Exception e) {
                // Failure only logs. Nothing is written, so the stored value stays whatever it was
                // before.
                Log.e("fetchAdvertisingId failed", e);
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Every resume overwrites the reference, so the most recently resumed activity wins even
        // while an earlier one is still alive.
        sTopActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compared by identity, so destroying a background activity leaves the front one in place.
        // Example: A resumed, then B resumed, then A destroyed still leaves B.
        if (sTopActivity == activity) {
            sTopActivity = null;
        }
    }
}
