/*
 * Test helper shared by the tests and the example. launch resolves the launcher activity through
 * the package manager and drives it to resumed. awaitAdvertisingId polls for the stored
 * advertising id, and reset clears the app's static state. Call reset after each test: Robolectric
 * reuses one process, so leftover singletons, ready flags and cached ids would otherwise leak into
 * the next test.
 */
package com.milavia.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.milavia.game.block.puzzle.ad.AdBridge;
import com.milavia.game.block.puzzle.ad.InterstitialAdProxy;
import com.milavia.game.block.puzzle.ad.RewardAdProxy;
import com.milavia.game.block.puzzle.utils.AppDeviceUtil;
import com.milavia.game.block.puzzle.utils.InAppReviewHelper;
import com.milavia.game.block.puzzle.utils.PersistenceCenter;
import com.milavia.game.block.puzzle.utils.sp.SPManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the phone's part for the example and the tests: Robolectric has already created the
 * manifest's Application; this launches the manifest's launcher activity as the launcher would.
 */
public final class AppHost {

    private AppHost() {
    }

    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // Reads the launcher from the merged manifest, so the tests follow whatever activity the
        // manifest names instead of a hard-coded class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create, resume and visible, so GameApplication's top
        // activity is already set when this returns.
        return Robolectric.buildActivity(launcher, launch).setup();
    }

    /**
     * The advertising id is fetched on a worker thread at start and stored from the main thread.
     */
    public static String awaitAdvertisingId() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        String gaid = "";
        // At most 200 rounds of 10 ms, about 2 s. After that it gives up and returns the empty
        // string.
        for (int i = 0; i < 200 && TextUtils.isEmpty(gaid); i++) {
            Thread.sleep(10);
            // Idling the main looper lets the posted callback write the id; sleeping alone would
            // never run it.
            shadowOf(Looper.getMainLooper()).idle();
            gaid = SPManager.getStringValue(app, "block_SharedPreferences_file", "gadid", "");
        }
        return gaid;
    }

    /**
     * A phone starts every run in a new process; Robolectric keeps one for all tests, so the app's
     * process-wide state is cleared after each.
     */
    public static void reset() {
        // The next getInstance builds a fresh bridge, which stays uninitialized until init is
        // called again.
        AdBridge.INSTANCE = null;
        // The proxies' static ready flags survive instances, so a loaded ad from one test would
        // make canShow true in the next.
        ReflectionHelpers.setStaticField(RewardAdProxy.class, "isReady", false);
        ReflectionHelpers.setStaticField(InterstitialAdProxy.class, "isReady", false);
        ReflectionHelpers.setStaticField(InAppReviewHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(PersistenceCenter.class, "curSharedPreferences", null);
        // Cached device ids are dropped so the next test computes them again.
        for (String cached : new String[] {"gAndroidId", "gUuid", "gGadid"}) {
            ReflectionHelpers.setStaticField(AppDeviceUtil.class, cached, null);
        }
    }
}
