/*
 * Routes the game's ad requests to per-format proxies built on the AppLovin MAX SDK, and routes
 * their results back. A caller runs init to start the SDK, then initAdProxy with the activity,
 * then registerBanner. After that, the load, show and canShow methods delegate to the proxies, and
 * the rewarded, interstitial and app-open load methods do nothing until the SDK callback sets
 * isInitialized. Each proxy reports back through the IAdState methods. onAdPlayResult logs each
 * event to Firebase, updates a shared count of visible fullscreen ads, and forwards rewarded and
 * interstitial events to the callbacks stored by the latest show call.
 */
package com.milavia.game.block.puzzle.ad;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.milavia.game.GameApplication;
import com.milavia.game.block.puzzle.R;
import com.milavia.game.block.puzzle.utils.InAppReviewHelper;
import com.milavia.game.block.puzzle.utils.Log;
import com.milavia.game.block.puzzle.utils.Tools;
import com.google.android.gms.ads.AdValue;

public class AdBridge implements IAdState {
    public static final String BANNER_AD_ID = "YOUR_BANNER_AD_UNIT_ID";
    public static final String REWARDED_AD_ID = "YOUR_REWARDED_AD_UNIT_ID";
    public static final String INTERSTITIAL_AD_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String APP_OPEN_AD_ID = "YOUR_APP_OPEN_AD_UNIT_ID";

    private RewardAdProxy mRewardAdProxy;
    private InterstitialAdProxy mInterstitialAdProxy;
    public BannerAdProxy mBannerAdProxy;
    public SplashAdProxy mSplashAdProxy;
    /**
     * These hold only the callbacks from the latest showInsertAd or showRewardAd call; a new call
     * replaces them, so an earlier caller receives no further events.
     */
    private OnAdStateChangeCallback onAdIntersStateChangeCallback;
    private OnAdStateChangeCallback onAdRewardStateChangeCallback;
    private OnEarnedRewardListener onEarnedRewardListener;
    private OnBannerLoadListener mOnBannerLoadListener;
    private ViewGroup mBannerContainer;
    /**
     * Written on the SDK callback thread and read by the load methods, hence volatile; nothing
     * here ever sets it back to false.
     */
    private volatile boolean isInitialized = false;
    /**
     * Number of fullscreen ads currently on screen; it is read and written only inside
     * synchronized methods.
     */
    private int mFullscreenAdShowingCount = 0;

    public volatile static AdBridge INSTANCE;

    private AdBridge() {
    }

