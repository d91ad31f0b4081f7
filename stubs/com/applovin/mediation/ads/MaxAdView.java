/*
 * Stand-in for the AppLovin MAX ad SDK (an ad service, not rebuilt here): only the members this
 * app calls. Every ad loads at once and a shown ad is displayed and then closed, as by a user.
 */
package com.applovin.mediation.ads;

import android.graphics.Color;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AppLovinSdk;

/**
 * A plain grey 50dp banner; a tap on it reports a click.
 */
public class MaxAdView extends FrameLayout {
    private final MaxAd ad = new MaxAd();
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId) {
        super(AppLovinSdk.getApplicationContext());
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
        setOnClickListener(view -> listener.onAdClicked(ad));
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports a load during this call; the real SDK loads over the network and calls back later.
     */
    public void loadAd() {
        listener.onAdLoaded(ad);
    }

    /**
     * The stand-in serves one banner; it has none to refresh with.
     */
    public void startAutoRefresh() {
    }
}
