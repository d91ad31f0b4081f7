package com.milavia.game.block.puzzle.message;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyMap;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.milavia.game.AppHost;
import com.milavia.game.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
    /**
     * The full topic appends language and offset: "es" with GMT-05:00 gives this prefix plus
     * "es_m5".
     */
    private static final String TOPIC = "com.milavia.game.block.puzzle_";
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("fcm_topic_prefs", Context.MODE_PRIVATE);
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        AppHost.reset();
    }

    /** What the push stand-in was asked to do, once the main thread has run the token listeners. */
    private static List<String> pushLog() {
        // Subscriptions happen in token listeners on the main thread, so the log stays empty until
        // the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("FirebaseMessaging").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private Notification receive(Map<String, String> data, RemoteMessage.Notification part) {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Cleared first, so index 0 is the notification from this message and not an earlier one.
        manager.cancelAll();
        Robolectric.setupService(PuzzleMessage.class).onMessageReceived(new RemoteMessage(data, part));
        return shadowOf(manager).getAllNotifications().get(0);
    }

    private static List<String> titleAndText(Notification notification) {
        return asList(notification.extras.getString(Notification.EXTRA_TITLE), notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void subscribesLanguageAndOffsetTopicAndDropsTheChangedOldOne() {
        // The topic stored at app start, for the default language and zone, is the one expected to
        // be unsubscribed once the new topic differs.
        String atStart = prefs.getString("last_topic", null);
        RuntimeEnvironment.setQualifiers("es");
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:00"));
        ShadowLog.clear();

        MessageCenter.getInstance().subscribeAllTopics(app);

        assertEquals(asList("unsubscribeFromTopic " + atStart, "subscribeToTopic " + TOPIC + "es_m5"), pushLog());
        assertEquals(TOPIC + "es_m5", prefs.getString("last_topic", null));
        assertTrue(ShadowLog.getLogsForTag("hasbro").stream().anyMatch(item -> item.msg.equals("MessageCenter FCM token received")));
    }

    @Test
    public void unchangedTopicIsOnlySubscribedAgainAndHalfHoursAreCutAndNullContextIsIgnored() {
        // GMT+05:30 gives "p5": the half hour is cut and positive offsets use p.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
        MessageCenter.getInstance().subscribeAllTopics(app);
        ShadowLog.clear();

        // The same topic again only resubscribes, with no unsubscribe. The null-context call logs
        // nothing at all.
        MessageCenter.getInstance().subscribeAllTopics(app);
        MessageCenter.getInstance().subscribeAllTopics(null);

        assertEquals(singletonList("subscribeToTopic " + TOPIC + "en_p5"), pushLog());
    }

    @Test
    public void unSubscribeDropsTheStoredTopicOnce() {
        String stored = prefs.getString("last_topic", null);
        ShadowLog.clear();

        // The second call finds no stored topic and does nothing, so exactly one unsubscribe is
        // logged.
        MessageCenter.getInstance().unSubscribe(app);
        MessageCenter.getInstance().unSubscribe(app);

        assertEquals(singletonList("unsubscribeFromTopic " + stored), pushLog());
        assertNull(prefs.getString("last_topic", null));
    }

    @Test
    public void pushMessagePostsItsNotificationThatOpensTheGame() {
        Notification notification = receive(emptyMap(), new RemoteMessage.Notification("Daily puzzle", "A new puzzle is waiting"));

        assertEquals(asList("Daily puzzle", "A new puzzle is waiting"), titleAndText(notification));
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void notificationTextComesFromPayloadThenDataThenDefaults() {
        Map<String, String> data = new HashMap<>();
        data.put("title", "Data title");
        data.put("body", "Data body");

        // Data alone fills both fields. An empty payload title falls back to data while a
        // non-empty payload body wins. With neither, the defaults appear.
        assertEquals(asList("Data title", "Data body"), titleAndText(receive(data, null)));
        assertEquals(asList("Data title", "Payload body"), titleAndText(receive(data, new RemoteMessage.Notification("", "Payload body"))));
        assertEquals(asList("Notification", "Tap to open"), titleAndText(receive(emptyMap(), null)));
    }

    @Test
    public void newTokenSubscribesAgain() {
        ShadowLog.clear();

        // A new token resubscribes to the stored topic without unsubscribing anything.
        Robolectric.setupService(PuzzleMessage.class).onNewToken("new-token");

        assertEquals(singletonList("subscribeToTopic " + prefs.getString("last_topic", null)), pushLog());
    }
}
