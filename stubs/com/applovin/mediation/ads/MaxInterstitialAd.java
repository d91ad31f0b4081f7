/*
 * Stand-in for the AppLovin MAX ad SDK (an ad service, not rebuilt here): only the members this
 * app calls. Every ad loads at once and a shown ad is displayed and then closed, as by a user.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

public class MaxInterstitialAd extends MaxFullscreenAd {
    public MaxInterstitialAd(String adUnitId) {
    }

    public void showAd(Activity activity) {
        // The activity is ignored; the real ad shows over it.
        showAd();
    }
}
