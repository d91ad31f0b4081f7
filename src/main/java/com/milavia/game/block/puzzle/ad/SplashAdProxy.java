/*
 * Shows a MAX app-open ad when the app returns to the foreground after at least eight seconds in
 * the background. In init it registers itself for activity lifecycle callbacks, then counts
 * started activities. When the count drops to zero it records the background time and preloads an
 * ad. When the first activity starts again, it decides whether to show that ad. Loads and shows
 * are skipped while the bound listener reports another fullscreen ad showing, and
 * skipNextHotSplashAdShow suppresses one return-to-foreground cycle. The ad object is created on
 * the first load that passes these checks.
 */
package com.milavia.game.block.puzzle.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.milavia.game.block.puzzle.utils.Log;

public class SplashAdProxy extends BaseAdProxy implements IAdBehaviour, Application.ActivityLifecycleCallbacks, MaxAdListener {

    private static final long INVALID_BACKGROUND_TIMESTAMP = -1L;
    /**
     * Minimum background time in elapsed-realtime milliseconds before a return may show the ad.
     */
    private static final long HOT_SPLASH_MIN_BACKGROUND_DURATION_MS = 8000;

    /**
     * Number of activities between onStart and onStop. Zero means the app is in the background.
     */
    private int startedActivityCount = 0;
    /**
     * Set when the last activity stops and reset to the sentinel when read, so each background
     * period is measured once. A first launch has no prior stop, so it never shows an ad.
     */
    private long appBackgroundTimestampMs = INVALID_BACKGROUND_TIMESTAMP;
    private boolean shouldSkipNextHotSplashAd = false;
    private MaxAppOpenAd splashAd;

    @Override
    public void init(Activity activity, IAdState adStateListener) {
        activity.getApplication().registerActivityLifecycleCallbacks(this);
        this.bindStateListener(adStateListener);
    }

    @Override
    public void loadAd(Activity activity) {
        // While the skip flag is set, no ad is loaded. onActivityStarted clears the flag on the
        // next return from background.
        if (shouldSkipNextHotSplashAd) {
            if (Log.isLoggable()) {
                Log.d("MaxAd", "AppOpen:skip load by skipNextHotSplashAdShow");
            }
            return;
        }

        if (isAnyFullscreenAdShowing()) {
            if (Log.isLoggable()) {
                Log.d("MaxAd", "AppOpen:skip load while fullscreen ad is showing");
            }
            return;
        }

        // Keeps an already loaded ad instead of requesting another.
        if (splashAd != null && splashAd.isReady()) {
            if (Log.isLoggable()) {
                Log.d("MaxAd", "AppOpen:do not load ad ,  ad is ready");
            }
            return;
        }

        // Created lazily, so isReady() stays false until the first load.
        if (splashAd == null) {
            splashAd = new MaxAppOpenAd(AdBridge.APP_OPEN_AD_ID);
            splashAd.setListener(this);
        }


        this.reportRequestLoad(IAdState.AdType.AD_OPEN);
        splashAd.loadAd();
    }

    @Override
    public boolean isReady() {
        if (splashAd == null) { // 广告未初始化直接返回false
            return false;
        }
        return splashAd.isReady();
    }

    @Override
    public void hide() {

    }

    @Override
    public void loadAd() {
        loadAd(null);
    }

    @Override
    public void show() {
        // Expects a load to have created the ad first.
        if (splashAd.isReady()) {
            this.reportRequestShow(IAdState.AdType.AD_OPEN);
            splashAd.showAd();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the activity that starts while the count is zero counts as a return from
        // background. For example, with one activity already started, a second one sees a count of
        // one and is ignored.
        final boolean isFromBackground = (startedActivityCount == 0);
        startedActivityCount += 1;

        if (isFromBackground && appBackgroundTimestampMs != INVALID_BACKGROUND_TIMESTAMP) {
            // For example, a stop at 100000 and a start at 105000 give 5000, which is below 8000,
            // so no ad is shown. A start at 110000 gives 10000 and goes on to the checks below.
            // The result is clamped at zero.
            final long backgroundDurationMs = Math.max(0, SystemClock.elapsedRealtime() - appBackgroundTimestampMs);
            appBackgroundTimestampMs = INVALID_BACKGROUND_TIMESTAMP;

            if (shouldSkipNextHotSplashAd) {
                // Consumed here, so the skip covers exactly one return to the foreground.
                shouldSkipNextHotSplashAd = false;
                if (Log.isLoggable()) {
                    Log.d("MaxAd", "AppOpen:skip show once by skipNextHotSplashAdShow");
                }
                return;
            }

            if (backgroundDurationMs < HOT_SPLASH_MIN_BACKGROUND_DURATION_MS) {
                if (Log.isLoggable()) {
                    Log.d("MaxAd", "AppOpen:skip show because background duration < 8000ms");
                }
                return;
            }

            if (isAnyFullscreenAdShowing()) {
                if (Log.isLoggable()) {
                    Log.d("MaxAd", "AppOpen:skip show while fullscreen ad is showing");
                }
                return;
            }

            if (isReady() && splashAd != null) {
                this.reportRequestShow(IAdState.AdType.AD_OPEN);
                splashAd.showAd();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Guarded so the count never goes negative if a stop arrives without a matching start.
        if (startedActivityCount > 0) {
            startedActivityCount -= 1;
        }

        if (startedActivityCount > 0) {
            return;
        }

        appBackgroundTimestampMs = SystemClock.elapsedRealtime();
        // Preloads while the app is in the background, so an ad can be ready by the next return.
        loadAd(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    // AppLovin Ad listener
    @Override
    public void onAdLoaded(MaxAd ad) {
        this.dispatchLoadResult(ad, IAdState.AdLoadState.AD_LOAD_SUCCESS, IAdState.AdType.AD_OPEN);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        dispatchLoadResult(null, IAdState.AdLoadState.AD_LOAD_FAILED, IAdState.AdType.AD_OPEN);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        this.dispatchPlayResult(IAdState.AdPlayState.AD_PLAY_SUCCESS, IAdState.AdType.AD_OPEN);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        this.dispatchPlayResult(IAdState.AdPlayState.AD_PLAY_CANCEL, IAdState.AdType.AD_OPEN);
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        this.dispatchPlayResult(IAdState.AdPlayState.AD_PLAY_CLICK, IAdState.AdType.AD_OPEN);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        this.dispatchPlayResult(IAdState.AdPlayState.AD_PLAY_FAILED, IAdState.AdType.AD_OPEN);
    }


    public void skipNextHotSplashAdShow() {
        shouldSkipNextHotSplashAd = true;
    }

    private boolean isAnyFullscreenAdShowing() {
        // Returns false when no listener is bound, so in that case the fullscreen checks above
        // never block.
        return mAdStateListener != null && mAdStateListener.isAnyFullscreenAdShowing();
    }

}
