/*
 * Firebase messaging service that turns each received message into a local notification opening
 * the app's launch activity. A refreshed token makes MessageCenter redo its topic subscription.
 * Title and body come from the notification payload first, then from the "title" and "body" data
 * entries, then from fixed defaults.
 */
package com.milavia.game.block.puzzle.message;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.milavia.game.block.puzzle.R;
import com.milavia.game.block.puzzle.utils.Log;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class PuzzleMessage extends FirebaseMessagingService {

    private static final String CHANNEL_ID = "fcm_default";
    private static final String CHANNEL_NAME = "Push Notifications";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.i("onNewToken", "token refreshed");
        // A new token leads to the topic being built and subscribed again for the current language
        // and offset.
        MessageCenter.getInstance().subscribeAllTopics(getApplicationContext());
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        String title = null;
        String body = null;

        if (message.getNotification() != null) {
            title = message.getNotification().getTitle();
            body = message.getNotification().getBody();
        }

        Map<String, String> data = message.getData();
        // An empty field, not only a missing notification, falls back to the data map; a
        // notification with a title but no body takes just the body from data.
        if (TextUtils.isEmpty(title)) {
            title = data.get("title");
        }
        if (TextUtils.isEmpty(body)) {
            body = data.get("body");
        }

        // The defaults keep the notification from showing blank text when neither source has a
        // value.
        String finalTitle = TextUtils.isEmpty(title) ? "Notification" : title;
        String finalBody = TextUtils.isEmpty(body) ? "Tap to open" : body;

        showNotification(finalTitle, finalBody);
    }

    private void showNotification(String title, String body) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }

        // Channels exist only from Android O; creating a channel whose ID already exists leaves
        // the existing one as the user configured it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            manager.createNotificationChannel(channel);
        }

        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // Without a launch intent the method returns before posting, so no notification appears.
        if (launchIntent == null) {
            return;
        }
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The cast keeps the low 32 bits of the clock and may be negative. It serves as both
        // request code and notification ID, so each message gets its own entry instead of
        // replacing the previous one.
        int requestCode = (int) System.currentTimeMillis();
        // FLAG_IMMUTABLE is mandatory for PendingIntents from Android 12. FLAG_UPDATE_CURRENT
        // refreshes the extras of a matching pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                requestCode,
                launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        // Auto-cancel removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.offline_dialog_default_icon_42dp)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        manager.notify(requestCode, builder.build());
    }
}
