/*
 * Stand-in for Play In-App Review (the Play Store host, not rebuilt here): only the members this
 * app calls. A review flow is always offered and its launch goes to Android's log under the tag
 * ReviewManager.
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManagerFactory {

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return Tasks.forResult(new ReviewInfo());
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                Log.i("ReviewManager", "review flow shown on " + activity.getClass().getName());
                return Tasks.forResult(null);
            }
        };
    }
}
