/*
 * Contract between the ad proxies and AdBridge: enums name the ad kind, the load outcome and the
 * play outcome, and each proxy reports its events through these methods. AdBridge derives whether
 * a fullscreen ad is on screen from the play results it receives.
 */
package com.milavia.game.block.puzzle.ad;

import com.google.android.gms.ads.AdValue;

/**
 * What every ad proxy reports back to AdBridge: load results, play results and paid events, and
 * whether a fullscreen ad is on screen.
 */
public interface IAdState {

    enum AdType {
        AD_REWARD_VIDEO,
        AD_INTERSTITIAL,
        AD_BANNER,
        AD_OPEN
    }

    enum AdLoadState {
        AD_LOAD_SUCCESS,
        AD_LOAD_FAILED
    }

    enum AdPlayState {
        AD_PLAY_SUCCESS,
        AD_PLAY_FAILED,
        AD_PLAY_CANCEL,
        AD_PLAY_REWARD_GOT,
        AD_PLAY_TRIGGER,
        AD_PLAY_CLICK
    }

    void onAdPaidEvent(AdType type, AdValue adValue);

    void onAdPlayResult(AdPlayState playState, AdType type);

    boolean isAnyFullscreenAdShowing();

    void onAdLoadResult(Object adDataObj, AdLoadState loadState, AdType type);
}
