/*
 * Single callback for when a user has earned a reward.
 */
package com.milavia.game.block.puzzle.ad;

public interface OnEarnedRewardListener {
    void onEarned();
}
