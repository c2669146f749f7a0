/*
 * Stand-in for the Google Mobile Ads SDK, which the registry does not serve: nothing goes to an ad
 * network. Only the members that the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    /** The stand-in has no SDK to start. */
    public static void initialize(Context context) {
    }
}
