/*
 * Shows the MAX banner inside a container view and turns the MAX banner callbacks into IAdState
 * load and play results. initView only binds the bridge as listener. loadView runs on the main
 * thread, creates one MaxAdView on first use, moves it into the given container, then starts a
 * load with auto refresh. Display, hide, click and failure callbacks are forwarded through
 * BaseAdProxy to the bridge.
 */
package com.milavia.game.block.puzzle.ad;

import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.milavia.game.block.puzzle.ad.IAdState.AdLoadState;
import com.milavia.game.block.puzzle.ad.IAdState.AdPlayState;
import com.milavia.game.block.puzzle.ad.IAdState.AdType;

public class BannerAdProxy extends BaseAdProxy implements MaxAdViewAdListener {
    /**
     * Created lazily by the first loadView and reused for every later container.
     */
    public MaxAdView mMaxAdView;

    public void initView(IAdState adStateListener) {
        Log.d("MaxAd", "Banner init");
        bindStateListener(adStateListener);
    }

    public void loadView(ViewGroup containerView) {
        // View work must happen on the main thread, so a call from another thread is reposted to
        // the container's queue and re-enters this method there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            containerView.post(() -> loadView(containerView));
            return;
        }

        if (mMaxAdView == null) {
            mMaxAdView = new MaxAdView(AdBridge.BANNER_AD_ID);
        }

        // The params are built for the container's type; for the LinearLayout that AdBridge
        // creates, this gives LinearLayout.LayoutParams.
        ViewGroup.LayoutParams widthWrapContentLP = createLayoutParamsForParent(
                containerView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        mMaxAdView.setLayoutParams(widthWrapContentLP);

        //移除再添加广告View，防止重复添加
        if (mMaxAdView.getParent() != containerView) {
            if (mMaxAdView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mMaxAdView.getParent()).removeView(mMaxAdView);
            }
            // Clearing the container removes any other children, so it holds only the banner; when
            // the banner already sits in this container, this whole block is skipped and nothing
            // moves.
            containerView.removeAllViews();
            containerView.addView(mMaxAdView, widthWrapContentLP);
        }
        //加载广告
        mMaxAdView.setListener(this);
        reportRequestLoad(AdType.AD_BANNER);
        // Every call reports a request and loads again, even when the view was already in place.
        mMaxAdView.loadAd();
        mMaxAdView.startAutoRefresh();
        mMaxAdView.setVisibility(View.VISIBLE);
    }

    private ViewGroup.LayoutParams createLayoutParamsForParent(ViewGroup containerView, int width, int height) {
        if (containerView instanceof LinearLayout) {
            return new LinearLayout.LayoutParams(width, height);
        }
        if (containerView instanceof FrameLayout) {
            return new FrameLayout.LayoutParams(width, height);
        }
        return new ViewGroup.LayoutParams(width, height);
    }

    @Override
    public void onAdExpanded(MaxAd maxAd) {
    }

    @Override
    public void onAdCollapsed(MaxAd maxAd) {
        // When collapsed, the banner is removed from its parent; a later loadView puts it back.
        if (mMaxAdView != null && mMaxAdView.getParent() != null) {
            ((ViewGroup) mMaxAdView.getParent()).removeView(mMaxAdView);
        }
    }

    @Override
    // MaxAdListener
    public void onAdLoaded(final MaxAd ad) {
        dispatchLoadResult(ad, AdLoadState.AD_LOAD_SUCCESS, AdType.AD_BANNER);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        dispatchPlayResult(AdPlayState.AD_PLAY_SUCCESS, AdType.AD_BANNER);
    }

    /**
     * Hidden maps to cancel; the bridge leaves banner states out of its fullscreen count.
     */
    @Override
    public void onAdHidden(MaxAd maxAd) {
        dispatchPlayResult(AdPlayState.AD_PLAY_CANCEL, AdType.AD_BANNER);
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        dispatchPlayResult(AdPlayState.AD_PLAY_CLICK, AdType.AD_BANNER);
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        dispatchLoadResult(null, AdLoadState.AD_LOAD_FAILED, AdType.AD_BANNER);
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        dispatchPlayResult(AdPlayState.AD_PLAY_FAILED, AdType.AD_BANNER);
    }
}
