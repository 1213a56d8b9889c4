// Stand-in for Firebase Analytics: keeps the last events and the user id in memory; sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static final int KEEP = 100;
    private static FirebaseAnalytics instance;
    private final List<String> events = new ArrayList<>();
    private String userId;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        if (events.size() == KEEP) events.remove(0);
        // The params bundle is dropped; only the event name is kept.
        events.add(name);
    }

    public synchronized List<String> getLoggedEvents() {
        return new ArrayList<>(events);
    }

    public synchronized void setUserId(String id) {
        userId = id;
    }

    public synchronized String getUserId() {
        return userId;
    }
}
