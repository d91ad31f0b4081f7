package com.milavia.game;

import android.app.Activity;
import android.os.Bundle;

import com.milavia.game.block.puzzle.R;
import com.milavia.game.block.puzzle.ad.AdBridge;

/**
 * The launcher activity: shows the game's content frame, creates the ad proxies and registers the
 * banner container.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AdBridge.getInstance().initAdProxy(this);
        AdBridge.getInstance().registerBanner(getWindow().getDecorView());
    }
}
