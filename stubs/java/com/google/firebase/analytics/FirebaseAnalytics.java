// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (only AndroidX builds are served; no network):
// one per application, recording user properties and events in memory (readable).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class FirebaseAnalytics {

    private static final Map<Context, FirebaseAnalytics> INSTANCES = new WeakHashMap<>();

    private final Map<String, String> userProperties = new HashMap<>();
    private final List<Event> events = new ArrayList<>();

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

    /** A null value clears the property. */
    public synchronized void setUserProperty(String name, String value) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
    }

    public synchronized void logEvent(String name, Bundle params) {
        events.add(new Event(name, params == null ? new Bundle() : new Bundle(params)));
    }

    public synchronized Map<String, String> getUserProperties() {
        return new HashMap<>(userProperties);
    }

    public synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }
}
