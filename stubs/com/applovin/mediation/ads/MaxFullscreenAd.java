/*
 * Stand-in for the AppLovin MAX ad SDK (an ad service, not rebuilt here): only the members this
 * app calls. Every ad loads at once and a shown ad is displayed and then closed, as by a user.
 */
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

/**
 * Stand-in only: what the interstitial, rewarded and app-open ads share.
 */
abstract class MaxFullscreenAd {
    private final MaxAd ad = new MaxAd();
    private MaxAdListener listener;
    private boolean ready;

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ready = true;
        listener.onAdLoaded(ad);
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) {
            listener.onAdDisplayFailed(ad, new MaxError());
            return;
        }
        ready = false;
        listener.onAdDisplayed(ad);
        // Every show of a rewarded ad grants a reward here; the real SDK rewards only a watched
        // ad.
        if (listener instanceof MaxRewardedAdListener) {
            ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward());
        }
        listener.onAdHidden(ad);
    }
}
