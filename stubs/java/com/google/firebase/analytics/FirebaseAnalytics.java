// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (only AndroidX builds are served; no network):
// one per application; with no analytics service here, the user properties and events it is given go nowhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;
import java.util.WeakHashMap;

public final class FirebaseAnalytics {

    private static final Map<Context, FirebaseAnalytics> INSTANCES = new WeakHashMap<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context application = context.getApplicationContext();
        FirebaseAnalytics analytics = INSTANCES.get(application);
        if (analytics == null) {
            analytics = new FirebaseAnalytics();
            INSTANCES.put(application, analytics);
        }
        return analytics;
    }

    public void setUserProperty(String name, String value) {
    }

    public void logEvent(String name, Bundle params) {
    }
}
