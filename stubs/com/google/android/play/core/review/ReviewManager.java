/*
 * Stand-in for Play In-App Review (the Play Store host, not rebuilt here): only the members this
 * app calls. A review flow is always offered and its launch goes to Android's log under the tag
 * ReviewManager.
 */
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public interface ReviewManager {
    Task<ReviewInfo> requestReviewFlow();

    Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo);
}
