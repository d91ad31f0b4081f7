package com.milavia.game.block.puzzle.ad;

import static com.milavia.game.block.puzzle.ad.IAdState.AdLoadState.AD_LOAD_FAILED;
import static com.milavia.game.block.puzzle.ad.IAdState.AdPlayState.AD_PLAY_CANCEL;
import static com.milavia.game.block.puzzle.ad.IAdState.AdPlayState.AD_PLAY_CLICK;
import static com.milavia.game.block.puzzle.ad.IAdState.AdPlayState.AD_PLAY_FAILED;
import static com.milavia.game.block.puzzle.ad.IAdState.AdPlayState.AD_PLAY_SUCCESS;
import static com.milavia.game.block.puzzle.ad.IAdState.AdType.AD_BANNER;
import static com.milavia.game.block.puzzle.ad.IAdState.AdType.AD_INTERSTITIAL;
import static com.milavia.game.block.puzzle.ad.IAdState.AdType.AD_OPEN;
import static com.milavia.game.block.puzzle.ad.IAdState.AdType.AD_REWARD_VIDEO;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.milavia.game.AppHost;
import com.milavia.game.block.puzzle.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdBridgeTest {
    private ActivityController<? extends Activity> game;
    private AdBridge ads;
    /**
     * Collects callback and reward events in call order, so tests can assert the sequence.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void startGame() throws Exception {
        game = AppHost.launch();
        ads = AdBridge.getInstance();
    }

    @After
    public void tearDown() {
        AppHost.reset();
    }

    /** The analytics stand-in's events, as "stage ad_type". */
    private static List<String> events() {
        // Example: "logEvent LoadSuccess Bundle[{ad_type=banner}]" becomes "LoadSuccess banner"
        // after the three replacements.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .map(item -> item.msg.replace("logEvent ", "").replace(" Bundle[{ad_type=", " ").replace("}]", ""))
                .collect(Collectors.toList());
    }

    private long appOpenShows() {
        // Counts only app-open show successes, so other ads showing do not change the total.
        return events().stream().filter("ShowSuccess open"::equals).count();
    }

    private OnAdStateChangeCallback record(String ad) {
        return new OnAdStateChangeCallback() {
            @Override
            public void onAdShow() {
                calls.add(ad + " shown");
            }

            @Override
            public void onAdClosed() {
                calls.add(ad + " closed");
            }
        };
    }

    private void awayFor(long millis) {
        game.pause().stop();
        // The clock moves while the activity is stopped, so the bridge measures an absence of
        // exactly millis on resume.
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        game.restart().resume();
    }

    @Test
    public void sdkInitAtStartIsReportedAndLoadsWaitForIt() {
        // SDK init runs in GameApplication.onCreate before any test code, so these events are
        // already logged.
        assertTrue(events().containsAll(asList("MaxInitStart unknown", "MaxInitSuccess unknown")));

        // Dropping the singleton gives a bridge whose init has not run. This shows loads and shows
        // are ignored until init.
        AdBridge.INSTANCE = null;
        AdBridge notInitialized = AdBridge.getInstance();
        notInitialized.initAdProxy(game.get());
        notInitialized.loadRewardAd();
        notInitialized.loadSplashAd();
        assertFalse(notInitialized.canShowRewardAd());
        assertFalse(notInitialized.mSplashAdProxy.isReady());
        notInitialized.showRewardAd("level_end", () -> calls.add("earned"), record("rewarded"));
        // Nothing fires: not shown, not closed, and no reward.
        assertTrue(calls.isEmpty());

        // After init the same bridge loads normally, so no relaunch is needed.
        notInitialized.init(RuntimeEnvironment.getApplication());
        notInitialized.loadRewardAd();
        assertTrue(notInitialized.canShowRewardAd());
    }

    @Test
    public void bannerLoadsIn50dpContainerAtBottomAndItsClickSkipsNextAppOpenAd() {
        ads.loadBannerAd();

        FrameLayout content = game.get().findViewById(R.id.fl_content);
        LinearLayout container = (LinearLayout) content.getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(Gravity.BOTTOM, params.gravity);
        // 50 dp converted to pixels with the display density and truncated to int.
        assertEquals((int) (50 * content.getResources().getDisplayMetrics().density), params.height);
        assertSame(ads.mBannerAdProxy.mMaxAdView, container.getChildAt(0));
        assertTrue(events().contains("LoadSuccess banner"));

        // A banner click makes the next return skip its app-open ad, even after 9 s, which is past
        // the threshold.
        ads.mBannerAdProxy.mMaxAdView.performClick();
        awayFor(9000);
        assertEquals(0, appOpenShows());
    }

    @Test
    public void rewardedAdShowsEarnsClosesAndLoadsTheNext() {
        assertFalse(ads.canShowRewardAd());
        ads.loadRewardAd();
        assertTrue(ads.canShowRewardAd());

        ads.showRewardAd("level_end", () -> calls.add("earned"), record("rewarded"));

        // Shown, then the reward, then closed. The proxy then loads the next ad, so
        // canShowRewardAd is true again.
        assertEquals(asList("rewarded shown", "earned", "rewarded closed"), calls);
        assertTrue(ads.canShowRewardAd());
    }

    @Test
    public void interstitialShowsClosesAndLoadsTheNext() {
        assertFalse(ads.canShowInsertAd());
        ads.loadInsertAd();
        assertTrue(ads.canShowInsertAd());

        ads.showInsertAd("level_next", record("interstitial"));

        assertEquals(asList("interstitial shown", "interstitial closed"), calls);
        assertTrue(ads.canShowInsertAd());
    }

    @Test
    public void appOpenAdLoadsOnRequestAndShowsOnReturnAfterEightSeconds() {
        ads.loadSplashAd();
        assertTrue(ads.mSplashAdProxy.isReady());

        // 8000 ms is the threshold itself, so an absence of exactly this length shows the ad once.
        awayFor(8000);

        assertEquals(1, appOpenShows());
    }

    @Test
    public void appOpenAdNotAfterShortAbsenceNorOnceAfterSkipNorOverFullscreenAd() {
        // One millisecond under the threshold, so nothing shows.
        awayFor(7999);
        assertEquals(0, appOpenShows());
        // Preloaded when the app went to the background.
        awayFor(8000);
        assertEquals(1, appOpenShows());

        // Skips exactly one return: the first 9 s absence shows nothing, and the second shows
        // again.
        ads.skipNextHotSplashAdShow();
        awayFor(9000);
        assertEquals(1, appOpenShows());
        awayFor(9000);
        assertEquals(2, appOpenShows());

        // This success is never closed, so the count stays at 1 and the app-open ad is held back
        // on return.
        ads.onAdPlayResult(AD_PLAY_SUCCESS, AD_REWARD_VIDEO);
        awayFor(9000);
        assertEquals(2, appOpenShows());
    }

    @Test
    public void fullscreenAdsAreCountedNotFlaggedAndBannersDoNotCount() {
        // Counting ignores type: +1, +1, then −1 from the cancel leaves 1, so still showing. The
        // failure brings it to 0.
        ads.onAdPlayResult(AD_PLAY_SUCCESS, AD_INTERSTITIAL);
        ads.onAdPlayResult(AD_PLAY_SUCCESS, AD_OPEN);
        ads.onAdPlayResult(AD_PLAY_CANCEL, AD_INTERSTITIAL);
        assertTrue(ads.isAnyFullscreenAdShowing());
        ads.onAdPlayResult(AD_PLAY_FAILED, AD_OPEN);
        assertFalse(ads.isAnyFullscreenAdShowing());

        // An unmatched close stays at zero, and a banner never counts.
        ads.onAdPlayResult(AD_PLAY_CANCEL, AD_REWARD_VIDEO);
        ads.onAdPlayResult(AD_PLAY_SUCCESS, AD_BANNER);
        assertFalse(ads.isAnyFullscreenAdShowing());
        // One success from zero gives 1. This proves the unmatched close was clamped at zero
        // rather than reaching −1.
        ads.onAdPlayResult(AD_PLAY_SUCCESS, AD_REWARD_VIDEO);
        assertTrue(ads.isAnyFullscreenAdShowing());
    }

    @Test
    public void adStagesGoToAnalyticsOnlyAfterInitAndUnknownStagesAreDropped() {
        // Clearing the reporter's analytics handle recreates the state before init, when every
        // event must be dropped.
        ReflectionHelpers.setStaticField(AdFirebaseEventReporter.class, "sFirebaseAnalytics", null);
        ShadowLog.clear();
        AdFirebaseEventReporter.log(AdFirebaseEventMacro.STAGE_BRIDGE_LOAD, AD_BANNER, AdFirebaseEventMacro.SOURCE_BRIDGE);
        assertTrue(events().isEmpty());

        AdFirebaseEventReporter.init(RuntimeEnvironment.getApplication());
        // Expected: "click open" and "LoadFailed interstitial". The null play state maps to
        // unknown and is dropped like STAGE_UNKNOWN, while a null ad type is logged as "unknown".
        AdFirebaseEventReporter.logPlayState(AD_OPEN, AD_PLAY_CLICK);
        AdFirebaseEventReporter.logLoadState(AD_INTERSTITIAL, AD_LOAD_FAILED);
        AdFirebaseEventReporter.logPlayState(AD_BANNER, null);
        AdFirebaseEventReporter.log(AdFirebaseEventMacro.STAGE_UNKNOWN, AD_BANNER, AdFirebaseEventMacro.SOURCE_NATIVE);
        AdFirebaseEventReporter.log(AdFirebaseEventMacro.STAGE_SHOW_TRIGGER, null, AdFirebaseEventMacro.SOURCE_NATIVE);

        assertEquals(asList("click open", "LoadFailed interstitial", "ShowTrigger unknown"), events());
    }

    @Test
    public void everyStateAndTypeMapsToItsStageAndTypeName() {
        // Indexed by ordinal, so the expected list follows the enum's declaration order; CANCEL
        // maps to AdClosed and REWARD_GOT to reward.
        String[] stages = new String[IAdState.AdPlayState.values().length];
        for (IAdState.AdPlayState state : IAdState.AdPlayState.values()) {
            stages[state.ordinal()] = AdFirebaseEventMacro.stageValue(state);
        }
        assertEquals(asList("ShowSuccess", "ShowFailed", "AdClosed", "reward", "ShowTrigger", "click"), asList(stages));
        assertEquals("LoadSuccess", AdFirebaseEventMacro.stageValue(IAdState.AdLoadState.AD_LOAD_SUCCESS));
        // A null state maps to "unknown", the same stage the reporter drops.
        assertEquals("unknown", AdFirebaseEventMacro.stageValue((IAdState.AdLoadState) null));
        assertEquals(asList("reward", "interstitial", "banner", "open"), asList(
                AdFirebaseEventMacro.adTypeValue(AD_REWARD_VIDEO), AdFirebaseEventMacro.adTypeValue(AD_INTERSTITIAL),
                AdFirebaseEventMacro.adTypeValue(AD_BANNER), AdFirebaseEventMacro.adTypeValue(AD_OPEN)));
    }
}
