/*
 * Sends ad lifecycle events to Firebase Analytics through one shared instance created by init.
 * Until init runs with a non-null context, every log call returns without sending. logLoadState
 * and logPlayState convert enum states to event names and pass them to log.
 */
package com.milavia.game.block.puzzle.ad;

import android.content.Context;
import android.os.Bundle;

import com.milavia.game.block.puzzle.utils.Log;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class AdFirebaseEventReporter {
    private static final String TAG = "AdFirebaseEvent";
    /**
     * Volatile so the double-checked locking in init publishes a fully built instance.
     */
    private static volatile FirebaseAnalytics sFirebaseAnalytics;

    private AdFirebaseEventReporter() {
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }

        if (sFirebaseAnalytics == null) {
            synchronized (AdFirebaseEventReporter.class) {
                if (sFirebaseAnalytics == null) {
                    // Uses the application context, so no activity context is handed to the
                    // analytics library.
                    sFirebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
                }
            }
        }
    }

    public static void log(String stage, IAdState.AdType adType, String source) {
        if (sFirebaseAnalytics == null) {
            return;
        }

        // Unmapped states arrive here as "unknown" and are dropped, so no event with that name is
        // ever sent.
        if (AdFirebaseEventMacro.STAGE_UNKNOWN.equals(stage)) {
            return;
        }
        String adTypeValue = AdFirebaseEventMacro.adTypeValue(adType);

        Bundle params = new Bundle();
        params.putString(AdFirebaseEventMacro.PARAM_AD_TYPE, adTypeValue);

        // Only ad_type is attached as a parameter; the source argument appears only in the debug
        // log below.
        sFirebaseAnalytics.logEvent(stage, params);

        if (Log.isLoggable()) {
            Log.d(TAG + " stage=" + stage + ", adType=" + adTypeValue + ", source=" + source);
        }
    }

    public static void logLoadState(IAdState.AdType adType, IAdState.AdLoadState loadState) {
        log(AdFirebaseEventMacro.stageValue(loadState), adType, AdFirebaseEventMacro.SOURCE_CALLBACK);
    }

    public static void logPlayState(IAdState.AdType adType, IAdState.AdPlayState playState) {
        log(AdFirebaseEventMacro.stageValue(playState), adType, AdFirebaseEventMacro.SOURCE_CALLBACK);
    }
}