    /**
     * Lazy singleton with double-checked locking; INSTANCE is volatile so a thread passing the
     * unlocked first check never sees a partly built object.
     */
    public static AdBridge getInstance() {
        if (INSTANCE == null) {
            synchronized (AdBridge.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AdBridge();
                }
            }
        }
        return INSTANCE;
    }


    /********************************* 初始化相关 ****************************************/

    /**
     * 初始化Ad SDK
     *
     * @param context Application Context
     */
    public void init(final Context context) {
        // The start event is logged before initialize, and it reaches Firebase only if
        // AdFirebaseEventReporter.init ran earlier.
        AdFirebaseEventReporter.log(AdFirebaseEventMacro.SDK_INIT_START, null, AdFirebaseEventMacro.SOURCE_NATIVE);

        AppLovinSdkInitializationConfiguration initializationConfiguration = AppLovinSdkInitializationConfiguration
                .builder("YOUR_APPLOVIN_SDK_KEY")
                .setMediationProvider("max")            //设置聚合平台
                .build();

        // The listener sets isInitialized, which unblocks loadRewardAd, loadInsertAd and
        // loadSplashAd; load calls made before this callback are not queued or retried here.
        AppLovinSdk.getInstance(context).initialize(initializationConfiguration, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized
                isInitialized = true;

                AdFirebaseEventReporter.log(AdFirebaseEventMacro.SDK_INIT_SUCCESS, null, AdFirebaseEventMacro.SOURCE_NATIVE);
                Log.d("Max SDK Initialized" + configuration.toString());
                if (Log.isLoggable()) {
                    AppLovinSdk.getInstance(context).getSettings().setVerboseLogging(true);
                }
            }
        });
    }

    /**
     * 创建并初始化各广告代理
     *
     * @param activity Main Activity
     */
    public void initAdProxy(Activity activity) {
        // Each call builds new proxies and drops the previous ones; every proxy gets this bridge
        // as its IAdState, which is how its results reach onAdPlayResult and onAdLoadResult.
        mRewardAdProxy = new RewardAdProxy();
        mRewardAdProxy.init(activity, this);
        mInterstitialAdProxy = new InterstitialAdProxy();
        mInterstitialAdProxy.init(activity, this);
        mBannerAdProxy = new BannerAdProxy();
        mBannerAdProxy.initView(this);
        mSplashAdProxy = new SplashAdProxy();
        mSplashAdProxy.init(activity, this);
    }

    /**
     * 注册Banner容器及加载监听
     *
     * @param rootView 显示广告的View对象
     */
    public void registerBanner(final View rootView) {
        // With no root view, neither the container nor the banner listener is set, so later
        // loadBannerAd calls only log.
        if (rootView == null) {
            return;
        }

        // The result is null when fl_content is missing or is not a FrameLayout. The listener
        // below looks again on a banner load while it is null or detached.
        mBannerContainer = ensureBannerContainer(rootView);
        // The listener keeps rootView so it can rebuild the container later; it does nothing while
        // initAdProxy has not created the banner proxy.
        registerOnBannerLoadListener(new OnBannerLoadListener() {
            @Override
            public void onLoadBanner() {
                if (mBannerAdProxy == null) {
                    return;
                }
                if (mBannerContainer == null || mBannerContainer.getParent() == null) {
                    mBannerContainer = ensureBannerContainer(rootView);
                }
                if (mBannerContainer != null) {
                    mBannerAdProxy.loadView(mBannerContainer);
                }
            }
        });
    }

    /**
     * Returns the current container while it is still attached; otherwise it creates a new one
     * inside fl_content, so a detached container is replaced rather than reused.
     */
    private ViewGroup ensureBannerContainer(View rootView) {
        if (mBannerContainer != null && mBannerContainer.getParent() != null) {
            return mBannerContainer;
        }

        View contentView = rootView.findViewById(R.id.fl_content);
        if (!(contentView instanceof FrameLayout)) {
            return null;
        }

        FrameLayout contentLayout = (FrameLayout) contentView;
        LinearLayout bannerContainer = new LinearLayout(contentLayout.getContext());
        bannerContainer.setOrientation(LinearLayout.VERTICAL);
        bannerContainer.setClickable(false);
        bannerContainer.setFocusable(false);

        // The height is 50dp converted to pixels and truncated: at density 2.0 it is 100px, and at
        // density 2.625 it is 131.25, cast to 131.
        int bannerHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                50f,
                contentLayout.getResources().getDisplayMetrics()
        );
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                bannerHeight
        );
        layoutParams.gravity = Gravity.BOTTOM;
        // The bottom margin is 50 raw pixels, not converted from dp the way the height is.
        layoutParams.bottomMargin = 50;
        bannerContainer.setLayoutParams(layoutParams);
        // Added as the last child of fl_content, so it draws above that FrameLayout's earlier
        // children.
        contentLayout.addView(bannerContainer);
        return bannerContainer;
    }

    /********************************* Ad Other Proxy 方法 ****************************************/
    @Override
    public void onAdPaidEvent(AdType type, AdValue adValue) {
    }

    /**
     * Every event is first logged and counted; only rewarded and interstitial events reach the
     * caller's callbacks, and a banner click only affects the splash proxy.
     */
    @Override
    public void onAdPlayResult(AdPlayState playState, AdType type) {
        AdFirebaseEventReporter.logPlayState(type, playState);
        // The count is updated before any callback runs, so a callback that checks
        // isAnyFullscreenAdShowing already sees the new state.
        updateFullscreenAdShowingState(playState, type);
        if (type == AdType.AD_REWARD_VIDEO) {
            switch (playState) {
                case AD_PLAY_SUCCESS:
                    if (onAdRewardStateChangeCallback != null) {
                        onAdRewardStateChangeCallback.onAdShow();
                    }
                    break;
                case AD_PLAY_REWARD_GOT:
                    if (onEarnedRewardListener != null) {
                        onEarnedRewardListener.onEarned();
                    }
                    break;
                case AD_PLAY_CANCEL:
                    if (onAdRewardStateChangeCallback != null) {
                        onAdRewardStateChangeCallback.onAdClosed();
                    }
                    break;
                default:
                    break;
            }
        } else if (type == AdType.AD_INTERSTITIAL) {
            switch (playState) {
                case AD_PLAY_SUCCESS:
                    if (onAdIntersStateChangeCallback != null) {
                        onAdIntersStateChangeCallback.onAdShow();
                    }
                    break;
                case AD_PLAY_CANCEL:
                    if (onAdIntersStateChangeCallback != null) {
                        onAdIntersStateChangeCallback.onAdClosed();
                    }
                default:
                    break;
            }
        } else if (type == AdType.AD_BANNER && playState == AdPlayState.AD_PLAY_CLICK) {
            // A banner click makes the splash proxy skip its next hot-start show; the null guard
            // lets clicks arrive before initAdProxy.
            if (mSplashAdProxy != null) {
                mSplashAdProxy.skipNextHotSplashAdShow();
            }

        }

        if (Tools.isApkInDebug()) {
            Log.e(String.format("AdType: %s, AdPlayState: %s", type.toString(), playState.toString()));
        }
    }

    @Override
    public synchronized boolean isAnyFullscreenAdShowing() {
        return mFullscreenAdShowingCount > 0;
    }

    /**
     * Banner events are ignored. For example, success, success, cancel leaves a count of 1, so
     * isAnyFullscreenAdShowing stays true. A failure at 0 stays at 0 because of the Math.max
     * floor. Trigger, reward and click states leave the count unchanged.
     */
    private synchronized void updateFullscreenAdShowingState(AdPlayState playState, AdType type) {
        if (!isFullscreenAdType(type)) {
            return;
        }

        if (playState == AdPlayState.AD_PLAY_SUCCESS) {
            mFullscreenAdShowingCount++;
        } else if (playState == AdPlayState.AD_PLAY_CANCEL || playState == AdPlayState.AD_PLAY_FAILED) {
            mFullscreenAdShowingCount = Math.max(0, mFullscreenAdShowingCount - 1);
        }
    }

    private boolean isFullscreenAdType(AdType type) {
        return type == AdType.AD_INTERSTITIAL || type == AdType.AD_REWARD_VIDEO || type == AdType.AD_OPEN;
    }

    @Override
    public void onAdLoadResult(Object adDataObj, AdLoadState loadState, AdType type) {
        // Load results are only reported to Firebase; no caller callback is told about them.
        AdFirebaseEventReporter.logLoadState(type, loadState);
    }


    /********************************* Ad Bridge 方法 ****************************************/

    public void registerOnBannerLoadListener(OnBannerLoadListener listener) {
        this.mOnBannerLoadListener = listener;
    }

    /**
     * 展示激励视频
     *
     * @param logicTag                    逻辑模块Tag
     * @param rewardVideoServerCallback   广告状态回调
     * @param rewardVideoGetRewardBackend 广告获得激励回调
     */
    public void showRewardAd(String logicTag,
                             final OnEarnedRewardListener rewardVideoGetRewardBackend,
                             final OnAdStateChangeCallback rewardVideoServerCallback) {
        Log.i(logicTag);
        AdFirebaseEventReporter.log(AdFirebaseEventMacro.STAGE_BRIDGE_SHOW, AdType.AD_REWARD_VIDEO, AdFirebaseEventMacro.SOURCE_BRIDGE);

        // The callbacks are stored before show so that events the proxy reports during show reach
        // them; they are stored even when no proxy exists yet.
        this.onEarnedRewardListener = rewardVideoGetRewardBackend;
        this.onAdRewardStateChangeCallback = rewardVideoServerCallback;
        if (mRewardAdProxy != null) {
            mRewardAdProxy.show();
        }
    }

    /**
     * 展示插屏广告
     *
     * @param logicTag                   逻辑模块Tag
     * @param interstitialAdServerCallback 广告状态回调
     */
    public void showInsertAd(String logicTag,
                             final OnAdStateChangeCallback interstitialAdServerCallback) {
        AdFirebaseEventReporter.log(AdFirebaseEventMacro.STAGE_BRIDGE_SHOW, AdType.AD_INTERSTITIAL, AdFirebaseEventMacro.SOURCE_BRIDGE);
        this.onAdIntersStateChangeCallback = interstitialAdServerCallback;
        if (mInterstitialAdProxy != null) {
            mInterstitialAdProxy.show();
        }
    }

    /**
     * 检查激励视频广告是否加载完毕
     *
     * @return 是否加载完毕
     */
    public boolean canShowRewardAd() {
        // Returns false until initAdProxy has run; after that, the proxy's isReady decides.
        boolean isAdLoaded = false;
        if (mRewardAdProxy != null) {
            isAdLoaded = mRewardAdProxy.isReady();
        }
        return isAdLoaded;
    }

    /**
     * 检查插屏广告是否加载完毕
     *
     * @return 是否加载完毕
     */
    public boolean canShowInsertAd() {
        boolean isAdLoaded = false;
        if (mInterstitialAdProxy != null) {
            isAdLoaded = mInterstitialAdProxy.isReady();
        }
        return isAdLoaded;
    }

    /**
     * 跳过开屏广告显示，一次有效
     */
    public void skipNextHotSplashAdShow() {
        // Requires initAdProxy to have run, because the splash proxy is used here without a null
        // check.
        mSplashAdProxy.skipNextHotSplashAdShow();
    }

    public void loadBannerAd() {
        Log.d("MaxAd", "loadBannerAd");
        AdFirebaseEventReporter.log(AdFirebaseEventMacro.STAGE_BRIDGE_LOAD, AdType.AD_BANNER, AdFirebaseEventMacro.SOURCE_BRIDGE);
        // Without an earlier registerBanner there is no listener, and the call only logs the
        // bridge-load event.
        if (mOnBannerLoadListener != null) {
            mOnBannerLoadListener.onLoadBanner();
        }
    }

    public void loadSplashAd() {
        Log.d("MaxAd", "loadSplashAd");
        AdFirebaseEventReporter.log(AdFirebaseEventMacro.STAGE_BRIDGE_LOAD, AdType.AD_OPEN, AdFirebaseEventMacro.SOURCE_BRIDGE);
        // Before the SDK callback or initAdProxy, the call only logs the bridge-load event and
        // loads nothing.
        if (isInitialized && mSplashAdProxy != null) {
            mSplashAdProxy.loadAd();
        }
    }

    public void loadRewardAd() {
        Log.d("MaxAd", "loadRewardAd");
        AdFirebaseEventReporter.log(AdFirebaseEventMacro.STAGE_BRIDGE_LOAD, AdType.AD_REWARD_VIDEO, AdFirebaseEventMacro.SOURCE_BRIDGE);
        if (isInitialized && mRewardAdProxy != null) {
            mRewardAdProxy.loadAd();
        }
    }

    public void loadInsertAd() {
        Log.d("MaxAd", "loadInsertAd");
        AdFirebaseEventReporter.log(AdFirebaseEventMacro.STAGE_BRIDGE_LOAD, AdType.AD_INTERSTITIAL, AdFirebaseEventMacro.SOURCE_BRIDGE);

        if (isInitialized && mInterstitialAdProxy != null) {
            mInterstitialAdProxy.loadAd();
        }
    }


    public void hangAppRate() {
        // Requests an in-app review on whatever activity GameApplication reports as the top one.
        InAppReviewHelper.getInstance().requestReview(GameApplication.getTopActivity());
    }
}
