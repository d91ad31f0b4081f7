/*
 * Runs a scripted session against the real app classes. It prepares the device, launches the game,
 * then calls the ad, analytics, server and push entry points in the order a play-through would,
 * printing each outcome. Order matters: loads come before the canShow checks and shows, and the
 * background pause comes after the app-open ad is loaded. The advertising id is awaited before the
 * header is built, because it arrives asynchronously.
 */
package com.milavia.game;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;

import com.google.firebase.messaging.RemoteMessage;
import com.milavia.game.block.puzzle.ad.AdBridge;
import com.milavia.game.block.puzzle.ad.OnAdStateChangeCallback;
import com.milavia.game.block.puzzle.message.PuzzleMessage;
import com.milavia.game.block.puzzle.server.ServerBridge;
import com.milavia.game.block.puzzle.stats.analyzeBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;

/**
 * Not a test: the README's start command. Robolectric, Android's host here, starts the app and its
 * launcher activity; this then plays the game engine's part, calling AdBridge, ServerBridge and
 * analyzeBridge as the game's scripts do, and hands PuzzleMessage one push message as the push
 * service would. Each result is in Android's log (-Drobolectric.logging=stdout) and on lines
 * starting "engine:".
 */
@RunWith(RobolectricTestRunner.class)
public class GameEngineExample {

    @Test
    public void play() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The installer grants the normal permissions the manifest declares.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // A phone has an Android id; Robolectric's device has none until one is set.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c9a1e7b2d4c60");
        // The phone is on Wi-Fi.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Attached to the active network, so code that asks for the current transport sees Wi-Fi.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        ActivityController<? extends Activity> game = AppHost.launch();
        // Prints the request MainActivity made during launch. Notifications are granted only
        // afterwards, so the app really did ask.
        say("the app asks for " + String.join(", ", shadowOf(game.get()).getLastRequestedPermission().requestedPermissions));
        // The player allows notifications when the app asks.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);

        AdBridge ads = AdBridge.getInstance();
        ads.loadBannerAd();
        ads.loadRewardAd();
        say("canShowRewardAd " + ads.canShowRewardAd());
        // Per AdBridgeTest, the reward runnable fires between the shown and closed callbacks.
        ads.showRewardAd("level_end", () -> say("reward earned"), callback("rewarded"));
        ads.loadInsertAd();
        say("canShowInsertAd " + ads.canShowInsertAd());
        ads.showInsertAd("level_next", callback("interstitial"));
        // Loaded now so that the return after the pause below can show it.
        ads.loadSplashAd();

        say("the player leaves the game for 10 s");
        game.pause().stop();
        // 10 s exceeds the 8000 ms absence AdBridge needs before an app-open ad shows on return;
        // AdBridgeTest pins 7999 ms as too short.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        game.restart().resume();

        analyzeBridge.reportEvent("level_start");
        ads.hangAppRate();
        // Drains the main looper so work posted by the calls above runs before the next step.
        shadowOf(Looper.getMainLooper()).idle();

        // The returned id is ignored; waiting only ensures it is stored before the header is
        // built.
        AppHost.awaitAdvertisingId();
        say("header " + ServerBridge.buildServerRequestHeader("1001"));

        // setupService creates the service as the system would, so onMessageReceived runs with a
        // live context.
        PuzzleMessage push = Robolectric.setupService(PuzzleMessage.class);
        push.onMessageReceived(new RemoteMessage(Collections.emptyMap(),
                new RemoteMessage.Notification("Daily puzzle", "A new puzzle is waiting")));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The content intent's component shows which activity a tap on the notification opens.
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            say("notification " + n.extras.getString(Notification.EXTRA_TITLE) + " / "
                    + n.extras.getString(Notification.EXTRA_TEXT) + " opens " + shadowOf(n.contentIntent).getSavedIntent().getComponent());
        }
    }

    /**
     * One callback per ad kind, labelled so the printed lines show which ad showed or closed.
     */
    private static OnAdStateChangeCallback callback(String ad) {
        return new OnAdStateChangeCallback() {
            @Override
            public void onAdShow() {
                say(ad + " ad shown");
            }

            @Override
            public void onAdClosed() {
                say(ad + " ad closed");
            }
        };
    }

    /**
     * The prefix separates these lines from Android's log output on stdout.
     */
    private static void say(String line) {
        System.out.println("engine: " + line);
    }
}
