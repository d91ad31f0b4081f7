/*
 * Stand-in for the AppLovin MAX ad SDK (an ad service, not rebuilt here): only the members this
 * app calls. Every ad loads at once and a shown ad is displayed and then closed, as by a user.
 */
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
