package com.startapp.sdk.adsbase;

import android.content.Context;

// Stand-in for the StartApp ad SDK (not served here; no ad network): the calls do nothing.
public class StartAppAd {
    public static void disableSplash() {
    }

    public static void disableAutoInterstitial() {
    }

    public static void onBackPressed(Context context) {
    }
}
