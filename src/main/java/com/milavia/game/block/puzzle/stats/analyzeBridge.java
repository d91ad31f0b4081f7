package com.milavia.game.block.puzzle.stats;

public class analyzeBridge {

    /**
     * Calling this has no side effects; the event name is not used.
     */
    public static void reportEvent(String event) {
    }
}
