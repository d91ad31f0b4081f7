/*
 * Stand-in for Play In-App Review (the Play Store host, not rebuilt here): only the members this
 * app calls. A review flow is always offered and its launch goes to Android's log under the tag
 * ReviewManager.
 */
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
