package com.google.firebase.analytics;

import android.content.Context;

// Stand-in for Firebase Analytics (not served here; no cloud service): getInstance returns an instance, nothing more.
public class FirebaseAnalytics {
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }
}
