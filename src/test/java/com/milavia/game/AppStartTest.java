/*
 * Checks the app's start. Launching the manifest's launcher yields GameApplication and
 * MainActivity with its content frame and both ad proxies. A rotation then leaves the same
 * activity and the same splash proxy in place. tearDown resets static state so the AdBridge
 * singleton built in one test cannot satisfy the next.
 */
package com.milavia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.widget.FrameLayout;

import com.milavia.game.block.puzzle.R;
import com.milavia.game.block.puzzle.ad.AdBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void tearDown() {
        AppHost.reset();
    }

    @Test
    public void launcherStartsTheGameWithItsContentAndAdProxies() throws Exception {
        Activity activity = AppHost.launch().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        assertTrue(activity instanceof MainActivity);
        assertTrue(activity.findViewById(R.id.fl_content) instanceof FrameLayout);
        // Both proxies exist only because MainActivity.onCreate called initAdProxy on the bridge.
        assertNotNull(AdBridge.getInstance().mBannerAdProxy);
        assertNotNull(AdBridge.getInstance().mSplashAdProxy);
    }

    @Test
    public void launcherIsReusedAndKeepsRunningWhenThePhoneTurns() throws Exception {
        ActivityController<? extends Activity> controller = AppHost.launch();
        Activity activity = controller.get();
        // Kept to compare after the rotation: a recreated activity would run initAdProxy again and
        // replace it.
        Object splashAd = AdBridge.getInstance().mSplashAdProxy;
        ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);

        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Width made 100 dp larger than height, so the new configuration's dimensions agree with
        // the landscape flag.
        turned.screenWidthDp = turned.screenHeightDp + 100;
        // The controller recreates the activity unless its manifest entry handles the change, so
        // getting the same instance afterwards shows the change was handled in place.
        controller.configurationChange(turned);

        // singleTask plus in-place handling means one MainActivity and one set of ad proxies for
        // the whole run.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        assertSame(activity, controller.get());
        assertSame(splashAd, AdBridge.getInstance().mSplashAdProxy);
    }
}
