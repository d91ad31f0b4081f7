/*
 * Shared base for the ad proxies: it keeps the IAdState listener set by bindStateListener,
 * forwards load and play results to it, and logs request events to Firebase. Results that arrive
 * before a listener is bound are dropped.
 */
package com.milavia.game.block.puzzle.ad;

import com.milavia.game.block.puzzle.ad.IAdState.AdLoadState;
import com.milavia.game.block.puzzle.ad.IAdState.AdPlayState;
import com.milavia.game.block.puzzle.ad.IAdState.AdType;

public class BaseAdProxy {
    protected IAdState mAdStateListener;

    protected final void bindStateListener(IAdState adStateListener) {
        this.mAdStateListener = adStateListener;
    }

    protected final void reportRequestLoad(AdType adType) {
        AdFirebaseEventReporter.log(
                AdFirebaseEventMacro.STAGE_REQUEST_LOAD,
                adType,
                AdFirebaseEventMacro.SOURCE_NATIVE
        );
    }

    /**
     * Uses the same event name as AdBridge's show logging; only the native source tag, printed in
     * the debug log, tells the two apart.
     */
    protected final void reportRequestShow(AdType adType) {
        AdFirebaseEventReporter.log(
                AdFirebaseEventMacro.STAGE_BRIDGE_SHOW,
                adType,
                AdFirebaseEventMacro.SOURCE_NATIVE
        );
    }

    protected final void dispatchLoadResult(Object adData, AdLoadState loadState, AdType adType) {
        if (mAdStateListener != null) {
            mAdStateListener.onAdLoadResult(adData, loadState, adType);
        }
    }

    protected final void dispatchPlayResult(AdPlayState playState, AdType adType) {
        if (mAdStateListener != null) {
            mAdStateListener.onAdPlayResult(playState, adType);
        }
    }
}
