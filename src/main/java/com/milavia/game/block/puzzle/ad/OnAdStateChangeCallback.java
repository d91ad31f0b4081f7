/*
 * Callback pair for when an ad appears and when it closes.
 */
package com.milavia.game.block.puzzle.ad;

public interface OnAdStateChangeCallback {
    // 广告展示
    void onAdShow();

    // 广告关闭
    void onAdClosed();
}
