/*
 * Starts the game screen. After the layout is set, it makes AdBridge create its ad proxies for
 * this activity and hands it the decor view for the banner. It then asks for the notification
 * permission unless that is already granted.
 */
package com.milavia.game;

import android.app.Activity;
import android.os.Bundle;

import com.milavia.game.block.puzzle.R;
import com.milavia.game.block.puzzle.ad.AdBridge;
import com.milavia.game.block.puzzle.message.PermissionUtils;

/**
 * The launcher activity: shows the game's content frame, creates the ad proxies, registers the
 * banner container and asks for the notification permission.
 */
public class MainActivity extends Activity {
    /**
     * Used on both the direct request and the rationale dialog path, so the permission result of
     * either carries this code.
     */
    private static final int REQUEST_CODE_NOTIFICATION = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Runs after setContentView, because the banner container is added into the inflated
        // content frame (AdBridgeTest finds it under fl_content).
        AdBridge.getInstance().initAdProxy(this);
        AdBridge.getInstance().registerBanner(getWindow().getDecorView());
        requestNotificationPermission();
    }

    private void requestNotificationPermission() {
        String permission = PermissionUtils.NOTIFICATION_PERMISSION;
        if (PermissionUtils.isPermissionGranted(this, permission)) {
            return;
        }
        String[] permissions = {permission};
        // When the system says a rationale is due, the dialog explains first and its confirm
        // button makes the request. Otherwise the request goes straight out.
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, permission)) {
            PermissionUtils.showPermissionRationaleDialog(this, getString(R.string.notification_permission_title),
                    getString(R.string.notification_permission_message), permissions, REQUEST_CODE_NOTIFICATION);
        } else {
            PermissionUtils.requestPermissions(this, permissions, REQUEST_CODE_NOTIFICATION);
        }
    }
}
