/*
 * Checks that an event sent through analyzeBridge.reportEvent reaches FirebaseAnalytics.logEvent,
 * read back from Android's log under the FirebaseAnalytics tag.
 */
package com.milavia.game.block.puzzle.stats;

import static org.junit.Assert.assertEquals;

import com.milavia.game.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyzeBridgeTest {

    @After
    public void tearDown() {
        AppHost.reset();
    }

    @Test
    public void gameEventReachesAnalytics() throws Exception {
        AppHost.launch();
        // Drops log lines from the launch, so entry 0 is this event; "null" is the absent
        // parameter bundle.
        ShadowLog.clear();

        analyzeBridge.reportEvent("level_start");

        assertEquals("logEvent level_start null", ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);
    }
}
