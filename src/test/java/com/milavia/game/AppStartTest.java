package com.milavia.game;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.milavia.game.block.puzzle.R;
import com.milavia.game.block.puzzle.ad.AdBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        assertNotNull(AdBridge.getInstance().mBannerAdProxy);
        assertNotNull(AdBridge.getInstance().mSplashAdProxy);
    }
}
