/*
 * Keeps the device subscribed to one Firebase Cloud Messaging topic built from the package name,
 * the current language and the whole-hour UTC offset. subscribeAllTopics builds that topic and
 * passes it to updateSubscription. updateSubscription unsubscribes a different previously stored
 * topic, subscribes the new one and records it in private preferences. subscribeAllTopics then
 * requests the current token only to log the outcome. The stored topic is the only state kept
 * between runs, and unSubscribe reads and clears it. Firebase calls finish asynchronously and only
 * log their results.
 */
package com.milavia.game.block.puzzle.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.milavia.game.block.puzzle.utils.Log;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Locale;
import java.util.TimeZone;

public class MessageCenter {

    private static final String TAG = "MessageCenter";
    private static final String SP_NAME = "fcm_topic_prefs";
    private static final String KEY_LAST_TOPIC = "last_topic";

    /**
     * Volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile MessageCenter mInstance;

    public static MessageCenter getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads that both saw null from creating two instances.
        if (mInstance == null) {
            synchronized (MessageCenter.class) {
                if (mInstance == null) {
                    mInstance = new MessageCenter();
                }
            }
        }
        return mInstance;
    }

    public void subscribeAllTopics(Context context) {
        // A null context returns before any preference or Firebase work, leaving the current
        // subscription as it was.
        if (context == null) return;

        String newTopic = getCombinedTopic(context);
        Log.d(TAG + " subscribeAllTopics: " + newTopic);

        updateSubscription(context, newTopic);
        logCurrentToken();
    }

    /**
     * Unsubscribes the stored topic and forgets it; does nothing when no topic is stored.
     */
    public void unSubscribe(Context context) {
        SharedPreferences preferences = this.getPrefs(context);
        String topic = preferences.getString(KEY_LAST_TOPIC, null);
        if (TextUtils.isEmpty(topic)) {
            return;
        }
        Log.d(TAG + " unSubscribe: " + topic);
        this.unsubscribe(topic);
        preferences.edit()
                .remove(KEY_LAST_TOPIC)
                .apply();
    }

    private void updateSubscription(final Context context, final String newTopic) {
        SharedPreferences preferences = this.getPrefs(context);
        String oldTopic = preferences.getString(KEY_LAST_TOPIC, null);

        // A missing or empty stored topic counts as unchanged, so the first run only subscribes;
        // stored "app_en_p8" with new "app_es_p8" unsubscribes the old topic first.
        boolean changed = !TextUtils.isEmpty(oldTopic) && !newTopic.equals(oldTopic);

        if (changed) {
            Log.d(TAG + " topic changed, unsubscribe old: " + oldTopic);
            this.unsubscribe(oldTopic);
        }

        Log.d(TAG + " subscribe new topic: " + newTopic);
        // Subscribe runs even when the topic is unchanged, so every call requests the same topic
        // again.
        this.subscribe(newTopic);

        // apply writes asynchronously and does not wait for the Firebase task, so a failed
        // subscribe still leaves its topic stored.
        preferences.edit()
                .putString(KEY_LAST_TOPIC, newTopic)
                .apply();
    }

    private void subscribe(final String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        Log.d(TAG + " subscribe success: " + topic);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.d(TAG + " subscribe fail: " + topic + ", err=" + e.getMessage());
                    }
                });
    }

    private void unsubscribe(final String topic) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        Log.d(TAG + " unsubscribe success: " + topic);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.d(TAG + " unsubscribe fail: " + topic + ", err=" + e.getMessage());
                    }
                });
    }



    private String getCombinedTopic(Context context) {
        // Example: package "com.milavia.game.block.puzzle", Spanish, UTC-5 gives
        // "com.milavia.game.block.puzzle_es_m5".
        return context.getPackageName() + "_" + getLanguageCode(context) + "_" + getUtcOffsetHourPart();
    }

    private String getLanguageCode(Context context) {
        try {
            Locale locale;
            // API 24 and later expose a locale list whose first entry is the preferred locale;
            // older releases only offer the single locale field.
            if (Build.VERSION.SDK_INT >= 24) {
                locale = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = context.getResources().getConfiguration().locale;
            }
            if (locale == null) {
                return "en";
            }
            String lang = locale.getLanguage();
            if (TextUtils.isEmpty(lang)) {
                return "en";
            }
            // Lowercasing with Locale.US keeps the result independent of device-specific case
            // rules, such as Turkish dotted and dotless i.
            return lang.toLowerCase(Locale.US);
        } catch (Exception e) {
            // A configuration read failure falls back to "en", just like a null locale or empty
            // language, so the topic keeps a language part.
            return "en";
        }
    }


    // Whole-hour UTC offset, e.g. "p8" for UTC+8, "m5" for UTC-5
    private String getUtcOffsetHourPart() {
        TimeZone timeZone = TimeZone.getDefault();

        // getOffset includes any daylight saving in effect now, and integer division truncates
        // toward zero: UTC+5:30 is 19,800,000 / 3,600,000 = 5, giving "p5", while UTC-3:30 gives
        // -3, then "m3".
        int offsetHours = timeZone.getOffset(System.currentTimeMillis()) / (60 * 60 * 1000);
        String sign = offsetHours >= 0 ? "p" : "m";
        int absOffset = Math.abs(offsetHours);
        return sign + absOffset;
    }

    private SharedPreferences getPrefs(Context context) {
        // MODE_PRIVATE limits the file to this app; updateSubscription and unSubscribe share it
        // through this method.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private void logCurrentToken() {
        // The token is fetched only so its success or failure is logged.
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(new TokenSuccessListener(this))
                .addOnFailureListener(new TokenFailureListener(this));
    }
}
