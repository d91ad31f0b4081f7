/*
 * Wraps an AppLovin MAX rewarded ad unit and forwards its callbacks, as load results and play
 * states, to the state listener bound in init. init must run first, since it obtains the ad object
 * that isActive checks. Before that, loads do nothing and isReady is false. A load success sets a
 * static ready flag, and show clears it and posts the display to the UI thread. Each dismissal
 * triggers the next load, and the reward grant arrives as its own play state, separate from
 * display and dismissal.
 */
package com.milavia.game.block.puzzle.ad;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

public class RewardAdProxy extends BaseAdProxy implements MaxRewardedAdListener, IAdBehaviour {
    /**
     * Static and thus shared across instances. A failed load does not change it.
     */
    private static boolean isReady = false; // ad load flag
    private MaxRewardedAd mRewardedAd;
    private Activity activity = null;

    @Override
    public void onAdLoaded(MaxAd ad) {
        isReady = true;
        this.dispatchLoadResult(ad, IAdState.AdLoadState.AD_LOAD_SUCCESS, IAdState.AdType.AD_REWARD_VIDEO);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        dispatchLoadResult(null, IAdState.AdLoadState.AD_LOAD_FAILED, IAdState.AdType.AD_REWARD_VIDEO);
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        // The only place AD_PLAY_REWARD_GOT is dispatched. The cancel from onAdHidden is sent
        // whether or not this fired.
        dispatchPlayResult(IAdState.AdPlayState.AD_PLAY_REWARD_GOT, IAdState.AdType.AD_REWARD_VIDEO);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        dispatchPlayResult(IAdState.AdPlayState.AD_PLAY_SUCCESS, IAdState.AdType.AD_REWARD_VIDEO);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        dispatchPlayResult(IAdState.AdPlayState.AD_PLAY_FAILED, IAdState.AdType.AD_REWARD_VIDEO);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        dispatchPlayResult(IAdState.AdPlayState.AD_PLAY_CANCEL, IAdState.AdType.AD_REWARD_VIDEO);
        // Rewarded ad is hidden. Pre-load the next ad
        this.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        dispatchPlayResult(IAdState.AdPlayState.AD_PLAY_CLICK, IAdState.AdType.AD_REWARD_VIDEO);
    }

    @Override
    public void init(Activity activity, IAdState adStateListener) {
        this.bindStateListener(adStateListener);
        this.activity = activity;
        // Obtained from the SDK factory for the rewarded ad unit id. This assignment is what makes
        // isActive true.
        mRewardedAd = MaxRewardedAd.getInstance(AdBridge.REWARDED_AD_ID);
        mRewardedAd.setListener(this);
    }

    @Override
    public void loadAd() {
        loadAd(activity);
    }

    @Override
    public void loadAd(final Activity activity) {
        if (this.isActive()) {
            this.reportRequestLoad(IAdState.AdType.AD_REWARD_VIDEO);
            mRewardedAd.loadAd();
        }
    }

    @Override
    public boolean isReady() {
        if (this.isActive()) {
            return isReady;
        } else {
            return false;
        }
    }

    @Override
    public void show() {

        if (this.isActive()) {
            if (this.activity != null) {
                // Cleared before the post, so readiness reads false while the show is still queued
                // on the UI thread.
                isReady = false;
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reportRequestShow(IAdState.AdType.AD_REWARD_VIDEO);
                        mRewardedAd.showAd(activity);
                    }
                });
            }
        }
    }

    @Override
    public void hide() {

    }

    public boolean isActive() {
        return mRewardedAd != null;
    }
}
