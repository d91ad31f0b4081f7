/*
 * Wraps an AppLovin MAX interstitial ad unit and turns its callbacks into load and play states for
 * the listener bound in init. init must run first, because it creates the ad object. Until then
 * loads do nothing, shows do nothing and isReady returns false. A successful load sets a static
 * ready flag, show clears it, and each dismissal starts the next load, so the cycle is load, show,
 * hide, reload.
 */
package com.milavia.game.block.puzzle.ad;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

public class InterstitialAdProxy extends BaseAdProxy implements MaxAdListener, IAdBehaviour {
    /**
     * Static, so one flag is shared by every instance of this class. Only onAdLoaded sets it and
     * only show clears it, so a failed load leaves its previous value.
     */
    private static boolean isReady = false; // ad load flag
    private MaxInterstitialAd mInterstitialAd;
    private Activity activity = null;

    @Override
    public void onAdLoaded(MaxAd ad) {
        isReady = true;
        dispatchLoadResult(ad, IAdState.AdLoadState.AD_LOAD_SUCCESS, IAdState.AdType.AD_INTERSTITIAL);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        this.dispatchPlayResult(IAdState.AdPlayState.AD_PLAY_SUCCESS, IAdState.AdType.AD_INTERSTITIAL);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Reported as a cancel on every dismissal, whatever happened while the ad was on screen.
        this.dispatchPlayResult(IAdState.AdPlayState.AD_PLAY_CANCEL, IAdState.AdType.AD_INTERSTITIAL);

        // Interstitial ad is hidden. Pre-load the next ad.
        this.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        this.dispatchPlayResult(IAdState.AdPlayState.AD_PLAY_CLICK, IAdState.AdType.AD_INTERSTITIAL);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        dispatchLoadResult(null, IAdState.AdLoadState.AD_LOAD_FAILED, IAdState.AdType.AD_INTERSTITIAL);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        this.dispatchPlayResult(IAdState.AdPlayState.AD_PLAY_FAILED, IAdState.AdType.AD_INTERSTITIAL);
    }


    @Override
    public void init(Activity activity, IAdState adStateListener) {
        this.bindStateListener(adStateListener);
        this.activity = activity;
        // Creating the ad here makes isActive true. The listener is this object, so the SDK
        // callbacks above reach the bound state listener.
        mInterstitialAd = new MaxInterstitialAd(AdBridge.INTERSTITIAL_AD_ID);
        mInterstitialAd.setListener(this);
    }

    @Override
    public void loadAd() {
        loadAd(activity);
    }

    @Override
    public void loadAd(final Activity activity) {
        if (this.isActive()) {
            this.reportRequestLoad(IAdState.AdType.AD_INTERSTITIAL);
            mInterstitialAd.loadAd();
        }
    }

    /**
     * ad ready play
     *
     * @return true ready play else false
     */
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
                // Cleared before the UI-thread post, so a second isReady check sees false at once,
                // even before the show runs.
                isReady = false;
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reportRequestShow(IAdState.AdType.AD_INTERSTITIAL);
                        mInterstitialAd.showAd(activity);
                    }
                });
            }
        }
    }

    @Override
    public void hide() {

    }

    public boolean isActive() {
        return mInterstitialAd != null;
    }
}
