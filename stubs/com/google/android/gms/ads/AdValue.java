/*
 * Stand-in for the Google Mobile Ads paid-event value (an ad service, not rebuilt here): the app
 * only names the type.
 */
package com.google.android.gms.ads;

public final class AdValue {
}
