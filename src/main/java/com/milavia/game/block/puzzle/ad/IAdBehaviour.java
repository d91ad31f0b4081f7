package com.milavia.game.block.puzzle.ad;

import android.app.Activity;

/**
 * Intended order: init with the activity and listener, then loadAd, then check isReady, then show.
 */
public interface IAdBehaviour {

    /**
     * 初始化
     *
     * @param adStateListener 广告状态监听器
     */
    void init(final Activity activity, final IAdState adStateListener);

    /**
     * 广告是否可用。
     * isReady 为true时才能直接调用{@link #show()}进行广告显示
     *
     * @return 是否可用
     */
    boolean isReady();

    /**
     * 加载广告
     */
    void loadAd();

    /**
     * 加载广告
     */
    void loadAd(Activity activity);

    /**
     * 显示广告
     */
    void show();

    /****************广告主动隐藏**/
    void hide();
}
