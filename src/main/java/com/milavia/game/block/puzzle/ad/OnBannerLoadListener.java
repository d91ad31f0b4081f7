package com.milavia.game.block.puzzle.ad;

/**
 * 加载  Banner 广告
 */
public interface OnBannerLoadListener {
    /**
     * Called to request a banner load. It takes no arguments.
     */
    void onLoadBanner();
}
