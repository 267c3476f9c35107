package com.startapp.sdk.adsbase;

import android.content.Context;

// Stand-in for the StartApp ad SDK (not served here; no ad network): the calls do nothing.
public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }

    public static void enableReturnAds(boolean enable) {
    }
}
