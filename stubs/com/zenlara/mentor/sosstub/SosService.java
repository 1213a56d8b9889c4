// Stand-in for the on-device crash-detection / SOS service (its SDK and call centre), which can't be had here.
// It keeps what the app hands it and lets a caller raise crash events as the service would.
package com.zenlara.mentor.sosstub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SosService {

    /** Crash events the service raises to the app. */
    public interface Listener {
        void onPotentialCrash();
        void onCrashDetected();
    }

    private static final SosService INSTANCE = new SosService();
    private final List<String> requests = new ArrayList<>();
    private Map<String, String> profile = new HashMap<>();
    private Listener listener;
    private boolean running;

    public static SosService getInstance() { return INSTANCE; }

    public synchronized void start(String userId, Map<String, String> userProfile, Listener l) {
        profile = new HashMap<>(userProfile);
        listener = l;
        running = true;
        requests.add("start " + userId);
    }

    public synchronized void updateProfile(Map<String, String> userProfile) {
        profile = new HashMap<>(userProfile);
        requests.add("update");
    }

    public synchronized void stop() { running = false; listener = null; requests.add("stop"); }

    public synchronized boolean isRunning() { return running; }

    /** An SOS is taken only while running and with a PIN in the profile, as the call centre needs it. */
    public synchronized boolean sos(Double latitude, Double longitude) {
        boolean ok = running && profile.get("pin") != null && !profile.get("pin").isEmpty();
        requests.add("sos " + latitude + "," + longitude + (ok ? "" : " refused"));
        return ok;
    }

    public synchronized void cancelHelp() { requests.add("cancel"); }

    public synchronized void confirmHelp() { requests.add("confirm"); }

    /** Raises a crash event ("potential" or "crash") to the app, as the service does on impact. */
    public void raise(String event) {
        Listener l;
        synchronized (this) { l = running ? listener : null; }
        if (l == null) return;
        if ("potential".equals(event)) l.onPotentialCrash(); else l.onCrashDetected();
    }

    public synchronized List<String> getRequests() { return new ArrayList<>(requests); }

    public synchronized Map<String, String> getProfile() { return new HashMap<>(profile); }
}
