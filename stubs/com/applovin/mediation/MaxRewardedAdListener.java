/*
 * Stand-in for the AppLovin MAX ad SDK (an ad service, not rebuilt here): only the members this
 * app calls. Every ad loads at once and a shown ad is displayed and then closed, as by a user.
 */
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
