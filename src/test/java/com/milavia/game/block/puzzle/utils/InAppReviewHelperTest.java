/*
 * Robolectric tests of the rate action, AdBridge.getInstance().hangAppRate(). With a live activity
 * it runs Play In-App Review on it, which the ReviewManager log tag shows, and opens no page. If
 * the activity is destroyed before the flow runs, or there is no activity, the Play Store page
 * opens instead. When nothing resolves the market link, the web page opens. Notification
 * permission is granted before each test, and AppHost is reset after it.
 */
package com.milavia.game.block.puzzle.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.milavia.game.AppHost;
import com.milavia.game.block.puzzle.ad.AdBridge;
import com.milavia.game.block.puzzle.message.PermissionUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InAppReviewHelperTest {
    private static final String STORE = "market://details?id=com.milavia.game.block.puzzle";
    private static final String WEB = "https://play.google.com/store/apps/details?id=com.milavia.game.block.puzzle";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void notificationsAllowed() {
        shadowOf(app).grantPermissions(PermissionUtils.NOTIFICATION_PERMISSION);
    }

    @After
    public void tearDown() {
        AppHost.reset();
    }

    private static void assertStorePage(Intent intent, String page) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(page, intent.getDataString());
    }

    @Test
    public void rateRunsTheReviewFlowOnTheActivityInFront() throws Exception {
        Activity activity = AppHost.launch().get();

        AdBridge.getInstance().hangAppRate();
        // Runs the main looper's pending tasks so the review flow finishes before the log is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("review flow shown on com.milavia.game.MainActivity", ShadowLog.getLogsForTag("ReviewManager").get(0).msg);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutActivityOrWhenTheFlowFailsTheStorePageOpensElseTheWebPage() throws Exception {
        ActivityController<? extends Activity> game = AppHost.launch();
        AdBridge.getInstance().hangAppRate();
        // The activity goes away while the review is being prepared.
        game.pause().stop().destroy();
        // Runs the pending flow now that the activity is gone, which leads to the store page
        // instead of a review.
        shadowOf(Looper.getMainLooper()).idle();
        Intent fromFailedFlow = shadowOf(game.get()).getNextStartedActivity();
        assertStorePage(fromFailedFlow, STORE);
        // The market link is aimed at the Play Store package.
        assertEquals("com.android.vending", fromFailedFlow.getPackage());

        AdBridge.getInstance().hangAppRate();
        // With no activity left, the page is started from the application, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        Intent withoutActivity = shadowOf(app).getNextStartedActivity();
        assertStorePage(withoutActivity, STORE);
        assertTrue((withoutActivity.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // No Play Store app: a browser opens the web page.
        shadowOf(app).checkActivities(true);
        // checkActivities(true) makes starting an intent that nothing resolves throw, so only this
        // browser, registered for the web VIEW intent, can take a page.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), browser);
        AdBridge.getInstance().hangAppRate();
        assertStorePage(shadowOf(app).getNextStartedActivity(), WEB);
    }
}
