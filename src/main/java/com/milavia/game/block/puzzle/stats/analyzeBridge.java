package com.milavia.game.block.puzzle.stats;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.milavia.game.GameApplication;

public class analyzeBridge {

    /**
     * Sends the game's event to Firebase Analytics under its own name, with no parameters.
     */
    public static void reportEvent(String event) {
        FirebaseAnalytics.getInstance(GameApplication.getInstance()).logEvent(event, null);
    }
}
