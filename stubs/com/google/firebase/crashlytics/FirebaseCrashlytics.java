// Stand-in for Firebase Crashlytics: keeps the last log lines and non-fatal exceptions in memory; reports nothing.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseCrashlytics {
    private static final int KEEP = 100;
    private static FirebaseCrashlytics instance;
    private final List<String> logs = new ArrayList<>();
    private final List<Throwable> exceptions = new ArrayList<>();
    private String userId;
    /**
     * Starts false here, while Crashlytics collects by default unless the app's manifest turns
     * collection off.
     */
    private boolean collectionEnabled;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) instance = new FirebaseCrashlytics();
        return instance;
    }

    public synchronized void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public synchronized boolean isCrashlyticsCollectionEnabled() {
        return collectionEnabled;
    }

    public synchronized void setUserId(String id) {
        userId = id;
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized void log(String message) {
        if (logs.size() == KEEP) logs.remove(0);
        logs.add(message);
    }

    public synchronized void recordException(Throwable throwable) {
        // A null throwable is stored here; Crashlytics ignores a null passed to recordException.
        if (exceptions.size() == KEEP) exceptions.remove(0);
        exceptions.add(throwable);
    }

    public synchronized List<String> getLogs() {
        return new ArrayList<>(logs);
    }

    public synchronized List<Throwable> getRecordedExceptions() {
        return new ArrayList<>(exceptions);
    }
}
